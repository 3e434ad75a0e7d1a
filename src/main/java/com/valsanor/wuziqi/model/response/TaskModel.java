/*
 * Holds one task read from JSON: its id, name, description, image and action, how far it has been
 * completed, whether it is finished, its reward count, coin amount and cycle type. Gson fills the
 * @Expose fields through their @SerializedName keys; the class adds only getters and setters.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;

public class TaskModel extends BaseModel {


    /**
     * complete is a number and finish is a separate flag; nothing here keeps the two consistent.
     */
    @SerializedName("complete")
    @Expose
    int complete;

    @SerializedName("finish")
    @Expose
    boolean finish;

    @SerializedName("description")
    @Expose
    String description;

    @SerializedName("image")
    @Expose
    String image;

    /**
     * action is kept as a plain string; this class does not act on it.
     */
    @SerializedName("action")
    @Expose
    String action;

    /**
     * The task_id key maps to id.
     */
    @SerializedName("task_id")
    @Expose
    String id;

    @SerializedName("name")
    @Expose
    String name;

    /**
     * reward_number and coin are separate int fields, both read as sent.
     */
    @SerializedName("reward_number")
    @Expose
    int rewardNumber;

    @SerializedName("coin")
    @Expose
    int coin;

    /**
     * cycle_type is exposed as getType; its values are not defined here.
     */
    @SerializedName("cycle_type")
    @Expose
    int type;

    public TaskModel(MQManager mqManager) {
        super(mqManager);
    }

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public int getComplete() {
        return complete;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public int getType() {
        return type;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public void setType(int type) {
        this.type = type;
    }
}
