/*
 * Shows the user's collected items as a paged list, fetching pages from CollectionRepository and
 * passing them to an MQRefreshManager that handles pull-to-refresh and load-more over an
 * ArtcileListAdapter. open decides between this screen and LocalCollectionActivity from the app
 * config. onInit attaches the layout manager, builds the refresh manager, configures its adapter
 * and starts the first load; onResume reloads on every later return. load is the single entry for
 * all fetches, and on a refresh it toggles between the list container and the empty text.
 */
package com.valsanor.wuziqi.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.CollectionRepository;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.ArtcileListAdapter;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.CollectionModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.application.MQApplication;
import m.query.manager.MQRefreshManager;

public class CollectionActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;
    @MQBindElement(R.id.rl_main)
    ProElement rlMain;

    CollectionRepository collectionManager;
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;
    /**
     * Passed to the refresh manager when it is created; load reads the size back through
     * getPageSize rather than this field.
     */
    int pagesize = 10;
    MQRefreshManager<ArtcileListAdapter> refreshManager;

    public static void open(BaseActivity baseActivity){
        AppConfigModel appConfigModel = ServiceFactory.of(MQApplication.$).appInfoApi().getConfig();

        // LocalCollectionActivity is the default: a null config or isReview true keeps it, and
        // only a present config with isReview false selects this activity.
        Class activityClass = LocalCollectionActivity.class;

        if (appConfigModel != null && appConfigModel.isReview() == false){
            activityClass = CollectionActivity.class;
        }

        baseActivity.startActivityAnimate(activityClass);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses code "400", matching the enter event logged in onInit.
        ServiceFactory.of($).eventTracker().logPageLeave("400","进入收藏页面");
    }

    @Override
    protected int onLayout() {

        return R.layout.activity_collection;
    }

    @Override
    protected void onInit() {
        collectionManager = ServiceFactory.of($).collectionRepository();
        ServiceFactory.of($).eventTracker().logPageEnter("400","进入收藏页面");

        showNavBar("收藏",true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMain.toRecycleView().setLayoutManager(linearLayoutManager);

        // Both refresh-manager callbacks skip the overlay; onRefresh passes refresh=true so the
        // empty-state check runs, while onLoadMore appends.
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvMain, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false, false);
            }
            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(false, true);
            }
        });

        // The adapter is configured right after the manager is built and before the first load, so
        // the first page already renders in this mode.
        refreshManager.getAdapter().setType(ArtcileListAdapter.TypeCollect);
        refreshManager.getAdapter().setHideTag(true);
        // Only this initial load opens the overlay.
        load(true, true);

    }

    /**
     * False for the first onResume, which follows onInit, so that resume does not repeat the
     * initial load.
     */
    boolean resumedOnce;

    /**
     * 从详情页回来时重新加载：那里可能取消了收藏
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumedOnce) {
            load(false, true);
        }
        resumedOnce = true;
    }

    /**
     * refresh=true replaces the list, false appends the next page; only calls with refresh=true
     * close the overlay, and every call here that opens it, load(true, true), also refreshes.
     */
    void load(final boolean isShowLoading, final boolean refresh) {
        if (isShowLoading) {
            $.openLoading();

        }

        // The page number is taken from the refresh manager, which tracks which page comes next.
        collectionManager.loadCollections(refreshManager.getPage(), refreshManager.getPageSize(), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (refresh) {
                    $.closeLoading();
                }

                if (result.isSuccess()) {
                    List<CollectionModel> collectionModels =  result.getData(List.class);

                    if (refresh) {
                        // Visibility changes only on a refresh: a null or empty first page shows
                        // the empty text, while an empty load-more page leaves the current view as
                        // is.
                        if (collectionModels == null || collectionModels.size() == 0) {
                            rlMain.visible(View.GONE);
                            tvEmpty.visible(View.VISIBLE);
                        } else {
                            rlMain.visible(View.VISIBLE);
                            tvEmpty.visible(View.GONE);
                        }
                    }


                    // Collection entries are converted by toPosts before the manager replaces or
                    // appends them, depending on refresh.
                    refreshManager.loadData(refresh, CollectionModel.toPosts(collectionModels));
                } else {
                    // A failed refresh shows the empty text and returns before error is called, so
                    // error only runs for load-more failures, with refresh always false.
                    if (refresh) {
                        rlMain.visible(View.GONE);
                        tvEmpty.visible(View.VISIBLE);
                        return;
                    }

                    refreshManager.error(refresh);
                }
            }
        });
    }

}
