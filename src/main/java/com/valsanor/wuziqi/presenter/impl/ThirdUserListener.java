/*
 * Final step of refreshUser: it parses the USER_INFO response and, on success, stores the user in
 * the saved auth result before replying with it. Because of that order, the caller's callback
 * already sees the new user through getUser. API failures forward the server message, and
 * transport failures the generic error.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.model.response.ResponseApiModel;
import com.valsanor.wuziqi.model.response.UserModel;

import m.query.manager.MQHttpRequestManager;

class ThirdUserListener implements MQHttpRequestManager.MQHttpRequestListener {

    final ThirdUserCallback owner;

    ThirdUserListener(ThirdUserCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
        ResponseApiModel res = ResponseApiModel.create(owner.presenter.manager, result.getResult());
        if (res.isSuccess()) {
            UserModel userModel = res.getData(UserModel.class);
            owner.presenter.saveUser(userModel);
            owner.presenter.replyObject(owner.callback, userModel);
        } else {
            owner.presenter.replyErrorMessage(owner.callback, res.getMessage());
        }
    }

    @Override
    public void onFailure(MQHttpRequestManager.MQHttpResult result) {
        owner.presenter.replyError(owner.callback);
    }
}
