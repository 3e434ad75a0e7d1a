// Small working replacement for CardStackView 2.x, written for this app's calls (TabHomeJiqiaoFragment).
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 卡片堆叠视图, 布局和滑动由CardStackLayoutManager负责
 */
public class CardStackView extends RecyclerView {

    /**
     * Any layout manager is accepted here; the library requires a CardStackLayoutManager.
     */
    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
