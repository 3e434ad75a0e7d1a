/*
 * Chapter list in which each row hosts its own vertical RecyclerView of lessons. onBind titles the
 * row with a 1-based chapter number and builds a fresh LessonItemAdapter for that chapter's items.
 * It installs that adapter on the nested list, creating a layout manager only the first time a row
 * view is bound.
 */
package com.valsanor.wuziqi.main.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.LessonSessionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 课程目录：每章一行，章下的小节由嵌套的 LessonItemAdapter 列出（章号从 1 开始）。
 */
public class LessonSessionAdapter extends MQRecyclerViewAdapter<LessonSessionAdapter.LessonSessionViewHolder, LessonSessionModel> {

    public LessonSessionAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_session;
    }

    @Override
    public void onBind(LessonSessionViewHolder holder, int position, LessonSessionModel session) {
        // position is 0-based, so the first row reads 第1章 followed by the chapter name.
        holder.tvName.text("第" + (position + 1) + "章 " + session.getName());

        LessonItemAdapter itemAdapter = new LessonItemAdapter($);
        // The item adapter gets the same 1-based number, so position 2 becomes chapter 3.
        itemAdapter.setSession(position + 1);
        itemAdapter.setDataSource(session.getItems());

        RecyclerView items = holder.rvItems.toView(RecyclerView.class);
        // A recycled row keeps its layout manager, so it is created once per row view. Nested
        // scrolling is turned off with it.
        if (items.getLayoutManager() == null) {
            items.setLayoutManager(new LinearLayoutManager($.getContext()));
            items.setNestedScrollingEnabled(false);
        }
        items.setAdapter(itemAdapter);
    }

    public static class LessonSessionViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.tv_session_name)
        ProElement tvName;

        @MQBindElement(R.id.rv_lesson_items)
        ProElement rvItems;

        public LessonSessionViewHolder(MQElement element) {
            super(element);
        }
    }
}
