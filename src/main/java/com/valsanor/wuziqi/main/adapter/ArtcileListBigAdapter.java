/*
 * Binds article records to large cards showing title, excerpt, cover image, author avatar and
 * name, a hit count and a caption that depends on the app's review mode. The whole card and a
 * separate click view share one listener that opens a detail screen chosen by the item's kind,
 * logging an event only for lessons. Unlike the small list adapter it has no header, no access
 * check and no settings.
 */
package com.valsanor.wuziqi.main.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.main.activity.TaoDetailActivity;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQCircleTransform;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ArtcileListBigAdapter extends MQRecyclerViewAdapter<ArtcileListBigAdapter.ArtcileListBigViewHolder, ArticleModel> {


    public ArtcileListBigAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_article_list_big;
    }

    @Override
    public void onBind(ArtcileListBigViewHolder holder, int position, ArticleModel articleModel) {
        holder.tvTitle.text(articleModel.getTitle());
        holder.tvDescription.text(articleModel.getExcerpt());
        holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");

        holder.ivPic.loadImageFadeIn(articleModel.getImage());

        //设置首页文案
        // The config is used without a null check, so it must be loaded before any row binds.
        AppConfigModel config = ServiceFactory.of($).appInfoApi().getConfig();
        // In review mode the free caption uses one wording, otherwise another; the choice is
        // re-read from the config on every bind.
        if (config.isReview()) {
            holder.tvFree.text("免费在线学习");
        } else {
            holder.tvFree.text("限时免费试学");
        }



        //用户信息
        RequestOptions options = new RequestOptions();
        // Placeholder and error both use the default avatar with MQCircleTransform applied, so a
        // missing or failing avatar URL still shows the default picture.
        options.placeholder(R.mipmap.avatar_default).
                error(R.mipmap.avatar_default).
                fitCenter().
                optionalTransform(new MQCircleTransform());



        // When there is no author the default avatar and no nickname are shown, so a recycled
        // holder does not keep the previous row's author.
        if (null != articleModel.getAuthor()) {
            // The load targets the avatar's ImageView, so a later load into the same holder
            // replaces this one.
            $.imageRequestManager().load(articleModel.getAuthor().getAvatar())
                    .apply(options).
                    into(holder.ivAuthorAvatar.toImageView());
            holder.tvAuthorNickname.text(articleModel.getAuthor().getName());
        } else {
            $.imageRequestManager().load(R.mipmap.avatar_default).apply(options).into(holder.ivAuthorAvatar.toImageView());
            holder.tvAuthorNickname.text("");
        }

        // One listener instance is built per bind and captures this row's item, so taps act on the
        // item currently bound.
        MQElement.MQOnClickListener clickListener = new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Checks run lesson, file, tao, then plain article; the first true flag decides
                // the screen, and only lessons log a tracking event.
                if (articleModel.isLesson()) {
                    ServiceFactory.of($).eventTracker().logEvent("1000", "点击首页课程");
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if (articleModel.isFile()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if (articleModel.isTao()) {
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else {
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }
            }
        };

        // ivClick and rlItem do the same thing on tap.
        holder.ivClick.click(clickListener);
        holder.rlItem.click(clickListener);


        // Same kind order as the click handler, so the count caption matches the screen opened;
        // for example, a file with 40 hits shows the download caption with 40.
        if (articleModel.isLesson()) {
            holder.tvClick.text(articleModel.getHits() + " 次学习");
        } else if (articleModel.isFile()) {
            holder.tvClick.text(articleModel.getHits() + " 次下载");
        } else if (articleModel.isTao()) {
            holder.tvClick.text(articleModel.getHits() + " 次浏览");
        } else {
            holder.tvClick.text(articleModel.getHits() + " 次阅读");
        }

    }


    /**
     * Its fields are filled and cleared by the companion binder class, using the ids in the
     * annotations.
     */
    public static class ArtcileListBigViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        @MQBindElement(R.id.tv_update_time)
        ProElement tvUpdateTime;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.tv_click)
        ProElement tvClick;

        @MQBindElement(R.id.iv_click)
        ProElement ivClick;

        @MQBindElement(R.id.rl_item)
        ProElement rlItem;

        @MQBindElement(R.id.tv_free)
        ProElement tvFree;


        @MQBindElement(R.id.iv_author_avatar)
        ProElement ivAuthorAvatar;

        @MQBindElement(R.id.tv_author_nickname)
        ProElement tvAuthorNickname;

        public ArtcileListBigViewHolder(MQElement element) {
            super(element);
        }
    }

}
