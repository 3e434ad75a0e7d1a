/*
 * Lists the lesson play history stored on the device and reopens the lesson for a tapped row.
 * onInit creates the adapter and its click handling once. onResume runs after it and again on
 * every return to the page: it rebuilds the rows, drops records with no played session, and
 * switches between the list and the empty text. HistoryAdapter turns each record into an image, a
 * title, a progress line and the play time.
 */
package com.valsanor.wuziqi.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.realm.LessonPlayHistoryModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 观看历史：本机记录的课程播放历史，最近看的在前；点一行接着看那门课
 */
public class LessonPlayHistoryActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;
    @MQBindElement(R.id.rl_main)
    ProElement rlMain;
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    /**
     * Created in onInit and refilled in onResume; Android runs onCreate, and so onInit, before the
     * first onResume.
     */
    HistoryAdapter adapter;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(LessonPlayHistoryActivity.class);
    }

    @Override
    protected int onLayout() {
        // Shares the collection layout for its tv_empty, rl_main and rv_main views.
        return R.layout.activity_collection;
    }

    @Override
    protected void onInit() {
        showNavBar("观看历史", true);
        tvEmpty.text("还没有观看记录");

        adapter = new HistoryAdapter($);
        adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<LessonPlayHistoryModel>() {
            @Override
            public void onItemClick(int position, LessonPlayHistoryModel model) {
                // Opens the player by the record's id; this page reloads its rows in onResume when
                // the user comes back.
                LessonPlayerActivity.open(LessonPlayHistoryActivity.this, model.getId());
            }
        });
        rvMain.toRecycleView().setLayoutManager(new LinearLayoutManager(this));
        rvMain.toRecycleView().setAdapter(adapter);
    }

    /**
     * 看完一节回来，记录已经变了，所以每次回到本页都重读
     */
    @Override
    protected void onResume() {
        super.onResume();

        List<LessonPlayHistoryModel> histories = new ArrayList<>();
        ServiceFactory.of($).accountManager().preparePlayHistory();
        for (LessonPlayHistoryModel history : LessonPlayHistoryModel.all()) {
            // 打开过课程但没播放过的记录（第 0 节）不算观看
            if (history.getSession() > 0) {
                histories.add(history);
            }
        }
        // The whole filtered list is handed over again on each resume.
        adapter.setDataSource(histories);

        // An empty filtered list shows the empty text even when records with session 0 exist.
        rlMain.visible(histories.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.visible(histories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static class HistoryAdapter extends MQRecyclerViewAdapter<HistoryAdapter.VH, LessonPlayHistoryModel> {

        public HistoryAdapter(MQManager $) {
            super($);
        }

        @Override
        public int onLayout() {
            return R.layout.adapter_play_history;
        }

        @Override
        public void onBind(VH holder, int position, LessonPlayHistoryModel model) {
            holder.ivPic.loadImageFadeIn(model.getImage());
            holder.tvTitle.text(model.getTitle());
            // Session 3, item 2 with item title Basics reads 看到第3节第2课：Basics; a blank item title
            // drops the colon part.
            String item = "看到第" + model.getSession() + "节第" + model.getItem() + "课";
            if ($.util().str().isNotBlank(model.getItemTitle())) {
                item += "：" + model.getItemTitle();
            }
            holder.tvDescription.text(item);
            // 播放时间是 Unix 秒
            holder.tvUpdateTime.text($.util().date().toString(new Date(model.getPlayTime() * 1000), "yyyy-MM-dd HH:mm") + " 观看");
        }

        /**
         * Row holder whose four fields LessonPlayHistoryActivity$HistoryAdapter$VH$MQBinder fills.
         */
        public static class VH extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
            @MQBindElement(R.id.iv_pic)
            ProElement ivPic;
            @MQBindElement(R.id.tv_title)
            ProElement tvTitle;
            @MQBindElement(R.id.tv_description)
            ProElement tvDescription;
            @MQBindElement(R.id.tv_update_time)
            ProElement tvUpdateTime;

            public VH(MQElement element) {
                super(element);
            }
        }
    }
}
