/*
 * Each time onInit runs, a new CategoryFragment replaces the content of fl_main through the child
 * fragment manager.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;

import m.query.main.MQElement;

public class TabBookFragment extends BaseTabFragment {

    @Override
    public void onInit(MQElement element) {
        getChildFragmentManager().beginTransaction().replace(R.id.fl_main, new CategoryFragment()).commit();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_book;
    }
}
