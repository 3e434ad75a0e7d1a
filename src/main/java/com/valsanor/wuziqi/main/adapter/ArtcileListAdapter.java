/*
 * Binds article records to rows of a recycler list, filling title, excerpt, image, hit count and a
 * type label, and optionally showing a section header on the first row. Tapping a row checks VIP
 * access against the app config and the signed-in account, logs tracking events chosen by the list
 * type and the item's category, then opens a detail screen picked by the item's kind. Callers
 * configure the adapter through the setters before rows bind, because onBind reads hideTag,
 * hideType and mTitle at bind time, while type and clickMoreListener are read when a row is
 * tapped.
 */
package com.valsanor.wuziqi.main.adapter;

import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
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

public class ArtcileListAdapter extends MQRecyclerViewAdapter<ArtcileListAdapter.ArtcileListViewHolder, ArticleModel> {

    /**
     * List contexts passed to setType; only TypeHome and TypeCollect change behaviour here, each
     * adding its own tracking event on row click.
     */
    public static final int TypeHome = 0;
    public static final int TypeCollect = 176;
    public static final int TypeLesson = 177;
    public static final int TypeFile = 178;
    public static final int TypeArticle = 179;

    /**
     * Read when a row is tapped, not when it binds, so changing it affects rows already on screen.
     */
    int type = TypeHome;
    /**
     * When true no row shows the header, including the first.
     */
    boolean hideTag;
    boolean hideType;
    String mTitle;

    /**
     * Forwarded to from the header's more link; null means taps on it do nothing.
     */
    MQElement.MQOnClickListener clickMoreListener;

    public void setHideTag(boolean hideTag) {
        this.hideTag = hideTag;
    }

    public void setOnClickMoreListener(MQElement.MQOnClickListener clickMoreListener) {
        this.clickMoreListener = clickMoreListener;
    }

