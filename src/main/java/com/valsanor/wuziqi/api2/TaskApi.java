/*
 * Declares task list loads and task completion calls, all reporting through an ApiResultCallback.
 */
package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface TaskApi {

    void loadDailyTasks(ApiResultCallback callback);

    void loadNewUserTasks(ApiResultCallback callback);

    /**
     * BaseMainActivity.onResume calls this after the user was away in the app store for at least
     * RATING_MIN_MILLIS.
     */
    void finishRatingTask(ApiResultCallback callback);

    void finishTask(String action, ApiResultCallback callback);

}
