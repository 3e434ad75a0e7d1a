/*
 * Binds HomeRecommendArticleView's rvRecommends field to the ProElement with id rv_recommends
 * under rootProvider, and sets it to null on unbind.
 */
package com.valsanor.wuziqi.main.view;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeRecommendArticleView$MQBinder<T extends HomeRecommendArticleView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootProvider, T target) {
        // Throws ClassCastException if the element found is not a ProElement.
        target.rvRecommends = (ProElement) source.findView($, rootProvider, R.id.rv_recommends);
    }


    @Override
    public void unBind(T target) {
        target.rvRecommends = null;
    }
}
