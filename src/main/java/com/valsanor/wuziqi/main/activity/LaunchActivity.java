/*
 * Gates the app on the privacy agreement: when the stored flag is set it goes straight to
 * MainTabActivity, otherwise it shows AgreeUserPrivacyDialog and either saves the agreement and
 * continues or closes.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.contract.store.UserStore;
import com.valsanor.wuziqi.main.dialog.AgreeUserPrivacyDialog;

import m.query.activity.MQActivity;

/**
 * 启动页：用户同意用户协议与隐私政策之前显示 AgreeUserPrivacyDialog，同意后进入首页
 */
public class LaunchActivity extends MQActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserStore userStore = ServiceFactory.of($).preferenceStore();
        if (userStore.isPrivacyAgreed()) {
            openHome();
            return;
        }

        AgreeUserPrivacyDialog dialog = new AgreeUserPrivacyDialog($);
        dialog.setOnAgreeListener(result -> {
            if (result) {
                userStore.setPrivacyAgreed(true);
                openHome();
            } else {
                // Declining saves nothing, so the dialog shows again on the next launch.
                finish();
            }
        });
        dialog.show();
    }

    void openHome() {
        startActivity(new Intent(this, MainTabActivity.class));
        // Finished so that going back from the home page does not return here.
        finish();
    }
}
