/*
 * Renders home-page entrance tiles from SliderModel entries and routes each tap by the slider's
 * url string. onBind sets the image and title, then attaches a listener that decodes the url.
 * Three exact keywords open a list page of one content type. A two-part "prefix_id" route without
 * "http" opens either a filtered list or a single item. Any url containing "http" opens a web
 * page. Each route that logs an event does so before opening its screen.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.ArticleListActivity;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.model.response.SliderModel;
import com.valsanor.wuziqi.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class HomeEntranceAdapter extends MQRecyclerViewAdapter<HomeEntranceAdapter.HomeEntranceViewHolder, SliderModel> {

    public HomeEntranceAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_home_entrance_item;
    }

    @Override
    public void onBind(HomeEntranceViewHolder holder, int position, final SliderModel slider) {
        holder.ivAction.loadImageFadeIn(slider.getImage());
        holder.tvAction.text(slider.getTitle());

        // The listener captures the slider of this bind, so a recycled holder routes by the item
        // it shows now.
        holder.llAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

                // Splitting by "_" turns routes like "posts_14" into a type and an id; exact
                // keywords are checked first so plain "posts" never reaches the two-part branch,
                // and a web link with one "_" goes on to the http branch.
                String[] urlInfo = slider.getUrl().split("_");

                // The three exact keywords each open the unfiltered list for one type and log a
                // distinct event.
                if (slider.getUrl().equals("lessons")) {

                    // 点击埋点
                    ServiceFactory.of($).eventTracker().logEvent("8", "点击首页课程");

                    ArticleListActivity.open($.getActivity(BaseActivity.class), ArticleModel.TYPE_LESSON);
                } else if (slider.getUrl().equals("files")) {

                    // 点击埋点
                    ServiceFactory.of($).eventTracker().logEvent("9", "点击首页秘籍");

                    ArticleListActivity.open($.getActivity(BaseActivity.class), ArticleModel.TYPE_FILE);
                } else if (slider.getUrl().equals("posts")) {

                    // 点击埋点
                    ServiceFactory.of($).eventTracker().logEvent("10", "点击首页攻略");

                    ArticleListActivity.open($.getActivity(BaseActivity.class), ArticleModel.TYPE_ARTICLE);
                } else if (urlInfo.length == 2 && !slider.getUrl().contains("http")) {
                    // Plural prefixes open a list of that type filtered by the id part; the slider
                    // title becomes the list title.
                    if (urlInfo[0].equals("posts")) {

                        // Only the CATE_ID_GP_ZAOPAN id logs an extra event; the list opens for
                        // every posts id.
                        if (urlInfo[1].equals(ArticleModel.CATE_ID_GP_ZAOPAN)) {
                            ServiceFactory.of($).eventTracker().logEvent("28", "点击每日早盘");
                        }

                        ArticleListActivity.open($.getActivity(BaseActivity.class), slider.getTitle(), ArticleModel.TYPE_ARTICLE, urlInfo[1]);
                    } else if (urlInfo[0].equals("files")) {
                        ArticleListActivity.open($.getActivity(BaseActivity.class), slider.getTitle(), ArticleModel.TYPE_FILE, urlInfo[1]);
                    } else if (urlInfo[0].equals("lessons")) {
                        ArticleListActivity.open($.getActivity(BaseActivity.class), slider.getTitle(), ArticleModel.TYPE_LESSON, urlInfo[1]);
                    } else if (urlInfo[0].equals("cate")) {
                        // "cate" opens a list of every type, filtered by the id part.
                        ArticleListActivity.open($.getActivity(BaseActivity.class), slider.getTitle(), ArticleModel.TYPE_ALL, urlInfo[1]);
                    }

                    // 打開實體
                    else if (urlInfo[0].equals("lesson")) {
                        LessonPlayerActivity.open($.getActivity(BaseActivity.class), urlInfo[1]);
                    } else if (urlInfo[0].equals("file")) {
                        ResourceActivity.open($.getActivity(BaseActivity.class), urlInfo[1]);
                    } else if (urlInfo[0].equals("post")) {
                        ArticleDetailActivity.open($.getActivity(BaseActivity.class), urlInfo[1]);
                    }
                } else if (slider.getUrl().contains("http")) {

                    // A url whose first character is "B" opens in the browser without the "B" (openBrowser)
                    // instead of the in-app browser (openUrl).
                    if (slider.getUrl().indexOf("B") == 0) {
                        ServiceFactory.of($).appInfoApi().openBrowser(slider.getUrl().substring(1));
                    } else {
                        // openUrl receives the url unchanged.
                        ServiceFactory.of($).appInfoApi().openUrl(slider.getUrl());
                    }
                }
            }
        });
    }

    /**
     * Its three fields are assigned by HomeEntranceAdapter$HomeEntranceViewHolder$MQBinder from
     * the annotated ids.
     */
    public static class HomeEntranceViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        public HomeEntranceViewHolder(MQElement element) {
            super(element);
        }

        @MQBindElement(R.id.ll_action)
        ProElement llAction;

        @MQBindElement(R.id.iv_action)
        ProElement ivAction;

        @MQBindElement(R.id.tv_action)
        ProElement tvAction;

    }
}
