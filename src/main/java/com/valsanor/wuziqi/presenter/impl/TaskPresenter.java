/*
 * Loads task lists by type and reports finished tasks to the server, replying through the caller's
 * callback. loadTasks trims the server's list before replying. The store rating task is removed
 * unless the app config supports store review, and the share-app and share-article tasks are
 * always removed. finishRatingTask and the article share flow both go through finishTask with a
 * task name.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.api2.TaskApi;
import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;
import com.valsanor.wuziqi.model.response.TaskModel;

import java.util.List;

import m.query.main.MQManager;

public class TaskPresenter extends BaseApi implements TaskApi {
    AccountManager accountManager = ServiceFactory.of(manager).accountManager();


    public TaskPresenter(MQManager manager) {
        super(manager);
    }

    @Override
    public void loadDailyTasks(ApiResultCallback callback) {
        // Daily tasks are type 1 and new-user tasks are type 3, both formatted into the task list
        // URL.
        loadTasks(1, callback);
    }

    @Override
    public void loadNewUserTasks(ApiResultCallback callback) {
        loadTasks(3, callback);
    }

    void loadTasks(int type, ApiResultCallback callback) {
        get(manager.util().str().format(ApiUrls.TASK_LIST, type), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        List<TaskModel> list = responseApiModel.getDataList(TaskModel.class);
                        // A null or empty list skips all trimming and is replied as it is.
                        if (list != null && list.size() > 0) {
                            AppConfigModel appConfigModel = ServiceFactory.of(manager).appInfoApi().getConfig();
                            //App Store评星打分处理
                            if (appConfigModel == null || !appConfigModel.isSupportAppStoreReview()) {
                                // With no config, the rating task is dropped as well, so it
                                // remains only when the config explicitly supports store review.
                                TaskModel findItem = null;
                                // The loop keeps the last matching task, so only one store_grade
                                // entry is removed even if the server sends several.
                                for (TaskModel task : list) {
                                    if (task.getAction().equals("store_grade")) {
                                        findItem = task;
                                    }
                                }
                                if (findItem != null) {
                                    list.remove(findItem);
                                }
                            }
                            //分享APP的处理
                            TaskModel findShareAppItem = null;
                            TaskModel findShareArticleItem = null;
                            // Both share actions are found in one pass and removed regardless of
                            // config. Example: four tasks including one share_app and one
                            // share_article reply with the other two.
                            for (TaskModel task : list) {
                                if(task.getAction().equals("share_app")) {
                                    findShareAppItem = task;
                                }
                                if(task.getAction().equals("share_article")) {
                                    findShareArticleItem = task;
                                }
                            }
                            if (findShareAppItem != null) {
                                list.remove(findShareAppItem);
                            }
                            if(findShareArticleItem!=null){
                                list.remove(findShareArticleItem);
                            }
                        }
                        // The list replied is the one parsed from the response, with the removals
                        // made on it in place.
                        replyObject(callback, list);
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
    public void finishRatingTask(ApiResultCallback callback) {
        // Uses the same action name that loadTasks filters on for the rating task.
        finishTask("store_grade", callback);
    }

    @Override
    public void finishTask(String taskName, ApiResultCallback callback) {
        get(manager.util().str().format(ApiUrls.TASK_FINISH, taskName), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // On success the reply data is the server's message text; ShareRewardCallback
                // looks only at isSuccess and supplies its own text.
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        replyData(callback, responseApiModel.getMessage());
                    } else {
                        replyErrorMessage(callback, responseApiModel.getMessage());
                    }
                } else {
                    replyErrorMessage(callback, result.getMessage());
                }
            }
        });
    }


}
