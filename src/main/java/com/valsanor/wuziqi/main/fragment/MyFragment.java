/*
 * Runs a profile tab. It attaches click handlers to the bound elements, fills the user header,
 * coin counts and cache size, and hides sections according to a review flag in the app config.
 * onInit takes the account manager, calls init() to attach listeners, calls updateUserInfo(), then
 * fetches the config and passes the outcome to initShow(). updateUserInfo() also runs each time
 * the tab becomes visible and after a confirmed logout. It fetches the config itself, then either
 * refreshes the user and shows the logged-in layout, or falls back to visitor() or
 * reviewVisitor(). MyFragment$MQBinder fills and clears the bound fields.
 */
package com.valsanor.wuziqi.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.main.activity.CoinRechargeActivity;
import com.valsanor.wuziqi.main.activity.CoinTaskActivity;
import com.valsanor.wuziqi.main.activity.CollectionActivity;
import com.valsanor.wuziqi.main.activity.DeleteAccountActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayHistoryActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.activity.MyResourceActivity;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQCircleTransform;
import m.query.module.alert.MQAlert;

public class MyFragment extends BaseTabFragment {

    /**
     * MyFragment$MQBinder.bind assigns each annotated field the element with the same id, and
     * unBind sets it to null. So these fields are null before binding and after unbinding.
     */
    @MQBindElement(R.id.rl_share_app)
    ProElement rlShareApp;
    @MQBindElement(R.id.rl_store_review)
    ProElement rlStoreReview;

    @MQBindElement(R.id.iv_vip)
    ProElement ivVip;
    @MQBindElement(R.id.tv_vip)
    ProElement tvVip;
    @MQBindElement(R.id.ll_vip)
    ProElement llVip;

    @MQBindElement(R.id.rl_clear_cache)
    ProElement rlClearCache;
    @MQBindElement(R.id.tv_app_cache)
    ProElement tvAppCache;
    @MQBindElement(R.id.ll_clear_cache_box)
    ProElement llClearCacheBox;
    @MQBindElement(R.id.ll_logout_box)
    ProElement llLogoutBox;

    @MQBindElement(R.id.tv_app_version)
    ProElement tvAppVersion;

    @MQBindElement(R.id.ll_resource_coin_box)
    ProElement llResourceCoinBox;
    @MQBindElement(R.id.rl_user_info)
    ProElement rlUserInfo;
    @MQBindElement(R.id.iv_avatar)
    ProElement ivAvatar;
    @MQBindElement(R.id.tv_user_name)
    ProElement tvUserName;
    @MQBindElement(R.id.tv_user_descript)
    ProElement tvUserDescript;
    @MQBindElement(R.id.rl_log_out)
    ProElement rlLogOut;
    @MQBindElement(R.id.ll_action_task)
    ProElement llActionTask;
    @MQBindElement(R.id.ll_action_change)
    ProElement llActionChange;
    @MQBindElement(R.id.ll_action_coin_recharge)
    ProElement llActionCoinRecharge;
    @MQBindElement(R.id.rl_action_lesson_play_history)
    ProElement rlActionLessonPlayHistory;
    @MQBindElement(R.id.ll_action_box)
    ProElement llActionBox;
    @MQBindElement(R.id.tv_my_gold_num)
    ProElement tvMyGoldNum;
    @MQBindElement(R.id.ll_delete_account_box)
    ProElement ll_delete_account_box;
    @MQBindElement(R.id.ll_action_collection)
    ProElement llActionCollection;
    @MQBindElement(R.id.tv_my_score)
    ProElement tvMyScore;
    @MQBindElement(R.id.rl_action_kefu)
    ProElement rlActionKefu;
    @MQBindElement(R.id.rl_action_myresource)
    ProElement rlActionMyresource;
    @MQBindElement(R.id.rl_action_collect)
    ProElement rlActionCollect;
    @MQBindElement(R.id.rl_action_my_gold)
    ProElement rlActionMyGold;

    @MQBindElement(R.id.rl_delete_account)
    ProElement rl_delete_account;

    /**
     * Assigned in onInit and read by the click handlers and by every updateUserInfo() callback.
     * None of them check it for null.
     */
    AccountManager userAuthManager;

