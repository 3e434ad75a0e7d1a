/*
 * Shows the one-key share panel for the app itself or for an article, and turns the panel's
 * outcome into a reply on the caller's callback. Sharing the app replies directly from an inline
 * listener and reports no task. Sharing an article goes through ShareCallback, which reports the
 * share task before replying.
 */
package com.valsanor.wuziqi.presenter.impl;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.ShareApi;
import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.HashMap;

import m.query.main.MQManager;

public class SharePresenter extends BaseApi implements ShareApi {

    public SharePresenter(MQManager manager) {
        super(manager);
    }

    @Override
    public void shareApp(ApiResultCallback callback) {
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.setTitle(manager.stringResId(R.string.shape_app_title));
        // Guests share the link formatted with user id 0; a logged-in user's id replaces it, so
        // user 42 gets the URL formatted with 42.
        String shareUrl = manager.util().str().format(ApiUrls.SHARE_APP, 0);
        if(ServiceFactory.of(manager).accountManager().isLoggedIn()){
             shareUrl = manager.util().str().format(ApiUrls.SHARE_APP, ServiceFactory.of(manager).accountManager().getUser().getId());
        }
        onekeyShare.setTitleUrl(shareUrl);
        onekeyShare.setUrl(shareUrl);
        onekeyShare.setText(manager.stringResId(R.string.shape_app_desp));
        // Success, error and cancel each reply once; success carries a data message, and the other
        // two carry an error message.
        onekeyShare.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                replyData(callback, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                replyErrorMessage(callback, "分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                replyErrorMessage(callback, "取消分享");
            }
        });
        onekeyShare.setImageUrl("http://res.share.example/upload/20191101/11bbaf17267792ad095f21af70e25991.png");
        // show needs a context to attach the panel; the reply comes later from the listener, not
        // from this method.
        onekeyShare.show(manager.getContext());

    }

    @Override
    public void shareArticle(ArticleModel article, ApiResultCallback callback) {
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.setTitle(article.getTitle());
        onekeyShare.setTitleUrl(article.getDetailUrl());
        onekeyShare.setUrl(article.getDetailUrl());
        onekeyShare.setText(article.getExcerpt());
        onekeyShare.setCallback(new ShareCallback(this, callback));
        onekeyShare.setImageUrl(article.getImage());
        // The article's excerpt is used both as the share text and as the comment.
        onekeyShare.setComment(article.getExcerpt());

        onekeyShare.show(manager.getContext());

    }
}
