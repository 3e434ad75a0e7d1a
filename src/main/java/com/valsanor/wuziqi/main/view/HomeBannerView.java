/*
 * Shows a clickable image carousel on the home screen. The constructor inflates the layout into
 * the view, binds the slider element and at once calls load. load fetches the slider list
 * asynchronously and, on success, sizes the carousel, gives it the list as its images and starts
 * it. Each item's url string decides what a click opens: fixed keywords for in-app screens, a
 * prefix with an id after an underscore, or else a link. On a failed request nothing is
 * configured, so the carousel keeps whatever it showed before.
 */
package com.valsanor.wuziqi.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.main.activity.CoinTaskActivity;
import com.valsanor.wuziqi.main.activity.LessonListActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.model.response.SliderModel;

import java.util.List;

import m.query.annotation.MQBindElement;

public class HomeBannerView extends LinearLayout {
    /**
     * Root element wrapping this view; element lookups, activity access and image loading all go
     * through it.
     */
    ProElement $;

    @MQBindElement(R.id.slider)
    ProElement slider;

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        $ = new ProElement(this);
        $.layoutInflateResId(R.layout.view_home_banner, $);
        $.binder(this);

        // Loading starts as soon as the view is built from XML; load() can be called again to
        // refresh.
        load();
    }

    public void load() {
        ServiceFactory.of($)
                .sliderApi()
                .loadHomeSliders(new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isSuccess()) {
                            // The elements of this list are treated as SliderModel, both by the
                            // image loader and by the click handler below.
                            List<SliderModel> sliders = result.getData(List.class);

                            // The height is the display width divided by 2.5. For example, a
                            // 1080-pixel-wide display gives a 432-pixel banner, and the int cast
                            // drops any fraction.
                            slider.height((int) ($.displaySize().getWidth() / 2.5f));
                            slider.toView(Banner.class)
                                    .setImages(sliders)
                                    .setImageLoader(new ImageLoader() {
                                        @Override
                                        public void displayImage(Context context, Object path, ImageView imageView) {
                                            // The banner passes back each element of the list
                                            // given to setImages, so path is a SliderModel rather
                                            // than a string.
                                            SliderModel sliderModel = (SliderModel) path;
                                            $.element(imageView).loadImageFadeIn(sliderModel.getImage());
                                        }
                                    })
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // Logged for every click, including items whose url is
                                            // null and so open nothing.
                                            ServiceFactory.of($).eventTracker().logEvent("7", "点击首页BANNER");

                                            // Position indexes the same list that was handed to
                                            // setImages, so it maps straight to the clicked item.
                                            SliderModel sliderModel = sliders.get(position);
                                            // An image-only banner has no url and opens nothing.
                                            if (sliderModel.getUrl() == null) {
                                                return;
                                            }

                                            // This exact match must stay before the lesson prefix
                                            // test. lessonlist also starts with lesson, so it
                                            // would otherwise be split into a single part and open
                                            // nothing.
                                            if (sliderModel.getUrl().equals("lessonlist")) {
                                                LessonListActivity.open($.getActivity(BaseActivity.class));
                                            } else if (sliderModel.getUrl().indexOf("post") == 0) {
                                                // The id is the text after the first underscore. For
                                                // example, post_42 gives id 42, and post_42_x also
                                                // gives 42; with no underscore there is only one
                                                // part and the click does nothing.
                                                String[] item = sliderModel.getUrl().split("_");
                                                if (item != null && item.length >= 2) {
                                                    String id = item[1];
                                                    // 打开文章详情
                                                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), id);
                                                }
                                            } else if (sliderModel.getUrl().indexOf("file") == 0) {
                                                // Uses the same underscore scheme as post, so file_7
                                                // opens resource 7.
                                                String[] item = sliderModel.getUrl().split("_");
                                                if (item != null && item.length >= 2) {
                                                    String id = item[1];
                                                    ResourceActivity.open($.getActivity(BaseActivity.class), id);
                                                }
                                            } else if (sliderModel.getUrl().indexOf("lesson") == 0) {
                                                // lesson_3 plays lesson 3; the exact keyword
                                                // lessonlist was handled earlier.
                                                String[] item = sliderModel.getUrl().split("_");
                                                if (item != null && item.length >= 2) {
                                                    String id = item[1];
                                                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), id);
                                                }
                                            } else if (sliderModel.getUrl().equals("vip")) {
                                                // When the user is not logged in, a "vip" or "task"
                                                // click opens the login screen (checkLogin) instead.
                                                if (ServiceFactory.of($).accountManager().checkLogin()) {
                                                    CoinChangeActivity.open($.getActivity(BaseActivity.class));
                                                }
                                            } else if (sliderModel.getUrl().equals("task")) {
                                                if (ServiceFactory.of($).accountManager().checkLogin()) {
                                                    CoinTaskActivity.open($.getActivity(BaseActivity.class));
                                                }
                                            } else if (sliderModel.getUrl().equals("jiqiao")) {
                                                // Switches tabs only when the banner sits inside
                                                // MainTabActivity; anywhere else the click does
                                                // nothing.
                                                if ($.getActivity() instanceof MainTabActivity) {
                                                    $.getActivity(MainTabActivity.class).showResourceTab();
                                                }
                                            } else if ($.util().str().isNotBlank(sliderModel.getUrl())) {
                                                // A leading B selects openBrowser and is stripped,
                                                // so only the address after it is passed on. Every
                                                // other url goes to openUrl unchanged.
                                                if (sliderModel.getUrl().indexOf("B") == 0) {
                                                    ServiceFactory.of($).appInfoApi().openBrowser(sliderModel.getUrl().substring(1));
                                                } else {
                                                    ServiceFactory.of($).appInfoApi().openUrl(sliderModel.getUrl());
                                                }
                                            }
                                        }
                                    })
                                    .start();
                        }
                    }
                });
    }
}
