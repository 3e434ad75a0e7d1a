/*
 * Fills the tvEmpty, rlMain and rvMain fields of a LocalCollectionActivity from the views with
 * matching ids, and sets them to null on unbind.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LocalCollectionActivity$MQBinder<T extends LocalCollectionActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object inflate, T target) {
        // These ids come from activity_collection, the layout the page returns from onLayout.
        target.tvEmpty = (ProElement) source.findView($, inflate, R.id.tv_empty);
        target.rlMain = (ProElement) source.findView($, inflate, R.id.rl_main);
        target.rvMain = (ProElement) source.findView($, inflate, R.id.rv_main);
    }

    @Override
    public void unBind(T target) {
        target.tvEmpty = null;
        target.rlMain = null;
        target.rvMain = null;
    }
}
