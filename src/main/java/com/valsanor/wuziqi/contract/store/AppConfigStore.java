/*
 * Declares the app configuration contract: fetching config from the server, reading the held
 * config and channel, returning the agreement and privacy HTML, and opening pages in the built-in
 * or an external browser.
 */
package com.valsanor.wuziqi.contract.store;

import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;

/**
 * 应用配置存储接口
 * <p>
 * 定义应用配置和会话状态的读写操作。
 */
public interface AppConfigStore {

    /**
     * Reports its outcome through the callback as an ApiResult instead of returning it.
     */
    void requestPermissions(String[] permissions, ApiResultCallback callback);

    /**
     * 打开隐私政策
     */
    void openPrivacyPolicy();

    /**
     * Takes a refresh flag alongside the callback, unlike fetchAppConfig, which takes none.
     */
    void fetchConfig(boolean refresh, ApiResultCallback callback);

    /**
     * 用户协议（user_privacy.html）
     */
    String getUserAgreementHtml();

    /**
     * 从服务器拉取应用配置
     */
    void fetchAppConfig(ApiResultCallback callback);

    /**
     * 用外部浏览器打开链接
     */
    void openBrowser(String url);

    /**
     * 在内置浏览器中显示 HTML
     */
    void openHtml(String html);

    /**
     * 获取应用配置
     */
    AppConfigModel getConfig();

    /**
     * 在内置浏览器中打开链接
     */
    void openUrl(String url);

    /**
     * 打开用户协议
     */
    void openUserAgreement();

    /**
     * 获取渠道编号
     */
    String getChannel();

    /**
     * 隐私政策（app_privacy.html）
     */
    String getPrivacyPolicyHtml();
}
