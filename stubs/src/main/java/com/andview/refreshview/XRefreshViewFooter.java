// Small working replacement for XRefreshView's XRefreshViewFooter (com.andview.refreshview, the fork with
// setMessage), not the library.
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载更多的底部: 加载时显示"正在加载...", 或 setMessage 给出的消息; 平时隐藏
 */
public class XRefreshViewFooter extends LinearLayout {

    private final TextView messageView;
    /** 正在显示 setMessage 的消息 */
    boolean showingMessage;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF999999);
        addView(messageView);
        setVisibility(GONE);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
        showingMessage = true;
        setVisibility(VISIBLE);
    }

    void showLoading() {
        messageView.setText("正在加载...");
        showingMessage = false;
        setVisibility(VISIBLE);
    }
}
