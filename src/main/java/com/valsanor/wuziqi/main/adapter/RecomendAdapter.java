/*
 * Recommendation grid cards, plus the shared openArticle routine that MubanAdapter and
 * ResourceListAdapter also call. onBind shows image, title and type tag, hides the tag unless
 * setShowTag(true) was called, and wires the card click to openArticle. openArticle applies a VIP
 * gate only when a config is loaded, the app is not in review mode and the article is VIP. The
 * gate stops if login fails and offers the coin exchange screen to non-VIP users. Otherwise
 * control falls through to choosing the detail screen by article type.
 */
package com.valsanor.wuziqi.main.adapter;

import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.main.activity.TaoDetailActivity;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

/**
 * 推荐格子（两列）：图片、标题、类型标签；点击按类型打开课程 / 资源 / 商品 / 攻略。
 */
public class RecomendAdapter extends MQRecyclerViewAdapter<RecomendAdapter.RecomendViewHolder, ArticleModel> {

    /**
     * Defaults to false, so tags stay hidden until setShowTag(true). It is read at bind time, so a
     * change affects only rows bound afterwards.
     */
    boolean showTag;

    public RecomendAdapter(MQManager $) {
        super($);
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_recommend;
    }

    @Override
    public void onBind(RecomendViewHolder holder, int position, final ArticleModel articleModel) {
        holder.ivPic.loadImageFadeIn(articleModel.getImage());
        holder.tvTitle.text(articleModel.getTitle());
        holder.tvTag.text(articleModel.getTypeName());
        holder.tvTag.visible(showTag ? View.VISIBLE : View.GONE);
        holder.llItem.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                openArticle($, articleModel);
            }
        });
    }

    /**
     * 按类型打开详情页（与 ArtcileListAdapter 相同：VIP 专享内容先检查登录和 VIP）。
     */
    public static void openArticle(final MQManager $, ArticleModel articleModel) {
        AppConfigModel config = ServiceFactory.of($).appInfoApi().getConfig();
        // With no config loaded, or in review mode, VIP articles open like any other.
        if (config != null && !config.isReview() && articleModel.isVip()) {
            AccountManager account = ServiceFactory.of($).accountManager();
            // 未登录时 checkLogin 会打开登录页
            if (!account.checkLogin()) {
                return;
            }
            // A missing user object counts as non-VIP.
            if (account.getUser() == null || !account.getUser().isVip()) {
                $.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        CoinChangeActivity.open($.getActivity(BaseActivity.class));
                    }
                }, null);
                // Returns whether or not the dialog is confirmed; confirming opens the coin
                // exchange screen instead of the article.
                return;
            }
        }

        BaseActivity activity = $.getActivity(BaseActivity.class);
        // The types are checked in this order, so an article flagged with more than one type opens
        // as a lesson first, then as a file, then as a product. Anything else opens as a plain
        // article.
        if (articleModel.isLesson()) {
            LessonPlayerActivity.open(activity, articleModel.getId());
        } else if (articleModel.isFile()) {
            ResourceActivity.open(activity, articleModel.getId());
        } else if (articleModel.isTao()) {
            TaoDetailActivity.open(activity, articleModel.getId());
        } else {
            ArticleDetailActivity.open(activity, articleModel.getId());
        }
    }

    public static class RecomendViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.ll_item)
        ProElement llItem;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.tv_tag)
        ProElement tvTag;

        public RecomendViewHolder(MQElement element) {
            super(element);
        }
    }
}
