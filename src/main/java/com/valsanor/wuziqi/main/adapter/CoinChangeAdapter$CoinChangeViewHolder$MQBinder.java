/*
 * Binds the five views of one exchange row (image, name, description, coin price and action
 * button) to CoinChangeViewHolder fields by layout id. unBind nulls them again, so the holder no
 * longer references the row's views.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinChangeAdapter$CoinChangeViewHolder$MQBinder<T extends CoinChangeAdapter.CoinChangeViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        holder.ivImage = (ProElement) source.findView($, param, R.id.iv_image);
        holder.tvName = (ProElement) source.findView($, param, R.id.tv_name);
        holder.tvDescription = (ProElement) source.findView($, param, R.id.tv_description);
        holder.tvCoin = (ProElement) source.findView($, param, R.id.tv_coin);
        holder.btnChange = (ProElement) source.findView($, param, R.id.btn_change);
    }

    @Override
    public void unBind(T holder) {
        // Clears every field bound above; the holder must be bound again before onBind touches
        // them.
        holder.ivImage = null;
        holder.tvName = null;
        holder.tvDescription = null;
        holder.tvCoin = null;
        holder.btnChange = null;
    }
}
