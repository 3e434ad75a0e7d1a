/*
 * Gold recharge screen. onInit opens page tracking, which is paired with the leave call in
 * onDestroy, and hides the header's recharge button. It then loads recharge options into a
 * three-column grid through CoinRechargeAdapter; a failed load shows the message and closes the
 * page. It also subscribes to the reload event that CoinOrderActivity fires after a successful
 * payment, so the header is reloaded.
 */
package com.valsanor.wuziqi.main.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.MemberApi;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.CoinRechargeAdapter;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQEventManager;

public class CoinRechargeActivity extends BaseMainActivity {
    @MQBindElement(R.id.giv_user)
    ProElement givUser;
    @MQBindElement(R.id.rv_recharge_gold)
    ProElement rvRechargeGold;

    CoinRechargeAdapter coinRechargeAdapter;

    MemberApi walletManager;

    /**
     * Unlike CoinChangeActivity.open, no login check is made before starting.
     */
    public static void open(BaseActivity activity){
        activity.startActivityAnimate(CoinRechargeActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceFactory.of($).eventTracker().logPageLeave("700", "进入充值页面");
    }

    @Override
    protected void onInit() {

        ServiceFactory.of($).eventTracker().logPageEnter("700", "进入充值页面");

        showNavBar("金币充值", true);

        walletManager = ServiceFactory.of($).resourceApi();

        //隐藏充值按钮
        givUser.toGoldInfoView()
                .hideButtonRecharge();

        $.openLoading();
        walletManager.loadMemberStatus(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                $.closeLoading();
                if (r.isSuccess()) {
                    coinRechargeAdapter = new CoinRechargeAdapter($);
                    // The result is read as a raw List and handed to the adapter as it is.
                    coinRechargeAdapter.setDataSource(r.getData(List.class));
                    rvRechargeGold.toView(RecyclerView.class).setAdapter(coinRechargeAdapter);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager($.getContext(), 3);//3列
                    rvRechargeGold.toView(RecyclerView.class).setLayoutManager(gridLayoutManager);
                    rvRechargeGold.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(r.getMessage());
                    finish();
                }
            }
        });
        //监听事件
        $.setEvent("CoinRechargeActivityGoldInfoReload", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                //刷新用户信息
                givUser.toGoldInfoView()
                        .reload();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_recharge;
    }

}
