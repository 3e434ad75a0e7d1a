/*
 * Resource tab that shows the articles of the resource list in a vertical list. onInit sets a
 * linear layout, creates the refresh manager and loads once, and a pull-down refresh repeats the
 * same load. Load-more does nothing, so the list holds at most the one fetched block of up to 100
 * items.
 */
package com.valsanor.wuziqi.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.ResourceListAdapter;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

/**
 * 资源
 */
public class TabResourceFragment extends BaseTabFragment {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    MQRefreshManager<ResourceListAdapter> mqRefreshManager;
    ResourceListAdapter resourceListAdapter;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_resource;
    }

    void initNav() {
        getBaseActivity().showNavBar("资源下载", false);
        getBaseActivity().getNavBar().showShadow();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    /**
     * Always requests page 1 with size 100 rather than the manager's page, so every refresh
     * fetches the same single block.
     */
    void load() {
        ServiceFactory.of($).articleRepository().loadArticlesByType(ArticleModel.RESOURCE_LIST_ID, ArticleModel.TYPE_ALL, 1, 100, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List list = result.getData(List.class);
                    // Hands the whole list to the manager without a refresh flag; a failure is
                    // reported with error(true), because every load here comes from init or a
                    // pull-down.
                    mqRefreshManager.loadData(list);
                } else {
                    mqRefreshManager.error(true);
                }
            }
        });
    }

    @Override
    public void onInit(MQElement element) {
        initNav();
        rv_main.toRecycleView().setLayoutManager(
                new LinearLayoutManager($.getContext()));

        mqRefreshManager =
                $.createRefreshManager(ResourceListAdapter.class, rv_main, new MQRefreshManager.MQRefreshListener() {
                    @Override
                    public void onRefresh(MQRefreshManager manager) {
                        load();
                    }

                    @Override
                    public void onLoadMore(MQRefreshManager manager) {

                    }
                });
        load();
    }

}
