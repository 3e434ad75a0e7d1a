package com.valsanor.wuziqi.main.activity;

/**
 * 字段都在 ArticleDetailActivity 里，照它绑定
 */
public class TaoDetailActivity$MQBinder<T extends TaoDetailActivity> extends ArticleDetailActivity$MQBinder<T> {
}
