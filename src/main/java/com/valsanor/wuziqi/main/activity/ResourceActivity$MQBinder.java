/*
 * Copies each view that the binder source finds under its layout id into the matching ProElement
 * field of a ResourceActivity, and unBind clears the same thirteen fields again.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * The type parameter lets one binder fill any ResourceActivity subclass, because the fields are
 * reached through the T reference and inherited by subclasses.
 */
public class ResourceActivity$MQBinder<T extends ResourceActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager m, MQBinderManager.MQBinderSource binderSource, Object object, T refObj) {

        // Each view is looked up through binderSource with the manager m and the given root object
        // and cast to ProElement, so a layout view that is not a ProElement fails here with a
        // ClassCastException.
        refObj.rlDownload = (ProElement) binderSource.findView(m, object, R.id.rl_download);
        refObj.tvCollection = (ProElement) binderSource.findView(m, object, R.id.tv_collection);
        refObj.ivCollection = (ProElement) binderSource.findView(m, object, R.id.iv_collection);
        refObj.tvDownload = (ProElement) binderSource.findView(m, object, R.id.tv_download);
        refObj.ivPic = (ProElement) binderSource.findView(m, object, R.id.iv_pic);
        refObj.tvTitle = (ProElement) binderSource.findView(m, object, R.id.tv_title);
        refObj.tvUserNickname = (ProElement) binderSource.findView(m, object, R.id.tv_user_nickname);
        refObj.tvDownloadCount = (ProElement) binderSource.findView(m, object, R.id.tv_download_count);
        refObj.tvConsume = (ProElement) binderSource.findView(m, object, R.id.tv_consume);
        refObj.tvKtVip = (ProElement) binderSource.findView(m, object, R.id.tv_kt_vip);
        refObj.llCollect = (ProElement) binderSource.findView(m, object, R.id.ll_collect);
        refObj.wvResourceDetail = (ProElement) binderSource.findView(m, object, R.id.wv_resource_detail);
        refObj.llShare = (ProElement) binderSource.findView(m, object, R.id.ll_share);

    }

    @Override
    public void unBind(T refObj) {

        // Nulling every bound field undoes bind, and any later access to these fields on refObj
        // throws a NullPointerException until bind runs again.
        refObj.rlDownload = null;
        refObj.tvCollection = null;
        refObj.ivCollection = null;
        refObj.tvDownload = null;
        refObj.ivPic = null;
        refObj.tvTitle = null;
        refObj.tvUserNickname = null;
        refObj.tvDownloadCount = null;
        refObj.tvConsume = null;
        refObj.tvKtVip = null;
        refObj.llCollect = null;
        refObj.wvResourceDetail = null;
        refObj.llShare = null;

    }

}
