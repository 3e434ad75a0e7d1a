/*
 * Home-page block that shows a few lessons from one recommendation category in a two-column grid,
 * with a title and a link to the full lesson list. onInit sets the title, the link and the grid
 * adapter. load then asks the article repository for the first page of COUNT items and puts them
 * into the same adapter. When nothing comes back, load hides the whole block. load depends on
 * onInit having run first, because the adapter is created there.
 */
package com.valsanor.wuziqi.main.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.LessonListActivity;
import com.valsanor.wuziqi.main.adapter.RecomendAdapter;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

/**
 * 首页“推荐课程”：课程分类（130）前 4 条，两列格子；“全部”打开课程列表。
 */
public class HomeRecommendView extends MQLinearLayout {

    /**
     * Page size passed to the repository in load: at most 4 lessons, which is exactly two full
     * rows of the two-column grid.
     */
    static final int COUNT = 4;

    @MQBindElement(R.id.tv_recommend_title)
    ProElement tvTitle;

    @MQBindElement(R.id.tv_recommend_more)
    ProElement tvMore;

    @MQBindElement(R.id.rv_recommend)
    ProElement rvRecommend;

    /**
     * Created in onInit and filled in load's callback; calling load before onInit would hit a null
     * adapter when the result arrives.
     */
    RecomendAdapter recomendAdapter;

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int onLayout() {
        // The layout must contain the three ids that the binder looks up, or binding fails.
        return R.layout.view_home_recommend;
    }

    @Override
    public void onInit() {
        tvTitle.text(ArticleModel.getRecommendTypeName(ArticleModel.TYPE_LESSON));
        tvMore.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // getActivity(BaseActivity.class) yields null when the hosting activity is not a
                // BaseActivity, and that null is what gets passed on.
                LessonListActivity.open($.getActivity(BaseActivity.class));
            }
        });

        recomendAdapter = new RecomendAdapter($);
        // Two columns: 4 lessons fill 2 rows, and 3 lessons give 2 rows with one empty cell in the
        // second.
        rvRecommend.toRecycleView().setLayoutManager(new GridLayoutManager($.getContext(), 2));
        // With nested scrolling off, the grid does not consume scroll gestures, so it moves
        // together with the enclosing home page.
        rvRecommend.toRecycleView().setNestedScrollingEnabled(false);
        rvRecommend.toRecycleView().setAdapter(recomendAdapter);
    }

    /**
     * 读取推荐课程；没有内容时整块隐藏。
     */
    public void load() {
        // Asks for page 1 with COUNT items of any article type from the home recommendation
        // category.
        ServiceFactory.of($).articleRepository().loadArticlesByType(ArticleModel.HOME_RECOMMEND_LESSON_ID, ArticleModel.TYPE_ALL, 1, COUNT, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // A failed request changes nothing: the adapter keeps its previous items and the
                // block keeps its current visibility.
                if (result.isSuccess()) {
                    // The list is read with a raw List type, so its elements are only assumed to
                    // be ArticleModel.
                    List<ArticleModel> lessons = result.getData(List.class);
                    recomendAdapter.setDataSource(lessons);
                    // For example, an empty or null list gives GONE, which hides the title and the
                    // "more" link together with the grid.
                    setVisibility(lessons == null || lessons.isEmpty() ? GONE : VISIBLE);
                }
            }
        });
    }
}
