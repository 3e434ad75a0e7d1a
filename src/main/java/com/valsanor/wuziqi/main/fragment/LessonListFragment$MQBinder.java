/*
 * Sets the fragment's rvList field from the rv_list view found through the binder source when
 * binding, and sets it back to null when unbinding.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonListFragment$MQBinder<T extends LessonListFragment> implements MQBinderManager.MQBinder<T> {
    
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object bindManager, T target) {
        target.rvList=(ProElement) source.findView($, bindManager, R.id.rv_list);
    }
    
    @Override
    public void unBind(T target) {
        target.rvList=null;
    }
}
