/*
 * Declares a paged load of unlocked resources and a detail load by id, both reporting through an
 * ApiResultCallback.
 */
package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface ResourceApi {

    void loadUnlockedResources(int page, int pageSize, ApiResultCallback callback);

    void loadResourceDetail(String id, ApiResultCallback callback);
}
