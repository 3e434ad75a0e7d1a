// Small working replacement for the KProgressHUD library (fork with status-bar option), written for this app's calls (MQProgressManager).
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框: 一个Dialog, 圆角方块里是转圈(或自定义View)和文字
 */
public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final GradientDrawable box = new GradientDrawable();
    private final FrameLayout indicator;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        content.setMinimumWidth((int) (100 * density));
        content.setMinimumHeight((int) (100 * density));
        box.setColor(Color.parseColor("#B0000000"));
        box.setCornerRadius(10 * density);
        content.setBackground(box);

        indicator = new FrameLayout(context);
        content.addView(indicator);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(0, pad / 2, 0, 0);
        label.setVisibility(View.GONE);
        content.addView(label);

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        setStyle(Style.SPIN_INDETERMINATE);
        setCancellable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        dialog.setCancelable(isCancellable);
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    /** 自定义View代替转圈 */
    public KProgressHUD setCustomView(View view) {
        indicator.removeAllViews();
        indicator.addView(view);
        return this;
    }

    /** 不确定进度的转圈 */
    public KProgressHUD setStyle(Style style) {
        // The style argument is ignored and a platform ProgressBar is always shown, while the
        // library draws its own spinner and also offers pie, annular and bar determinate styles.
        indicator.removeAllViews();
        indicator.addView(new ProgressBar(dialog.getContext()));
        return this;
    }

    /** 方块背景颜色(颜色值) */
    public KProgressHUD setBackgroundColor(int color) {
        box.setColor(color);
        return this;
    }

    /** 状态栏文字是否深色 */
    public KProgressHUD setStatusBarTextColorDark(boolean dark) {
        Window window = dialog.getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing())
            dialog.show();
        return this;
    }

    /** 关闭, 会回调OnDismissListener */
    public void dismiss() {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
