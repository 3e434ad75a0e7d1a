/*
 * Fills and clears the four form views of LoginActivity: bind looks each one up by its layout id
 * and casts it to ProElement, and unBind drops the references again.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LoginActivity$MQBinder<T extends LoginActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object inflate, T target) {
        target.ll_form_box = (ProElement) source.findView($, inflate, R.id.ll_form_box);
        target.etUsername = (ProElement) source.findView($, inflate, R.id.et_username);
        target.etPassword = (ProElement) source.findView($, inflate, R.id.et_password);
        target.btnLogin = (ProElement) source.findView($, inflate, R.id.btn_login);
    }

    @Override
    public void unBind(T target) {
        target.ll_form_box = null;
        target.etUsername = null;
        target.etPassword = null;
        target.btnLogin = null;
    }
}
