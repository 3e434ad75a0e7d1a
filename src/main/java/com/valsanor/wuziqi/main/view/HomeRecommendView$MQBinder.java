/*
 * Fills and clears the three view fields of a HomeRecommendView. bind looks up each id inside
 * rootProvider through the binder source and stores the result as a ProElement. unBind sets the
 * same fields back to null, so the view must not touch them after unbinding.
 */
package com.valsanor.wuziqi.main.view;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeRecommendView$MQBinder<T extends HomeRecommendView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootProvider, T target) {
        // Each cast throws ClassCastException unless findView returns a ProElement for that id.
        target.tvTitle = (ProElement) source.findView($, rootProvider, R.id.tv_recommend_title);
        target.tvMore = (ProElement) source.findView($, rootProvider, R.id.tv_recommend_more);
        target.rvRecommend = (ProElement) source.findView($, rootProvider, R.id.rv_recommend);
    }

    @Override
    public void unBind(T target) {
        target.tvTitle = null;
        target.tvMore = null;
        target.rvRecommend = null;
    }
}
