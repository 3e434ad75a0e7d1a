package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface ForumApi {

    void loadArticles(String sectionId,int pageIndex,int pageSize,ApiResultCallback callback);

    void submitReply(String postId, int replyToId, int replyCount, int toUserId, ApiResultCallback callback);

    void loadPostDetail(int replyId, ApiResultCallback callback);

    void deletePost(String postId);

    void likePost(String postId, boolean isLiked, ApiResultCallback callback);

    void loadReplies(String postId, int pageIndex, ApiResultCallback callback);

    void reportPost(String postId,  ApiResultCallback callback);

}
