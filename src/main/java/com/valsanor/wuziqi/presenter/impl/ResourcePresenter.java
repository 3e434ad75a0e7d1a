/*
 * Fetches resource data for the UI and hands the parsed model, or an error message, to the
 * caller's callback. The unlocked list goes through the base class's get and is parsed as a list
 * of order models. A single resource's detail uses the user-specific URL through the base get when
 * logged in, and the plain URL through the raw HTTP client otherwise. Nothing here reads or writes
 * a stored copy of a response, so each call makes one request.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.ResourceApi;
import com.valsanor.wuziqi.contract.store.AppConfigStore;
import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.model.response.ResourceModel;
import com.valsanor.wuziqi.model.response.ResourceOrderModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ResourcePresenter extends BaseApi implements ResourceApi {

    public ResourcePresenter(MQManager manager) {
        super(manager);
    }

    @Override
    public void loadUnlockedResources(int page, int pageSize, ApiResultCallback callback) {
        get(manager.util().str().format(ApiUrls.UNLOCKED_LIST, page, pageSize), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Failure is checked at two levels: result.isSuccess covers the transport and
                // responseApiModel.isSuccess covers the API status inside the body, and each
                // passes on its own message.
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        replyObject(callback, responseApiModel.getDataList(ResourceOrderModel.class));
                    } else {
                        replyErrorMessage(callback, responseApiModel.getMessage());
                    }
                } else {
                    replyErrorMessage(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void loadResourceDetail(String id, ApiResultCallback callback) {
        AppConfigStore appConfigStore = ServiceFactory.of(manager).appInfoApi();
        // Built up front but used only by the guest branch; the logged-in branch formats its own
        // user URL from the same id, version and channel.
        final String url = manager.util().str().format(ApiUrls.RESOURCE_DETAIL, id, manager.appVersion(), appConfigStore.getChannel());
        if (ServiceFactory.of(manager).accountManager().isLoggedIn()) {
            get(manager.util().str().format(ApiUrls.RESOURCE_DETAIL_USER, id, manager.appVersion(), appConfigStore.getChannel()), new ApiResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                        if (responseApiModel.isSuccess()) {
                            replyObject(callback, responseApiModel.getData(ResourceModel.class));
                        } else {
                            replyErrorMessage(callback, responseApiModel.getMessage());
                        }
                    } else {
                        replyErrorMessage(callback, result.getMessage());
                    }
                }
            });
        } else {
            // The raw client hands back the body text, so it is parsed here with
            // ResponseApiModel.create instead of getData.
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                    if (responseApiModel.isSuccess()) {
                        replyObject(callback, responseApiModel.getData(ResourceModel.class));
                    } else {
                        replyErrorMessage(callback, responseApiModel.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    // A network failure replies with a generic error that carries no server
                    // message.
                    replyError(callback);
                }
            });
        }
    }

}
