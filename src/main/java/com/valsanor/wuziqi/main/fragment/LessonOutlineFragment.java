/*
 * Shows a lesson's session list in a vertical RecyclerView and offers that list as the scrollable
 * view for HeaderScrollHelper. The lesson comes through setLesson and the view through binding.
 * dataInViews runs from both setLesson and onInit and draws only when both are present.
 */
package com.valsanor.wuziqi.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.LessonSessionAdapter;
import com.valsanor.wuziqi.model.response.LessonModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonOutlineFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    @MQBindElement(R.id.rv_lesson_session)
    ProElement rvSession;
    LessonSessionAdapter sessionAdapter;
    ScrollView scrollView;
    LessonModel lessonModel;

    @Override
    public View getScrollableView() {
        // Before binding or after unbinding, a lazily created empty ScrollView is returned in
        // place of the list.
        if (rvSession != null)
            return rvSession.toView();
        if (scrollView == null)
            scrollView = new ScrollView($.getContext());
        return scrollView;
    }

    @Override
    public void onInit(MQElement element) {
        dataInViews();
        ServiceFactory.of($).eventTracker().logEvent("101", "进入视频页面目录");
    }

    /**
     * Null until dataInViews has run with both the view and the lesson present; each run replaces
     * it with a new adapter.
     */
    public LessonSessionAdapter getSessionAdapter() {
        return sessionAdapter;
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_outline;
    }

    void dataInViews() {


        if (rvSession == null || lessonModel == null) {
            return;
        }

        sessionAdapter = new LessonSessionAdapter($);

        sessionAdapter.setDataSource(lessonModel.getSessions());

        rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
        // Nested scrolling is off so the list does not handle nested scroll events itself inside
        // the header-scroll container.
        rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvSession.toRecycleView().setLayoutManager(manager);
    }

    public void setLesson(LessonModel lesson) {
        this.lessonModel = lesson;
        dataInViews();
    }
}
