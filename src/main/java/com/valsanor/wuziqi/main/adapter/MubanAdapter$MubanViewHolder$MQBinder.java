/*
 * Binds a template card's clickable container, picture and title to MubanViewHolder by layout id,
 * and nulls the three fields in unBind.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MubanAdapter$MubanViewHolder$MQBinder<T extends MubanAdapter.MubanViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        holder.llItem = (ProElement) source.findView($, param, R.id.ll_item);
        holder.ivPic = (ProElement) source.findView($, param, R.id.iv_pic);
        holder.tvTitle = (ProElement) source.findView($, param, R.id.tv_title);
    }

    @Override
    public void unBind(T holder) {
        // The holder must be bound again before onBind can use these fields.
        holder.llItem = null;
        holder.ivPic = null;
        holder.tvTitle = null;
    }
}
