package com.valsanor.wuziqi.contract.store;

import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;

/**
 * 应用配置存储接口
 * <p>
 * 定义应用配置和会话状态的读写操作。
 */
public interface AppConfigStore {

    void fetchTags(String[] tags, ApiResultCallback callback);

    /**
     * 清空缓存的服务器配置
     */
    void clearCache();

    void fetchConfig(boolean asEmpty, ApiResultCallback callback);

    /**
     * 获取渠道编号
     */
    String getChannel();

    /**
     * 从服务器拉取应用配置
     */
    void fetchAppConfig(ApiResultCallback callback);

    /**
     * 设置渠道编号
     */
    void setChannel(String channel);

    /**
     * 设置认证令牌
     */
    void setToken(String token);

    /**
     * 获取应用配置
     */
    AppConfigModel getConfig();

    /**
     * 设置设备ID
     */
    void setDeviceId(String deviceId);

    /**
     * 清除会话信息（令牌等）
     */
    void clearSession();

    /**
     * 获取认证令牌
     */
    String getToken();

    /**
     * 获取应用版本号
     */
    String getVersion();
}
