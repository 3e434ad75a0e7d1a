/*
 * Copies the tab strip and pager views from the inflated layout into tlMain and vpMain on bind,
 * and sets both fields to null on unBind.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class PSMainActivity$MQBinder<T extends PSMainActivity> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object inflate, T target) {
        target.tlMain = (ProElement)source.findView($, inflate, R.id.tl_main);
        target.vpMain = (ProElement)source.findView($, inflate, R.id.vp_main);
    }

    public void unBind(T target) {
        target.tlMain = null;
        target.vpMain = null;
    }
}
