/*
 * Assigns the lock icon and the name view of a LessonItemAdapter.LessonItemViewHolder by layout id
 * in bind and sets both to null in unBind.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonItemAdapter$LessonItemViewHolder$MQBinder<T extends LessonItemAdapter.LessonItemViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        holder.ivLocked = (ProElement) source.findView($, param, R.id.iv_locked);
        holder.tvName = (ProElement) source.findView($, param, R.id.tv_lesson_item_name);
    }

    @Override
    public void unBind(T holder) {
        holder.ivLocked = null;
        holder.tvName = null;
    }
}