    public ArtcileListAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_article_list;
    }


    /**
     * Kind checks run in the same order here and in the click handler (lesson, file, tao, then
     * plain article), so the label a row shows matches the screen it opens.
     */
    @Override
    public void onBind(ArtcileListViewHolder holder, int position, ArticleModel articleModel) {
        // Only position 0 gets the header; every other row hides it with GONE, so a recycled
        // first-row holder does not show it elsewhere.
        if (position == 0 && !hideTag) {
            if (mTitle != null) {
                holder.title_text.text(mTitle);
            }

            // The more listener is attached only on the first row; the field is read at tap time,
            // so setting it after binding still takes effect.
            holder.ll_all_lesson.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    if (clickMoreListener != null) {
                        clickMoreListener.onClick(element);
                    }
                }
            });

            holder.llHeader.visible(View.VISIBLE);
        } else {
            holder.llHeader.visible(View.GONE);
        }


        // Visibility of the more link depends on the total item count, not the position: with 6 or
        // more items it shows, with 5 it is hidden, on every row.
        if(getItemCount() >= 6){
            holder.ll_all_lesson.visible(View.VISIBLE);
        }else{
            holder.ll_all_lesson.visible(View.GONE);
        }

        holder.tvTitle.text(articleModel.getTitle());
        holder.tvDescription.text(articleModel.getExcerpt());
        holder.ivPic.loadImageFadeIn(articleModel.getImage());
        holder.rlItem.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Config is fetched at click time and may be null; then the VIP gate below is
                // skipped, as it is in review mode or for non-VIP items.
                AppConfigModel config = ServiceFactory.of($).appInfoApi().getConfig();

                //判断是否有访问权限
                if (config != null && !config.isReview() && articleModel.isVip()) {
                    // A signed-out user gets a toast and nothing opens; the user record is only
                    // read after this check passes.
                    if(!ServiceFactory.of($).accountManager().isLoggedIn()){
                        $.toast("必须是VIP才可以访问VIP专享资源哦！");
                        return;
                    }

                    // A signed-in non-VIP user gets a confirm dialog whose positive button opens
                    // CoinChangeActivity and whose negative button does nothing; either way the
                    // click ends here without logging or navigating.
                    if (!ServiceFactory.of($).accountManager().getUser().isVip()) {
                        $.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                CoinChangeActivity.open($.getActivity(BaseActivity.class));
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                        return;
                    }
                }

                //记录数据统计
                //点击首页每日推荐攻略
                if (type == TypeHome) {
                    // Tracking runs only after the VIP gate passes, and the type event and a
                    // category event can both fire for one click.
                    ServiceFactory.of($).eventTracker().logEvent("16", "点击首页每日推荐攻略");
                }
                //点击收藏页面内容
                if (type == TypeCollect) {
                    ServiceFactory.of($).eventTracker().logEvent("401", "点击收藏页面内容");
                }

                //首页分类统计
                //点击首页基础教程攻略
                if (articleModel.getCid() == 26) {
                    ServiceFactory.of($).eventTracker().logEvent("1001", "点击首页基础教程攻略");
                }

                //点击首页调色教程攻略
                if (articleModel.getCid() == 18) {
                    ServiceFactory.of($).eventTracker().logEvent("1002", "点击首页调色教程攻略");
                }

                //点击首页文字特效攻略
                if (articleModel.getCid() == 19) {
                    ServiceFactory.of($).eventTracker().logEvent("1003", "点击首页文字特效攻略");
                }

                //点击首页图片合成攻略
                if (articleModel.getCid() == 20) {
                    ServiceFactory.of($).eventTracker().logEvent("1004", "点击首页图片合成攻略");
                }

                //点击首页手绘教程攻略
                if (articleModel.getCid() == 21) {
                    ServiceFactory.of($).eventTracker().logEvent("1005", "点击首页手绘教程攻略");
                }

                //点击首页抠图教程攻略
                if (articleModel.getCid() == 22) {
                    ServiceFactory.of($).eventTracker().logEvent("1006", "点击首页抠图教程攻略");
                }

                //点击首页磨皮教程攻略
                if (articleModel.getCid() == 23) {
                    ServiceFactory.of($).eventTracker().logEvent("1007", "点击首页磨皮教程攻略");
                }

                //点击首页滤镜教程攻略
                if (articleModel.getCid() == 24) {
                    ServiceFactory.of($).eventTracker().logEvent("1008", "点击首页滤镜教程攻略");
                }

                //点击首页签名教程攻略
                if (articleModel.getCid() == 25) {
                    ServiceFactory.of($).eventTracker().logEvent("1009", "点击首页签名教程攻略");
                }

                // Each target screen is opened with the hosting BaseActivity and only the item id.
                if (articleModel.isLesson()) {
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if (articleModel.isFile()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if (articleModel.isTao()) {
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else {
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
            }
        });
        // Set for every kind first; the plain-article branch below replaces it with the published
        // time.
        holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");


        if (hideType) {
            holder.tvType.visible(View.GONE);
        } else {
            holder.tvType.visible(View.VISIBLE);
        }
        if (articleModel.isLesson()) {
            holder.tvClick.text(articleModel.getHits() + " 次学习");
            holder.tvType.text("课程");
        } else if (articleModel.isFile()) {
            holder.tvClick.text(articleModel.getHits() + " 次下载");
            holder.tvType.text("秘籍");
        } else if (articleModel.isTao()) {
            holder.tvClick.text(articleModel.getHits() + " 次浏览");
            holder.tvType.text("商品");
        } else {
            // For a plain article the update-time caption is replaced by the published time.
            holder.tvUpdateTime.text("发布于 " + articleModel.getPublishedTime());
            holder.tvType.text("攻略");
            holder.tvClick.text(articleModel.getHits() + " 次阅读");
        }

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHideType(boolean hideType) {
        this.hideType = hideType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Field references are filled and cleared by the companion binder class, using the ids in the
     * MQBindElement annotations.
     */
    public static class ArtcileListViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.ll_all_lesson)
        ProElement ll_all_lesson;

        @MQBindElement(R.id.title_text)
        ProElement title_text;


        @MQBindElement(R.id.ll_header)
        ProElement llHeader;
        /**
         * tv_title and tvTitle share one id, so they hold the same element; only tvTitle is
         * written to in onBind.
         */
        @MQBindElement(R.id.tv_title)
        ProElement tv_title;


        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        @MQBindElement(R.id.tv_update_time)
        ProElement tvUpdateTime;

        @MQBindElement(R.id.rl_item)
        ProElement rlItem;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.tv_click)
        ProElement tvClick;

        @MQBindElement(R.id.tv_type)
        ProElement tvType;

        public ArtcileListViewHolder(MQElement element) {
            super(element);
        }
    }

}
