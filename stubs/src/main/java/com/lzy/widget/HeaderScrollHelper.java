// Small working replacement for lzy HeaderViewPager (scroll helper interface), written for this app's calls (LessonDetailFragment, LessonOutlineFragment).
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    /** 头部下方当前可滚动的内容(如某页Fragment) */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
