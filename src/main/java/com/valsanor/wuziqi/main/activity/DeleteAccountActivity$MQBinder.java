/*
 * Fills a DeleteAccountActivity's account and password input fields from their layout ids through
 * the finder, and nulls both on unbind; the fields stay null until bind has run.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class DeleteAccountActivity$MQBinder<T extends DeleteAccountActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
    target.et_account = (ProElement)finder.findView($, object, R.id.et_account);
    target.et_password = (ProElement)finder.findView($, object, R.id.et_password);
  }

  @Override
  public void unBind(T target) {
    target.et_account = null;
    target.et_password = null;
  }
}
