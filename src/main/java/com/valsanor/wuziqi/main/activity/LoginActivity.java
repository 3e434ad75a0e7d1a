/*
 * Login screen: the nav bar's right text leaves for registration, and the login button sends the
 * typed username and password to the account manager. Before the request it hides the keyboard and
 * shows a loading indicator. The callback always closes the indicator first. It then either toasts
 * success and finishes, or toasts the server message, falling back to a network hint when that
 * message is blank. Views are injected by LoginActivity$MQBinder from the ids on the annotated
 * fields.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * 账号密码登录；成功后关闭本页，失败时提示原因。导航栏右侧"注册"转到注册页。
 */
public class LoginActivity extends BaseMainActivity {
    @MQBindElement(R.id.ll_form_box)
    ProElement ll_form_box;
    @MQBindElement(R.id.et_username)
    ProElement etUsername;
    @MQBindElement(R.id.et_password)
    ProElement etPassword;
    @MQBindElement(R.id.btn_login)
    ProElement btnLogin;

    /**
     * Starts this screen through the base activity's animated transition; it needs no intent
     * extras.
     */
    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(LoginActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInit() {
        showNavBar("登录", true);
        getNavBar().setRightText("注册");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Login is closed before registration opens, so going back from registration does
                // not return to this screen.
                finish();
                RegisterActivity.open($);
            }
        });

        btnLogin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Hides the soft keyboard attached to the form box before the request starts.
                $.inputHide(ll_form_box);
                openLoading();
                // 账号和密码格式由 login 检查，不合格时直接回错误信息
                ServiceFactory.of($).accountManager().login(etUsername.text(), etPassword.text(), new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        closeLoading();
                        // On success the screen only toasts and closes; no data from the result is
                        // read here.
                        if (result.isSuccess()) {
                            $.toast("登录成功");
                            finish();
                        } else {
                            String msg = result.getMessage();
                            // 网络失败时没有服务端信息
                            $.toast($.util().str().isBlank(msg) ? "登录失败，请检查网络后重试" : msg);
                        }
                    }
                });
            }
        });
    }
}
