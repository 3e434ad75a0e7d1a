/*
 * Fills and clears the one ProElement field of a CategoryListFragment. bind finds the list view by
 * its resource id and casts it, and unBind nulls it.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CategoryListFragment$MQBinder<T extends CategoryListFragment> implements MQBinderManager.MQBinder<T>
{

    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object obj, T t)
    {
        t.rvList = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.rv_list);
    }

    @Override
    public void unBind(T t)
    {
        t.rvList = null;
    }
}
