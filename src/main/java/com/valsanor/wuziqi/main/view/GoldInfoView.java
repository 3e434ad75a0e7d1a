/*
 * Shows the signed-in user's coin balance, profile and VIP state, with buttons that lead to the
 * recharge and exchange screens. onInit binds the layout fields, takes the account manager and
 * calls reload. reload asks that manager to refresh the user and, when the asynchronous result
 * arrives, writes the texts and avatar and hands the auth result, or null on failure, to an
 * optional listener. Click handlers log a tracking event chosen by the hosting activity before
 * opening the target screen, and the show/hide methods let each host trim the panel.
 */
package com.valsanor.wuziqi.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.main.activity.CoinRechargeActivity;
import com.valsanor.wuziqi.main.activity.CoinTaskActivity;
import com.valsanor.wuziqi.model.response.AuthResultModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQCircleTransform;
import m.query.widget.base.MQLinearLayout;

public class GoldInfoView extends MQLinearLayout {
    @MQBindElement(R.id.tv_gold_coin)
    ProElement tvGoldCoin;

    @MQBindElement(R.id.tv_change_coin)
    ProElement tvChangeCoin;

    @MQBindElement(R.id.tv_recharge_coin)
    ProElement tvRechargeCoin;

    @MQBindElement(R.id.ll_user_info)
    ProElement llUserInfo;

    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;

    @MQBindElement(R.id.tv_nickname)
    ProElement tvNickname;

    @MQBindElement(R.id.tv_vip_status)
    ProElement tvVipStatus;

    @MQBindElement(R.id.tv_download_score)
    ProElement tvDownloadScore;

    /**
     * Obtained from accountManager() in onInit, so reload() must not run before onInit.
     */
    AccountManager userAuthManager;

    /**
     * Read when the refresh result arrives, not when reload starts, so a listener set after
     * reload() still gets the pending result if it is set before that result returns.
     */
    OnLoadListener onLoadListener;

    /**
     * Receives the loaded auth result, or null when the refresh failed.
     */
    public interface OnLoadListener {
        void onLoad(AuthResultModel result);
    }

    public GoldInfoView(Context context) {
        super(context);
    }

    public GoldInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoldInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int onLayout() {
        return R.layout.view_gold_info;
    }

    @Override
    public void onInit() {
        // Binding comes first because reload and the click setup below both use the bound fields.
        $.binder(this);

        userAuthManager = ServiceFactory.of($).accountManager();

        reload();

        tvRechargeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                // The event depends on the host: a CoinTaskActivity host logs 502, a
                // CoinChangeActivity host logs 619, and any other host logs nothing before the
                // recharge screen opens.
                if ($.getActivity() instanceof CoinTaskActivity) {
                    ServiceFactory.of($).eventTracker().logEvent("502", "点击任务页面充值");
                }
                if ($.getActivity() instanceof CoinChangeActivity) {
                    ServiceFactory.of($).eventTracker().logEvent("619", "点击兑换页面充值");
                }

                CoinRechargeActivity.open($.getActivity(BaseActivity.class));
            }
        });

        tvChangeCoin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                if ($.getActivity() instanceof CoinTaskActivity) {
                    ServiceFactory.of($).eventTracker().logEvent("501", "点击任务页面兑换");
                }
                if ($.getActivity() instanceof CoinRechargeActivity) {
                    ServiceFactory.of($).eventTracker().logEvent("701", "点击充值页面兑换");
                }

                // Unlike the host-specific events above, this one is logged on every exchange
                // click, so a click from CoinTaskActivity logs 501 and then 700.
                ServiceFactory.of($).eventTracker().logEvent("700", "进入充值页面");

                CoinChangeActivity.open($.getActivity(BaseActivity.class));
            }
        });
    }

    /**
     * Re-fetches the user on each call. Texts are overwritten only on success, so a failed refresh
     * leaves the previous values on screen and shows the error message as a toast.
     */
    public void reload() {
        userAuthManager.refreshUser(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    // Display values come from the manager's stored auth result, not from the
                    // callback's result data.
                    AuthResultModel authResult = userAuthManager.getAuthResult();

                    // A balance of 12 is shown as 12个金币.
                    tvGoldCoin.text(authResult.getUser().getCoin() + "个金币");
                    tvNickname.text(authResult.getUser().getNickName());
                    // The avatar is loaded asynchronously with fitCenter plus the optional
                    // MQCircleTransform.
                    RequestOptions options = new RequestOptions().fitCenter()
                            .optionalTransform(new MQCircleTransform());
                    $.imageRequestManager()
                            .load(authResult.getUser().getAvatar())
                            .apply(options)
                            .into(ivAvatar.toImageView());

                    // Both branches set the text and the colour, so switching between the VIP and
                    // non-VIP state on a later reload replaces the whole previous look.
                    if (authResult.getUser().isVip()) {
                        tvVipStatus.text("已开通VIP会员");
                        tvVipStatus.textColor($.util().color().parse("#d39b15"));
                    } else {
                        tvVipStatus.textColor($.util().color().parse("#888888"));
                        tvVipStatus.text("未开通VIP会员");
                    }

                    // A score of 3 is shown as 剩余3个资源币.
                    tvDownloadScore.text("剩余" + authResult.getUser().getDownloadScore() + "个资源币");

                    if (onLoadListener != null) {
                        onLoadListener.onLoad(authResult);
                    }
                } else {
                    // The listener gets null before the toast appears, which lets a host tell
                    // failure apart from success.
                    if (onLoadListener != null) {
                        onLoadListener.onLoad(null);
                    }

                    $.toast(result.getMessage());
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /**
     * These toggles change only the user info block; GONE also removes its space from the layout.
     */
    public void showUserInfo() {
        llUserInfo.visible(VISIBLE);
    }

    public void hideUserInfo() {
        llUserInfo.visible(GONE);
    }

    public void hideButtonChange() {
        tvChangeCoin.visible(GONE);
    }

    public void hideButtonRecharge() {
        tvRechargeCoin.visible(GONE);
    }
}
