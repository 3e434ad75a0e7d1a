/*
 * Copies the views found under R.id.content and R.id.rl_home_list into the matching fields of a
 * TabHomeFragment during bind, and sets both fields back to null in unBind so the fragment keeps
 * no view references afterwards.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

public class TabHomeFragment$MQBinder <T extends com.valsanor.wuziqi.main.fragment.TabHomeFragment> implements m.query.manager.MQBinderManager.MQBinder<T> {

    @Override
    public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource viewSource, Object viewValue, T t) {
        t.content = (ProElement) viewSource.findView($, viewValue, R.id.content);
        t.rl_home_list = (ProElement) viewSource.findView($, viewValue, R.id.rl_home_list);
    }

    @Override
    public void unBind(T t) {
        t.content = null;
        t.rl_home_list = null;
    }
}
