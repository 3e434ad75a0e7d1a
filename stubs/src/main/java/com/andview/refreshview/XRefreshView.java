// Small working replacement for XRefreshView (com.andview.refreshview, the fork with setEnableScrollPullUp/Down and
// getCustomHeaderView(Class)), written for the calls of this app and m.query; not the library.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖直排列: 头部, 内容(布局里的子View), 底部.
 * 内容已到顶时下拉超过 60dp 松手即刷新 (listener.onRefresh); 内容已到底时上拉超过 60dp 松手即加载更多
 * (listener.onLoadMore). 刷新或加载时头部/底部显示状态, stopRefresh/stopLoadMore 后隐藏
 * (头部在 pinnedTime 毫秒后隐藏); setMessage 的消息一直显示到下一次状态变化.
 * pinnedContent 为 true 时下拉过程中内容不跟手移动
 */
public class XRefreshView extends LinearLayout {

    private XRefreshViewHeader headerView;
    private XRefreshViewFooter footerView;
    private XRefreshViewListener listener;
    private boolean enablePullDown = true;
    private boolean enablePullUp;
    private boolean pinnedContent;
    private int pinnedTime;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private final int threshold;
    private float downY;
    /** 1 下拉, -1 上拉, 0 没有拖动 */
    private int dragDirection;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new XRefreshViewHeader(context);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = content();
        if (content != null && content.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
            // 占去头部与底部以外的高度, 底部显示时不被挤出去
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        footerView = new XRefreshViewFooter(getContext());
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCustomHeaderView(View header) {
        int index = indexOfChild(headerView);
        removeView(headerView);
        headerView = (XRefreshViewHeader) header;
        header.setVisibility(GONE);
        addView(header, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public <T> T getCustomHeaderView(Class<T> type) {
        return type.cast(headerView);
    }

    public <T> T getCustomFooterView(Class<T> type) {
        return type.cast(footerView);
    }

    public void setPinnedContent(boolean pinnedContent) {
        this.pinnedContent = pinnedContent;
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setEnableScrollPullUp(boolean enable) {
        enablePullUp = enable;
    }

    public void setEnableScrollPullDown(boolean enable) {
        enablePullDown = enable;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        headerState(XRefreshViewHeader.STATE_REFRESHING);
        if (listener != null) listener.onRefresh(true);
    }

    public void stopRefresh() {
        refreshing = false;
        headerState(XRefreshViewHeader.STATE_FINISH);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !headerView.showingMessage) headerView.setVisibility(GONE);
            }
        }, pinnedTime);
    }

    /**
     * 开始加载更多 (内容到底后上拉松手时也调用它)
     */
    public void notifyLoadMore() {
        if (loadingMore) return;
        loadingMore = true;
        footerView.showLoading();
        if (listener != null) listener.onLoadMore(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (!footerView.showingMessage) {
            footerView.setVisibility(GONE);
        }
    }

    private void headerState(int state) {
        headerView.setState(state);
    }

    /**
     * 头部之后的第一个子View
     */
    private View content() {
        int index = indexOfChild(headerView) + 1;
        return index < getChildCount() && getChildAt(index) != footerView ? getChildAt(index) : null;
    }

    private int direction(float dy) {
        View content = content();
        if (content == null || listener == null) return 0; // 没有监听的容器不响应拉动
        if (dy > touchSlop && enablePullDown && !refreshing && !content.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && enablePullUp && !loadingMore && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragDirection = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragDirection = direction(event.getY() - downY);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                return enablePullDown || enablePullUp;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) dragDirection = direction(dy);
                if (dragDirection > 0) {
                    headerState(dy > threshold ? XRefreshViewHeader.STATE_READY : XRefreshViewHeader.STATE_NORMAL);
                    if (!pinnedContent && content != null) content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                boolean release = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragDirection > 0) {
                    if (release && dy > threshold) startRefresh();
                    else headerView.setVisibility(GONE);
                } else if (dragDirection < 0 && release && -dy > threshold) {
                    notifyLoadMore();
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
