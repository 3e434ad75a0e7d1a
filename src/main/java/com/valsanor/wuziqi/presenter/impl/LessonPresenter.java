/*
 * Loads one lesson's detail and delivers it through a callback, choosing the request by login
 * state. Logged-in users get the user-specific URL through the base class's getAndSave, and the
 * stored copy is replayed first only when isReadCache is set. Guests get the plain URL through the
 * raw HTTP client, and the stored copy is replayed whenever present. Both paths key the stored
 * response by the full formatted URL, so each lesson id, app version and channel has its own
 * entry, and the callback can fire twice: once from cache, once from the network.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.api2.LessonApi;
import com.valsanor.wuziqi.contract.store.AppConfigStore;
import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.model.response.LessonModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class LessonPresenter extends BaseApi implements LessonApi {
    /**
     * Resolved when the instance is built, which is after the super constructor has set manager;
     * the login state itself is still checked on each call.
     */
    AccountManager accountManager = ServiceFactory.of(manager).accountManager();

    public LessonPresenter(MQManager manager) {
        super(manager);
    }

    @Override
    public void loadLessonDetail(String lessonId, boolean isReadCache, ApiResultCallback callback) {
        AppConfigStore appConfigStore = ServiceFactory.of(manager).appInfoApi();
        if (accountManager.isLoggedIn()) {
            final String url = manager.util().str().format(ApiUrls.LESSON_DETAIL_USER, lessonId, manager.appVersion(), appConfigStore.getChannel());
            boolean showedCache = false;
            if (isReadCache) {
                String apiCache = manager.prop(url, String.class);
                if (manager.util().str().isNotBlank(apiCache)) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(manager, apiCache);
                    if (responseApiModel.isSuccess()) {
                        replyObjectFlagged(callback, responseApiModel.getData(LessonModel.class), true);
                        showedCache = true;
                    }
                }
            }
            // Records whether a cached lesson already reached the callback, copied into a final
            // variable so the anonymous callback can read it. Example: a cache hit makes it true,
            // so the network reply is flagged false; a cache miss or a cached failure response
            // leaves the network reply flagged true.
            boolean finalShowedCache = showedCache;
            getAndSave(url, true, new ApiResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                        if (responseApiModel.isSuccess()) {
                            replyObjectFlagged(callback, responseApiModel.getData(LessonModel.class), !finalShowedCache);
                        } else {
                            replyErrorMessage(callback, responseApiModel.getMessage());
                        }
                    } else {
                        replyErrorMessage(callback, result.getMessage());
                    }
                }
            });
            // Returns here so the guest path below does not also run and reply a second time.
            return;
        }

        final String url = manager.util().str().format(ApiUrls.LESSON_DETAIL, lessonId, manager.appVersion(), appConfigStore.getChannel());
        // Guests read the stored response regardless of isReadCache; a blank entry, or one whose
        // API status is not success, is skipped without replying.
        String apiCache = manager.prop(url, String.class);
        if (manager.util().str().isNotBlank(apiCache)) {
            ResponseApiModel responseApiModel = ResponseApiModel.create(manager, apiCache);
            if (responseApiModel.isSuccess()) {
                replyObjectFlagged(callback, responseApiModel.getData(LessonModel.class), true);
            }
        }

        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                if (responseApiModel.isSuccess()) {
                    // Only a successful body is written back under the URL, so a server-side error
                    // never replaces a good stored copy.
                    manager.prop(url, result.getResult());
                    replyObjectFlagged(callback, responseApiModel.getData(LessonModel.class), true);
                } else {
                    replyErrorMessage(callback, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // A transport failure gives a generic error with no message, unlike the logged-in
                // path, which passes on the result's message.
                replyError(callback);
            }
        });
    }
}
