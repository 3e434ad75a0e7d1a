/*
 * Fills the ten ProElement fields of a LessonDetailFragment by looking up each view through the
 * binder source by its layout id and casting it, and sets them back to null on unbind. The
 * id-to-field pairs match the @MQBindElement annotations on the fragment, so a field added there
 * needs a line in both methods here.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonDetailFragment$MQBinder<T extends LessonDetailFragment> implements MQBinderManager.MQBinder<T> {
    
    /**
     * These fields must be set before the fragment's onInit, which calls ivShare.visible without a
     * null check; until then dataInViews skips its work through its tvTitle check.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object bindManager, T target) {
        target.svMain=(ProElement) source.findView($, bindManager, R.id.sv_main);
        target.llRecommends=(ProElement) source.findView($, bindManager, R.id.ll_recommends);
        target.rvRecommends=(ProElement) source.findView($, bindManager, R.id.rv_recommends);
        target.tvTitle=(ProElement) source.findView($, bindManager, R.id.tv_lesson_detail_title);
        target.tvCount=(ProElement) source.findView($, bindManager, R.id.tv_lesson_detail_count);
        target.tvClick=(ProElement) source.findView($, bindManager, R.id.tv_lesson_detail_click);
        target.ivCollect=(ProElement) source.findView($, bindManager, R.id.iv_lesson_detail_collect);
        target.ivShare=(ProElement) source.findView($, bindManager, R.id.iv_lesson_detail_share);
        target.tvLessonDetailAuthor=(ProElement) source.findView($, bindManager, R.id.tv_lesson_detail_author);
        target.wvContent=(ProElement) source.findView($, bindManager, R.id.wv_lesson_detail_content);
    }
    
    /**
     * Clears every bound field; the fragment's null checks on svMain and tvTitle rely
     * on this to skip work after unbinding.
     */
    @Override
    public void unBind(T target) {
        target.svMain=null;
        target.llRecommends=null;
        target.rvRecommends=null;
        target.tvTitle=null;
        target.tvCount=null;
        target.tvClick=null;
        target.ivCollect=null;
        target.ivShare=null;
        target.tvLessonDetailAuthor=null;
        target.wvContent=null;
    }
}
