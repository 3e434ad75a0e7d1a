/*
 * Assigns the three view fields of a HomeEntranceAdapter.HomeEntranceViewHolder by layout id in
 * bind and sets the same three to null in unBind, so the holder holds its views only between the
 * two calls.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeEntranceAdapter$HomeEntranceViewHolder$MQBinder<T extends HomeEntranceAdapter.HomeEntranceViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        holder.llAction = (ProElement) source.findView($, param, R.id.ll_action);
        holder.ivAction = (ProElement) source.findView($, param, R.id.iv_action);
        holder.tvAction = (ProElement) source.findView($, param, R.id.tv_action);
    }

    @Override
    public void unBind(T holder) {
        holder.llAction = null;
        holder.ivAction = null;
        holder.tvAction = null;
    }
}
