/*
 * Opens a chat with customer service through WeChat or QQ, taking the contact ids from the app
 * config held by the app-info service. Each contact method copies the id to the clipboard first.
 * It then checks whether the target app is installed by scanning the installed package list,
 * launching the app if so and showing a toast if not. A missing config gives a retry toast
 * instead. openCustomerService just opens the in-app service screen.
 */
package com.valsanor.wuziqi.presenter.impl;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.CustomerServiceApi;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.ServiceCustomerActivity;
import com.valsanor.wuziqi.model.response.AppConfigModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

/**
 * Presenter behind the customer-service screen: contactByWechat reaches service through WeChat
 * and contactByQQ through QQ.
 */
public class ServiceContactPresenter extends BaseApi implements CustomerServiceApi {

    public ServiceContactPresenter(MQManager manager) {
        super(manager);
    }

    /**
     * Scans every installed package for an exact name match; a null list counts as not installed.
     */
    private boolean isWeChatInstalled(){
        boolean hasInstalled = false;
        List<PackageInfo> pInfo = manager.getContext().getPackageManager().getInstalledPackages(0);
        if(pInfo != null){
            for(int i = 0; i < pInfo.size(); i++){
                String pn = pInfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }

    /**
     * Same scan as isWeChatInstalled, matching the QQ package name instead.
     */
    private boolean isQQInstalled(){
        boolean hasInstalled = false;
        List<PackageInfo> pInfo = manager.getContext().getPackageManager().getInstalledPackages(0);
        if(pInfo != null){
            for(int i = 0; i < pInfo.size(); i++){
                String pn = pInfo.get(i).packageName;
                if(pn.equals("com.tencent.mobileqq")){
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }

    @Override
    public void contactByWechat() {
        AppConfigModel appConfigModel = ServiceFactory.of(manager).appInfoApi().getConfig();
        if (appConfigModel != null) {
            // Copied before the install check so the user has the id whether or not WeChat opens.
            manager.clipboardText(appConfigModel.getServiceWechat());
            //打开微信
            if(isWeChatInstalled()){
                // The launch intent is used only for its component; a fresh MAIN/LAUNCHER intent
                // with NEW_TASK set starts WeChat at its entry screen.
                Intent launchIntentForPackage = manager.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // 将用于跳入微信的具体Activity的包名的字符串复制到新的intent中
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(launchIntentForPackage.getComponent());
                // WeChat is started only from the alert's click listener, after the user has been
                // told the id was copied.
                manager.alert("客服小帆的微信号已经自动复制，请进入微信添加小帆好友即可联系客服小帆哦！", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        manager.getActivity(BaseActivity.class).startActivityAnimate(intent);
                    }
                });
            }
            else{
                manager.toast("您没有安装微信，安装后才可以联系客服小帆，或者你也可以自己添加客服好友，微信号已经自动复制！");
            }
        }
        else {
            manager.toast("无法连接到微信，请重试！你也可以自己添加微信客服好友，微信号已经自动复制！");
        }
    }

    @Override
    public void openCustomerService() {
        ServiceCustomerActivity.open(manager);
    }

    @Override
    public void contactByQQ() {
        AppConfigModel appConfigModel = ServiceFactory.of(manager).appInfoApi().getConfig();
        if (appConfigModel != null) {
            manager.clipboardText(appConfigModel.getServiceQQ());
            //打开QQ
            if(isQQInstalled()){
                // The copied QQ number fills the {0} placeholder of the chat URI, which is opened
                // through ACTION_VIEW; unlike WeChat, it starts straight away with no alert.
                String url = manager.util().str().format("mqqwpa://im/chat?chat_type=wpa&uin={0}", appConfigModel.getServiceQQ());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                manager.getActivity(BaseActivity.class).startActivityAnimate(intent);
            }
            else{
                manager.toast("您没有安装QQ应用，安装后才可以联系客服，或者你也可以自己添加QQ客服好友，客服QQ已经自动复制");
            }
        }
        else {
            manager.toast("无法连接到QQ，请重试！你也可以自己添加QQ客服好友，客服QQ已经自动复制");
        }
    }

}
