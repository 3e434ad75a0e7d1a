/*
 * Hosts a three-tab home screen. onInit sets the title and a history button, then builds the home,
 * resource and my tabs into the bound tab bar. It then asks the app config service whether ads are
 * shown; if they are and either storage or phone-state permission is still denied, it shows an
 * alert whose click handler requests both. showResourceTab depends on the tab order set in onInit,
 * because it selects the item at index 1. An app-start event is logged at the end of onInit
 * whatever the config request returns.
 */
package com.valsanor.wuziqi.main.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.fragment.TabHomeFragment;
import com.valsanor.wuziqi.main.fragment.TabMyFragment;
import com.valsanor.wuziqi.main.fragment.TabResourceV1Fragment;
import com.valsanor.wuziqi.model.response.AppConfigModel;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

/***
 * 首页 TabActivity
 */
public class MainTabActivity extends BaseMainActivity {


    /**
     * Bound by MainTabActivity$MQBinder; it is null after unBind, which is why showResourceTab checks
     * it.
     */
    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;


    @Override
    protected int onLayout() {
        return R.layout.activity_main_tab;
    }


    @Override
    protected void onInit() {

        // 使用自定义标题
        showNavBar($.stringResId(R.string.home_title));

        // The history button logs event 11 before it opens the play-history screen.
        showNavBarRightButton(R.mipmap.nav_icon_history_dark, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ServiceFactory.of($).eventTracker().logEvent("11", "点击首页观看历史");
               LessonPlayHistoryActivity.open($.getActivity(BaseActivity.class));
            }
        });


        // 是否使用后退键来退出软件
        setPressBackTwiceFinishApp(true);


        ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

        // Titles, fragments and the icons below are matched by index, so index 1 must stay the
        // resource tab for showResourceTab to select it.
        String[] tabTitle = new String[]{"首页", "资源下载", "我的"};
        Fragment[] tabFragments = new Fragment[]{new TabHomeFragment(), new TabResourceV1Fragment() ,new TabMyFragment()};

        tabItems.add(new MQTabBarLayout.MQTabBarItem(tabTitle[0], R.mipmap.tab_icon_home_select, R.mipmap.tab_icon_home_unselect, tabFragments[0]));
        tabItems.add(new MQTabBarLayout.MQTabBarItem(tabTitle[1], R.mipmap.tab_icon_book_select, R.mipmap.tab_icon_book_unselect, tabFragments[1]));
        tabItems.add(new MQTabBarLayout.MQTabBarItem(tabTitle[2], R.mipmap.tab_icon_my_select,   R.mipmap.tab_icon_my_unselect,  tabFragments[2]));

        tab_bar_main.toView(MQTabBarLayout.class).setItems(tabItems);


        ServiceFactory.of($).appInfoApi().fetchAppConfig(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                // 如果需要显示广告 请求权限
                if (result.isSuccess()) {
                    AppConfigModel model = result.getData(AppConfigModel.class);
                    // A failed request and a config with ads turned off both return early, so
                    // neither case shows a permission prompt.
                    if (!model.isShowAd()) {
                        return;
                    }
                }
                else {
                    return;
                }
                String[] permission = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                };

                // 判断是否需要提示
                boolean isShowAlert = false;
                // One denied permission is enough: the loop stops at the first PERMISSION_DENIED,
                // and the alert then asks for the whole set.
                for (int i = 0; i < permission.length; i++) {
                    String name = permission[i];
                    if (android.support.v4.content.ContextCompat.checkSelfPermission($.getContext(), name) == PackageManager.PERMISSION_DENIED) {
                        isShowAlert = true;
                        break;
                    }
                }

                if (isShowAlert) {

                    // The count is taken from the array, so with the two permissions above the
                    // message states 2.
                    $.alert("您需要同意获得" + permission.length + "项系统权限，才可以正常使用哦", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            // The request's result callback is empty, so nothing further happens
                            // here whether the user grants or refuses.
                            ServiceFactory.of($).appInfoApi().requestPermissions(permission, new ApiResultCallback() {
                                @Override
                                public void onResult(ApiResult apiResult) {

                                }
                            });
                        }
                    });
                }

            }
        });


        ServiceFactory.of($).eventTracker().logAppStart();
    }


    /**
     * Overridden with an empty body and no super call, so this persistable variant saves nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
    }


    /**
     * Switches the tab bar to the resource tab and does nothing if the bar is unbound, has no
     * items, or has fewer than three. With the three items added in onInit, size 3 passes the
     * check and index 1 is selected.
     */
    public void showResourceTab() {
        if (tab_bar_main!=null) {
            if(tab_bar_main.toView(MQTabBarLayout.class).getTabItems()==null) {
                return;
            }
            if(tab_bar_main.toView(MQTabBarLayout.class).getTabItems().size()<3) {
                return;
            }
            tab_bar_main.toView(MQTabBarLayout.class).setCurrentItem(1);
        }
    }

}
