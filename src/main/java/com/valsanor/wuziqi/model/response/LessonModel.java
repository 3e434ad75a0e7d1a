/*
 * Holds a lesson parsed from JSON, adding to ArticleModel a purchase flag and a list of sessions,
 * each holding its own items. getDefaultPlay walks the sessions and then their items to locate the
 * first playable item, and getLessonItemCount sums the items over all sessions.
 * getPlayHistoryModel asks the account manager to prepare play history, then looks up the stored
 * record for this lesson id, and creates and adds a zeroed one when none exists.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.model.realm.LessonPlayHistoryModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class LessonModel extends ArticleModel {

    @Expose
    @SerializedName("is_need_buy")
    boolean isNeedBuy;

    @Expose
    @SerializedName("sessions")
    List<LessonSessionModel> sessions;

    public LessonModel(MQManager mqManager) {
        super(mqManager);
    }

    public int getConsumeResource() {
        return getExtend().getConsumeResource();
    }

    //获取默认播放位置
    //返回 0：集，1：节
    public int[] getDefaultPlay() {
        // Positions are 1-based, so {0, 0} means no item has a video URL; for sessions [A: (no
        // URL, URL), B] the result is {1, 2}.
        int[] result = {0, 0};
        if (sessions == null || sessions.size() == 0) {
            return result;
        }

        int session = 0;
        sessionLoop:
        for (LessonSessionModel s : sessions) {
            // Counted before the null-items check, so a session without items still shifts the
            // numbering of later sessions.
            session++;
            List<LessonItemModel> items = s.getItems();
            if (items == null) {
                continue;
            }
            int item = 0;
            for (LessonItemModel t : items) {
                item++;
                if ($.util().str().isNotBlank(t.getVideoUrl())) {
                    result[0] = session;
                    result[1] = item;
                    break sessionLoop;
                }
            }
        }
        return result;
    }

    public int getLessonItemCount() {
        if (sessions == null || sessions.size() == 0) {
            return 0;
        }

        // Sessions whose items are null add nothing to the count.
        int count = 0;
        for (LessonSessionModel s : sessions) {
            List<LessonItemModel> items = s.getItems();
            if (items == null) {
                continue;
            }
            count += items.size();
        }

        return count;
    }


    public LessonPlayHistoryModel getPlayHistoryModel() {
        ServiceFactory.of($).accountManager().preparePlayHistory();
        LessonPlayHistoryModel model = LessonPlayHistoryModel.get(getId());
        if (model == null) {
            // A fresh record starts at time 0, session 0 and item 0 and is added to the store, so
            // later calls find it instead of creating another.
            model = new LessonPlayHistoryModel();
            model.setId(getId());
            model.setCurrTime(0L);
            model.setPlayTime(MQUtility.instance().date().time());
            model.setItem(0);
            model.setSession(0);
            model.setUserId("0");
            model.setItemTitle("");
            LessonPlayHistoryModel.add(model);
        }
        return model;
    }

    public List<LessonSessionModel> getSessions() {
        return sessions;
    }

    public boolean isNeedBuy() {
        return isNeedBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        isNeedBuy = needBuy;
    }

    public void setSessions(List<LessonSessionModel> sessions) {
        this.sessions = sessions;
    }
}
