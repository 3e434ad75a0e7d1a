/*
 * Resource download tab that sets the nav bar title with a shadow and passes 0 to setRightIcon,
 * both on init and whenever it becomes visible. On init it also places a CategoryListFragment for
 * the resource category into R.id.fl_main.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.model.response.ArticleModel;

import m.query.main.MQElement;

/**
 * 资源下载
 */
public class TabResourceV1Fragment extends BaseTabFragment {
    @Override
    public int onLayout() {
        return R.layout.fragment_tab_resource_v1;
    }

    void initNav() {
        getBaseActivity().showNavBar("资源下载", false);
        getBaseActivity().getNavBar().showShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
     
    }

    @Override
    public void onInit(MQElement element) {
        // The category id constant is parsed to an int here, so a non-numeric value would throw
        // NumberFormatException during init.
        $.replaceFragment(R.id.fl_main,CategoryListFragment.instance(Integer.parseInt(ArticleModel.CATE_ID_WUZIQI_RESOURCE)));
        initNav();
    }

}
