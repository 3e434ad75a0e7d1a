package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

/**
 * APP Config
 */
public class AppConfigModel extends BaseModel {
    //能启动页阅读协议
    @Expose
    @SerializedName("enable_start_app_agree_privacy")
    String enableStartAppAgreePrivacy;

    //当前线上版本
    @Expose
    @SerializedName("current_version")
    String currentVersion;
    //最小版本
    @Expose
    @SerializedName("min_version")
    String minVersion;
    //是否审核
    @Expose
    @SerializedName("is_review")
    String isReview;
    //是否支持appstore评论
    @Expose
    @SerializedName("is_support_app_store_review")
    String isSupportAppStoreReview;
    //QQ
    @Expose
    @SerializedName("service_qq")
    String serviceQQ;
    //微信
    @Expose
    @SerializedName("service_wechat")
    String serviceWechat;
    //email
    @Expose
    @SerializedName("service_email")
    String serviceEmail;
    //安装包
    @Expose
    @SerializedName("download_url")
    String downloadUrl;
    //广告开关
    @Expose
    @SerializedName("is_show_ad")
    String isShowAd;


    public AppConfigModel(MQManager manager) {
        super(manager);
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public String getServiceQQ() {
        // A blank or missing service_qq from the server falls back to this fixed value, so callers
        // never get null here.
        if (MQUtility.instance().str().isBlank(serviceQQ)) {
            return "100000001";
        }
        return serviceQQ;
    }

    public String getServiceWechat() {
        return serviceWechat;
    }

    /**
     * Returns true only when newVersion is strictly ahead of localVersion, comparing dot-separated
     * parts as integers, so "1.10" is ahead of "1.9". Only the shorter length is compared; if all
     * shared parts match, the result is true only when newVersion has more parts, as with "1.2"
     * against "1.2.0". A null argument or a non-numeric part lands in the catch and yields false.
     */
    public boolean isAppNewVersion(String localVersion, String newVersion) {
        try {
            // Identical strings are never a new version.
            if (localVersion.equals(newVersion)) {
                return false;
            }
            String[] localVersions = localVersion.split("\\.");
            String[] newVersions = newVersion.split("\\.");
            int len = newVersions.length > localVersions.length ? localVersions.length : newVersions.length;
            for (int i = 0; i < len; i++) {
                if (Integer.parseInt(newVersions[i]) > Integer.parseInt(localVersions[i])) {
                    return true;
                } else if (Integer.parseInt(newVersions[i]) < Integer.parseInt(localVersions[i])) {
                    return false;
                }
            }
            return newVersions.length > localVersions.length;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Server flags arrive as strings; only the exact value "1" counts as on, and a missing field
     * (null) counts as off.
     */
    public boolean isReview() {
        if (isReview == null) {
            return false;
        }
        return isReview.equals("1");
    }

    public boolean isShowAd() {
        if (isShowAd == null) {
            return false;
        }
        return isShowAd.equals("1");
    }

    public boolean isSupportAppStoreReview() {
        if (isSupportAppStoreReview == null) {
            return false;
        }
        return isSupportAppStoreReview.equals("1");
    }

    public boolean enableStartAppAgreePrivacy() {
        if (enableStartAppAgreePrivacy == null) {
            return false;
        }
        return enableStartAppAgreePrivacy.equals("1");
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setServiceWechat(String serviceWechat) {
        this.serviceWechat = serviceWechat;
    }
}
