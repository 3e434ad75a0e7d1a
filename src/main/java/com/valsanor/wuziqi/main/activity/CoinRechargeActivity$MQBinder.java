/*
 * Looks up two views under rootView by layout id, casts them to ProElement and stores them in a
 * CoinRechargeActivity; unBind nulls both fields again.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinRechargeActivity$MQBinder<T extends CoinRechargeActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource source, Object rootView, T target) {
        target.givUser = (ProElement) source.findView(mqManager, rootView, R.id.giv_user);
        target.rvRechargeGold = (ProElement) source.findView(mqManager, rootView, R.id.rv_recharge_gold);

    }

    @Override
    public void unBind(T target) {
        target.givUser = null;
        target.rvRechargeGold = null;

    }
}
