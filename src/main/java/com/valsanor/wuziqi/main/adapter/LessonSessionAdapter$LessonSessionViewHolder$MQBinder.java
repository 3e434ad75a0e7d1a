/*
 * Binds one chapter row's title view and its nested item list to LessonSessionViewHolder by layout
 * id, and clears both in unBind.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonSessionAdapter$LessonSessionViewHolder$MQBinder<T extends LessonSessionAdapter.LessonSessionViewHolder> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object param, T holder) {
        holder.tvName = (ProElement) source.findView($, param, R.id.tv_session_name);
        holder.rvItems = (ProElement) source.findView($, param, R.id.rv_lesson_items);
    }

    @Override
    public void unBind(T holder) {
        // Only the holder's references are cleared; the nested list's adapter is not touched here.
        holder.tvName = null;
        holder.rvItems = null;
    }
}
