/*
 * Holds the sign-up form fields and turns them into the key/value body sent with the request.
 */
package com.valsanor.wuziqi.model.request;

import com.valsanor.wuziqi.model.BaseModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * 注册表单
 */
public class UserResgisterModel extends BaseModel {

    String username;
    String password;
    String nickname;

    public UserResgisterModel(MQManager manager) {
        super(manager);
    }

    /**
     * 表单字段：username、password、nickname
     */
    public HashMap<String, String> toBody() {
        // Fields that were never set go in as null values, which HashMap accepts.
        HashMap<String, String> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        body.put("nickname", nickname);
        return body;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
