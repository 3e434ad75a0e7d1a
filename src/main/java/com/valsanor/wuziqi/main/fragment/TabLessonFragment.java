/*
 * Tab that only inflates the lesson layout; onInit does nothing, so the layout is shown as it is.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;

import m.query.main.MQElement;

public class TabLessonFragment extends BaseTabFragment {
    @Override
    public int onLayout() {
        return R.layout.fragment_tab_lesson;
    }


    @Override
    public void onInit(MQElement element) {

    }

}
