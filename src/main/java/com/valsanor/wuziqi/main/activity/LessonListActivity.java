/*
 * Hosts a LessonListFragment under a nav bar titled 全部课程 with a back button.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.fragment.LessonListFragment;

/**
 * 全部课程：放一个 LessonListFragment
 */
public class LessonListActivity extends BaseMainActivity {

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(LessonListActivity.class);
    }

    /**
     * 与 fragment_tab_book 一样只是一个 fl_main 容器，所以借用它
     */
    @Override
    protected int onLayout() {
        return R.layout.fragment_tab_book;
    }

    @Override
    protected void onInit() {
        showNavBar("全部课程", true);
        // Goes into fl_main, which sits inside the base frame's content area once
        // BaseMainActivity.setContentView has run.
        $.replaceFragment(R.id.fl_main, new LessonListFragment());
    }
}
