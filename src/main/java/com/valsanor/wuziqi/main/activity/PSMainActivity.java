/*
 * Builds the home screen as a sliding tab strip over a fragment pager whose pages come from the
 * sub-categories of one navigation category. onInit fetches the article repository first because
 * loadCategorys uses it, then locks the side drawer closed and asks the app config service about
 * review mode. The drawer unlock, its user button and its open listener are set up only when that
 * request fails or review mode is off. The drawer holds the fragment made in getLeftFragment, and
 * that fragment's user info is refreshed each time the drawer opens. Category tabs appear only
 * after loadCategorys succeeds.
 */
package com.valsanor.wuziqi.main.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.ArticleRepository;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.fragment.CategoryListFragment;
import com.valsanor.wuziqi.main.fragment.LessonListFragment;
import com.valsanor.wuziqi.main.fragment.MyFragment;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.CategoryModel;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

/***
 * 首页PagerSlot
 */
public class PSMainActivity extends BaseMainActivity {


    // 文章管理
    ArticleRepository articleManager;

    @MQBindElement(R.id.tl_main)
    ProElement tlMain;

    @MQBindElement(R.id.vp_main)
    ProElement vpMain;


    /**
     * Holds the categories from the last successful load; mFragments holds one page per category,
     * in the same order.
     */
    private List<CategoryModel> mCategorys;
    private List<Fragment> mFragments = new ArrayList<>();
    MyFragment myFragment;

    @Override
    protected int onLayout() {
        return R.layout.activity_ps_main;
    }


    /**
     * Stores the new fragment in myFragment as well as returning it, because the drawer listener
     * calls updateUserInfo on that stored instance. Each call replaces the stored instance.
     */
    @Override
    public Fragment getLeftFragment() {
        myFragment = new MyFragment();

        return myFragment;
    }

    @Override
    protected void onInit() {


        articleManager = ServiceFactory.of($).articleRepository();

        setPressBackTwiceFinishApp(true);


        // 使用自定义标题
        showNavBar($.stringResId(R.string.app_name));

        showNavBarRightButton(R.mipmap.nav_icon_history_dark, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ServiceFactory.of($).eventTracker().logEvent("11", "点击首页观看历史");
               LessonPlayHistoryActivity.open($.getActivity(BaseActivity.class));
            }
        });




        // 锁定侧边栏
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        // 是否进行审核状态
        ServiceFactory.of($).appInfoApi().fetchAppConfig(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {


                // A failed result unlocks the drawer without reading data; otherwise the drawer
                // opens only when review mode is off.
                if (apiResult.isFailure() || !apiResult.getData(AppConfigModel.class).isReview()) {
                    // 首页展示左边用户的节点
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    getDrawerLayout().setEnabled(true);
                    // Once the drawer is unlocked, the left nav button is the way in: it logs
                    // event 13 and opens the drawer from the left edge.
                    showNavBarLeftButton(R.mipmap.nav_icon_user_dark, new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement e) {
                            ServiceFactory.of($).eventTracker().logEvent("13", "点击首页用户");
                            drawerMainLayout.toView(DrawerLayout.class).openDrawer(Gravity.LEFT);
                        }
                    });

                    getDrawerLayout().addDrawerListener(new DrawerLayout.DrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {

                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {
                            // Refreshes the user panel on every open, which relies on myFragment
                            // having been set by getLeftFragment.
                            myFragment.updateUserInfo();
                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {

                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {

                        }
                    });

                    getDrawerLayout().setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            return false;
                        }
                    });
                }

            }
        });

        // The category load does not depend on the config result, so the tabs load whether or not
        // the drawer gets unlocked.
        loadCategorys();
    }



    /**
     * Loads the sub-categories of the id parsed from CATE_ID_PS_NAV behind a loading dialog, which
     * the callback closes first on both outcomes.
     */
    void loadCategorys() {
        $.openLoading();

            articleManager.loadSubCategories(Integer.parseInt(ArticleModel.CATE_ID_PS_NAV),new ApiResultCallback() {
        @Override
        public void onResult(ApiResult result) {

            $.closeLoading();

            if (result.isSuccess()) {
                // 成功加载列表
                mCategorys = result.getData(List.class);

                List<String> categoryTags = new ArrayList<>();

                // Tag i and fragment i are appended together, so tab titles and pages stay in
                // step. The category whose id equals CATE_ID_PS_LESSONS gets a LessonListFragment,
                // and every other category gets a CategoryListFragment for its id. For example,
                // categories [lessons, A] give pages [LessonListFragment,
                // CategoryListFragment(A)].
                for (CategoryModel categoryModel:mCategorys) {
                    categoryTags.add(categoryModel.getName());
                    if(categoryModel.getId()==Integer.parseInt(ArticleModel.CATE_ID_PS_LESSONS)) {
                        mFragments.add(new LessonListFragment());
                    }else {
                        mFragments.add(CategoryListFragment.instance(categoryModel.getId()));
                    }

                }

                // The pager gets its pages and titles first and starts on index 0.
                // SlidingTabLayout reads its titles from the pager's adapter, so the tab strip is
                // attached only after this call.
                vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments, categoryTags, 0);

                tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));



            }
            else {
                // On failure the server message is shown as a toast and no tabs are built.
                $.toast(result.getMessage());
            }
        }
    });
}


    /**
     * Both save-state overrides are empty and skip super, so neither of them writes any of the
     * activity's state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

}
