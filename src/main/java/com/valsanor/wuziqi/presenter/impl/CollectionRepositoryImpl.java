/*
 * Adds, removes and lists favourite articles. For add and remove, the app config decides the path.
 * With a loaded config that is not in review mode, requests go to the server through BaseApi's
 * post. Otherwise the article is kept in a local realm CollectionModel store, and a fixed success
 * message is replied at once. Listing always queries the server, and each server reply is
 * unwrapped from ResponseApiModel, forwarding its message on failure.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.CollectionRepository;
import com.valsanor.wuziqi.contract.store.AppConfigStore;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.model.response.CollectionModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * 收藏服务实现
 * <p>
 * 管理收藏文章的添加、删除和查询，支持远程收藏和本地收藏两种模式。
 * 根据应用配置的审核状态切换收藏方式。
 * <p>
 * 核心功能：
 * <ul>
 *   <li>添加收藏：根据审核状态选择远程/本地收藏</li>
 *   <li>删除收藏：远程删除或本地数据库删除</li>
 *   <li>获取收藏列表：从服务器加载收藏列表</li>
 * </ul>
 */
public class CollectionRepositoryImpl extends BaseApi implements CollectionRepository {

    public CollectionRepositoryImpl(MQManager manager) {
        super(manager);
    }

    /**
     * 添加收藏
     * 有应用配置且不在审核状态时使用远程收藏，否则使用本地收藏
     *
     * @param article  文章模型对象
     * @param callback 结果回调
     */
    @Override
    public void addCollection(ArticleModel article, ApiResultCallback callback) {
        AppConfigStore info = ServiceFactory.of(manager).appInfoApi();
        AppConfigModel model = info.getConfig();
        // A null config is treated like review mode and uses local storage.
        if (model != null && !model.isReview()) {
            // 远程收藏
            collectArticle(article.getId(), callback);
        } else {
            // 本地收藏
            com.valsanor.wuziqi.model.realm.CollectionModel res = com.valsanor.wuziqi.model.realm.CollectionModel.get(article.getId());
            // Looks the article up first so that a repeated add does not insert a duplicate. The
            // success message below is sent whether or not the article was already stored.
            if (res == null) {
                // Converts to the realm CollectionModel, which is a different type from the
                // imported response CollectionModel used by loadCollections.
                com.valsanor.wuziqi.model.realm.CollectionModel realmModel = article.toCollectionModel();
                com.valsanor.wuziqi.model.realm.CollectionModel.add(realmModel);
            }
            replyData(callback, "收藏成功，是时候学习心的技术了~");
        }
    }

    /**
     * 删除收藏
     * 有应用配置且不在审核状态时远程删除，否则从本地删除
     *
     * @param id       文章ID
     * @param callback 结果回调
     */
    @Override
    public void removeCollection(String id, ApiResultCallback callback) {
        AppConfigStore info = ServiceFactory.of(manager).appInfoApi();
        AppConfigModel model = info.getConfig();
        // Uses the same config test as addCollection, so the item is removed from whichever store
        // the current config selects.
        if (model != null && !model.isReview()) {
            HashMap<String, String> params = new HashMap<>();
            // The server expects the article id under the post_id form key, as in collectArticle.
            params.put("post_id", id);
            post(ApiUrls.COLLECTION_REMOVE, params, new ApiResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        ResponseApiModel bean = result.getData(ResponseApiModel.class);
                        if (bean.isSuccess()) {
                            // On success, replies with the server's message as data, matching
                            // collectArticle.
                            replyData(callback, bean.getMessage());
                        } else {
                            replyErrorMessage(callback, bean.getMessage());
                        }
                    } else {
                        replyErrorMessage(callback, result.getMessage());
                    }
                }
            });
        } else {
            // Removes by id and replies with the fixed message without checking whether an entry
            // existed.
            com.valsanor.wuziqi.model.realm.CollectionModel.remove(id);
            replyData(callback, "已从收藏夹删除");
        }
    }

    /**
     * 远程收藏文章
     * 仅在已登录时将文章添加到用户的远程收藏列表
     *
     * @param id        文章ID
     * @param callback  结果回调
     */
    public void collectArticle(String id, ApiResultCallback callback) {
        // Remote collecting needs a logged-in account. The not-logged-in case replies through
        // replyText rather than an error.
        if (ServiceFactory.of(manager).accountManager().checkLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("post_id", id);
            post(ApiUrls.COLLECT_ARTICLE, params, new ApiResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        ResponseApiModel bean = result.getData(ResponseApiModel.class);
                        if (bean.isSuccess()) {
                            replyData(callback, bean.getMessage());
                        } else {
                            replyErrorMessage(callback, bean.getMessage());
                        }
                    } else {
                        replyErrorMessage(callback, result.getMessage());
                    }
                }
            });
        } else {
            replyText(callback, "您还没有登录账号，请先去登录！");
        }
    }

    /**
     * 获取收藏列表
     * 分页加载用户的收藏文章列表
     *
     * @param page     页码
     * @param pageSize 页大小
     * @param callback 结果回调
     */
    @Override
    public void loadCollections(int page, int pageSize, ApiResultCallback callback) {
        // Always remote, regardless of review mode, so locally stored favourites are not part of
        // this list.
        String url = manager.util().str().format(ApiUrls.COLLECTION_LIST, page, pageSize);
        get(url, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ResponseApiModel bean = result.getData(ResponseApiModel.class);
                    if (bean.isSuccess()) {
                        // Unwraps server-side CollectionModel items, not the realm type used for
                        // local favourites.
                        replyObject(callback, bean.getDataList(CollectionModel.class));
                    } else {
                        replyErrorMessage(callback, bean.getMessage());
                    }
                } else {
                    replyErrorMessage(callback, result.getMessage());
                }
            }
        });
    }
}
