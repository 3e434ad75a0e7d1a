/*
 * Binds the picture, title, unlock time and cost views of an unlocked-resource row to
 * MyResourceViewHolder by layout id, and nulls all four in unBind.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyResourceAdapter$MyResourceViewHolder$MQBinder<T extends MyResourceAdapter.MyResourceViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        holder.ivPic = (ProElement) source.findView($, param, R.id.iv_pic);
        holder.tvTitle = (ProElement) source.findView($, param, R.id.tv_title);
        holder.tvUpdateTime = (ProElement) source.findView($, param, R.id.tv_update_time);
        holder.tvScore = (ProElement) source.findView($, param, R.id.tv_score);
    }

    @Override
    public void unBind(T holder) {
        // Clears every view reference taken in bind; the holder is unusable until it is bound
        // again.
        holder.ivPic = null;
        holder.tvTitle = null;
        holder.tvUpdateTime = null;
        holder.tvScore = null;
    }
}
