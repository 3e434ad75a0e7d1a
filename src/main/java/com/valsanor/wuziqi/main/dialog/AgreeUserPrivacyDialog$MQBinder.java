/*
 * Copies view references from the dialog's inflated layout into the nine ProElement fields of an
 * AgreeUserPrivacyDialog, and clears them again. bind looks up each field by the same resource id
 * that the dialog's @MQBindElement annotation names, asks the given MQBinderSource to find it in
 * obj, and casts the result to ProElement. unBind sets every one of those fields back to null.
 */
package com.valsanor.wuziqi.main.dialog;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class AgreeUserPrivacyDialog$MQBinder<T extends AgreeUserPrivacyDialog> implements MQBinderManager.MQBinder<T>
{

    /**
     * Each lookup goes through source.findView with the same manager and obj, so all nine fields
     * come from one inflated view tree.
     */
    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object obj, T t)
    {
        t.tv_user = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.tv_user);

        t.tv_privacy = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.tv_privacy);

        t.btn_no_agree = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.btn_no_agree);

        t.btn_agree = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.btn_agree);

        t.wv_privacy = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.wv_privacy);

        t.ll_privacy = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.ll_privacy);

        t.ll_home = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.ll_home);

        t.iv_back = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.iv_back);

        t.tv_title = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.tv_title);
    }

    /**
     * Clears exactly the fields bind sets, so the dialog keeps no view references after unbinding.
     */
    @Override
    public void unBind(T t)
    {
        t.tv_user = null;

        t.tv_privacy = null;

        t.btn_no_agree = null;

        t.btn_agree = null;

        t.wv_privacy = null;

        t.ll_privacy = null;

        t.ll_home = null;

        t.iv_back = null;

        t.tv_title = null;
    }
}
