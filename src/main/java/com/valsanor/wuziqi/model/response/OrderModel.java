/*
 * Maps an order record from JSON onto fields for its action, amounts, timestamps, payment type,
 * status and the ids of the order, user and related post. Fields carry @Expose and @SerializedName
 * so Gson can fill them, and ResourceOrderModel extends this class with the post object itself.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;

public class OrderModel extends BaseModel {
    @SerializedName("action")
    @Expose
    String action;

    /**
     * Coin and score are whole-number amounts, separate from the decimal price fields.
     */
    @SerializedName("coin")
    @Expose
    int coin;


    /**
     * Times are kept as the strings sent in the JSON; nothing here parses them.
     */
    @SerializedName("createtime")
    @Expose
    String createTime;


    /**
     * id and orderid come from two different JSON keys and are kept apart.
     */
    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("orderid")
    @Expose
    String orderid;

    /**
     * original_price and price are both held as doubles; this class never derives one from the
     * other.
     */
    @SerializedName("original_price")
    @Expose
    double originalPrice;

    @SerializedName("paytime")
    @Expose
    String payTime;

    @SerializedName("paytype")
    @Expose
    String payType;

    /**
     * Refers to the related post only by id; ResourceOrderModel also reads the post object itself.
     */
    @SerializedName("post_id")
    @Expose
    String postId;

    @SerializedName("price")
    @Expose
    double price;

    @SerializedName("score")
    @Expose
    int score;

    /**
     * Status is a bare int; no constants for its values are defined in this class.
     */
    @SerializedName("status")
    @Expose
    int status;

    @SerializedName("title")
    @Expose
    String title;

    /**
     * Holds the user id from the uid key.
     */
    @SerializedName("uid")
    @Expose
    String uid;


    /**
     * The MQManager is handed on to BaseModel's constructor.
     */
    public OrderModel(MQManager mqManager) {
        super(mqManager);
    }

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPostId() {
        return postId;
    }

    public double getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
