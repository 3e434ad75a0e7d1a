/*
 * Binds the nine ProElement fields of a LessonPlayerActivity to views by resource id, and clears
 * them again. bind looks up each id through the MQBinderSource finder against viewSource; unBind
 * sets the same fields back to null. The ids used here must stay in step with the @MQBindElement
 * annotations on the activity's fields.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonPlayerActivity$MQBinder<T extends LessonPlayerActivity> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager _query, MQBinderManager.MQBinderSource finder, Object viewSource, T target) {
        // Each lookup is cast straight to ProElement, so a finder that returns another type for
        // any of these ids fails here with a ClassCastException.
        target.rlAdContainerBox = (ProElement) finder.findView(_query, viewSource, R.id.rl_ad_container_box);
        target.llVip = (ProElement) finder.findView(_query, viewSource, R.id.ll_vip);
        target.llDownloadFile = (ProElement) finder.findView(_query, viewSource, R.id.ll_download_file);
        target.playerMain = (ProElement) finder.findView(_query, viewSource, R.id.player_main);
        target.tvResource = (ProElement) finder.findView(_query, viewSource, R.id.tv_resource);
        target.rlLessonFooter = (ProElement) finder.findView(_query, viewSource, R.id.rl_lesson_footer);
        target.llResource = (ProElement) finder.findView(_query, viewSource, R.id.ll_resource);
        target.scrollableLayout = (ProElement) finder.findView(_query, viewSource, R.id.scrollableLayout);
        target.tabBarMain = (ProElement) finder.findView(_query, viewSource, R.id.tab_bar_main);
    }

    @Override
    public void unBind(T target) {
        // After this runs, any use of these fields on the activity dereferences null until bind is
        // called again.
        target.rlAdContainerBox = null;
        target.llVip = null;
        target.llDownloadFile = null;
        target.playerMain = null;
        target.tvResource = null;
        target.rlLessonFooter = null;
        target.llResource = null;
        target.scrollableLayout = null;
        target.tabBarMain = null;
    }
}