    /**
     * Called only from onInit, so these listeners are attached once. The header and VIP row
     * listeners depend on login state, so the updateUserInfo() branches set them later instead.
     */
    void init() {

        // The version label is written only here, with a "V" prefix before the value from
        // $.appVersion().
        tvAppVersion.text("V" + $.appVersion());

        // Logging out asks for confirmation only when isLoggedIn() is true. Otherwise it just
        // shows a toast, and the account state is left as it is.
        rlLogOut.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The event is logged before the login check, so every tap reports it, including
                // taps that only show the toast.
                ServiceFactory.of($).eventTracker().logEvent("22", "点击我的页面退出登录");
                if (userAuthManager.isLoggedIn()) {
                    $.confirm("退出后将无法使用指定功能，确定要退出吗？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            // After logout, updateUserInfo() redraws the page. For a logged-out
                            // user it ends in visitor() or reviewVisitor(), depending on the
                            // config fetch.
                            userAuthManager.logout();
                            updateUserInfo();
                        }
                    }, new MQAlert.MQOnClickListener() {
                        // Cancel is a no-op: the user stays logged in and nothing is redrawn.
                        @Override
                        public void onClick() {

                        }
                    });
                } else {
                    $.toast("账号已登出");
                }

            }
        });

        rl_delete_account.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Opens the delete-account screen directly, with no checkLogin() gate and no event
                // logged.
                DeleteAccountActivity.open($);
            }
        });

        // Coin, change and collection actions open their screens only when checkLogin(). If the
        // user is not logged in, checkLogin() opens the login screen instead.
        llActionTask.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (userAuthManager.checkLogin()) {
                    // Unlike the other coin actions, this one logs no event.
                    CoinTaskActivity.open(getBaseActivity());
                }
            }
        });

        llActionCoinRecharge.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.of($).eventTracker().logEvent("18", "点击我的页面充值");
                if (userAuthManager.checkLogin()) {
                    CoinRechargeActivity.open(getBaseActivity());
                }
            }
        });

        rlActionMyGold.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.of($).eventTracker().logEvent("23", "点击我的页面我的金币");
                if (userAuthManager.checkLogin()) {
                    // Opens the same recharge screen as llActionCoinRecharge. Only the event id
                    // differs: "23" here, "18" there.
                    CoinRechargeActivity.open(getBaseActivity());
                }
            }
        });

        llActionChange.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.of($).eventTracker().logEvent("17", "点击我的页面兑换");
                if (userAuthManager.checkLogin()) {
                    CoinChangeActivity.open(getBaseActivity());
                }
            }
        });

        llActionCollection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (userAuthManager.checkLogin()) {
                    CollectionActivity.open(getBaseActivity());
                }
            }
        });

        // Reports the same event id and text as llActionChange, so the two entries are
        // indistinguishable in the reported events.
        rlActionMyresource.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.of($).eventTracker().logEvent("17", "点击我的页面兑换");
                if (userAuthManager.checkLogin()) {
                    MyResourceActivity.open(getBaseActivity());
                }
            }
        });

        rlActionLessonPlayHistory.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.of($).eventTracker().logEvent("19", "点击我的页面观看历史");
                // No login check, so guests can open the play history too.
                LessonPlayHistoryActivity.open(getBaseActivity());
            }
        });

        rlActionKefu.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.of($).eventTracker().logEvent("21", "点击我的页面在线客服");
                ServiceFactory.of($).customerServiceApi().openCustomerService();
            }
        });

        rlActionCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Opens the same collection screen as llActionCollection, but without the
                // checkLogin() gate.
                CollectionActivity.open(getBaseActivity());
            }
        });

        rlClearCache.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The size label is refreshed before the dialog appears, so it shows the current
                // figure while the user decides. On confirm the cache is cleared and the label is
                // read again to show what remains.
                tvAppCache.text($.util().cache().getTotalCacheSize($.getContext()));
                $.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        $.util().cache().clearAllCache($.getContext());
                        tvAppCache.text($.util().cache().getTotalCacheSize($.getContext()));
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        });

        rlShareApp.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The share result is ignored, and nothing on the page changes whatever the
                // callback reports.
                ServiceFactory.of($).shareApi().shareApp(new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                    }
                });
            }
        });

        rlStoreReview.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                Uri uri = Uri.parse("market://details?id=" + $.packageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseActivity().startActivityAnimate(intent);
            }
        });

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Every time the tab becomes visible this runs the full header refresh: a new config fetch
        // and, for a logged-in user, a user refresh.
        updateUserInfo();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onInit(MQElement element) {

        // userAuthManager comes from accountManager(). It must be assigned before init() and
        // updateUserInfo(), because both dereference it.
        userAuthManager = ServiceFactory.of($).accountManager();

        init();
        updateUserInfo();

        // initShow(false) is chosen only when the fetch succeeds and the config is not in review.
        // A failed fetch is treated like review mode and hides the sections. getData is reached
        // only after isSuccess() is true, because && stops at the first false operand.
        ServiceFactory.of($).appInfoApi().fetchAppConfig(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess() && !result.getData(AppConfigModel.class).isReview()) {
                    initShow(false);
                } else {
                    initShow(true);
                }
            }
        });

    }

    public void updateUserInfo() {
        // A null tvUserName means the elements are not bound, either before bind or after unBind,
        // so the method returns without touching any view. Only this field is checked; the others
        // are assumed to be bound along with it.
        if (tvUserName == null) {
            return;
        }

        // The cache label is set here, before the config fetch, so it updates even when the fetch
        // fails.
        tvAppCache.text($.util().cache().getTotalCacheSize($.getContext()));

        ServiceFactory.of($).appInfoApi().fetchAppConfig(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Same test as in onInit. A failed fetch or a review config leads to
                // reviewVisitor(); only a successful non-review config goes on to the login check.
                if (result.isSuccess() && !result.getData(AppConfigModel.class).isReview()) {
                    if (userAuthManager.isLoggedIn()) {
                        // getUser() is read only inside this callback after a successful refresh,
                        // so the header shows the refreshed data.
                        userAuthManager.refreshUser(new ApiResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if (result.isSuccess()) {
                                    ll_delete_account_box.visible(View.VISIBLE);
                                    llLogoutBox.visible(View.VISIBLE);
                                    // The description line is hidden in the logged-in layout;
                                    // visitor() makes it visible again.
                                    tvUserDescript.visible(View.GONE);
                                    tvUserDescript.text($.stringResId(R.string.user_description));

                                    llVip.visible(View.VISIBLE);
                                    UserModel user = userAuthManager.getUser();

                                    // fitCenter scales the avatar into the view, and
                                    // MQCircleTransform is applied through optionalTransform to
                                    // crop it round.
                                    RequestOptions options = new RequestOptions().fitCenter().optionalTransform(new MQCircleTransform());

                                    $.imageRequestManager().load(user.getAvatar()).apply(options).into(ivAvatar.toImageView());

                                    tvUserName.text(user.getNickName());
                                    // Counts come straight from the model. A coin value of 5 shows
                                    // as "5个", and a download score of 3 as "剩余3个资源币".
                                    tvMyGoldNum.text(user.getCoin() + "个");
                                    tvMyScore.text("剩余" + user.getDownloadScore() + "个资源币");

                                    // The VIP icon and caption both switch on the same isVip()
                                    // result, so they always agree.
                                    if (user.isVip()) {
                                        ivVip.image(R.mipmap.icon_yes_vip);
                                        tvVip.text($.stringResId(R.string.vip_description));
                                    } else {
                                        ivVip.image(R.mipmap.icon_no_vip);
                                        tvVip.text($.stringResId(R.string.vip_kt_description));
                                    }

                                    // The VIP row listener is set again on each successful
                                    // refresh. It opens the exchange screen without a login check,
                                    // since this branch runs only for a logged-in user.
                                    llVip.click(new MQElement.MQOnClickListener() {
                                        @Override
                                        public void onClick(MQElement element) {
                                            CoinChangeActivity.open(getBaseActivity());
                                        }
                                    });
                                } else {
                                    // A failure() result (code 0) only shows its message and leaves the
                                    // current layout unchanged. Any other failure falls back to
                                    // the visitor layout.
                                    if (result.isFailure()) {
                                        $.alert(result.getMessage());
                                    } else {
                                        visitor();
                                    }
                                }
                            }
                        });

                    } else {
                        // Not logged in and not in review, so the page shows the guest layout,
                        // where the header opens the login screen.
                        visitor();
                    }
                } else {
                    reviewVisitor();
                }
            }
        });
    }

    /**
     * Review-mode placeholder. The account boxes are hidden, the counts are zero, and the header
     * click does nothing. Unlike visitor(), it does not change the visibility of tvUserDescript or
     * llVip.
     */
    void reviewVisitor() {
        ll_delete_account_box.visible(View.GONE);
        llLogoutBox.visible(View.GONE);
        // The zero counts use the same text format that updateUserInfo() uses for real values.
        tvMyGoldNum.text("0个");
        tvMyScore.text("剩余0个资源币");

        ivAvatar.image(R.mipmap.logo_cirle);
        tvUserName.text("个人中心");
        tvUserDescript.text($.stringResId(R.string.my_welcome));

        // Replaces any earlier header listener, such as the login action set by visitor(), with a
        // no-op.
        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
            }
        });
    }

    /**
     * Guest layout. It hides the account boxes and the VIP row, zeroes the counts, and shows the
     * default avatar with a login/register prompt. The header opens the login screen. Called when
     * the user is logged out, and when refreshUser fails with a result other than isFailure().
     */
    void visitor() {
        ll_delete_account_box.visible(View.GONE);
        llLogoutBox.visible(View.GONE);
        tvUserDescript.visible(View.VISIBLE);
        llVip.visible(View.GONE);
        tvMyGoldNum.text("0个");
        tvMyScore.text("剩余0个资源币");

        ivAvatar.image(R.mipmap.avatar_default);
        tvUserName.text("登录/注册账号");
        tvUserDescript.text($.stringResId(R.string.my_binddesp));

        rlUserInfo.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                LoginActivity.open(getBaseActivity());
            }
        });
    }

    // Hides the account and coin sections while the app is under review
    void initShow(boolean inReview) {

        // Outside review only the action and coin boxes are shown. The logout and delete-account
        // boxes are left to updateUserInfo(), which shows them only after a successful user
        // refresh.
        if (inReview) {
            llLogoutBox.visible(View.GONE);
            llActionBox.visible(View.GONE);
            llResourceCoinBox.visible(View.GONE);
            ll_delete_account_box.visible(View.GONE);
        } else {
            llActionBox.visible(View.VISIBLE);
            llResourceCoinBox.visible(View.VISIBLE);
        }


    }

}
