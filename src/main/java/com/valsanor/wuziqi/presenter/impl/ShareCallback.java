/*
 * Share listener for articles. A completed share reports the share_article task to the task
 * service and leaves the final reply to ShareRewardCallback, while an error or cancel replies with
 * an error message straight away. The fields are package-visible so the reward callback can reach
 * the presenter and the caller's callback.
 */
package com.valsanor.wuziqi.presenter.impl;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;

import java.util.HashMap;

class ShareCallback implements PlatformActionListener {

    final SharePresenter presenter;
    final ApiResultCallback callback;

    ShareCallback(SharePresenter presenter, ApiResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ServiceFactory.of(presenter.manager).taskApi().finishTask("share_article", new ShareRewardCallback(this));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        presenter.replyErrorMessage(callback, "分享出错");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        presenter.replyErrorMessage(callback, "取消分享");
    }
}
