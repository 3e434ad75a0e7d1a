package com.valsanor.wuziqi.network.callback;

import com.valsanor.wuziqi.network.result.ApiResult;

/**
 * API统一回调接口
 * <p>
 * 所有API请求结果通过此接口回调给调用方。
 */
public interface ApiResultCallback {

    /**
     * 请求结果回调
     *
     * @param result API返回结果
     */
    void onResult(ApiResult result);
}
