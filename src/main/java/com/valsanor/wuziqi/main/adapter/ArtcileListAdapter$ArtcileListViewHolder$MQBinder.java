/*
 * Copies view references from an inflated row into the fields of ArtcileListAdapter's row holder,
 * looking each one up by its layout id through the binder source, and clears them again on unbind.
 * bind must run before the adapter touches any holder field, or those fields stay null.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArtcileListAdapter$ArtcileListViewHolder$MQBinder <T extends ArtcileListAdapter.ArtcileListViewHolder>
  implements MQBinderManager.MQBinder<T> {
    /**
     * Each lookup is cast to ProElement; tv_title and tvTitle both receive the element found for
     * the same id.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.llHeader = (ProElement)source.findView($, object, R.id.ll_header);
        target.tv_title = (ProElement)source.findView($, object, R.id.tv_title);
        target.tvTitle = (ProElement)source.findView($, object, R.id.tv_title);
        target.tvDescription = (ProElement)source.findView($, object, R.id.tv_description);
        target.title_text = (ProElement)source.findView($, object, R.id.title_text);
        target.tvUpdateTime = (ProElement)source.findView($, object, R.id.tv_update_time);
        target.rlItem = (ProElement)source.findView($, object, R.id.rl_item);
        target.ivPic = (ProElement)source.findView($, object, R.id.iv_pic);
        target.tvClick = (ProElement)source.findView($, object, R.id.tv_click);
        target.tvType = (ProElement)source.findView($, object, R.id.tv_type);
        target.ll_all_lesson = (ProElement)source.findView($, object, R.id.ll_all_lesson);
    }

    /**
     * Drops every reference set in bind, so a holder kept past unbinding no longer holds the row's
     * views.
     */
    @Override
    public void unBind(T target) {
        target.llHeader = null;
        target.tv_title = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.title_text = null;
        target.tvUpdateTime = null;
        target.rlItem = null;
        target.ivPic = null;
        target.tvClick = null;
        target.tvType = null;
        target.ll_all_lesson = null;
    }
}
