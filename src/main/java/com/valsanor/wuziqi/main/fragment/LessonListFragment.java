/*
 * Lists lesson articles in a vertical RecyclerView, with refresh and load-more paging driven by an
 * MQRefreshManager. onInit builds the layout manager and the refresh manager, then starts the
 * first load. Each later refresh or load-more reaches load through the manager's listener. load
 * asks the article repository for one page and hands the result back to the manager.
 */
package com.valsanor.wuziqi.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.ArticleRepository;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.ArtcileListBigAdapter;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class LessonListFragment extends BaseFragment {

    @MQBindElement(R.id.rv_list)
    ProElement rvList;
    /**
     * Created in onInit; load reads its page and page size, so the manager must exist before the
     * first load.
     */
    MQRefreshManager<ArtcileListBigAdapter> refreshManager;
    ArticleRepository articleManager;

    /**
     * Page size of the refresh manager and of each request.
     */
    int pagesize = 10;

    /**
     * loading opens and closes the loading dialog around the request and is used only by the first
     * load from onInit; refresh is handed unchanged to the manager's loadData or error.
     */
    void load(final boolean loading, final boolean refresh) {

        if (loading)
            $.openLoading();

        // The page comes from the refresh manager: 1 on a refresh, the next page on load-more.
        articleManager.loadArticlesByType(ArticleModel.LESSON_LIST_ID, ArticleModel.TYPE_ALL, refreshManager.getPage(), refreshManager.getPageSize(), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (loading)
                    $.closeLoading();

                if (apiResult.isSuccess()) {
                    // The data is read as a raw List, so element types are not checked here.
                    List list = apiResult.getData(List.class);
                    refreshManager.loadData(refresh, list);
                } else {
                    refreshManager.error(refresh);
                }
            }
        });

    }


    @Override
    public void onInit(MQElement element) {
        articleManager = ServiceFactory.of($).articleRepository();
        LinearLayoutManager manager = new LinearLayoutManager($.getContext());
        rvList.toRecycleView().setLayoutManager(manager);
        refreshManager = $.createRefreshManager(ArtcileListBigAdapter.class, rvList, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }
        });
        // The first load is a refresh, with the loading dialog shown.
        load(true, true);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_list;
    }


}
