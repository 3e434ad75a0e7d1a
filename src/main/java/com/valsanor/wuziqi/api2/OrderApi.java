package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface OrderApi {

    void loadOrders(int status, int pageSize, ApiResultCallback callback);

    void cancelOrder(String itemId, ApiResultCallback callback);
}
