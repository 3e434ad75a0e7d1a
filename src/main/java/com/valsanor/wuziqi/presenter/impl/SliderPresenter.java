/*
 * Loads banner sliders by type and, while the app config marks the app as under review, drops
 * sliders whose url is vip or task before replying. loadSliders replays a stored response keyed by
 * URL, then requests fresh data and stores successful bodies. Each list, cached or fresh, passes
 * through filterReviewSliders, so the callback can fire twice.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.SliderApi;
import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;
import com.valsanor.wuziqi.model.response.SliderModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class SliderPresenter extends BaseApi implements SliderApi {

    public SliderPresenter(MQManager manager) {
        super(manager);
    }

    void filterReviewSliders(final List<SliderModel> sliders, ApiResultCallback callback) {
        // The review flag comes from fetchAppConfig on every call; if that fetch fails or yields
        // null, the list passes through unchanged.
        ServiceFactory.of(manager).appInfoApi().fetchAppConfig(new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    AppConfigModel appConfigModel = result.getData(AppConfigModel.class);
                    if (appConfigModel != null && appConfigModel.isReview()) {
                        // Example: under review, sliders with urls vip, task and article leave
                        // only the article slider; a new list is built, so the input list is not
                        // modified.
                        List<SliderModel> filterList = new ArrayList<>();
                        for (SliderModel slderModel : sliders) {
                            // A slider with no url (an image-only banner) is kept.
                            if (!"vip".equals(slderModel.getUrl()) && !"task".equals(slderModel.getUrl())) {
                                filterList.add(slderModel);
                            }
                        }
                        replyObject(callback, filterList);
                        return;
                    }
                }
                replyObject(callback, sliders);
            }
        });
    }


    void loadSliders(int type, ApiResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.SLIDERS, type);
        // A blank stored value, or one whose status is not success, is skipped without replying.
        String apiCache = manager.prop(url, String.class);
        if (manager.util().str().isNotBlank(apiCache)) {
            ResponseApiModel responseApiModel = ResponseApiModel.create(manager, apiCache);
            if (responseApiModel.isSuccess()) {
                filterReviewSliders(responseApiModel.getDataList(SliderModel.class), callback);
            }
        }
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                if (responseApiModel.isSuccess()) {
                    // Only successful bodies overwrite the stored copy, so an API error keeps the
                    // last good list for the next call.
                    manager.prop(url, result.getResult());
                    filterReviewSliders(responseApiModel.getDataList(SliderModel.class), callback);
                } else {
                    replyErrorMessage(callback, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                replyError(callback);
            }
        });
    }

    @Override
    public void loadHomeSliders(ApiResultCallback callback) {
        // The type is formatted into the SLIDERS URL, so home banners share one cache entry with
        // any other type-21 request.
        loadSliders(21, callback);
    }


}
