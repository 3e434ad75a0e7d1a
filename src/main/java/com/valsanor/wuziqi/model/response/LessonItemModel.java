/*
 * Gson target for one lesson video entry: name, durations, video url and image, a session id and a
 * description. isPlaying is not mapped from JSON; it is set through setPlaying. isNeedLocked works
 * out the lock state from the video url alone.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

/**
 * Lesson Item Info
 */
public class LessonItemModel extends BaseModel {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * time_span and free_time_span are plain ints; this class fixes no unit for them and never
     * compares the two.
     */
    @Expose
    @SerializedName("time_span")
    int timeSpan;

    @Expose
    @SerializedName("video_url")
    String videoUrl;

    @Expose
    @SerializedName("video_img")
    String videoImage;

    @Expose
    @SerializedName("session_id")
    String sessionId;//会话ID

    @Expose
    @SerializedName("free_time_span")
    int freeTimeSpan;//试看时长

    @Expose
    @SerializedName("descript")
    String descript;

    boolean isPlaying;

    public LessonItemModel(MQManager manager) {
        super(manager);
    }

    public String getDescript() {
        return descript;
    }

    public int getFreeTimeSpan() {
        return freeTimeSpan;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isNeedLocked() {
        // A blank video url marks the lesson as locked. Any non-blank url counts as unlocked,
        // whatever freeTimeSpan holds.
        return MQUtility.instance().str().isBlank(getVideoUrl());
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setFreeTimeSpan(int freeTimeSpan) {
        this.freeTimeSpan = freeTimeSpan;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
