/*
 * Declares one lesson detail load, with a cache switch, that reports through an ApiResultCallback.
 */
package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface LessonApi {

    void loadLessonDetail(String lessonId, boolean useCache, ApiResultCallback callback);
}
