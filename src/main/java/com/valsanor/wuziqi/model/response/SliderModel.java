/*
 * Home slider or entry item parsed from JSON: title, image and the route that is opened on tap.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;

/**
 * 首页轮播 / 入口：url 是跳转路由（见 HomeBannerView、HomeEntranceAdapter）
 */
public class SliderModel extends BaseModel {

    public SliderModel(MQManager manager) {
        super(manager);
    }

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("image")
    String image;

    /**
     * Route string that HomeBannerView and HomeEntranceAdapter use to decide where a tap goes.
     */
    @Expose
    @SerializedName("url")
    String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
