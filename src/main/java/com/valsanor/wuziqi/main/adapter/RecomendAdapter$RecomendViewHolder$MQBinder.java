/*
 * Binds a recommendation card's container, picture, title and type tag to RecomendViewHolder by
 * layout id, and clears the four references in unBind.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RecomendAdapter$RecomendViewHolder$MQBinder<T extends RecomendAdapter.RecomendViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        // ll_item is the view whose click opens the article in RecomendAdapter.
        holder.llItem = (ProElement) source.findView($, param, R.id.ll_item);
        holder.ivPic = (ProElement) source.findView($, param, R.id.iv_pic);
        holder.tvTitle = (ProElement) source.findView($, param, R.id.tv_title);
        holder.tvTag = (ProElement) source.findView($, param, R.id.tv_tag);
    }

    @Override
    public void unBind(T holder) {
        holder.llItem = null;
        holder.ivPic = null;
        holder.tvTitle = null;
        holder.tvTag = null;
    }
}
