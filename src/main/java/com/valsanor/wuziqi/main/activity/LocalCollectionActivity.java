/*
 * Shows the collections stored on the device as an article list. onInit builds an
 * ArtcileListAdapter in collect mode. onResume runs after it and on every return to the page: it
 * copies each CollectionModel into a new ArticleModel, hands the rows to the adapter, then chooses
 * between the list and the empty text.
 */
package com.valsanor.wuziqi.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.ArtcileListAdapter;
import com.valsanor.wuziqi.model.realm.CollectionModel;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;

/**
 * 审核模式（或没有配置）时的收藏页：列出保存在本机的收藏
 */
public class LocalCollectionActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;
    @MQBindElement(R.id.rl_main)
    ProElement rlMain;
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    /**
     * Plain adapter with no refresh manager: every stored collection is loaded at once, without
     * paging.
     */
    ArtcileListAdapter adapter;

    @Override
    protected int onLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onInit() {
        showNavBar("收藏", true);

        adapter = new ArtcileListAdapter($);
        adapter.setType(ArtcileListAdapter.TypeCollect);
        // Tags are hidden for every row, as in ArticleListActivity.
        adapter.setHideTag(true);
        rvMain.toRecycleView().setLayoutManager(new LinearLayoutManager(this));
        rvMain.toRecycleView().setAdapter(adapter);
    }

    /**
     * 从详情页取消收藏后回来，列表要跟着变
     */
    @Override
    protected void onResume() {
        super.onResume();

        List<ArticleModel> articles = new ArrayList<>();
        for (CollectionModel collection : CollectionModel.all()) {
            // The two models name fields differently: descript becomes the excerpt and pic becomes
            // the image.
            ArticleModel article = new ArticleModel($);
            article.setId(collection.getId());
            article.setTitle(collection.getTitle());
            article.setExcerpt(collection.getDescript());
            article.setImage(collection.getPic());
            article.setHits(collection.getHits());
            article.setType(collection.getType());
            article.setPublishedTime(collection.getPublishedTime());
            article.setUpdateTime(collection.getUpdateTime());
            articles.add(article);
        }
        // The rebuilt list is handed over on each resume, so entries removed elsewhere drop out.
        adapter.setDataSource(articles);

        rlMain.visible(articles.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.visible(articles.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
