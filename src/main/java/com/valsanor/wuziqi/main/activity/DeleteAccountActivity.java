/*
 * Lets a logged-in user delete their account by entering account name and password. open starts
 * the screen only when checkLogin passes. onInit adds a submit text to the nav bar; tapping it
 * shows a confirm dialog, and confirming sends both inputs to deleteAccount. Success logs the user
 * out and closes the page; failure shows the server message and keeps the form.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.Intent;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class DeleteAccountActivity extends BaseMainActivity{
    @MQBindElement(R.id.et_account)
    ProElement et_account;
    @MQBindElement(R.id.et_password)
    ProElement et_password;

    AccountManager userAuthManager;

    /**
     * If checkLogin returns false nothing is opened; the current activity of $ must be a
     * BaseMainActivity, since it is fetched with that class to start the intent.
     */
    public static void open(MQManager $){
        if (!ServiceFactory.of($).accountManager().checkLogin()){
            return;
        }

        Intent intent = new Intent($.getContext(), DeleteAccountActivity.class);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void onInit() {
        userAuthManager = ServiceFactory.of($).accountManager();
        
        showNavBar("注销账号",true);

        getNavBar().setRightText("提交");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {

                $.confirm("注销后账号无法恢复，确定要注销账号吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                        $.openLoading();
                        // Both inputs are read when the dialog is confirmed, not when submit is
                        // tapped, and are sent unchecked, empty strings included.
                        String username = et_account.text();
                        String password = et_password.text();

                        userAuthManager.deleteAccount(username, password , new ApiResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.closeLoading();

                                if (result.isSuccess()){
                                    // Logout runs only after the server reports the deletion
                                    // succeeded, and then the page closes.
                                    userAuthManager.logout();   // 登出
                                    finish();
                                }else {
                                    // On failure the page stays open with its inputs intact so the
                                    // user can correct them and submit again.
                                    $.toast(result.getMessage());
                                }


                            }
                        });
                    }
                }, new MQAlert.MQOnClickListener() {
                    // The cancel callback is empty, so declining sends nothing and leaves the form
                    // unchanged.
                    @Override
                    public void onClick() {

                    }
                });

            }
        });

    }
}
