/*
 * Fills each @MQBindElement field of GoldInfoView with the element found under rootProvider for
 * its layout id, casting each to ProElement. It sets all eight fields back to null on unbind.
 */
package com.valsanor.wuziqi.main.view;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class GoldInfoView$MQBinder<T extends GoldInfoView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object rootProvider, T target) {
        // The cast assumes source.findView returns a ProElement for these ids; any other element
        // type throws a ClassCastException here and stops the binding.
        target.tvGoldCoin = (ProElement) source.findView($, rootProvider, R.id.tv_gold_coin);
        target.tvChangeCoin = (ProElement) source.findView($, rootProvider, R.id.tv_change_coin);
        target.tvRechargeCoin = (ProElement) source.findView($, rootProvider, R.id.tv_recharge_coin);
        target.llUserInfo = (ProElement) source.findView($, rootProvider, R.id.ll_user_info);
        target.ivAvatar = (ProElement) source.findView($, rootProvider, R.id.iv_avatar);
        target.tvNickname = (ProElement) source.findView($, rootProvider, R.id.tv_nickname);
        target.tvVipStatus = (ProElement) source.findView($, rootProvider, R.id.tv_vip_status);
        target.tvDownloadScore = (ProElement) source.findView($, rootProvider, R.id.tv_download_score);
    }


    @Override
    public void unBind(T target) {
        // Mirrors bind field for field, so a field added to one method needs the same entry in the
        // other.
        target.tvGoldCoin = null;
        target.tvChangeCoin = null;
        target.tvRechargeCoin = null;
        target.llUserInfo = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvVipStatus = null;
        target.tvDownloadScore = null;
    }
}
