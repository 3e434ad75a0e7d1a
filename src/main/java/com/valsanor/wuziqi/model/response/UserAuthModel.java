/*
 * Holds an authentication reply from JSON: the access token, two expiry values and the user id it
 * belongs to, with plain accessors.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;

public class UserAuthModel extends BaseModel {

    /**
     * The access_token key is stored as token.
     */
    @SerializedName("access_token")
    @Expose
    String token;

    /**
     * expires and expires_in are separate int keys; their units are not set here.
     */
    @SerializedName("expires")
    @Expose
    int expires;

    @SerializedName("expires_in")
    @Expose
    int expiresIn;

    /**
     * user_id is kept as a string.
     */
    @SerializedName("user_id")
    @Expose
    String userId;

    public UserAuthModel(MQManager mqManager) {
        super(mqManager);
    }

    public int getExpires() {
        return expires;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
