package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api2.ForumApi;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.model.response.CategoryModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.contract.store.AppConfigStore;
import com.valsanor.wuziqi.api.ServiceFactory;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ArticleRepositoryImpl extends BaseApi implements ForumApi {

    public ArticleRepositoryImpl(final MQManager manager) {
        super(manager);
    }

    @Override
    public void deletePost(final String id) {
        manager.get(manager.util().str().format(ApiUrls.DELETE_POST, id), new MQHttpRequestManager.MQHttpRequestListener() {

            @Override
            public void onFailure(final MQHttpRequestManager.MQHttpResult result) {

            }

            @Override
            public void onSuccess(final MQHttpRequestManager.MQHttpResult result) {

            }
        });
    }

    @Override
    public void loadArticles(final String keyword, final int type, int page, ApiResultCallback callback) {
        String url = manager.util().str().format(ApiUrls.ARTICLE_SEARCH, type, page, keyword);
        if (type == 1) {
            String json = manager.prop(url, String.class);
            if (manager.util().str().isNotBlank(json)) {
                ResponseApiModel model = ResponseApiModel.create(manager, json);
                if (model.isSuccess()) {
                    replyObject(callback, model.getDataList(ArticleModel.class));
                }
            }
        }
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(final MQHttpRequestManager.MQHttpResult mqHttpResult) {
                ResponseApiModel model = ResponseApiModel.create(manager, mqHttpResult.getResult());
                if (model.isSuccess()) {
                    if (type == 1) {
                        manager.prop(url, mqHttpResult.getResult());
                    }
                    replyObject(callback, model.getDataList(ArticleModel.class));
                } else {
                    replyErrorMessage(callback, model.getMessage());
                }
            }

            @Override
            public void onFailure(final MQHttpRequestManager.MQHttpResult mqHttpResult) {
                replyError(callback);
            }
        });
    }

    @Override
    public void likePost(String postId, boolean needCache, ApiResultCallback callback) {
        AppConfigStore appInfo = ServiceFactory.of(manager).appInfoApi();
        final String likePostUrlNormal = manager.util().str().format(ApiUrls.ARTICLE_LIKE, postId, manager.appVersion(), appInfo.getToken());
        if (ServiceFactory.of(manager).lessonApi().isVerified()) {
            final String likePostUrl = manager.util().str().format(ApiUrls.ARTICLE_LIKE_LESSON, postId, manager.appVersion(), appInfo.getToken());
            if (needCache) {
                String json = manager.prop(likePostUrl, String.class);
                if (manager.util().str().isNotBlank(json)) {
                    ResponseApiModel model = ResponseApiModel.create(manager, json);
                    if (model.isSuccess()) {
                        replyObject(callback, model.getData(ArticleModel.class));
                    }
                }
            }
            getAndSave(likePostUrl, true, new ApiResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        ResponseApiModel model = result.getData(ResponseApiModel.class);
                        if (model.isSuccess()) {
                            replyObject(callback, model.getData(ArticleModel.class));
                        } else {
                            replyErrorMessage(callback, model.getMessage());
                        }
                    } else {
                        replyErrorMessage(callback, result.getMessage());
                    }
                }
            });
        } else {
            // 先返回缓存的数据
            if (needCache) {
                String json = manager.prop(likePostUrlNormal, String.class);
                if (manager.util().str().isNotBlank(json)) {
                    ResponseApiModel model = ResponseApiModel.create(manager, json);
                    if (model.isSuccess()) {
                        replyObject(callback, model.getData(ArticleModel.class));
                    }
                }
            }
            manager.get(likePostUrlNormal, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(final MQHttpRequestManager.MQHttpResult mqHttpResult) {
                    ResponseApiModel model = ResponseApiModel.create(manager, mqHttpResult.getResult());
                    if (model.isSuccess()) {
                        manager.prop(likePostUrlNormal, mqHttpResult.getResult());
                        replyObject(callback, model.getData(ArticleModel.class));
                    } else {
                        replyErrorMessage(callback, model.getMessage());
                    }
                }

                @Override
                public void onFailure(final MQHttpRequestManager.MQHttpResult mqHttpResult) {
                    replyError(callback);
                }
            });
        }
    }

    @Override
    public void reportPost(String postId, ApiResultCallback callback) {
        final String reportPostUrl = manager.util().str().format(ApiUrls.POST_REPORT, postId);
        manager.get(reportPostUrl, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(final MQHttpRequestManager.MQHttpResult mqHttpResult) {
                replyError(callback);
            }

            @Override
            public void onSuccess(final MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel model = ResponseApiModel.create(manager, result.getResult());
                if (model.isSuccess()) {
                    replyObject(callback, model.getDataList(ArticleModel.class));
                } else {
                    replyErrorMessage(callback, model.getMessage());
                }
            }
        });
    }

    @Override
    public void loadPostDetail(int postId, ApiResultCallback callback) {
        String url = manager.util().str().format(ApiUrls.POST_DETAIL, postId);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult mqHttpResult) {
                replyError(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult mqHttpResult) {
                ResponseApiModel model = ResponseApiModel.create(manager, mqHttpResult.getResult());
                if (model.isSuccess()) {
                    replyObject(callback, model.getDataList(CategoryModel.class));
                } else {
                    replyErrorMessage(callback, model.getMessage());
                }
            }
        });
    }

    @Override
    public void loadReplies(String postId, int page, ApiResultCallback callback) {
        final String replyUrl = manager.util().str().format(ApiUrls.POST_REPLIES, page, postId);
        String json = manager.prop(replyUrl, String.class);
        if (manager.util().str().isNotBlank(json)) {
            ResponseApiModel model = ResponseApiModel.create(manager, json);
            if (model.isSuccess()) {
                replyObject(callback, model.getDataList(ArticleModel.class));
            }
        }
        manager.get(replyUrl, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult mqHttpResult) {
                ResponseApiModel model = ResponseApiModel.create(manager, mqHttpResult.getResult());
                if (model.isSuccess()) {
                    manager.prop(replyUrl, mqHttpResult.getResult());
                    replyObject(callback, model.getDataList(ArticleModel.class));
                } else {
                    replyErrorMessage(callback, model.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult mqHttpResult) {
                replyError(callback);
            }
        });
    }

    @Override
    public void submitReply(String content, int postId, int userId, int parentId, ApiResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.SUBMIT_REPLY, postId, userId, parentId, content);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult mqHttpResult) {
                replyError(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult mqHttpResult) {
                ResponseApiModel model = ResponseApiModel.create(manager, mqHttpResult.getResult());
                if (model.isSuccess()) {
                    replyObject(callback, model.getDataList(ArticleModel.class));
                } else {
                    replyErrorMessage(callback, model.getMessage());
                }
            }
        });
    }
}
