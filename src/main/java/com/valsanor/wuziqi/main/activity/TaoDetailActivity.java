/*
 * Reuses ArticleDetailActivity's layout and loading for product details; only the entry intent and
 * the nav bar title differ.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.Intent;

/**
 * 商品详情：和攻略详情同一个详情接口、同一个页面，只换标题
 */
public class TaoDetailActivity extends ArticleDetailActivity {

    public static void open(BaseActivity that, String id) {
        Intent intent = new Intent(that, TaoDetailActivity.class);
        // ArticleDetailActivity.getId() 读的 extra 名
        intent.putExtra("KEY_ID", id);
        that.startActivityAnimate(intent);
    }

    @Override
    protected void onInit() {
        // The parent setup runs first, so the title set on the next line is applied last and
        // replaces any title the parent sets.
        super.onInit();
        showNavBar("商品详情", true);
    }
}
