/*
 * Carries one session of a lesson as read from JSON: its id, name, description, owning lesson id
 * and the list of items it contains, with plain accessors for each.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

public class LessonSessionModel extends BaseModel {

    @SerializedName("descript")
    @Expose
    String descript;

    @SerializedName("id")
    @Expose
    String id;

    /**
     * May be null when the JSON omits items; LessonModel skips such sessions when counting items
     * or picking a default one.
     */
    @SerializedName("items")
    @Expose
    List<LessonItemModel> items;

    /**
     * Ties the session back to its lesson by id, kept as a string.
     */
    @SerializedName("lesson_id")
    @Expose
    String lessonId;

    @SerializedName("name")
    @Expose
    String name;

    public LessonSessionModel(MQManager mqManager) {
        super(mqManager);
    }

    public String getDescript() {
        return descript;
    }

    public String getId() {
        return id;
    }

    public List<LessonItemModel> getItems() {
        return items;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<LessonItemModel> items) {
        this.items = items;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
