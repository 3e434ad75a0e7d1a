/*
 * Fills the row holder of ArtcileListBigAdapter: bind looks up each view by its layout id through
 * the binder source and stores it, cast to ProElement, in the matching field; unBind sets all ten
 * fields back to null. Fields are only usable between these two calls.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArtcileListBigAdapter$ArtcileListBigViewHolder$MQBinder <T extends ArtcileListBigAdapter.ArtcileListBigViewHolder>
  implements MQBinderManager.MQBinder<T> {
    /**
     * Each field gets its own id, unlike the smaller list's holder, which binds one id twice.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object object, T target) {
        target.tvFree = (ProElement)source.findView($, object, R.id.tv_free);
        target.rlItem = (ProElement)source.findView($, object, R.id.rl_item);
        target.ivClick = (ProElement)source.findView($, object, R.id.iv_click);
        target.tvTitle = (ProElement)source.findView($, object, R.id.tv_title);
        target.tvDescription = (ProElement)source.findView($, object, R.id.tv_description);
        target.tvUpdateTime = (ProElement)source.findView($, object, R.id.tv_update_time);
        target.ivPic = (ProElement)source.findView($, object, R.id.iv_pic);
        target.tvClick = (ProElement)source.findView($, object, R.id.tv_click);
        target.ivAuthorAvatar = (ProElement)source.findView($, object, R.id.iv_author_avatar);
        target.tvAuthorNickname = (ProElement)source.findView($, object, R.id.tv_author_nickname);
    }

    /**
     * Clearing here lets the holder drop references to the row's views once it is unbound.
     */
    @Override
    public void unBind(T target) {
        target.tvFree = null;
        target.rlItem = null;
        target.ivClick = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvUpdateTime = null;
        target.ivPic = null;
        target.tvClick = null;
        target.ivAuthorAvatar = null;
        target.tvAuthorNickname = null;
    }
}
