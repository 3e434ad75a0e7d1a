/*
 * Resource list rows showing image, title, excerpt and a hit count whose unit depends on the
 * article type. Tapping a row goes through RecomendAdapter.openArticle, so the VIP gate and the
 * destination screen are the same as in the recommendation grid.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 资源（秘籍）列表行：图片、标题、简介、下载次数，点击按类型打开。
 */
public class ResourceListAdapter extends MQRecyclerViewAdapter<ResourceListAdapter.ResourceViewHolder, ArticleModel> {

    public ResourceListAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_resource_list;
    }

    @Override
    public void onBind(ResourceViewHolder holder, int position, final ArticleModel articleModel) {
        holder.ivPic.loadImageFadeIn(articleModel.getImage());
        holder.tvTitle.text(articleModel.getTitle());
        holder.tvDescription.text(articleModel.getExcerpt());
        // The unit is chosen file first, then lesson, then product, else reading, so 120 hits on a
        // lesson show as 120 次学习. An item flagged both file and lesson shows downloads here but
        // opens as a lesson.
        holder.tvClick.text(articleModel.getHits() + (articleModel.isFile() ? " 次下载" : articleModel.isLesson() ? " 次学习" : articleModel.isTao() ? " 次浏览" : " 次阅读"));
        holder.rlItem.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                RecomendAdapter.openArticle($, articleModel);
            }
        });
    }

    public static class ResourceViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.rl_item)
        ProElement rlItem;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        @MQBindElement(R.id.tv_click)
        ProElement tvClick;

        public ResourceViewHolder(MQElement element) {
            super(element);
        }
    }
}
