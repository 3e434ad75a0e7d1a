/*
 * A dialog that asks the user to accept the user agreement and the privacy policy, and reports the
 * answer through OnAgreeListener. One layout holds two panels. The home panel (ll_home) has the
 * two document links and the agree and decline buttons. The document panel (ll_privacy) has a
 * title, a back button and a web view. A link hides home, shows the document panel and loads that
 * document's HTML from AppConfigStore, and back reverses the swap. Either button passes true or
 * false to the listener, if one is set, and then dismisses the dialog.
 */
package com.valsanor.wuziqi.main.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.contract.store.AppConfigStore;
import com.valsanor.wuziqi.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class AgreeUserPrivacyDialog extends BaseDialog
{
    @MQBindElement(R.id.tv_user)
    ProElement tv_user;
    @MQBindElement(R.id.tv_privacy)
    ProElement tv_privacy;
    @MQBindElement(R.id.btn_no_agree)
    ProElement btn_no_agree;
    @MQBindElement(R.id.btn_agree)
    ProElement btn_agree;
    @MQBindElement(R.id.wv_privacy)
    ProElement wv_privacy;
    @MQBindElement(R.id.ll_privacy)
    ProElement ll_privacy;
    @MQBindElement(R.id.ll_home)
    ProElement ll_home;
    @MQBindElement(R.id.iv_back)
    ProElement iv_back;
    @MQBindElement(R.id.tv_title)
    ProElement tv_title;

    public AgreeUserPrivacyDialog(MQManager manager)
    {
        super(manager, R.style.MQActionSheetDialog);
    }

    @Override
    protected int onLayout()
    {
        return R.layout.dialog_agree_user_privacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // BaseDialog.onCreate inflates the layout and binds the annotated fields, so every
        // ProElement below is null until this call returns.
        super.onCreate(savedInstanceState);

        // The dialog opens on the home panel; the document panel stays GONE until a link is
        // tapped.
        ll_home.visible(View.VISIBLE);
        ll_privacy.visible(View.GONE);

        wv_privacy.webResponsive();

        // The HTML getters are called inside the click handlers, so each tap loads whatever the
        // store returns at that moment.
        AppConfigStore appConfigStore = ServiceFactory.of($).appInfoApi();

        iv_back.click(element -> {
            ll_home.visible(View.VISIBLE);
            ll_privacy.visible(View.GONE);
        });

        tv_user.click(element -> {

            tv_title.text("用户协议");
            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);
            // The single web view is reused for both documents, so each link replaces the page the
            // other one loaded.
            wv_privacy.webLoadHtml(appConfigStore.getUserAgreementHtml());
        });

        tv_privacy.click(element -> {
            tv_title.text("隐私政策");
            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);
            wv_privacy.webLoadHtml(appConfigStore.getPrivacyPolicyHtml());
        });

        btn_no_agree.click(element -> {
            if (onAgreeListener != null)
            {
                onAgreeListener.onResult(false);
            }
            dismiss();
        });

        btn_agree.click(element -> {

            if (onAgreeListener != null)
            {
                onAgreeListener.onResult(true);
            }
            dismiss();
        });
    }

    public interface OnAgreeListener
    {
        void onResult(boolean result);
    }

    /**
     * Optional: both buttons check it for null and still dismiss the dialog when it is unset.
     */
    OnAgreeListener onAgreeListener;

    public void setOnAgreeListener(OnAgreeListener onAgreeListener)
    {
        this.onAgreeListener = onAgreeListener;
    }

    /**
     * Returns false for every key without calling super, which skips Dialog's own back-key
     * handling, so the back key does not close the dialog that way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }
}
