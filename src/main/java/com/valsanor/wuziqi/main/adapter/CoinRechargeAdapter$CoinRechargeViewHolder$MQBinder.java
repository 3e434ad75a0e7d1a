/*
 * Binds the clickable recharge cell, its coin label and its price label to CoinRechargeViewHolder
 * by layout id, and clears the three references in unBind.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinRechargeAdapter$CoinRechargeViewHolder$MQBinder<T extends CoinRechargeAdapter.CoinRechargeViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        holder.llRecharge = (ProElement) source.findView($, param, R.id.ll_recharge);
        holder.tvCoin = (ProElement) source.findView($, param, R.id.tv_coin);
        holder.tvPrice = (ProElement) source.findView($, param, R.id.tv_price);
    }

    @Override
    public void unBind(T holder) {
        // After this the holder's fields stay null until the next bind.
        holder.llRecharge = null;
        holder.tvCoin = null;
        holder.tvPrice = null;
    }
}
