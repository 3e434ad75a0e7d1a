/*
 * Gold manager built on the shared API base whose isReady always answers true, so any caller that
 * checks readiness goes ahead at once.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api2.GoldManager;

import m.query.main.MQManager;

public class DefaultPresenter extends BaseApi implements GoldManager {


    public DefaultPresenter(MQManager manager) {
        super(manager);
    }

    @Override
    public void refreshGold() {

    }

    @Override
    public boolean isReady() {
        return true;
    }

}
