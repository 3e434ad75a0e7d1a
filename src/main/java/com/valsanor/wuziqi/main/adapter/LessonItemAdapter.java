/*
 * Lists the items of one lesson session. Each row is labelled "session.index name", shows a lock
 * icon when locked, and is coloured when it is the item playing. onBind asks a hosting
 * LessonPlayerActivity which item is playing. A tap toasts for a locked item, ignores the item
 * already playing, and otherwise asks the activity to play that session and index. The session
 * number is used both for the label and for the play call.
 */
package com.valsanor.wuziqi.main.adapter;

import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.model.response.LessonItemModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LessonItemAdapter extends MQRecyclerViewAdapter<LessonItemAdapter.LessonItemViewHolder, LessonItemModel> {

    /**
     * Stays 0 until setSession is called, so it must be set before the rows are bound for labels
     * and play calls to name the right session.
     */
    int session;

    public LessonItemAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_item;
    }

    @Override
    public void onBind(LessonItemViewHolder holder, int position, final LessonItemModel entity) {
        // A 1-based index: with session 2, position 0 is labelled "2.1 name" and plays as play(2,
        // 1).
        final int i = position + 1;

        // 需要读取正在播放 item id 的信息，然后设置颜色
        if ($.getActivity() instanceof LessonPlayerActivity) {
            LessonPlayerActivity activity = $.getActivity(LessonPlayerActivity.class);
            // Only sets the flag; LessonPlayerActivity.play clears every item's flag before it
            // marks the new current item.
            if (activity.isPlaying() && entity.getId().equals(activity.getCurrentItemId())) {
                // The text colour set at the end of onBind reads this flag, so the current item
                // gets the selected colour in the same bind.
                entity.setPlaying(true);
            }
        }

        holder.ivLocked.visible(entity.isNeedLocked() ? View.VISIBLE :View.GONE);
        holder.tvName.text(session + "." + i + " " + entity.getName());
        holder.tvName.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                ServiceFactory.of($).eventTracker().logEvent("107", "在目录内播放视频");

                // The lock check comes first, so a locked item shows the toast even when marked
                // playing.
                if (entity.isNeedLocked()) {
                    $.toast("需要解锁后才可以观看！");
                } else {
                    // 不能再次点击正在播放的 item
                    if(entity.isPlaying()){
                        return;
                    }
                    // play receives the same session and 1-based index shown in the label.
                    $.getActivity(LessonPlayerActivity.class).play(session, i);
                }
            }
        });

        // 设置文字颜色
        holder.tvName.textColorResId(entity.isPlaying() ? R.color.colorLessonItemTextSelect : R.color.colorLessonItemTextUnselect);
    }

    /**
     * Its fields are assigned by LessonItemAdapter$LessonItemViewHolder$MQBinder from the
     * annotated ids.
     */
    public static class LessonItemViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        public LessonItemViewHolder(MQElement element) {
            super(element);
        }

        @MQBindElement(R.id.tv_lesson_item_name)
        ProElement tvName;

        @MQBindElement(R.id.iv_locked)
        ProElement ivLocked;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }
}
