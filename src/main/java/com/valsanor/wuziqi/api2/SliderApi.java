/*
 * Declares one asynchronous load of home-screen sliders through an ApiResultCallback.
 */
package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface SliderApi {

    void loadHomeSliders(ApiResultCallback callback);
}
