package com.valsanor.wuziqi.app.config;

/**
 * 应用开关与常量
 */
public class AppFlags {

    /**
     * 详情页 WebView 里 JS 接口（JsBridge）的名字，assets/detail.html 用它调用 App
     */
    public static final String JS_INTERFACE_NAME = "JsBridge";

    /**
     * 是否上报统计（StatService）
     */
    public static boolean STATISTICS_ENABLED = true;

    /**
     * 启动时读取开关：系统属性 wuziqi.statistics=false 可关闭统计
     */
    public static void init() {
        // Only the exact string "false" turns statistics off. An unset property or any other
        // value, including "FALSE", keeps them on.
        STATISTICS_ENABLED = !"false".equals(System.getProperty("wuziqi.statistics"));
    }
}
