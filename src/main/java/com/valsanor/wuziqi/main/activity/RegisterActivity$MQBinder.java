/*
 * Wires the twelve registration-form views from the inflated layout into RegisterActivity's fields
 * on bind, and sets each of them to null on unBind.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class RegisterActivity$MQBinder<T extends RegisterActivity> implements MQBinderManager.MQBinder<T> {
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object inflate, T target) {
        target.btnRegister = (ProElement)source.findView($, inflate, R.id.btn_register);
        target.etUsername = (ProElement)source.findView($, inflate, R.id.et_username);
        target.etNickname = (ProElement)source.findView($, inflate, R.id.et_nickname);
        target.etPassword = (ProElement)source.findView($, inflate, R.id.et_password);
        target.etRepassword = (ProElement)source.findView($, inflate, R.id.et_repassword);
        // Some field names differ from their view ids: tvPrivacyPolicy is bound to rule,
        // tvUserAgreement to user and tvAgreeLabel to textView1. Renaming any of those ids means
        // editing these lines.
        target.tvPrivacyPolicy = (ProElement)source.findView($, inflate, R.id.rule);
        target.tvUserAgreement = (ProElement)source.findView($, inflate, R.id.user);
        target.cb_agree = (ProElement)source.findView($, inflate, R.id.cb_agree);
        target.tvAgreeLabel = (ProElement)source.findView($, inflate, R.id.textView1);
        target.ll_form_box = (ProElement)source.findView($, inflate, R.id.ll_form_box);
        target.gouxuantongyi = (ProElement)source.findView($, inflate, R.id.gouxuantongyi);
        target.rl_privacy = (ProElement)source.findView($, inflate, R.id.rl_privacy);
    }

    /**
     * Every field set in bind is cleared here, so a field added to one method needs a matching
     * line in the other.
     */
    public void unBind(T target) {
        target.btnRegister = null;
        target.etUsername = null;
        target.etNickname = null;
        target.etPassword = null;
        target.etRepassword = null;
        target.tvPrivacyPolicy = null;
        target.tvUserAgreement = null;
        target.cb_agree = null;
        target.tvAgreeLabel = null;
        target.ll_form_box = null;
        target.gouxuantongyi = null;
        target.rl_privacy = null;
    }
}
