/*
 * Copies the four ProElement fields of a ShowDialog from its layout and clears them again. bind
 * finds each view by the resource id named in the dialog's @MQBindElement annotation and casts it
 * to ProElement. unBind nulls the same four fields.
 */
package com.valsanor.wuziqi.main.dialog;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class ShowDialog$MQBinder<T extends ShowDialog> implements MQBinderManager.MQBinder<T>
{

    @Override
    public void bind(MQManager manager, MQBinderManager.MQBinderSource source, Object obj, T t)
    {
        // The field names are camel case but the ids use underscores; each pair has to match the
        // annotation on the dialog's field.
        t.tvDescription = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.tv_description);

        t.rlMain = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.rl_main);

        t.tvKtVip = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.tv_kt_vip);

        t.tvClose = (com.valsanor.wuziqi.main.ProElement) source.findView(manager, obj, R.id.tv_close);
    }

    /**
     * Nulls exactly the four fields bind sets.
     */
    @Override
    public void unBind(T t)
    {
        t.tvDescription = null;

        t.rlMain = null;

        t.tvKtVip = null;

        t.tvClose = null;
    }
}
