/*
 * Shows the user's unlocked resources as a paged list with pull-to-refresh and load-more. A
 * refresh manager with page size 10 owns the adapter and the paging. Its refresh and load-more
 * callbacks, and onResume, all go through loadMyResource, which fetches the manager's current page
 * and size and hands the result back to it. After a first-page load, the list container and the
 * no-data text are toggled so that only one of them shows. Tapping an item opens that resource by
 * its post id.
 */
package com.valsanor.wuziqi.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.MyResourceAdapter;
import com.valsanor.wuziqi.model.response.ResourceOrderModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;

public class MyResourceActivity extends BaseMainActivity {
    @MQBindElement( R.id.rv_my_resource )
    ProElement rvMyResource;
    MQRefreshManager<MyResourceAdapter> refreshManager;
    @MQBindElement( R.id.rl_my_resource )
    ProElement rlMyResource;
    @MQBindElement( R.id.tv_nodata )
    ProElement tvNodata;

    /**
     * Static entry point that other screens use to start this activity with its animated
     * transition.
     */
    public static void open(BaseActivity a) {
        a.startActivityAnimate(MyResourceActivity.class);
    }

    protected int onLayout() {
        return R.layout.activity_my_resource;
    }

    protected void onInit() {
        ServiceFactory.of(this.$).eventTracker().logPageEnter("900", "进入我的秘籍页面");
        this.showNavBar("我的秘籍", true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.rvMyResource.toRecycleView().setLayoutManager(layoutManager);
        // Pull-to-refresh passes refresh=true and load-more passes refresh=false; neither of them
        // opens the loading dialog.
        this.refreshManager = this.$.createRefreshManager(MyResourceAdapter.class, this.rvMyResource, 10, new MQRefreshManager.MQRefreshListener() {
            public void onRefresh(MQRefreshManager refreshManager) {
                MyResourceActivity.this.loadMyResource(true, false);
            }

            public void onLoadMore(MQRefreshManager refreshManager) {
                MyResourceActivity.this.loadMyResource(false, false);
            }
        });
        MyResourceAdapter adapter = this.refreshManager.getAdapter();
        adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<ResourceOrderModel>() {
            public void onItemClick(int pos, ResourceOrderModel model) {
                ServiceFactory.of(MyResourceActivity.this.$).eventTracker().logEvent("901", "点击我的秘籍内容");
                ResourceActivity.open(MyResourceActivity.this, model.getPostId());
            }
        });
    }

    /**
     * Reloads from the first page with the loading dialog each time the activity returns to the
     * foreground, so the list is fetched again on every return.
     */
    protected void onResume() {
        super.onResume();
        this.loadMyResource(true, true);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Uses the same page id, 900, as the enter event logged in onInit.
        ServiceFactory.of(this.$).eventTracker().logPageLeave("900", "进入我的秘籍页面");
    }

    void loadMyResource(final boolean refresh, final boolean loading) {
        // The loading dialog is opened and closed only when loading is true, so the open and close
        // calls stay paired.
        if (loading) {
            this.$.openLoading();
        }

        ServiceFactory.of(this.$).orderApi().loadUnlockedResources(this.refreshManager.getPage(), this.refreshManager.getPageSize(), new ApiResultCallback() {
            public void onResult(ApiResult apiResult) {
                if (loading) {
                    MyResourceActivity.this.$.closeLoading();
                }

                if (apiResult.isSuccess()) {
                    MyResourceActivity.this.rlMyResource.visible(View.VISIBLE);
                    MyResourceActivity.this.tvNodata.visible(View.GONE);
                    List<ResourceOrderModel> models = apiResult.getData(List.class);
                    // Only an empty first page shows the no-data text; an empty load-more result
                    // keeps the list visible. Both cases still pass the models to loadData.
                    if (refresh && (models == null || models.size() == 0)) {
                        MyResourceActivity.this.tvNodata.visible(View.VISIBLE);
                        MyResourceActivity.this.rlMyResource.visible(View.GONE);
                        MyResourceActivity.this.tvNodata.text("您没有下载过任何秘籍~");
                    }

                    MyResourceActivity.this.refreshManager.loadData(refresh, models);
                } else if (refresh) {
                    MyResourceActivity.this.tvNodata.visible(View.VISIBLE);
                    MyResourceActivity.this.rlMyResource.visible(View.GONE);
                    MyResourceActivity.this.tvNodata.text(apiResult.getMessage());
                    MyResourceActivity.this.refreshManager.error(refresh);
                } else {
                    MyResourceActivity.this.refreshManager.error(refresh);
                }

            }
        });
    }
}
