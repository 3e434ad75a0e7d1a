/*
 * Sets the fragment's rvSession field from the rv_lesson_session view found through the binder
 * source when binding, and clears it to null when unbinding.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonOutlineFragment$MQBinder<T extends LessonOutlineFragment> implements MQBinderManager.MQBinder<T> {
    
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object bindManager, T target) {
        target.rvSession=(ProElement) source.findView($, bindManager, R.id.rv_lesson_session);
    }
    
    @Override
    public void unBind(T target) {
        target.rvSession=null;
    }
}
