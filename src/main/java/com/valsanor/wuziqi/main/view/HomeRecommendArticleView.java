/*
 * Shows a short list of articles for one category, with a titled header and a more link. onInit
 * builds the adapter on an empty list and attaches it to the recycler view. load(cate) stores the
 * category and fetches articles asynchronously, swapping the results into the adapter on success.
 * setTitle and onInit each push the title to the adapter, so the title reaches it whichever of the
 * two runs first.
 */
package com.valsanor.wuziqi.main.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.ArticleListActivity;
import com.valsanor.wuziqi.main.activity.BaseMainActivity;
import com.valsanor.wuziqi.main.adapter.ArtcileListAdapter;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendArticleView extends MQLinearLayout {

    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;

    ArtcileListAdapter artcileListAdapter;

    /**
     * Both stay null until setTitle and load are called. The more link checks mCate, and the
     * adapter only ever receives a non-null title.
     */
    String mTitle;
    String mCate;

    public HomeRecommendArticleView(Context context) {
        super(context);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }

    @Override
    public void onInit() {
        artcileListAdapter = new ArtcileListAdapter($);
        artcileListAdapter.setHideType(true);
        // Gives the adapter a list to work with before any load result arrives.
        artcileListAdapter.setDataSource(new ArrayList<>());
        artcileListAdapter.setOnClickMoreListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                // Until load has set a category, a click on more does nothing.
                if (mCate != null) {
                    ArticleListActivity.open($.getActivity(BaseMainActivity.class),
                            mTitle,
                            ArticleModel.TYPE_ALL,
                            mCate);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        rvRecommends.toRecycleView().setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not scroll on its own inside a scrolling
        // parent; the parent handles the scroll.
        rvRecommends.toRecycleView().setNestedScrollingEnabled(false);
        rvRecommends.toRecycleView().setAdapter(artcileListAdapter);
        if (mTitle != null) {
            artcileListAdapter.setTitle(mTitle);
        }
    }

    /**
     * The adapter must already exist from onInit when the result arrives, because the callback
     * writes straight into it.
     */
    public void load(String cate) {
        mCate = cate;

        ServiceFactory.of($).articleRepository().loadArticles(cate, 1,
                6, new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        // A failed request leaves the adapter's current list in place.
                        if (result.isSuccess()) {
                            List articles = result.getData(List.class);
                            // The new list replaces the old one, and notifyDataSetChanged redraws
                            // every row.
                            artcileListAdapter.setDataSource(articles);
                            artcileListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Works before or after onInit: called before, the title waits in mTitle until onInit passes
     * it on.
     */
    public void setTitle(String title) {
        mTitle = title;

        if (artcileListAdapter != null && mTitle != null) {
            artcileListAdapter.setTitle(mTitle);
        }
    }
}
