/*
 * Holds a user profile from JSON: avatar, contact details, nickname, sex, coin and score balances,
 * and VIP state. getAddWechatCode builds a code from the user id; everything else is plain get and
 * set.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;

public class UserModel extends BaseModel {


    @SerializedName("avatar")
    @Expose
    String avatar;

    /**
     * The score key is stored as downloadScore and read with getDownloadScore.
     */
    @SerializedName("score")
    @Expose
    int downloadScore;

    @SerializedName("coin")
    @Expose
    int coin;

    @SerializedName("mobile")
    @Expose
    String mobile;

    /**
     * user_email is stored as email.
     */
    @SerializedName("user_email")
    @Expose
    String email;

    /**
     * The uid key maps to id, which getAddWechatCode uses.
     */
    @SerializedName("uid")
    @Expose
    String id;

    @SerializedName("user_nickname")
    @Expose
    String nickName;

    /**
     * sex is a bare int, with no values defined here.
     */
    @SerializedName("sex")
    @Expose
    int sex;

    /**
     * vip is a flag; vip_datetime comes separately as an unparsed string.
     */
    @SerializedName("vip")
    @Expose
    boolean vip;

    @SerializedName("vip_datetime")
    @Expose
    String vipTime;


    public UserModel(MQManager mqManager) {
        super(mqManager);
    }

    public String getAddWechatCode() {
        // Prefixes the id with A_, so id 1024 gives A_1024; a null id gives A_null through string
        // concatenation.
        return "A_" + getId();
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    public int getDownloadScore() {
        return downloadScore;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getVipTime() {
        return vipTime;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDownloadScore(int downloadScore) {
        this.downloadScore = downloadScore;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }
}
