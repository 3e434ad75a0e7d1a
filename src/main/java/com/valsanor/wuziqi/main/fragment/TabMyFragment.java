/*
 * My tab that sets the nav bar title without a shadow on init and each time it becomes visible. On
 * init it also places a MyFragment into R.id.fl_main as a child fragment.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;

import m.query.main.MQElement;

/**
 * 我的
 */
public class TabMyFragment extends BaseTabFragment {

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_my;
    }

    void initNav() {
        getBaseActivity().showNavBar("个人中心", false);
        getBaseActivity().getNavBar().hideShadow();
    }
    
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    
    @Override
    public void onInit(MQElement element) {
        initNav();
        // 获取FragmentManager
        getChildFragmentManager().beginTransaction().replace(R.id.fl_main, new MyFragment()).commit();
    }
     
}
