/*
 * Fills a JiqiaoDetailActivity's share icon, collect icon and article web view fields from their
 * layout ids through the finder, and nulls all three on unbind; the fields stay null until bind
 * has run.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class JiqiaoDetailActivity$MQBinder<T extends JiqiaoDetailActivity> implements MQBinderManager.MQBinder<T> {
  @Override
  public void bind(MQManager $, MQBinderManager.MQBinderSource finder, Object object, T target) {
    target.iv_share = (ProElement)finder.findView($, object, R.id.iv_share);
    target.iv_collection = (ProElement)finder.findView($, object, R.id.iv_collection);
    target.wvArticleDetail = (ProElement)finder.findView($, object, R.id.wv_article_detail);
  }

  @Override
  public void unBind(T target) {
    target.iv_share = null;
    target.iv_collection = null;
    target.wvArticleDetail = null;
  }
}
