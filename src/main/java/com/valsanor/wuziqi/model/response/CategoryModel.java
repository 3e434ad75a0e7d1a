/*
 * Gson target for one category from the server: id, name, description and an is_vip flag, each
 * with a plain getter and setter.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;

/**
 * APP返回的分类信息
 */
public class CategoryModel extends BaseModel {


    public CategoryModel(MQManager mqManager) {
        super(mqManager);
    }

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * Kept as the raw int from the JSON, with no boolean helper; a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("is_vip")
    int is_vip;

    @Expose
    @SerializedName("description")
    String description;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setName(String name) {
        this.name = name;
    }
}
