/*
 * Lists coin exchange packages in one of two modes fixed at construction. onBind fills each row
 * and, on a button click, shows a confirm dialog naming the coin cost and what is received.
 * Confirming calls exchange, which shows loading and sends the package's action through
 * renewMember in VIP mode or upgradeMember otherwise. The callback toasts the server message and,
 * on success, looks up the host as a CoinChangeActivity to reload its gold info.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.MemberApi;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.model.response.CoinChangeModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

/**
 * 金币兑换行。isVip = true：VIP 套餐（金币换 VIP 天数）；false：金币换资源币。
 * 兑换成功后刷新页面顶部的金币信息。
 */
public class CoinChangeAdapter extends MQRecyclerViewAdapter<CoinChangeAdapter.CoinChangeViewHolder, CoinChangeModel> {

    /**
     * Chosen once in the constructor; it decides the row label, the button text and which API call
     * exchange makes.
     */
    boolean isVip;

    /**
     * Member API taken from the service factory's resourceApi; exchange uses it for both kinds of
     * call.
     */
    MemberApi walletManager;

    public CoinChangeAdapter(MQManager $, boolean isVip) {
        super($);
        this.isVip = isVip;
        walletManager = ServiceFactory.of($).resourceApi();
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_change;
    }

    @Override
    public void onBind(CoinChangeViewHolder holder, int position, final CoinChangeModel model) {
        holder.ivImage.loadImageFadeIn(model.getImage());
        // This label is used both on the row and in the confirm text. In VIP mode it is the
        // package name. Otherwise it is the download score followed by the resource-coin unit, so
        // a score of 50 shows as "50 资源币".
        final String target = isVip ? model.getName() : model.getDownloadScore() + " 资源币";
        holder.tvName.text(target);
        holder.tvDescription.text(model.getDescription());
        holder.tvCoin.text(model.getCoin() + " 金币");
        holder.btnChange.text(isVip ? "开通" : "兑换");
        // The listener is set on every bind, so a recycled row acts on the model it currently
        // shows.
        holder.btnChange.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Nothing is passed for the cancel button, so only the confirm button triggers
                // exchange.
                $.confirm("提示：", "确定要消耗" + model.getCoin() + "金币兑换" + target + "吗？", "确定", "取消", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        exchange(model);
                    }
                }, null);
            }
        });
    }

    /**
     * Runs the exchange for one package; the loading indicator opened here is closed first in the
     * callback, whatever the outcome.
     */
    void exchange(CoinChangeModel model) {
        $.openLoading();
        ApiResultCallback callback = new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                // The server message is shown on both success and failure.
                $.toast(result.getMessage());
                if (result.isSuccess()) {
                    $.getActivity(CoinChangeActivity.class).reloadGoldInfo();
                }
            }
        };
        if (isVip) {
            walletManager.renewMember(model.getAction(), callback);
        } else {
            walletManager.upgradeMember(model.getAction(), callback);
        }
    }

    public static class CoinChangeViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.iv_image)
        ProElement ivImage;

        @MQBindElement(R.id.tv_name)
        ProElement tvName;

        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        @MQBindElement(R.id.tv_coin)
        ProElement tvCoin;

        @MQBindElement(R.id.btn_change)
        ProElement btnChange;

        public CoinChangeViewHolder(MQElement element) {
            super(element);
        }
    }
}
