/*
 * Fills the seven ProElement fields of a CoinOrderActivity. It finds each view under rootView
 * through source.findView using its layout id, then casts it. unBind clears the same seven fields
 * to null.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinOrderActivity$MQBinder<T extends CoinOrderActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource source, Object rootView, T target) {
        target.tvServiceCustomerQQ = (ProElement) source.findView(mqManager, rootView, R.id.tv_service_customer_qq);
        target.tvCopyOrderid = (ProElement) source.findView(mqManager, rootView, R.id.tv_copy_orderid);
        target.tvDescription = (ProElement) source.findView(mqManager, rootView, R.id.tv_description);
        target.tv_offline_alipay = (ProElement) source.findView(mqManager, rootView, R.id.tv_offline_alipay);
        target.ll_order = (ProElement) source.findView(mqManager, rootView, R.id.ll_order);
        target.tvPayAlipay = (ProElement) source.findView(mqManager, rootView, R.id.tv_pay_alipay);
        target.tvOrderid = (ProElement) source.findView(mqManager, rootView, R.id.tv_orderid);

    }

    /**
     * Must null exactly the fields that bind assigns; keeping the two lists in step means no view
     * reference stays on the activity after unbinding.
     */
    @Override
    public void unBind(T target) {
        target.tvServiceCustomerQQ = null;
        target.tvCopyOrderid = null;
        target.tvDescription = null;
        target.tv_offline_alipay = null;
        target.ll_order = null;
        target.tvPayAlipay = null;
        target.tvOrderid = null;

    }
}
