/*
 * Shows one downloadable resource chosen by an id in the launching intent, lets the user pay
 * resource coins to unlock it, copies its download link with an offer to send it to QQ, and adds
 * or removes it from the user's collection. onInit only wires managers, the nav bar and tracking,
 * while onResume calls loadData(false) on every resume. A successful load replaces the shared
 * model field and calls inView, which fills labels, prices and the detail web view and then
 * attaches click handlers through initEvent. Paying coins reloads through loadData(true), so the
 * download runs on the refreshed model.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.CollectionRepository;
import com.valsanor.wuziqi.api2.GoldManager;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.app.config.AppFlags;
import com.valsanor.wuziqi.common.share.QqShareHelper;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.ResourceModel;
import com.valsanor.wuziqi.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

public class ResourceActivity extends BaseMainActivity {

    /**
     * Intent extra key under which open stores the resource id and getId reads it back.
     */
    private static final String KEY_ID = "KEY_ID";

    @MQBindElement(R.id.rl_download)
    ProElement rlDownload;

    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;

    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;

    @MQBindElement(R.id.tv_download)
    ProElement tvDownload;

    @MQBindElement(R.id.iv_pic)
    ProElement ivPic;

    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;

    @MQBindElement(R.id.tv_user_nickname)
    ProElement tvUserNickname;

    @MQBindElement(R.id.tv_download_count)
    ProElement tvDownloadCount;

    @MQBindElement(R.id.tv_consume)
    ProElement tvConsume;

    @MQBindElement(R.id.tv_kt_vip)
    ProElement tvKtVip;

    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;

    @MQBindElement(R.id.wv_resource_detail)
    ProElement wvResourceDetail;

    @MQBindElement(R.id.ll_share)
    ProElement llShare;

    /**
     * Set in onInit. gdManager is asked to refresh gold there, and collectionManager serves the
     * collect button.
     */
    GoldManager gdManager;

    CollectionRepository collectionManager;

    /**
     * Null until the first successful loadData and replaced by each later one. Every view method
     * and click handler reads it, which is why handlers are attached only after it is set.
     */
    ResourceModel model;


    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, ResourceActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    /**
     * Opens the coin change screen only when checkLogin returns true. It is called from inView, so
     * each resume that reaches a VIP branch passes a new listener to click.
     */
    void bindVipEvent() {
        tvKtVip.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                if (ServiceFactory.of($).accountManager().checkLogin()) {
                    CoinChangeActivity.open(ResourceActivity.this);
                }
            }
        });
    }

    /**
     * Needs a loaded model. The file URL goes to the clipboard and a hit is recorded for the
     * intent id, both before the user answers the dialog. Only the first button tries sendToQq,
     * and a false result shows a toast; the second button does nothing.
     */
    public void download() {

        final String url = model.getFileUrl();

        $.clipboardText(url);

        ServiceFactory.of($).articleRepository().addHit(getId());

        $.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {

                if (!QqShareHelper.sendToQq($.getContext(), url)) {
                    $.toast("发送失败，请确认是否安装QQ应用。");
                }
            }
        }, new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    /**
     * Returns the extra set by open, or null when the activity was started without it.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }


    void inView() {

        // The load callback can arrive after the activity has started finishing, and then no views
        // are touched.
        if (isFinishing()) {
            return;
        }


        ivPic.loadImageFadeIn(model.getImageRound());

        tvTitle.text(model.getTitle());

        updateCollect();

        if (model.getAuthor() != null) {
            tvUserNickname.text(model.getAuthor().getName());
        }

        // The config may be null. Every isReview check below tests for null first and treats null
        // as not in review.
        AppConfigModel config = ServiceFactory.of($).appInfoApi().getConfig();


        tvDownloadCount.text(model.getHits() + "人下载");

        // 消耗多少资源币
        if (model.isNeedConsumeResource()) {
            // A resource that still has to be paid for shows its full price. Otherwise the label
            // reads free download in review mode and already purchased outside it. Both branches
            // show the download row with the same text.
            tvConsume.text(model.getExtend().getConsumeResource() + "资源币");
            rlDownload.visible(View.VISIBLE);
            tvDownload.text("下载资源");
        } else {
            if (config != null && config.isReview()) {
                tvConsume.text("免费下载");
            } else {
                tvConsume.text("已购买");
            }
            tvDownload.text("下载资源");
            rlDownload.visible(View.VISIBLE);
        }

        // 如果是vip，多少钱
        // 是否允许显示
        if (config != null && config.isReview()) {
            // In review mode no VIP offer is shown and no VIP click is bound.
            tvKtVip.text("下载后即可使用资源");
        } else {

            // 如果有VIP配置，那么就显示不同的组合
            if (model.getVipConsumeResource() == 0) {
                // A VIP price of 0 means VIP members download for free, so the label advertises
                // that and the VIP click is bound.
                tvKtVip.text("开通VIP后免费下载 >");
                // 绑定开通VIP事件
                bindVipEvent();
            } else {
                // A VIP user with an unpaid resource sees the VIP price followed by the full price
                // struck through in small text. For example, with a VIP price of 5 and a full
                // price of 10 the label shows 5资源币, then 10资源币 struck out.
                UserModel user = ServiceFactory.of($).accountManager().getUser();

                if (user != null && user.isVip()) {

                    if (model.isNeedConsumeResource()) {
                        tvConsume.text(Html.fromHtml(model.getExtend().getVipConsumeResource() + "资源币 <strike><small>" + model.getExtend().getConsumeResource() + "资源币</small></strike>"));
                    } else {
                        tvConsume.text("已购买");
                    }

                    tvKtVip.text("已开通VIP 享受特惠价");
                } else {
                    // A non-VIP user, or a user for whom getUser returns null, sees the VIP price
                    // as an offer, and tapping it opens coin change.
                    tvKtVip.text("开通VIP后仅需" + model.getVipConsumeResource() + "资源币 >");

                    // 绑定开通VIP事件
                    bindVipEvent();
                }
            }
        }

        initEvent();

        // The asset detail.html is a template whose {CONTENT} placeholder is replaced with the
        // model's content. The JS bridge is registered under AppFlags.JS_INTERFACE_NAME before the
        // HTML loads.
        String html = $.assetsFile("detail.html");
        html = html.replace("{CONTENT}", model.getContent());

        wvResourceDetail.webResponsive();

        wvResourceDetail.webJSInterface(ServiceFactory.of($).jsBridge(), AppFlags.JS_INTERFACE_NAME);

        wvResourceDetail.webLoadHtml(html);
    }

    void initEvent() {

        // Every tap logs event 203 before the config is read.
        rlDownload.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {

                ServiceFactory.of($).eventTracker().logEvent("203", "点击秘籍页面下载");

                AppConfigModel config = ServiceFactory.of($).appInfoApi().getConfig();
                // In review mode the login and payment steps are skipped, and the tap falls
                // through to download.
                if (config != null && config.isReview()) {

                    if (config.isShowAd()) {

                    }
                } else {

                    // 需要登录了
                    if (!ServiceFactory.of($).accountManager().checkLogin()) {
                        // Without a login the tap stops here and nothing is downloaded.
                        return;
                    }

                    // 如果需要花费资源币才能下载
                    if (model.isNeedConsumeResource()) {
                        final boolean isVip = ServiceFactory.of($).accountManager().getUser().isVip();
                        // The dialog shows getFinalConsumeResource as the cost. On confirm,
                        // loadMemberInfo is called for the model id with the loading dialog open.
                        // Success leaves that dialog for loadData(true) to close and then
                        // downloads from the reloaded model. Failure closes it and toasts the
                        // server message.
                        $.confirm("首次下载需要消耗" + model.getFinalConsumeResource() + "个资源币，确定要下载吗？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                                $.openLoading();

                                ServiceFactory.of($).resourceApi().loadMemberInfo(model.getId(), new ApiResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        if (result.isSuccess()) {

                                            ServiceFactory.of($).eventTracker().logEvent("204", "成功消耗资源币下载秘籍");

                                            loadData(true);
                                        } else {
                                            $.closeLoading();
                                            $.toast(result.getMessage());
                                        }
                                    }
                                });
                            }
                        }, null);
                        // Returning here keeps download from running before payment; for paid
                        // resources the download happens only after a successful loadData(true).
                        return;
                    } else {
                        // 不需要资源币
                        if (model.getConsumeResource() == 0) {

                            if (config != null && config.isShowAd()) {

                            }
                        }
                    }
                }

                // Reached in review mode, or by a logged-in user whose resource needs no more
                // coins.
                download();
            }
        });

        llCollect.visible(View.VISIBLE);

        tvCollection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {

                // The star and label are first redrawn from the current model, and then
                // isCollected decides whether this tap adds or removes.
                updateCollect();
                if (!model.isCollected()) {

                    ServiceFactory.of($).eventTracker().logEvent("201", "点击秘籍页面收藏");

                    $.openLoading();

                    // The model's collected flag changes only on success. The star is redrawn, the
                    // loading dialog closed and the server message toasted whether or not the call
                    // succeeds.
                    collectionManager.addCollection(model, new ApiResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                            if (result.isSuccess()) {
                                model.setCollected(true);
                            }

                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                } else {

                    ServiceFactory.of($).eventTracker().logEvent("205", "点击秘籍页面移除收藏");

                    $.openLoading();

                    // Removal is keyed by the model id, and it follows the same success and
                    // cleanup order as adding.
                    collectionManager.removeCollection(model.getId(), new ApiResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                            if (result.isSuccess()) {
                                model.setCollected(false);
                            }

                            updateCollect();
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    });
                }
            }
        });

        // onInit hides the share row, so this handler runs only if something makes it visible
        // again.
        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {

                ServiceFactory.of($).eventTracker().logEvent("202", "点击秘籍页面分享");

                ServiceFactory.of($).shareApi().shareArticle(model, new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        $.toast(result.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Every result closes the loading dialog. A successful load shows the new model and downloads
     * only when autoDownload is true. A failure toasts the message and finishes the activity, so a
     * failed reload after payment also closes the screen.
     */
    void loadData(final boolean autoDownload) {

        $.openLoading();

        ServiceFactory.of($).orderApi().loadResourceDetail(getId(), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                if (result.isSuccess()) {

                    $.closeLoading();

                    model = result.getData(ResourceModel.class);
                    // The model is given this activity's manager before inView reads it.
                    model.set$($);

                    inView();

                    if (autoDownload) {
                        download();
                    }
                } else {
                    $.closeLoading();
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Reads model.isCollected, so it must not run before the first successful load.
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

        // Pairs with the page-enter event 200 logged in onInit.
        ServiceFactory.of($).eventTracker().logPageLeave("200", "进入秘籍页面");
    }

    @Override
    protected void onInit() {

        // Only managers, the nav bar and tracking are set up here. Resource data is fetched by
        // onResume.
        gdManager = ServiceFactory.of($).goldManager();
        collectionManager = ServiceFactory.of($).collectionRepository();

        showNavBar($.stringResId(R.string.resource_detail_title), true);


        ServiceFactory.of($).eventTracker().logPageEnter("200", "进入秘籍页面");


        gdManager.refreshGold();

        // The share row starts hidden, even though initEvent still binds its click.
        llShare.visible(View.GONE);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_resource;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made elsewhere, for example VIP or coin state
        // after returning from CoinChangeActivity, and then redraws the prices and labels.
        loadData(false);
    }
}
