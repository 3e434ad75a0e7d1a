/*
 * Video player that adds previous/next lesson buttons to the inherited bottom control bar and
 * reports the moment playback starts. Both constructors build the two buttons right after the
 * parent constructor has created the bar. Clicks go to the switch listener, and the playing state
 * goes to the state listener. Callers decide whether each button is shown by calling
 * setHasPrevious and setHasNext.
 */
package com.valsanor.wuziqi.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

/**
 * 课程播放器：在 JzvdStd 的底部控制栏加上“上一节 / 下一节”按钮，并在开始播放时通知监听者。
 */
public class MQVideoPlayer extends JzvdStd {

    /**
     * Called each time the player enters the playing state, after the player's own handling.
     */
    public interface OnStatePlayingListener {
        void onStatePlaying();
    }

    /**
     * Receives the clicks of the two added buttons; which lesson to play is left to the
     * implementer.
     */
    public interface OnSwitchPlayListener {
        void onPlayNext();

        void onPlayPrevious();
    }

    /**
     * Both listeners may stay null; clicks and state changes are then ignored.
     */
    OnStatePlayingListener onStatePlayingListener;
    OnSwitchPlayListener onSwitchPlayListener;

    /**
     * Set in every constructor, so setHasPrevious and setHasNext can rely on them being non-null.
     */
    TextView previousButton;
    TextView nextButton;

    public MQVideoPlayer(Context context) {
        super(context);
        // Must come after super, because bottomContainer is created by the parent constructor.
        addSwitchButtons(context);
    }

    public MQVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addSwitchButtons(context);
    }

    /**
     * 两个按钮放在底部控制栏最左边，默认隐藏，随控制栏一起显示 / 隐藏。
     */
    void addSwitchButtons(Context context) {
        previousButton = createButton(context, "上一节");
        nextButton = createButton(context, "下一节");
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSwitchPlayListener != null) {
                    onSwitchPlayListener.onPlayPrevious();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSwitchPlayListener != null) {
                    onSwitchPlayListener.onPlayNext();
                }
            }
        });
        // Indexes 0 and 1 place "previous" and then "next" before all controls already in the bar.
        bottomContainer.addView(previousButton, 0);
        bottomContainer.addView(nextButton, 1);
    }

    TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setGravity(Gravity.CENTER);
        // 8dp converted to pixels and truncated, for example 16 px on a screen with density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        button.setPadding(padding, 0, padding, 0);
        // LinearLayout parameters: the button is as wide as its text and as tall as the bar.
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts hidden; only setHasPrevious(true) or setHasNext(true) shows it.
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    public void onStatePlaying() {
        // The player updates its own state before the listener runs, so the listener sees a player
        // that is already playing.
        super.onStatePlaying();
        if (onStatePlayingListener != null) {
            onStatePlayingListener.onStatePlaying();
        }
    }

    public void setOnStatePlayingListener(OnStatePlayingListener listener) {
        this.onStatePlayingListener = listener;
    }

    public void setOnSwitchPlayListener(OnSwitchPlayListener listener) {
        this.onSwitchPlayListener = listener;
    }

    public void setHasPrevious(boolean hasPrevious) {
        // GONE rather than INVISIBLE, so the other button and the controls close up the gap.
        previousButton.setVisibility(hasPrevious ? View.VISIBLE : View.GONE);
    }

    public void setHasNext(boolean hasNext) {
        nextButton.setVisibility(hasNext ? View.VISIBLE : View.GONE);
    }
}
