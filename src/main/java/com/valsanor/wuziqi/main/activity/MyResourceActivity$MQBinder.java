/*
 * Fills the target's list view, list container and no-data text fields from the inflated layout on
 * bind, and sets all three back to null on unBind.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyResourceActivity$MQBinder<T extends MyResourceActivity> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object inflate, T target) {
        target.rvMyResource = (ProElement)source.findView($, inflate, R.id.rv_my_resource);
        target.rlMyResource = (ProElement)source.findView($, inflate, R.id.rl_my_resource);
        target.tvNodata = (ProElement)source.findView($, inflate, R.id.tv_nodata);
    }

    public void unBind(T target) {
        target.rvMyResource = null;
        target.rlMyResource = null;
        target.tvNodata = null;
    }
}
