/*
 * Fills the four ProElement fields of a ServiceCustomerActivity, the QQ and WeChat rows and their
 * labels, with views that the binder source finds by layout id, and unBind sets all four back to
 * null.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ServiceCustomerActivity$MQBinder<T extends ServiceCustomerActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager m, MQBinderManager.MQBinderSource binderSource, Object object, T refObj) {

        // Each found view is cast to ProElement, and a view of another type throws a
        // ClassCastException.
        refObj.rl_action_connect_qqkefu = (ProElement) binderSource.findView(m, object, R.id.rl_action_connect_qqkefu);
        refObj.tv_qq = (ProElement) binderSource.findView(m, object, R.id.tv_qq);
        refObj.rl_action_weixin = (ProElement) binderSource.findView(m, object, R.id.rl_action_weixin);
        refObj.tv_weixin = (ProElement) binderSource.findView(m, object, R.id.tv_weixin);

    }

    @Override
    public void unBind(T refObj) {

        // After this runs, the bound fields are null until the next bind.
        refObj.rl_action_connect_qqkefu = null;
        refObj.tv_qq = null;
        refObj.rl_action_weixin = null;
        refObj.tv_weixin = null;

    }

}
