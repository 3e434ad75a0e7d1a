/*
 * Lays out the home page as a container of child sections and refreshes them together. onInit does
 * no setup of its own. reload drives each section: it reloads the banner and the recommended
 * lessons, hides the file row, and gives the two article sections their titles and categories.
 */
package com.valsanor.wuziqi.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.widget.base.MQLinearLayout;

public class HomeContentView extends MQLinearLayout {
    @MQBindElement(R.id.banner)
    ProElement banner;

    @MQBindElement(R.id.hrv_lesson)
    ProElement hrvLesson;

    @MQBindElement(R.id.hrv_file)
    ProElement hrvFile;

    @MQBindElement(R.id.rv_entrance)
    ProElement rvEntrance;

    @MQBindElement(R.id.ra_1)
    ProElement ra_1;

    @MQBindElement(R.id.ra_2)
    ProElement ra_2;

    public HomeContentView(Context context) {
        super(context);
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }

    @Override
    public void onInit() {

    }

    public void reload() {
        // The banner already loads once in its own constructor, so each reload call sends another
        // slider request.
        banner.toView(HomeBannerView.class).load();

        hrvLesson.toView(HomeRecommendView.class).load();
        // Hidden again on every reload, so the file row never shows after a reload.
        hrvFile.visible(GONE);

        // The title is set before load, so by the time the articles arrive the section has both
        // the title and the category that its more link passes on.
        ra_1.toView(HomeRecommendArticleView.class).setTitle("五子棋图文技巧");
        ra_1.toView(HomeRecommendArticleView.class).load(ArticleModel.CATE_ID_WUZIQI_JINGYAN);

        ra_2.toView(HomeRecommendArticleView.class).setTitle("围棋图文技巧");
        ra_2.toView(HomeRecommendArticleView.class).load(ArticleModel.CATE_ID_WEIQI_JINGYAN);
    }
}
