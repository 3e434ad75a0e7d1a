/*
 * Fills a CollectionActivity's list container, empty-text and list fields from their layout ids
 * through the finder, and nulls all three on unbind; the fields stay null until bind has run.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CollectionActivity$MQBinder<T extends CollectionActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
    target.rlMain = (ProElement)finder.findView($, object, R.id.rl_main);
    target.tvEmpty = (ProElement)finder.findView($, object, R.id.tv_empty);
    target.rvMain = (ProElement)finder.findView($, object, R.id.rv_main);
  }

  @Override
  public void unBind(T target) {
    target.rlMain = null;
    target.tvEmpty = null;
    target.rvMain = null;
  }
}
