// Small working replacement for XRefreshView's XRefreshViewHeader (com.andview.refreshview, the fork with
// setMessage), not the library.
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部: 显示当前状态的文字, 或 setMessage 给出的消息; 平时隐藏
 */
public class XRefreshViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_FINISH = 3;

    private static final String[] TEXTS = {"下拉刷新", "松开刷新", "正在刷新...", "刷新完成"};

    private final TextView messageView;
    /** 正在显示 setMessage 的消息 */
    boolean showingMessage;

    public XRefreshViewHeader(Context context) {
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

    /**
     * XRefreshView 报告刷新状态
     */
    void setState(int state) {
        messageView.setText(TEXTS[state]);
        showingMessage = false;
        setVisibility(VISIBLE);
        onStateChanged(state);
    }

    /**
     * 子类按状态改变自己的显示
     */
    protected void onStateChanged(int state) {
    }
}
