// Small working replacement for CardStackView 2.x (layout manager: stacking and swiping), written for this app's calls (TabHomeJiqiaoFragment).
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 从getTopPosition()起叠放visibleCount张卡片, 顶部卡片可拖动;
 * 松手时拖动比例达到swipeThreshold且方向允许则滑走(顶部位置+1, onCardSwiped), 否则复位(onCardCanceled)
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final Context context;
    private final CardStackListener listener;
    private int topPosition;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private StackFrom stackFrom;
    private List<Direction> directions;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    /** 顶部卡片当前的拖动偏移 */
    private int dragX, dragY;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // StackFrom.Bottom: 下面的卡片从底部露出
        int sy = stackFrom == StackFrom.Bottom ? 1 : 0;
        // Only StackFrom.Bottom moves the lower cards here, and any other value, null included,
        // stacks them in place; the library also offsets them for Top, Left, Right and their
        // combinations.
        float step = translationInterval * context.getResources().getDisplayMetrics().density;
        int end = Math.min(topPosition + visibleCount, state.getItemCount());
        // 由下往上添加, 顶部卡片最后添加, 画在最上面
        for (int i = end - 1; i >= topPosition; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            int k = i - topPosition;
            float scale = (float) Math.pow(scaleInterval, k);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(k == 0 ? dragX : 0);
            view.setTranslationY(k == 0 ? dragY : sy * step * k);
            view.setRotation(k == 0 && getWidth() > 0 ? maxDegree * dragX / getWidth() : 0);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal && topPosition < getItemCount();
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical && topPosition < getItemCount();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragX -= dx;
        drag();
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragY -= dy;
        drag();
        return dy;
    }

    private void drag() {
        if (getChildCount() == 0)
            return;
        View top = getChildAt(getChildCount() - 1);
        top.setTranslationX(dragX);
        top.setTranslationY(dragY);
        top.setRotation(getWidth() > 0 ? maxDegree * dragX / getWidth() : 0);
        listener.onCardDragging(direction(), ratio());
    }

    private Direction direction() {
        if (Math.abs(dragX) >= Math.abs(dragY))
            return dragX < 0 ? Direction.Left : Direction.Right;
        return dragY < 0 ? Direction.Top : Direction.Bottom;
    }

    private float ratio() {
        float rx = getWidth() > 0 ? Math.abs(dragX) / (float) getWidth() : 0;
        float ry = getHeight() > 0 ? Math.abs(dragY) / (float) getHeight() : 0;
        return Math.min(1f, Math.max(rx, ry));
    }

    /** 松手(拖动或惯性结束)时决定滑走还是复位 */
    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || (dragX == 0 && dragY == 0))
            return;
        Direction direction = direction();
        // directions has no default in this stub, so setDirections must be called before the first
        // release; the library defaults it to Direction.HORIZONTAL.
        boolean swiped = ratio() >= swipeThreshold && directions.contains(direction);
        dragX = 0;
        dragY = 0;
        if (swiped)
            topPosition++;
        // The card jumps straight to its new place with no swipe-out or return animation. Only
        // onCardSwiped and onCardCanceled are reported here, while the library also calls
        // onCardAppeared and onCardDisappeared.
        requestLayout();
        if (swiped)
            listener.onCardSwiped(direction);
        else
            listener.onCardCanceled();
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }
}
