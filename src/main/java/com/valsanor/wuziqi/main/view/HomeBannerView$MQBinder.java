/*
 * Binds HomeBannerView's slider field to the ProElement with id slider under rootProvider, and
 * nulls it on unbind.
 */
package com.valsanor.wuziqi.main.view;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeBannerView$MQBinder<T extends HomeBannerView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootProvider, T target) {
        // The cast fails if the element found is not a ProElement.
        target.slider = (ProElement) source.findView($, rootProvider, R.id.slider);
    }


    @Override
    public void unBind(T target) {
        target.slider = null;
    }
}
