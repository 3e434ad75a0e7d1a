/*
 * Copies the view found under R.id.rv_main into TabMubanFragment's rv_main field when binding, and
 * sets the field back to null in unBind.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

public class TabMubanFragment$MQBinder <T extends TabMubanFragment> implements m.query.manager.MQBinderManager.MQBinder<T> {

    @Override
    public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource viewSource, Object viewValue, T t) {
        t.rv_main = (ProElement) viewSource.findView($, viewValue, R.id.rv_main);
    }

    @Override
    public void unBind(T t) {
        t.rv_main = null;
    }
}
