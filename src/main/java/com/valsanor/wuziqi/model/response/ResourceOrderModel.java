/*
 * Extends OrderModel with the ordered resource, read from the JSON post object into a
 * ResourceModel beside the inherited post_id.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import m.query.main.MQManager;

public class ResourceOrderModel extends OrderModel {

    @SerializedName("post")
    @Expose
    ResourceModel post;


    public ResourceOrderModel(MQManager mqManager) {
        super(mqManager);
    }


    public ResourceModel getPost() {
        return post;
    }

    public void setPost(ResourceModel post) {
        this.post = post;
    }
}
