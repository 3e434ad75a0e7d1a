/*
 * Holds the auth and user blocks of a login response, plus a thirdType value set by callers.
 * Getters and setters pass this model's $ into the nested models, and isAuthDue decides from the
 * auth block whether the token has run out.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class AuthResultModel extends BaseModel {
    @Expose
    @SerializedName("authinfo")
    UserAuthModel userAuth;//认证信息

    @Expose
    @SerializedName("userinfo")
    UserModel user;

    String thirdType;


    //返回数据之外的字段
    public String getThirdType() {
        // Replaces null with an empty string and keeps it, so this getter never returns null.
        if (thirdType == null) {
            thirdType = "";
        }
        return thirdType;
    }

    public AuthResultModel(MQManager mqManager) {
        super(mqManager);
    }

    public UserModel getUser() {
        // Passes $ to the user on every read; a null user stays null.
        if (user != null) {
            user.set$($);
        }
        return user;
    }

    public UserAuthModel getUserAuth() {
        if (userAuth != null) {
            userAuth.set$($);
        }
        return userAuth;
    }

    public boolean isAuthDue() {
        if (userAuth == null) {
            return true;
        }
        // The token counts as expired 5 minutes (300 seconds) before its real end. For example,
        // expires=1000 and expiresIn=7200 make it due from time 7900 on. A missing auth block
        // always counts as expired.
        return (userAuth.getExpires() + userAuth.getExpiresIn() - 5 * 60) <= MQUtility.instance().date().time();
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setUser(UserModel user) {
        if (user != null) {
            user.set$($);
        }
        this.user = user;

    }

    public void setUserAuth(UserAuthModel userAuth) {
        if (userAuth != null) {
            userAuth.set$($);
        }
        this.userAuth = userAuth;
    }
}
