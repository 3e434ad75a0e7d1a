/*
 * Gold-coin exchange screen. onInit opens page tracking, sets the title, and sets up the
 * GoldInfoView header: it shows the user's coins, hides its exchange button and writes the VIP
 * expiry once user data loads. It then sends two independent requests, loadMemberPlans and
 * loadMemberList. Their lists feed two CoinChangeAdapter instances bound to rvChangeVip and
 * rvChangeDownloadScore. A failure in either request shows the server message and closes the page.
 * reloadGoldInfo lets other code refresh the header.
 */
package com.valsanor.wuziqi.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.MemberApi;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.CoinChangeAdapter;
import com.valsanor.wuziqi.main.view.GoldInfoView;
import com.valsanor.wuziqi.model.response.AuthResultModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class CoinChangeActivity extends BaseMainActivity {
    @MQBindElement(R.id.giv_user)
    ProElement givUser;
    @MQBindElement(R.id.rv_change_vip)
    ProElement rvChangeVip;
    @MQBindElement(R.id.tv_vip_due)
    ProElement tvVipDue;
    @MQBindElement(R.id.rv_change_download_score)
    ProElement rvChangeDownloadScore;

    MemberApi walletManager;
    CoinChangeAdapter coinChangeAdapter;//下载币兑换用
    CoinChangeAdapter coinConsumeAdapter;//会员兑换用

    /**
     * Starts the screen only when checkLogin returns true; otherwise this method starts nothing
     * itself.
     */
    public static void open(BaseActivity activity){
        if (ServiceFactory.of(MQManager.instance(activity)).accountManager().checkLogin()) {
            activity.startActivityAnimate(CoinChangeActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the "600" page-tracking span opened at the start of onInit; the id and label must
        // match the logPageEnter call.
        ServiceFactory.of($).eventTracker().logPageLeave("600", "进入金币兑换页面");
    }

    @Override
    protected void onInit() {

        ServiceFactory.of($).eventTracker().logPageEnter("600", "进入金币兑换页面");

        showNavBar("金币兑换", true);

        // The resourceApi() result is held as a MemberApi and used for both list requests below.
        walletManager = ServiceFactory.of($).resourceApi();

        //显示用户金币信息
        givUser.toGoldInfoView()
                .showUserInfo();
        //隐藏兑换按钮
        givUser.toGoldInfoView()
                .hideButtonChange();
        //用户信息加载完成后显示VIP到期时间
        givUser.toGoldInfoView()
                .setOnLoadListener(new GoldInfoView.OnLoadListener() {
                    @Override
                    public void onLoad(AuthResultModel authResultModel) {
                        // A null result or a non-VIP user sets the text to an empty string, so an
                        // expiry shown by an earlier load does not linger.
                        if (authResultModel != null && authResultModel.getUser().isVip()) {
                            tvVipDue.text("（VIP到期时间："+authResultModel.getUser().getVipTime() + "）");
                        } else {
                            tvVipDue.text("");
                        }
                    }
                });
        //加载金币消耗列表
        $.openLoading();
        walletManager.loadMemberPlans(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                $.closeLoading();
                if (r.isSuccess()) {
                    // The true flag marks the adapter built from the plan list for rvChangeVip;
                    // the download-score list below uses false.
                    coinConsumeAdapter = new CoinChangeAdapter($,true);
                    coinConsumeAdapter.setDataSource(r.getData(List.class));
                    rvChangeVip.toView(RecyclerView.class).setAdapter(coinConsumeAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
                    rvChangeVip.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);
                    rvChangeVip.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(r.getMessage());
                    // Finishing here ends the whole screen, even when the other list has already
                    // loaded.
                    finish();
                }
            }
        });

        walletManager.loadMemberList(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                $.closeLoading();
                if (r.isSuccess()) {
                    coinChangeAdapter = new CoinChangeAdapter($,false);
                    coinChangeAdapter.setDataSource(r.getData(List.class));
                    rvChangeDownloadScore.toView(RecyclerView.class).setAdapter(coinChangeAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
                    rvChangeDownloadScore.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);
                    rvChangeDownloadScore.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(r.getMessage());
                    finish();
                }
            }
        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_change;
    }

    /**
     * Asks the header view to load its gold info again; nothing else on the page is refreshed.
     */
    public void reloadGoldInfo() {
        givUser.toGoldInfoView()
                .reload();
    }

}
