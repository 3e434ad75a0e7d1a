/*
 * Fills the view fields of an ArticleDetailActivity, or of a subclass, from its layout and clears
 * them again. bind looks up each id through the binder source and casts the result to ProElement.
 * unBind sets the same ten fields to null, so the activity no longer holds its view references.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ArticleDetailActivity$MQBinder<T extends ArticleDetailActivity>
		implements MQBinderManager.MQBinder<T> {

	@Override
	public void bind(MQManager $, MQBinderManager.MQBinderSource $source, Object o, T t) {
		t.wvArticleDetail = (ProElement) $source.findView($, o, R.id.wv_article_detail);
		t.tvUpdateTime = (ProElement) $source.findView($, o, R.id.tv_update_time);
		t.tvTitle = (ProElement) $source.findView($, o, R.id.tv_title);
		t.ivAuthorAvatar = (ProElement) $source.findView($, o, R.id.iv_author_avatar);
		t.tvAuthorNickname = (ProElement) $source.findView($, o, R.id.tv_author_nickname);
		t.llCollect = (ProElement) $source.findView($, o, R.id.ll_collect);
		t.tvCollection = (ProElement) $source.findView($, o, R.id.tv_collection);
		t.ivCollection = (ProElement) $source.findView($, o, R.id.iv_collection);
		t.tvReadCount = (ProElement) $source.findView($, o, R.id.tv_read_count);
		t.llShare = (ProElement) $source.findView($, o, R.id.ll_share);
	}

	@Override
	public void unBind(T t) {
		t.wvArticleDetail = null;
		t.tvUpdateTime = null;
		t.tvTitle = null;
		t.ivAuthorAvatar = null;
		t.tvAuthorNickname = null;
		t.llCollect = null;
		t.tvCollection = null;
		t.ivCollection = null;
		t.tvReadCount = null;
		t.llShare = null;
	}
}
