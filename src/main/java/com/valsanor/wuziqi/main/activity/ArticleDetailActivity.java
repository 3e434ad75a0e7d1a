/*
 * Shows one article, identified by an id passed in the launching intent, and lets the user collect
 * or uncollect it. onInit takes the services, records a page enter and a hit, and refreshes gold.
 * Each onResume reloads the article, and a successful load stores it in model and renders it
 * through inView. The collect toggle, the share handler and the label state all read model, so
 * none of them may run before the first load completes.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.app.config.AppFlags;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.CollectionRepository;
import com.valsanor.wuziqi.api2.GoldManager;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQCircleTransform;

public class ArticleDetailActivity extends BaseMainActivity {

    private static final String KEY_ID = "KEY_ID";

    /**
     * Stores the id under KEY_ID for getId to read back, then starts this activity through
     * BaseActivity's animated start.
     */
    public static void open(BaseActivity that, String id) {
        Intent intent = new Intent(that, ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        that.startActivityAnimate(intent);
    }

    /**
     * Returns null when the activity was started without the KEY_ID extra.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    @MQBindElement(R.id.wv_article_detail)
    ProElement wvArticleDetail;
    @MQBindElement(R.id.tv_update_time)
    ProElement tvUpdateTime;
    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;
    @MQBindElement(R.id.iv_author_avatar)
    ProElement ivAuthorAvatar;
    @MQBindElement(R.id.tv_author_nickname)
    ProElement tvAuthorNickname;
    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;
    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;
    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;
    @MQBindElement(R.id.tv_read_count)
    ProElement tvReadCount;
    @MQBindElement(R.id.ll_share)
    ProElement llShare;

    /**
     * Null until the first successful load; inView, updateCollect and the click handlers all
     * dereference it.
     */
    ArticleModel model;
    CollectionRepository collectionManager;
    GoldManager gdManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void onInit() {
        gdManager = ServiceFactory.of($).goldManager();
        collectionManager = ServiceFactory.of($).collectionRepository();
        showNavBar("攻略详情", true);

        ServiceFactory.of($).eventTracker().logPageEnter("300", "进入攻略页面");

        // Reports a hit for this article id once per creation, separately from the detail request
        // made in onResume.
        ServiceFactory.of($).articleRepository().addHit(getId());

        gdManager.refreshGold();

        llShare.visible(View.GONE);
    }

    /**
     * Distinguishes the first resume, which shows the loading overlay and allows a cached result,
     * from later ones.
     */
    boolean isInit = false;

    @Override
    protected void onResume() {
        super.onResume();

        // Example: opening the page gives useCache true with a spinner. Returning from another
        // screen gives useCache false and reloads without the overlay, so the read count and
        // collected state are refreshed.
        boolean useCache = true;
        if (!isInit) {
            $.openLoading();
            isInit = true;
        } else {
            useCache = false;
        }
        ServiceFactory.of($).articleRepository().loadArticleDetail(getId(), useCache, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult apiRet) {
                // The overlay is closed on both outcomes. A failed load shows the server message
                // and closes the page, since there is nothing to render.
                $.closeLoading();
                if (apiRet.isSuccess()) {
                    $.closeLoading();
                    model = apiRet.getData(ArticleModel.class);
                    inView();
                } else {
                    $.toast(apiRet.getMessage());
                    finish();
                }
            }
        });
    }

    void inView() {
        // The load callback can arrive after the user has left, so rendering into a finishing
        // activity is skipped.
        if (isFinishing()) {
            return;
        }

        tvTitle.text(model.getTitle());
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.error(R.mipmap.avatar_default);
        options.placeholder(R.mipmap.avatar_default);
        options.optionalTransform(new MQCircleTransform());
        $.imageRequestManager().load(model.getAuthor().getAvatar()).apply(options).into(ivAuthorAvatar.toImageView());
        tvAuthorNickname.text(model.getAuthor().getName());

        tvUpdateTime.text("发布于 " + model.getPublishedTime());
        // Reads the detail.html asset as a template and replaces every {CONTENT} placeholder in it
        // with the article body.
        String html = $.assetsFile("detail.html");
        html = html.replace("{CONTENT}", model.getContent());

        wvArticleDetail.webResponsive();
        // The JS bridge is registered under AppFlags.JS_INTERFACE_NAME before the HTML is loaded,
        // so scripts in the page can reach it.
        wvArticleDetail.webJSInterface(ServiceFactory.of($).jsBridge(), AppFlags.JS_INTERFACE_NAME);
        wvArticleDetail.webLoadHtml(html);

        tvReadCount.text(model.getHits() + "人阅读");

        llCollect.visible(View.VISIBLE);
        // The toggle branches on model.isCollected at tap time. The flag only flips when the
        // server reports success, while the label is redrawn and the server message shown either
        // way.
        tvCollection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                updateCollect();
                if (!model.isCollected()) {
                    $.openLoading();
                    ServiceFactory.of($).eventTracker().logEvent("301", "点击攻略页面收藏");
                    collectionManager.addCollection(model, new ApiResultCallback() {
                        @Override
                        public void onResult(ApiResult apiRet) {
                            if (apiRet.isSuccess()) {
                                model.setCollected(true);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(apiRet.getMessage());
                        }
                    });
                } else {
                    ServiceFactory.of($).eventTracker().logEvent("303", "点击攻略页面移除收藏");
                    $.openLoading();
                    collectionManager.removeCollection(model.getId(), new ApiResultCallback() {
                        @Override
                        public void onResult(ApiResult apiRet) {
                            if (apiRet.isSuccess()) {
                                model.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();
                            $.toast(apiRet.getMessage());
                        }
                    });
                }
            }
        });

        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ServiceFactory.of($).eventTracker().logEvent("302", "点击攻略页面分享");
                ServiceFactory.of($).shareApi().shareArticle(model, new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult ret) {
                        $.toast(ret.getMessage());
                    }
                });
            }
        });

        updateCollect();
    }

    /**
     * Maps model.isCollected to the full star with the collected label, or to the outline star
     * with the plain label.
     */
    void updateCollect() {
        if (model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses page id 300, the same id as logPageEnter in onInit, so the enter and leave events
        // pair up.
        ServiceFactory.of($).eventTracker().logPageLeave("300", "进入攻略页面");
    }
}
