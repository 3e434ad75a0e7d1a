package com.valsanor.wuziqi.contract.store;

import com.valsanor.wuziqi.model.response.AuthResultModel;

/**
 * 用户信息存储接口
 * <p>
 * 定义用户登录状态、认证信息等本地数据的读写操作。
 */
public interface UserStore {

    /** 标记用户已登出状态 */
    void logout();

    void setAuthResult(AuthResultModel authResult);

    AuthResultModel getAuthResult();

    boolean isLoggedIn();

    /** 清除所有用户信息 */
    void clearUser();

    boolean isFirstLaunch();

    /** 保存用户同意标记 */
    void setAgreed(boolean agreed);

    /** 获取用户登录时间 */
    long getLoginTime();

    /** 保存最后登录时间 */
    void setLastLoginDate(String value);

    /** 获取最后登录时间 */
    String getLastLoginDate();

    void setLoggedIn(boolean value);
}
