/*
 * Fills the six @MQBindElement fields of HomeContentView from the element tree under rootProvider,
 * each by its layout id, and clears the same six on unbind.
 */
package com.valsanor.wuziqi.main.view;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeContentView$MQBinder<T extends HomeContentView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootProvider, T target) {
        // Every lookup is cast to ProElement, so each of these ids must resolve to that element
        // type or binding throws ClassCastException.
        target.banner = (ProElement) source.findView($, rootProvider, R.id.banner);
        target.hrvLesson = (ProElement) source.findView($, rootProvider, R.id.hrv_lesson);
        target.hrvFile = (ProElement) source.findView($, rootProvider, R.id.hrv_file);
        target.rvEntrance = (ProElement) source.findView($, rootProvider, R.id.rv_entrance);
        target.ra_1 = (ProElement) source.findView($, rootProvider, R.id.ra_1);
        target.ra_2 = (ProElement) source.findView($, rootProvider, R.id.ra_2);
    }


    @Override
    public void unBind(T target) {
        // Keep this list in step with the assignments in bind.
        target.banner = null;
        target.hrvLesson = null;
        target.hrvFile = null;
        target.rvEntrance = null;
        target.ra_1 = null;
        target.ra_2 = null;
    }
}
