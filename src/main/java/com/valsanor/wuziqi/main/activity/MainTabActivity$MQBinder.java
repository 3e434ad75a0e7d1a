/*
 * Copies the view with id tab_bar_main out of the inflated layout into the target's tab_bar_main
 * field on bind, and sets that field back to null on unBind.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MainTabActivity$MQBinder<T extends MainTabActivity> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object inflate, T target) {
        target.tab_bar_main = (ProElement) source.findView($, inflate, R.id.tab_bar_main);
    }

    public void unBind(T target) {
        target.tab_bar_main = null;
    }
}
