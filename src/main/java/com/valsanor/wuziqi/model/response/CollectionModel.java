/*
 * Gson target for one collection record from the server. It links a user uid to a post by postId
 * and carries the full post and a time. It is a separate class from the realm CollectionModel that
 * ArticleModel checks by id.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

/**
 * Collection Info
 */
public class CollectionModel extends BaseModel {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("uid")
    String uid;

    @Expose
    @SerializedName("post_id")
    String postId;

    @Expose
    @SerializedName("time")
    long time;

    @Expose
    @SerializedName("post")
    ArticleModel post;

    public CollectionModel(MQManager manager) {
        super(manager);
    }

    /**
     * Maps each record to its post and keeps the order. A null list gives null rather than an
     * empty list, an empty list gives an empty list, and a record without a post adds a null
     * entry.
     */
    public static List<ArticleModel> toPosts(List<CollectionModel> collections) {
        if (collections != null) {
            List<ArticleModel> articleModels = new ArrayList<>();
            for (CollectionModel collectionModel : collections) {
                articleModels.add(collectionModel.getPost());
            }
            return articleModels;
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public ArticleModel getPost() {
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPost(ArticleModel post) {
        this.post = post;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
