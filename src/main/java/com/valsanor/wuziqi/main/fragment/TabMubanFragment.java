/*
 * Template tab that lists the articles of the template list in a two-column staggered grid with
 * pull-to-refresh and load-more. onInit creates the refresh manager on rv_main with a page size of
 * 20, then sets the grid layout and starts the first load. Refresh and load-more both go through
 * load, which requests the manager's current page and passes back the results or the failure with
 * the refresh flag.
 */
package com.valsanor.wuziqi.main.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.MubanAdapter;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

/**
 * 模板
 */
public class TabMubanFragment extends BaseTabFragment {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;
    /**
     * Supplies page and page size to load.
     */
    MQRefreshManager<MubanAdapter> refreshManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_muban;
    }

    void initNav() {
        getBaseActivity().showNavBar("PPT模板", false);
        getBaseActivity().getNavBar().showShadow();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    /**
     * Requests every type in the template list for the manager's current page and page size;
     * refresh is true for pull-down and the first load, and false for load-more.
     */
    void load(final boolean refresh) {
        ServiceFactory.of($).articleRepository().loadArticlesByType(ArticleModel.MUBAN_LIST_ID, ArticleModel.TYPE_ALL, refreshManager.getPage(), refreshManager.getPageSize(), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List list = result.getData(List.class);
                    refreshManager.loadData(refresh, list);
                } else {
                    refreshManager.error(refresh);
                }
            }
        });
    }

    @Override
    public void onInit(MQElement element) {
        initNav();
        // This must run before load, which reads the page and page size from refreshManager; 20 is
        // the page size handed to the manager.
        refreshManager = $.createRefreshManager(MubanAdapter.class, rv_main, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(true);
            }
            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false);
            }
        });
        final StaggeredGridLayoutManager staggeredGridLayoutManager =
        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_main.toRecycleView().setLayoutManager(staggeredGridLayoutManager);
        // The first load goes through the refresh path, the same way a pull-down does.
        load(true);
    }

}
