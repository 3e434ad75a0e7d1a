/*
 * Shows the PPT category list inside this tab. onInit parses the category id from ArticleModel,
 * puts a CategoryListFragment for it into fl_ppt_main, and sets the navigation bar title with no
 * shadow. onUserVisible sets the bar again, so the title comes back whenever the tab is shown.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.model.response.ArticleModel;

import m.query.main.MQElement;

public class PPTListFragment extends BaseTabFragment {

    void initNav() {
        getBaseActivity().showNavBar("PPT经验分享", false);
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public void onInit(MQElement element) {
        int cid = Integer.parseInt(ArticleModel.CATE_ID_PPT_JINGYAN);
        CategoryListFragment fragment = CategoryListFragment.instance(cid);
        $.replaceFragment(R.id.fl_ppt_main, fragment);
        initNav();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_ppt_list;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }
}
