/*
 * Links CustomLoadingView's wvLoading field to the element with id wvLoading found under
 * rootProvider, and sets the field back to null on unbind so the view no longer holds it.
 */
package com.valsanor.wuziqi.main.view;

import com.valsanor.wuziqi.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CustomLoadingView$MQBinder<T extends CustomLoadingView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootProvider, T target) {
        target.wvLoading = source.findView($, rootProvider, R.id.wvLoading);
    }


    @Override
    public void unBind(T target) {
        target.wvLoading = null;
    }
}
