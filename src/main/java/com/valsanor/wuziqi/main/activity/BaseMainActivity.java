/*
 * Wraps each page in a frame with a navigation bar and a left drawer, built in setContentView,
 * which BaseActivity.onCreate calls before binding and onInit. The nav elements and the drawer are
 * shared state for NavBar, showNavBar and onBackPressed. Back closes an open drawer first and can
 * require a second press within two seconds to leave. The app store rating flow records when it
 * left in goAppStoreRating; onResume judges success by the elapsed time, reports the rating task
 * and tells the listener.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.contract.store.UserStore;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

/**
 * 带导航栏和左侧抽屉的页面基类。onLayout() 的布局放进 activity_base_main 的内容区；
 * 导航栏在调用 showNavBar 之前不显示。
 */
public abstract class BaseMainActivity extends BaseActivity {

    /** 在应用商店里至少停留这么久，回来才算评过分 */
    static final long RATING_MIN_MILLIS = 5000;
    /** 两次后退之间不超过这么久才退出 */
    static final long BACK_TWICE_MILLIS = 2000;

    /**
     * Root DrawerLayout element, null until setContentView runs.
     */
    protected MQElement drawerMainLayout;
    /**
     * Assigned in setContentView, so any nav call made before the layout is set would hit null.
     */
    MQElement navBarBox, navBack, navLeft, navTitle, navRight, navRightText, navShadow;
    /**
     * Inner class instance, so it acts on this activity's nav elements.
     */
    NavBar navBar = new NavBar();
    /** showNavBarRightButton 的图标，showNavBar 时再显示（0 为没有） */
    int navRightIcon;

    /**
     * Off by default; a page has to opt in to the double back exit.
     */
    boolean pressBackTwiceFinishApp;
    /**
     * 0 means there was no earlier back press; the first press sets it to elapsedRealtime.
     */
    long lastBackTime;

    /**
     * elapsedRealtime when the store was opened; 0 means no rating visit is pending.
     */
    long ratingStartTime;
    OnAppStoreRatingListener onAppStoreRatingListener;

    /**
     * Gets the outcome from onResume: onFail for a short visit or a failed task call, onSuccess
     * when the task call succeeds.
     */
    public interface OnAppStoreRatingListener {
        void onSuccess();

        void onFail();
    }

    /**
     * 左侧抽屉里的内容，默认没有（抽屉锁住）
     */
    public Fragment getLeftFragment() {
        // Called from setContentView, which runs before onInit, so an override cannot rely on
        // anything onInit sets up.
        return null;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerMainLayout.toView(DrawerLayout.class);
    }

    /**
     * 先放自己的框架，再把子类布局放进内容区
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_main);
        // attachToRoot is true, so the subclass views become children of fl_base_content and
        // binding can find them by id.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.fl_base_content), true);

        drawerMainLayout = $.element(findViewById(R.id.drawer_base_main));
        navBarBox = $.element(findViewById(R.id.ll_base_nav));
        navBack = $.element(findViewById(R.id.tv_base_nav_back));
        navLeft = $.element(findViewById(R.id.iv_base_nav_left));
        navTitle = $.element(findViewById(R.id.tv_base_nav_title));
        navRight = $.element(findViewById(R.id.iv_base_nav_right));
        navRightText = $.element(findViewById(R.id.tv_base_nav_right));
        navShadow = $.element(findViewById(R.id.v_base_nav_shadow));

        // The on-screen back arrow goes through onBackPressed, so it closes the drawer and keeps
        // the double back rule just like the hardware key.
        navBack.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                onBackPressed();
            }
        });

        Fragment leftFragment = getLeftFragment();
        if (leftFragment != null) {
            $.replaceFragment(R.id.fl_base_left, leftFragment);
        } else {
            // With no left fragment the drawer is locked closed, so it cannot be swiped open over
            // an empty panel.
            getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void showNavBar(String title) {
        showNavBar(title, false);
    }

    /**
     * 改标题和返回键，右侧按钮回到 showNavBarRightButton 给的图标；左按钮、右侧文字保持原样
     */
    public void showNavBar(String title, boolean showBack) {
        // The bar stays hidden until the first call here.
        navBarBox.visible(View.VISIBLE);
        navTitle.text(title);
        navBack.visible(showBack ? View.VISIBLE : View.GONE);
        // Restores the icon recorded by showNavBarRightButton, or hides the right button when none
        // was recorded.
        navBar.setRightIcon(navRightIcon);
    }

