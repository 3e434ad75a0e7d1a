/*
 * Runs the sign-up form. A register tap hides the keyboard and requires the agreement checkbox; it
 * then registers with the four entered fields and, on success, logs in at once with the same
 * username and password before closing. The gouxuantongyi view starts hidden, appears only when
 * register is tapped with the box unchecked, and is hidden again when the checkbox or its label is
 * tapped. The privacy and user-agreement links hand off to the app info service, and the nav bar's
 * right text switches to the login screen.
 */
package com.valsanor.wuziqi.main.activity;

import android.view.View;
import android.widget.CheckBox;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class RegisterActivity extends BaseMainActivity {
    AccountManager userAuthManager;
    @MQBindElement( R.id.et_username )
    ProElement etUsername;
    @MQBindElement( R.id.et_password )
    ProElement etPassword;
    @MQBindElement( R.id.gouxuantongyi )
    ProElement gouxuantongyi;
    @MQBindElement( R.id.cb_agree )
    ProElement cb_agree;
    @MQBindElement( R.id.rl_privacy )
    ProElement rl_privacy;
    @MQBindElement( R.id.user )
    ProElement tvUserAgreement;
    @MQBindElement( R.id.ll_form_box )
    ProElement ll_form_box;
    @MQBindElement( R.id.textView1 )
    ProElement tvAgreeLabel;
    @MQBindElement( R.id.rule )
    ProElement tvPrivacyPolicy;
    @MQBindElement( R.id.et_repassword )
    ProElement etRepassword;
    @MQBindElement( R.id.btn_register )
    ProElement btnRegister;
    @MQBindElement( R.id.et_nickname )
    ProElement etNickname;

    protected int onLayout() {
        return R.layout.activity_register;
    }

    protected void onInit() {

        this.userAuthManager = ServiceFactory.of(this.$).accountManager();

        // The title is left empty. The right-side text finishes this screen before it opens login,
        // so going back from login does not return here.
        this.showNavBar("", true);
        this.getNavBar().setRightText("登录");
        this.getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            public void onClick(MQElement e) {
                RegisterActivity.this.finish();
                LoginActivity.open(RegisterActivity.this.$.getActivity(BaseActivity.class));
            }
        });


        // gouxuantongyi stays hidden until register is tapped with the checkbox unchecked.
        this.rl_privacy.visible(View.VISIBLE);
        this.gouxuantongyi.visible(View.GONE);
        this.btnRegister.click(new MQElement.MQOnClickListener() {
            public void onClick(MQElement e) {
                // The keyboard is hidden before the agreement check, so it closes even when the
                // tap is refused.
                RegisterActivity.this.$.inputHide(RegisterActivity.this.ll_form_box);


                // Without agreement nothing is sent: only the gouxuantongyi view is shown, and the
                // loading dialog is never opened.
                if (!RegisterActivity.this.cb_agree.toView(CheckBox.class).isChecked()) {

                    RegisterActivity.this.gouxuantongyi.visible(View.VISIBLE);
                }
                else {

                    // From here every path closes the loading dialog: the register failure branch
                    // does, and so does the login callback on both outcomes.
                    RegisterActivity.this.openLoading();
                    final String username = RegisterActivity.this.etUsername.text();
                    final String password = RegisterActivity.this.etPassword.text();
                    String rePassword = RegisterActivity.this.etRepassword.text();
                    final String nickname = RegisterActivity.this.etNickname.text();
                    // The presenter checks the account, nickname and password, and that both passwords match.
                    RegisterActivity.this.userAuthManager.register(username, password, rePassword, nickname, new ApiResultCallback() {
                        public void onResult(ApiResult apiResult) {
                            if (apiResult.isSuccess()) {
                                // Registration alone does not sign in, so the same username and
                                // password are used to log in. Only a successful login finishes
                                // the screen; a failed one leaves the form up and shows a toast.
                                RegisterActivity.this.userAuthManager.login(username, password, new ApiResultCallback() {
                                    public void onResult(ApiResult result) {
                                        if (result.isSuccess()) {
                                            RegisterActivity.this.finish();
                                        }
                                        else {


                                            RegisterActivity.this.$.toast(result.getMessage());
                                        }

                                        RegisterActivity.this.closeLoading();
                                    }
                                });
                            }
                            else {
                                RegisterActivity.this.closeLoading();
                                RegisterActivity.this.$.toast(apiResult.getMessage());
                            }
                        }
                    });
                }

            }
        });
        this.tvPrivacyPolicy.click(ele -> {
            ServiceFactory.of($).appInfoApi().openPrivacyPolicy();
        });
        this.tvUserAgreement.click(ele -> {
            ServiceFactory.of($).appInfoApi().openUserAgreement();
        });

        // Tapping the label hides gouxuantongyi and then calls click() on the checkbox element,
        // which passes the tap on to it.
        this.tvAgreeLabel.click((ele -> {
            this.gouxuantongyi.visible(View.GONE);
            this.cb_agree.click();
        }));

        // A direct tap on the checkbox also hides gouxuantongyi.
        this.cb_agree.click((ele -> {
            this.gouxuantongyi.visible(View.GONE);
        }));

    }

    /**
     * Static entry point that takes the caller's MQManager and starts this screen from that
     * manager's activity with the animated transition.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(RegisterActivity.class);
    }
}
