/*
 * Shows one lesson: its title, an HTML body in a web view, hit and item counts, author, a collect
 * star and an optional two-column grid of recommendations. The lesson arrives through setLesson,
 * and the views through binding and onInit. Both paths call dataInViews, which draws only once
 * both are present. Collect clicks go to the collection repository, flip the model's collected
 * flag only on a successful result, and then redraw the star.
 */
package com.valsanor.wuziqi.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.api2.CollectionRepository;
import com.valsanor.wuziqi.app.config.AppFlags;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.RecomendAdapter;
import com.valsanor.wuziqi.model.response.LessonModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonDetailFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    @MQBindElement(R.id.sv_main)
    ProElement svMain;
    @MQBindElement(R.id.tv_lesson_detail_title)
    ProElement tvTitle;
    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement wvContent;
    @MQBindElement(R.id.tv_lesson_detail_count)
    ProElement tvCount;
    @MQBindElement(R.id.tv_lesson_detail_author)
    ProElement tvLessonDetailAuthor;
    /**
     * Fallback that getScrollableView returns while svMain is not bound; it is created once and
     * then reused.
     */
    ScrollView scrollView;
    @MQBindElement(R.id.tv_lesson_detail_click)
    ProElement tvClick;
    @MQBindElement(R.id.iv_lesson_detail_collect)
    ProElement ivCollect;
    @MQBindElement(R.id.iv_lesson_detail_share)
    ProElement ivShare;
    @MQBindElement(R.id.ll_recommends)
    ProElement llRecommends;
    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;
    RecomendAdapter recomendAdapter;

    AccountManager userAuthManager;
    /**
     * Set in onInit before dataInViews, because the collect click handlers call it.
     */
    CollectionRepository collectionManager;

    LessonModel lessonModel;

    /**
     * Returns svMain's view once it is bound; while svMain is null, before binding or after
     * unBind, it returns the fallback ScrollView.
     */
    @Override
    public View getScrollableView() {
        if (svMain != null)
            return svMain.toView();
        if (scrollView == null)
            scrollView = new ScrollView($.getContext());
        return scrollView;
    }


    /**
     * If setLesson ran before binding, this dataInViews call is the one that fills the views; the
     * share button is hidden after that.
     */
    @Override
    public void onInit(MQElement element) {
        userAuthManager = ServiceFactory.of($).accountManager();
        collectionManager = ServiceFactory.of($).collectionRepository();
        dataInViews();
        ivShare.visible(View.GONE);
    }


    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_detail;
    }

    /**
     * When called after binding, this redraws the views at once; when called before, dataInViews
     * returns early and onInit draws later.
     */
    public void setLesson(LessonModel lesson) {
        this.lessonModel = lesson;
        dataInViews();
    }

    void updateCollect() {
        ivCollect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }

    void dataInViews() {

        if (tvTitle == null || lessonModel == null) {
            return;
        }
        //SHOW Title
        tvTitle.text(lessonModel.getTitle());

        //SHOW Content
        String html = $.assetsFile("detail.html");
        // The detail.html asset is a template whose {CONTENT} marker is replaced by the lesson's
        // HTML content before it is loaded.
        html = html.replace("{CONTENT}", lessonModel.getContent());
        wvContent.webResponsive();
        // Registered before webLoadHtml so the bridge exists when the page loads.
        wvContent.webJSInterface(ServiceFactory.of($).jsBridge(), AppFlags.JS_INTERFACE_NAME);
        wvContent.webLoadHtml(html);
        //SHOW Collect
        updateCollect();
        // For example, 35 hits shows as 35人已学习.
        tvClick.text(lessonModel.getHits() + "人已学习");
        tvCount.text("共12节课");
        // The author is optional; when it is null, the author text is left unchanged.
        if (lessonModel.getAuthor() != null) {
            tvLessonDetailAuthor.text(lessonModel.getAuthor().getName());
        }
        //SET Listener
        ivCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {
                if (!lessonModel.isCollected()) {
                    ServiceFactory.of($).eventTracker().logEvent("104", "点击视频页面收藏");
                    $.openLoading();
                    collectionManager.addCollection(lessonModel, new ApiResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            // Only a successful result changes the flag; in both cases the star is
                            // redrawn, the loading dialog is closed and the server message is
                            // toasted.
                            if (apiResult.isSuccess()) {
                                lessonModel.setCollected(true);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(apiResult.getMessage());
                        }
                    });
                } else {
                    ServiceFactory.of($).eventTracker().logEvent("109", "点击视频页面移除收藏");
                    $.openLoading();
                    collectionManager.removeCollection(lessonModel.getId(), new ApiResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            if (apiResult.isSuccess()) {
                                lessonModel.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(apiResult.getMessage());
                        }
                    });
                }

            }
        });

        ivShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement view) {

                ServiceFactory.of($).eventTracker().logEvent("105", "点击视频页面分享");
                ServiceFactory.of($).shareApi().shareArticle(lessonModel, new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        $.toast(apiResult.getMessage());
                    }
                });
            }
        });
        // Replaces the fixed count set above; for a lesson with 8 items it reads 共8节课.
        tvCount.text("共" + lessonModel.getLessonItemCount() + "节课");

        // Null or empty recommendations hide the whole section; otherwise a new adapter is built
        // on each call.
        if (lessonModel.getRecommends() == null || lessonModel.getRecommends().size() == 0) {
            llRecommends.visible(View.GONE);
        } else {
            llRecommends.visible(View.VISIBLE);
            recomendAdapter = new RecomendAdapter($);
            recomendAdapter.setShowTag(true);
            recomendAdapter.setDataSource(lessonModel.getRecommends());
            // Nested scrolling is turned off so the grid scrolls with svMain instead of on its
            // own.
            rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);
            GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
            rvRecommends.toRecycleView().setLayoutManager(manager);
            rvRecommends.toRecycleView().setAdapter(recomendAdapter);
        }

    }
}
