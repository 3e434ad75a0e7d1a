/*
 * Binds the refresh container and the WebView inside it to WebBrowserActivity's fields by layout
 * id, and clears both in unBind.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class WebBrowserActivity$MQBinder<T extends WebBrowserActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object inflate, T target) {
        target.xrvWeb = (ProElement) source.findView($, inflate, R.id.xrv_web);
        target.wvWeb = (ProElement) source.findView($, inflate, R.id.wv_web);
    }

    @Override
    public void unBind(T target) {
        // After this, getWebLayout returns null until the views are bound again.
        target.xrvWeb = null;
        target.wvWeb = null;
    }
}
