package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface ReplyApi {

    void followUser(String replyId, boolean isFollow, ApiResultCallback callback);
}
