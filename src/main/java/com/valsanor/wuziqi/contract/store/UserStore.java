/*
 * Declares locally kept user state: the saved login result, privacy consent, the rating-prompt
 * flag, first-open time and last open date.
 */
package com.valsanor.wuziqi.contract.store;

import com.valsanor.wuziqi.model.response.AuthResultModel;

/**
 * 用户信息存储接口
 * <p>
 * 定义用户登录状态、认证信息等本地数据的读写操作。
 */
public interface UserStore {

    /** 首次打开时记下时间（已记过则不变） */
    void saveFirstOpenTime();

    /**
     * Stores the login result that getAuthResult returns and clearAuth removes.
     */
    void setAuthResult(AuthResultModel authResult);

    AuthResultModel getAuthResult();

    boolean isPrivacyAgreed();

    /** 清除保存的登录结果 */
    void clearAuth();

    boolean isRatingAsked();

    /** 记下已问过用户去应用商店评分 */
    void setRatingAsked(boolean asked);

    /** 获取首次打开时间，未记过为 0 */
    long getFirstOpenTime();

    /** 保存最后打开日期 */
    void setLastOpenDate(String value);

    /** 获取最后打开日期 */
    String getLastOpenDate();

    void setPrivacyAgreed(boolean agreed);
}
