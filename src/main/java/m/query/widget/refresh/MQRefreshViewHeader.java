/*
 * Extends the XRefreshView header with a small spinner placed in front of the status text. The
 * spinner's visibility follows the refresh state and is cleared whenever a message is set.
 */
package m.query.widget.refresh;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.andview.refreshview.XRefreshViewHeader;

/**
 * XRefreshView 的头部：显示刷新状态与消息，刷新中时文字前有转圈
 */
public class MQRefreshViewHeader extends XRefreshViewHeader {

    private final ProgressBar progressBar;

    public MQRefreshViewHeader(Context context) {
        super(context);
        // 20dp converted to pixels: at a density of 2 this gives a 40 px spinner with a 20 px
        // right margin.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 2;
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        // Inserted at index 0, so it sits before the header's own views.
        addView(progressBar, 0, params);
    }

    @Override
    protected void onStateChanged(int state) {
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
    }

    @Override
    public void setMessage(String msg) {
        super.setMessage(msg);
        // A message hides the spinner even while refreshing.
        progressBar.setVisibility(GONE);
    }
}
