/*
 * Second step of refreshUser: it receives the outcome of loadValidAuth and, on success, builds the
 * USER_INFO request from the returned token and the stored third-party type. It then hands the
 * request to ThirdUserListener with itself as owner, so the listener reaches the same presenter
 * and caller callback.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.model.response.UserAuthModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

class ThirdUserCallback implements ApiResultCallback {
    final ApiResultCallback callback;
    final UserPresenter presenter;

    ThirdUserCallback(UserPresenter presenter, ApiResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            String token = result.getData(UserAuthModel.class).getToken();
            // The third-party type comes from the stored auth result, not from the result data.
            String thirdType = presenter.getAuthResult().getThirdType();
            String url = presenter.manager.util().str().format(ApiUrls.USER_INFO, token, thirdType);
            presenter.manager.get(url, new ThirdUserListener(this));
        } else {
            // A failed validation forwards its message straight to the caller, and no user request
            // is sent.
            presenter.replyErrorMessage(callback, result.getMessage());
        }
    }
}
