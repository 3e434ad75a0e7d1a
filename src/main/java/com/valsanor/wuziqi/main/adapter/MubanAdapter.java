/*
 * Template cards that show an image and a title and pass a tap to RecomendAdapter.openArticle. The
 * VIP check and the choice of detail screen therefore match the recommendation grid.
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
 * 模板瀑布流卡片：图片 + 标题，点击按类型打开。
 */
public class MubanAdapter extends MQRecyclerViewAdapter<MubanAdapter.MubanViewHolder, ArticleModel> {

    public MubanAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_muban;
    }

    @Override
    public void onBind(MubanViewHolder holder, int position, final ArticleModel articleModel) {
        holder.ivPic.loadImageFadeIn(articleModel.getImage());
        holder.tvTitle.text(articleModel.getTitle());
        // The listener captures this bind's model, so a recycled card opens the item it currently
        // shows.
        holder.llItem.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                RecomendAdapter.openArticle($, articleModel);
            }
        });
    }

    public static class MubanViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.ll_item)
        ProElement llItem;

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        public MubanViewHolder(MQElement element) {
            super(element);
        }
    }
}
