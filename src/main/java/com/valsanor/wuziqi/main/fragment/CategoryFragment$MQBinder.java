/*
 * Fills and clears the two ProElement fields of a CategoryFragment. bind finds the tab layout and
 * the pager by the ids in the fragment's annotations and casts them to ProElement, and unBind sets
 * both back to null.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CategoryFragment$MQBinder<T extends CategoryFragment> implements MQBinderManager.MQBinder<T>
{

    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object obj, T t)
    {
        t.tlMain = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.tl_main);

        t.vpMain = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.vp_main);
    }

    @Override
    public void unBind(T t)
    {
        t.tlMain = null;

        t.vpMain = null;
    }
}
