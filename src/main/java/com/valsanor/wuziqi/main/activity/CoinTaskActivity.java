/*
 * Loads two lists of coin tasks from TaskApi, daily tasks and new-user tasks, and shows each in
 * its own RecyclerView through a fresh CoinTaskAdapter. onInit sets the nav bar, obtains
 * taskManager, opens one loading overlay and then issues both requests back to back without
 * waiting. If either request fails, the activity shows the error message and closes itself. Page
 * enter and leave events are logged in onInit and onDestroy with the same event code, and
 * updateUserGold only refreshes the gold display.
 */
package com.valsanor.wuziqi.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.TaskApi;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.CoinTaskAdapter;
import com.valsanor.wuziqi.main.view.GoldInfoView;

import java.util.List;

import m.query.annotation.MQBindElement;

public class CoinTaskActivity extends BaseMainActivity {
    @MQBindElement(R.id.rv_day_task)
    ProElement rvDayTask;
    @MQBindElement(R.id.giv_user)
    ProElement givUser;
    @MQBindElement(R.id.ll_new_task)
    ProElement llNewTask;
    @MQBindElement(R.id.rv_newuser_task)
    ProElement rvNewUserTask;
    /**
     * Both adapters stay null until their request succeeds, and each successful load replaces the
     * adapter rather than updating it.
     */
    CoinTaskAdapter dayTaskAdapter;
    CoinTaskAdapter newUserTaskAdapter;



    /**
     * Assigned in onInit; updateNewUserTask dereferences it, so it can only be called after onInit
     * has run.
     */
    TaskApi taskManager;

    public static void open(BaseActivity baseActivity){
        baseActivity.startActivityAnimate(CoinTaskActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses code "500" and the same label as the enter event in onInit, so the two events pair
        // up.
        ServiceFactory.of($).eventTracker().logPageLeave("500","点击收藏页面内容");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_task;
    }

    @Override
    protected void onInit() {

        ServiceFactory.of($).eventTracker().logPageEnter("500","点击收藏页面内容");

        showNavBar("做任务，赢金币",true);
        taskManager = ServiceFactory.of($).taskApi();

        // Both callbacks call closeLoading, so the overlay is hidden by whichever response arrives
        // first, even if the other request is still pending.
        $.openLoading();
        taskManager.loadDailyTasks(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();

                // The list is read from the result as a raw List and handed to the adapter
                // unchanged; the layout manager is attached right after the adapter.
                if (result.isSuccess()) {
                    dayTaskAdapter = new CoinTaskAdapter($);
                    dayTaskAdapter.setDataSource(result.getData(List.class));
                    rvDayTask.toView(RecyclerView.class).setAdapter(dayTaskAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
                    rvDayTask.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);
                    rvDayTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });

        // Issued immediately after the daily request, so the two responses can arrive in either
        // order.
        updateNewUserTask();
    }

    public void updateNewUserTask(){
        taskManager.loadNewUserTasks(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                $.closeLoading();
                if (result.isSuccess()){
                    List newUserTasks = result.getData(List.class);

                    // A null or empty list hides the whole new-task section with GONE, so it takes
                    // no space; any entries make it visible and fill the list.
                    if (newUserTasks != null && newUserTasks.size() > 0){
                        llNewTask.visible(View.VISIBLE);

                        newUserTaskAdapter = new CoinTaskAdapter($);
                        newUserTaskAdapter.setDataSource(newUserTasks);
                        rvNewUserTask.toView(RecyclerView.class).setAdapter(newUserTaskAdapter);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
                        rvNewUserTask.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);
                        rvNewUserTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    }else {
                        llNewTask.visible(View.GONE);
                    }
                }else{
                    $.toast(result.getMessage());
                    finish();
                }

            }
        });

    }

    /**
     * Only asks the gold view to reload itself; neither task list is fetched again.
     */
    public void updateUserGold(){
        givUser.toView(GoldInfoView.class).reload();
    }

}
