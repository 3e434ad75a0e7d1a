/*
 * Fills the four view fields of a CoinTaskActivity by looking up each layout id through the
 * supplied finder, and nulls all four on unbind so the activity no longer holds its views; the
 * fields stay null until bind has run.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CoinTaskActivity$MQBinder<T extends CoinTaskActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
    target.rvDayTask = (ProElement)finder.findView($, object, R.id.rv_day_task);
    target.givUser = (ProElement)finder.findView($, object, R.id.giv_user);
    target.llNewTask = (ProElement)finder.findView($, object, R.id.ll_new_task);
    target.rvNewUserTask = (ProElement)finder.findView($, object, R.id.rv_newuser_task);
  }

  @Override
  public void unBind(T target) {
    target.rvDayTask = null;
    target.givUser = null;
    target.llNewTask = null;
    target.rvNewUserTask = null;
  }
}
