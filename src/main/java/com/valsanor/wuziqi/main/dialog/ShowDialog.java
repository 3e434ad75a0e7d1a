/*
 * A non-cancelable notice dialog that asks the user to watch an ad and enables its close control
 * only after a five-second countdown. The review flag in the app config picks the text. In review,
 * the VIP button is hidden and the short message is shown. Otherwise the VIP button is shown, it
 * opens the coin purchase screen, and the longer message mentions VIP. A CountDownTimer writes the
 * remaining seconds into tvClose and attaches the close handler only when it finishes. That
 * handler calls OnCloseListener, if set, and then dismisses the dialog.
 */
package com.valsanor.wuziqi.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class ShowDialog extends BaseDialog
{
    @MQBindElement(R.id.tv_description)
    ProElement tvDescription;
    @MQBindElement(R.id.rl_main)
    ProElement rlMain;
    @MQBindElement(R.id.tv_kt_vip)
    ProElement tvKtVip;
    @MQBindElement(R.id.tv_close)
    ProElement tvClose;

    public ShowDialog(Context context)
    {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With cancel turned off, back and outside taps do not dismiss the dialog, so the close
        // handler set after the countdown is the only dismiss path here.
        setCancelable(false);

        AppConfigModel appConfigModel = ServiceFactory.of($).appInfoApi().getConfig();
        // A null config takes the else branch, so the VIP button is shown just as when the app is
        // not in review.
        if (appConfigModel != null && appConfigModel.isReview())
        {
            tvKtVip.visible(View.GONE);

            tvDescription.text("温馨提示：我们的软件需要收入才能源源不断地为广大用户提供免费视频课程资源，麻烦请您看一会儿广告，谢谢您的谅解和支持！");
        }
        else
        {
            tvKtVip.visible(View.VISIBLE);

            tvKtVip.click(new MQElement.MQOnClickListener()
            {
                @Override
                public void onClick(MQElement element)
                {
                    // The purchase screen opens only when checkLogin() passes.
                    if (ServiceFactory.of($).accountManager().checkLogin())
                    {
                        CoinChangeActivity.open($.getActivity(BaseActivity.class));
                    }
                }
            });
            tvDescription.text("温馨提示：我们的软件需要收入才能源源不断地为广大用户提供免费视频课程资源，麻烦请您看一会儿广告，谢谢您的谅解和支持！您也可以开通VIP，享受无广告特权，并有海量炒股秘籍免费下载！");
        }

        // Runs for 5000 ms and ticks about every 1000 ms. Until onFinish runs, tvClose has no
        // click handler, so tapping it does nothing.
        new CountDownTimer(5000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Integer division truncates, so 1 is added to show a count rounded up. For
                // example, 4990 ms gives 4, shown as 5, and 3990 ms gives 3, shown as 4.
                long seconds = millisUntilFinished / 1000;
                tvClose.text((seconds + 1) + "后可关闭广告");
            }

            @Override
            public void onFinish()
            {
                tvClose.text("关闭广告");
                // The handler is attached once, when the timer ends, replacing the countdown-only
                // state.
                tvClose.click(new MQElement.MQOnClickListener()
                {
                    @Override
                    public void onClick(MQElement element)
                    {
                        if (onCloseListener != null)
                        {
                            onCloseListener.onClose();
                        }
                        dismiss();
                    }
                });
            }
        }.start();
    }

    @Override
    protected int onLayout()
    {
        return R.layout.dialog_show;
    }

    public interface OnCloseListener
    {
        void onClose();
    }

    OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener onCloseListener)
    {
        this.onCloseListener = onCloseListener;
    }
}
