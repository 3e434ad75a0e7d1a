/*
 * Binds the five views of a resource list row (clickable container, picture, title, excerpt and
 * hit count) to ResourceViewHolder by layout id. unBind nulls them all, so the holder drops the
 * row's views.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ResourceListAdapter$ResourceViewHolder$MQBinder<T extends ResourceListAdapter.ResourceViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        // rl_item is the row view that receives the click in ResourceListAdapter.
        holder.rlItem = (ProElement) source.findView($, param, R.id.rl_item);
        holder.ivPic = (ProElement) source.findView($, param, R.id.iv_pic);
        holder.tvTitle = (ProElement) source.findView($, param, R.id.tv_title);
        holder.tvDescription = (ProElement) source.findView($, param, R.id.tv_description);
        holder.tvClick = (ProElement) source.findView($, param, R.id.tv_click);
    }

    @Override
    public void unBind(T holder) {
        holder.rlItem = null;
        holder.ivPic = null;
        holder.tvTitle = null;
        holder.tvDescription = null;
        holder.tvClick = null;
    }
}
