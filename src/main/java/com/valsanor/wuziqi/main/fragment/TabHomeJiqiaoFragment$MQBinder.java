package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

public class TabHomeJiqiaoFragment$MQBinder <T extends TabHomeJiqiaoFragment> implements m.query.manager.MQBinderManager.MQBinder<T> {

    @Override
    public void bind(m.query.main.MQManager $, m.query.manager.MQBinderManager.MQBinderSource viewSource, Object viewValue, T t) {
        t.cv_main = (ProElement) viewSource.findView($, viewValue, R.id.cv_main);
        t.iv_share = (ProElement) viewSource.findView($, viewValue, R.id.iv_share);
        t.iv_collection = (ProElement) viewSource.findView($, viewValue, R.id.iv_collection);
        t.rl_jiqiao_box = (ProElement) viewSource.findView($, viewValue, R.id.rl_jiqiao_box);
    }

    @Override
    public void unBind(T t) {
        t.cv_main = null;
        t.iv_share = null;
        t.iv_collection = null;
        t.rl_jiqiao_box = null;
    }
}
