/*
 * Ends an article share once the task call returns: the caller gets a success reply either way,
 * and only the message differs, mentioning the coin reward when the task call succeeded.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;

class ShareRewardCallback implements ApiResultCallback {

    final ShareCallback shareCallback;

    ShareRewardCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result.isSuccess()) {
            shareCallback.presenter.replyData(shareCallback.callback, "分享成功，金币已奉上，请查收！");
        } else {
            shareCallback.presenter.replyData(shareCallback.callback, "分享成功！");
        }
    }
}
