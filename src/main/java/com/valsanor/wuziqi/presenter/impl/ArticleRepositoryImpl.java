/*
 * Loads articles and categories by formatting ApiUrls templates and issuing GETs through the
 * shared MQManager. Several loaders first answer from a JSON string stored with manager.prop under
 * the request URL. They then fetch fresh data and, on success, store the raw response back under
 * that URL, so one callback can fire twice: cached data first, then network data or an error.
 * Responses are parsed into ResponseApiModel and unwrapped to ArticleModel or CategoryModel lists,
 * or to a single ArticleModel. A server-side failure forwards the model's message, and a transport
 * failure replies with a generic error.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api2.ArticleRepository;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.model.response.CategoryModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.contract.store.AppConfigStore;
import com.valsanor.wuziqi.api.ServiceFactory;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ArticleRepositoryImpl extends BaseApi implements ArticleRepository {

    public ArticleRepositoryImpl(final MQManager manager) {
        super(manager);
    }

    @Override
    public void addHit(final String id) {
        // Fire-and-forget hit count: both listener methods are empty, so neither success nor
        // failure reaches anyone, and addHit takes no callback.
        manager.get(manager.util().str().format(ApiUrls.ARTICLE_HIT, id), new MQHttpRequestManager.MQHttpRequestListener() {

            @Override
            public void onFailure(final MQHttpRequestManager.MQHttpResult result) {

            }

            @Override
            public void onSuccess(final MQHttpRequestManager.MQHttpResult result) {

            }
        });
    }

    @Override
    public void loadArticles(final String categoryId, final int page, int pageSize, ApiResultCallback callback) {
        // The formatted URL is also the cache key, and the argument order (page, pageSize,
        // categoryId) must match the ARTICLE_LIST template.
        String url = manager.util().str().format(ApiUrls.ARTICLE_LIST, page, pageSize, categoryId);
        // Only the first page is read from and written to the cache; later pages always come from
        // the network.
        if (page == 1) {
            String json = manager.prop(url, String.class);
            if (manager.util().str().isNotBlank(json)) {
                ResponseApiModel model = ResponseApiModel.create(manager, json);
                // A cached body that parses but is not a success is ignored, and the caller waits
                // for the network reply.
                if (model.isSuccess()) {
                    replyObject(callback, model.getDataList(ArticleModel.class));
                }
            }
        }
        // Issued even after a cache hit, so the callback runs again with fresh data, or with an
        // error if the request fails.
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(final MQHttpRequestManager.MQHttpResult mqHttpResult) {
                ResponseApiModel model = ResponseApiModel.create(manager, mqHttpResult.getResult());
                if (model.isSuccess()) {
                    if (page == 1) {
                        // Stores the raw response string, not the parsed list, so the next page-1
                        // load parses it again.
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
    public void loadArticleDetail(String postId, boolean needCache, ApiResultCallback callback) {
        // App version and channel go into both detail URLs, so a cached entry only matches the
        // same version and channel.
        AppConfigStore appInfo = ServiceFactory.of(manager).appInfoApi();
        final String url = manager.util().str().format(ApiUrls.ARTICLE_DETAIL, postId, manager.appVersion(), appInfo.getChannel());
        // Logged-in users use the user-specific URL and its own cache entry; anonymous users use
        // the plain URL.
        if (ServiceFactory.of(manager).accountManager().isLoggedIn()) {
            final String userUrl = manager.util().str().format(ApiUrls.ARTICLE_DETAIL_USER, postId, manager.appVersion(), appInfo.getChannel());
            // needCache only decides whether a cached copy is replied first; the network request
            // below is issued either way.
            if (needCache) {
                String json = manager.prop(userUrl, String.class);
                if (manager.util().str().isNotBlank(json)) {
                    ResponseApiModel model = ResponseApiModel.create(manager, json);
                    if (model.isSuccess()) {
                        replyObject(callback, model.getData(ArticleModel.class));
                    }
                }
            }
            // Goes through BaseApi's getAndSave with flag true. Its result carries a
            // ResponseApiModel that still needs its own success check, and this method writes no
            // cache entry itself on this path.
            getAndSave(userUrl, true, new ApiResultCallback() {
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
                        // Transport-level failure forwards the ApiResult message instead of the
                        // generic replyError used in the anonymous branch.
                        replyErrorMessage(callback, result.getMessage());
                    }
                }
            });
        } else {
            // 先返回缓存的数据
            if (needCache) {
                String json = manager.prop(url, String.class);
                if (manager.util().str().isNotBlank(json)) {
                    ResponseApiModel model = ResponseApiModel.create(manager, json);
                    if (model.isSuccess()) {
                        replyObject(callback, model.getData(ArticleModel.class));
                    }
                }
            }
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(final MQHttpRequestManager.MQHttpResult mqHttpResult) {
                    ResponseApiModel model = ResponseApiModel.create(manager, mqHttpResult.getResult());
                    if (model.isSuccess()) {
                        // The cache is updated only for successful responses, so an error reply
                        // never overwrites a good cached article.
                        manager.prop(url, mqHttpResult.getResult());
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
    public void loadAllArticles(String categoryId, ApiResultCallback callback) {
        // No cache on this path: the whole category list comes straight from the network, and the
        // callback fires once.
        final String url = manager.util().str().format(ApiUrls.ARTICLE_ALL, categoryId);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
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
    public void loadSubCategories(int parentId, ApiResultCallback callback) {
        // Returns CategoryModel items rather than articles; parentId is formatted into the
        // CATEGORY_CHILDREN template.
        String url = manager.util().str().format(ApiUrls.CATEGORY_CHILDREN, parentId);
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
    public void loadArticlePage(String categoryId, int page, ApiResultCallback callback) {
        // Every page is cached under its own URL here, unlike loadArticles, which caches only page
        // 1.
        final String url = manager.util().str().format(ApiUrls.ARTICLE_PAGE, page, categoryId);
        // The cache is read before the request is issued, so any cached page goes to replyObject
        // ahead of the network result.
        String json = manager.prop(url, String.class);
        if (manager.util().str().isNotBlank(json)) {
            ResponseApiModel model = ResponseApiModel.create(manager, json);
            if (model.isSuccess()) {
                replyObject(callback, model.getDataList(ArticleModel.class));
            }
        }
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult mqHttpResult) {
                ResponseApiModel model = ResponseApiModel.create(manager, mqHttpResult.getResult());
                if (model.isSuccess()) {
                    manager.prop(url, mqHttpResult.getResult());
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
    public void loadArticlesByType(String categoryId, int type, int page, int pageSize, ApiResultCallback callback) {
        // Argument order (type, page, pageSize, categoryId) must match the ARTICLE_TYPE_LIST
        // template; results are not cached.
        final String url = manager.util().str().format(ApiUrls.ARTICLE_TYPE_LIST, type, page, pageSize, categoryId);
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
