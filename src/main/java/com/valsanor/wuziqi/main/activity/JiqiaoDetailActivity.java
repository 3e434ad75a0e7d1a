/*
 * Shows one article in a web view, started either with a full ArticleModel in the intent or with
 * only an id to fetch. onInit uses the intent's model if present, otherwise loads the detail by id
 * and fills the page once it arrives. dataIn renders the article into an HTML template, registers
 * the JS bridge and sets the collect icon from the model. Both the share and the collect handlers
 * read the shared model field, so their effect depends on it having been set by one of those two
 * paths.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.Intent;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.CollectionRepository;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.app.config.AppFlags;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class JiqiaoDetailActivity extends BaseMainActivity {
    @MQBindElement(R.id.iv_share)
    ProElement iv_share;
    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;
    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;
    CollectionRepository collectionManager;
    /**
     * Comes from the intent or from the loaded detail; null until one of them provides it.
     */
    ArticleModel model;

    /**
     * Returns without changes when model is null, so the placeholder title set in onInit stays.
     */
    private void dataIn(){
        if (model != null){
            showNavBar(model.getTitle());

            // String.replace swaps every "{CONTENT}" in the asset for the article content as raw
            // HTML; for example a template "<div>{CONTENT}</div>" with content "abc" becomes
            // "<div>abc</div>".
            String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getContent());
            wvArticleDetail.webResponsive();
            // The bridge is registered before the HTML is loaded so the page's scripts can reach
            // it once it renders.
            wvArticleDetail.webJSInterface(ServiceFactory.of($).jsBridge(), AppFlags.JS_INTERFACE_NAME);
            wvArticleDetail.webLoadHtml(html);

            // The icon mirrors the model's collected flag at the time the page is filled.
            if(model.isCollected()){
                iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
            }else {
                iv_collection.image(R.mipmap.icon_jiqiao_collection);
            }
        }
    }

    /**
     * Passes only the id, so onInit will have to fetch the article before anything can be shown.
     */
    public static void open(BaseActivity baseActivity, String id){
        Intent intent = new Intent(baseActivity, JiqiaoDetailActivity.class);
        intent.putExtra("id", id);
        baseActivity.startActivityAnimate(intent);
    }

    /**
     * Passes the whole model, which getModel reads back as a Serializable extra, and sets an
     * animation type before starting.
     */
    public static void open(MQManager $ , ArticleModel model){
        Intent intent = new Intent($.getActivity(),JiqiaoDetailActivity.class);
        intent.putExtra("model",model);
        $.activityAnimateType(5);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    /**
     * Null when the activity was opened with a model instead of an id.
     */
    public String getId(){
        return getIntent().getStringExtra("id");
    }

    /**
     * Returns null when the extra is absent or null, which sends onInit down the fetch-by-id path.
     */
    public ArticleModel getModel(){
        if (getIntent().hasExtra("model") && getIntent().getSerializableExtra("model") != null){
            return (ArticleModel)getIntent().getSerializableExtra("model");
        }
        return null;
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_detail;
    }

    @Override
    protected void onInit() {
        collectionManager = ServiceFactory.of($).collectionRepository();

        // Placeholder title, replaced by the article title once dataIn runs.
        showNavBar("技巧");
        showNavBarLeftButton(R.mipmap.nav_icon_close, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                finish();
            }
        });

        model = getModel();
        if (model != null){
            dataIn();
        }else {
            // Closed again in the callback on both success and failure.
            openLoading();
            
            ServiceFactory.of($).articleRepository().loadArticleDetail(getId(), true, new ApiResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                    $.closeLoading();
                    if (result.isSuccess()) {
                        $.closeLoading();
                        model = result.getData(ArticleModel.class);
                        dataIn();
                    }else {
                        // Without an article the page has nothing to show, so it shows the server
                        // message and finishes.
                        $.toast(result.getMessage());
                        finish();
                    }
                }
            });
        }

        iv_share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                // Sharing is skipped until a model exists, and the share result is ignored.
                if (model != null){
                    ServiceFactory.of($).shareApi().shareArticle(model, new ApiResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                        }
                    });
                }
            }
        });

        iv_collection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {

                // The model is captured here so the callback marks this same object as collected.
                final ArticleModel curr = model;

                // 收藏
                ServiceFactory.of($).eventTracker().logEvent("301", "点击攻略页面收藏");
                // This handler only adds: each tap calls addCollection, even when the article is
                // already collected.
                collectionManager.addCollection(curr, new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {

                        // A failed add is silent: no message, and the icon is left unchanged.
                        if (result.isSuccess()){
                            curr.setCollected(true);

                            $.toast("技巧收藏成功");
                            iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
                        }

                    }
                });
            }
        });
    }
}
