/*
 * Fills the four ProElement fields of a history row holder from the row views with matching ids,
 * and sets them back to null on unbind.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonPlayHistoryActivity$HistoryAdapter$VH$MQBinder<T extends LessonPlayHistoryActivity.HistoryAdapter.VH>
        implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object inflate, T target) {
        target.ivPic = (ProElement) source.findView($, inflate, R.id.iv_pic);
        target.tvTitle = (ProElement) source.findView($, inflate, R.id.tv_title);
        target.tvDescription = (ProElement) source.findView($, inflate, R.id.tv_description);
        target.tvUpdateTime = (ProElement) source.findView($, inflate, R.id.tv_update_time);
    }

    @Override
    public void unBind(T target) {
        // After this the holder's fields are null, so any later use of the holder would meet
        // nulls.
        target.ivPic = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.tvUpdateTime = null;
    }
}