    public void showNavBarLeftButton(int icon, MQElement.MQOnClickListener listener) {
        navLeft.image(icon);
        navLeft.click(listener);
        navLeft.visible(View.VISIBLE);
    }

    public void showNavBarRightButton(int icon, MQElement.MQOnClickListener listener) {
        // Recorded so later showNavBar calls bring the icon back; passing 0 hides the button and
        // clears the record. It does not make the bar itself visible.
        navRightIcon = icon;
        navBar.setRightIcon(icon);
        navRight.click(listener);
    }

    public NavBar getNavBar() {
        return navBar;
    }

    public class NavBar {

        public void setRightText(String text) {
            navRightText.text(text);
            navRightText.visible(View.VISIBLE);
        }

        public void setRightTextClickListener(MQElement.MQOnClickListener listener) {
            navRightText.click(listener);
        }

        /**
         * 0 表示不要右侧图标
         */
        public void setRightIcon(int icon) {
            // 0 hides the button instead of setting an empty image.
            if (icon == 0) {
                navRight.visible(View.GONE);
            } else {
                navRight.image(icon);
                navRight.visible(View.VISIBLE);
            }
        }

        public void showShadow() {
            navShadow.visible(View.VISIBLE);
        }

        public void hideShadow() {
            navShadow.visible(View.GONE);
        }
    }

    public void setPressBackTwiceFinishApp(boolean finish) {
        pressBackTwiceFinishApp = finish;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = getDrawerLayout();
        // An open or opening drawer takes the press without leaving the page.
        if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }

        if (pressBackTwiceFinishApp) {
            long now = SystemClock.elapsedRealtime();
            // Leaves only when the previous press was at most BACK_TWICE_MILLIS ago: presses at
            // 10000 and 11500 ms exit, while 10000 and 12500 ms toast again and restart the window
            // at 12500.
            if (lastBackTime == 0 || now - lastBackTime > BACK_TWICE_MILLIS) {
                lastBackTime = now;
                $.toast("再按一次退出程序");
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * 配置支持应用商店评分、且从没问过时，问一次用户要不要去评分
     */
    public void confirmGoAppStoreRating() {
        // With no config, or no store review support, there is no prompt.
        AppConfigModel config = ServiceFactory.of($).appInfoApi().getConfig();
        UserStore userStore = ServiceFactory.of($).preferenceStore();

        if (config == null || !config.isSupportAppStoreReview() || userStore.isRatingAsked()) {
            return;
        }
        // 问过就记下，不论答应与否都不再问
        userStore.setRatingAsked(true);

        // The cancel action is null, so declining only closes the dialog.
        $.confirm("喜欢" + $.stringResId(R.string.app_name) + "吗？去应用商店给我们评个分吧！", new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                goAppStoreRating();
            }
        }, null);
    }

    /**
     * 打开应用商店的本应用页面；回到本页时（onResume）判断评分是否完成
     */
    public void goAppStoreRating() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + $.packageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivityAnimate(intent);
            // Recorded only after a successful launch, so a missing store leaves ratingStartTime
            // at 0 and onResume does nothing.
            ratingStartTime = SystemClock.elapsedRealtime();
        } catch (ActivityNotFoundException e) {
            $.toast("没有找到应用商店");
        }
    }

    public void setOnAppStoreRatingListener(OnAppStoreRatingListener listener) {
        onAppStoreRatingListener = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An ordinary resume with no store visit pending does nothing.
        if (ratingStartTime == 0) {
            return;
        }
        // Time away decides the outcome: leaving at 20000 ms and returning at 23000 ms is 3000 ms,
        // below RATING_MIN_MILLIS, so it counts as not rated.
        boolean rated = SystemClock.elapsedRealtime() - ratingStartTime >= RATING_MIN_MILLIS;
        // Cleared before anything else so a later resume does not judge the same visit again.
        ratingStartTime = 0;

        if (!rated) {
            if (onAppStoreRatingListener != null) {
                onAppStoreRatingListener.onFail();
            }
            return;
        }

        // 完成"store_grade"（应用评分）任务
        ServiceFactory.of($).taskApi().finishRatingTask(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                String msg = result.getMessage();
                // The server message is toasted only on success and only when it has text.
                if (result.isSuccess() && $.util().str().isNotBlank(msg)) {
                    $.toast(msg);
                }
                // The listener is optional; the task call is made whether one is set or not.
                if (onAppStoreRatingListener == null) {
                    return;
                }
                if (result.isSuccess()) {
                    onAppStoreRatingListener.onSuccess();
                } else {
                    onAppStoreRatingListener.onFail();
                }
            }
        });
    }
}
