/*
 * Copies four views, looked up under rootView by their layout ids through source.findView, into
 * the matching package-private fields of a CoinChangeActivity and casts each to ProElement. unBind
 * sets the same four fields back to null, so a field added to one method needs the same line in
 * the other.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinChangeActivity$MQBinder<T extends CoinChangeActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource source, Object rootView, T target) {
        target.givUser = (ProElement) source.findView(mqManager, rootView, R.id.giv_user);
        target.rvChangeVip = (ProElement) source.findView(mqManager, rootView, R.id.rv_change_vip);
        target.tvVipDue = (ProElement) source.findView(mqManager, rootView, R.id.tv_vip_due);
        target.rvChangeDownloadScore = (ProElement) source.findView(mqManager, rootView, R.id.rv_change_download_score);

    }

    @Override
    public void unBind(T target) {
        target.givUser = null;
        target.rvChangeVip = null;
        target.tvVipDue = null;
        target.rvChangeDownloadScore = null;

    }
}
