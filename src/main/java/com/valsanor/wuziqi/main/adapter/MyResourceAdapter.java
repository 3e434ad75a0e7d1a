/*
 * Rows for resources the user has unlocked, built from ResourceOrderModel. Image and title come
 * from the nested post when it exists. Without a post, the image loader is given null and the
 * title falls back to the order's own title. No click handling is set here.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.ResourceModel;
import com.valsanor.wuziqi.model.response.ResourceOrderModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 我的秘籍：已解锁资源的行（资源图片、标题、解锁时间、消耗资源币）；行点击交给 setOnItemClickListener。
 */
public class MyResourceAdapter extends MQRecyclerViewAdapter<MyResourceAdapter.MyResourceViewHolder, ResourceOrderModel> {

    public MyResourceAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_resource;
    }

    @Override
    public void onBind(MyResourceViewHolder holder, int position, ResourceOrderModel order) {
        ResourceModel post = order.getPost();
        // A null post passes null to the image loader rather than skipping the call.
        holder.ivPic.loadImageFadeIn(post != null ? post.getImage() : null);
        holder.tvTitle.text(post != null ? post.getTitle() : order.getTitle());
        holder.tvUpdateTime.text(order.getCreateTime() + " 解锁");
        // The create time is shown as the order returns it, followed by the unlock word. The cost
        // reads like 消耗 30 资源币 for a score of 30.
        holder.tvScore.text("消耗 " + order.getScore() + " 资源币");
    }

    public static class MyResourceViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;

        @MQBindElement(R.id.tv_update_time)
        ProElement tvUpdateTime;

        @MQBindElement(R.id.tv_score)
        ProElement tvScore;

        public MyResourceViewHolder(MQElement element) {
            super(element);
        }
    }
}
