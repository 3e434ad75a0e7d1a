/*
 * Fills the six view fields of a CoinTaskAdapter.TaskViewHolder by looking up each layout id
 * through the binder source, then clears them again. bind passes the same manager and param to
 * every lookup and casts each result to ProElement. unBind nulls the same six fields, so the
 * holder keeps no view references after it.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinTaskAdapter$TaskViewHolder$MQBinder<T extends CoinTaskAdapter.TaskViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        // Each field is assigned from the id of the same name, so a field added to the holder
        // needs a matching line here and in unBind.
        holder.ivTaskImage = (ProElement) source.findView($, param, R.id.iv_task_image);
        holder.tvName = (ProElement) source.findView($, param, R.id.tv_name);
        holder.tvDetail = (ProElement) source.findView($, param, R.id.tv_detail);
        holder.tvDescription = (ProElement) source.findView($, param, R.id.tv_description);
        holder.btnDo = (ProElement) source.findView($, param, R.id.btn_do);
        holder.tvFinish = (ProElement) source.findView($, param, R.id.tv_finish);
    }

    @Override
    public void unBind(T holder) {
        holder.ivTaskImage = null;
        holder.tvName = null;
        holder.tvDetail = null;
        holder.tvDescription = null;
        holder.btnDo = null;
        holder.tvFinish = null;
    }
}
