/*
 * Shows recharge packages as cells with a coin amount and a price. Clicking a cell first requires
 * login, then shows loading and sends the package's action to the resource API. The callback
 * closes loading. If the call succeeded and its data parses as an OrderModel, it opens the order
 * screen with that order id; otherwise it toasts the server message.
 */
package com.valsanor.wuziqi.main.adapter;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.CoinOrderActivity;
import com.valsanor.wuziqi.model.response.CoinRechargeTypeModel;
import com.valsanor.wuziqi.model.response.OrderModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import java.text.DecimalFormat;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 充值套餐格子：金币数和价格；点击下单并打开订单页。
 */
public class CoinRechargeAdapter extends MQRecyclerViewAdapter<CoinRechargeAdapter.CoinRechargeViewHolder, CoinRechargeTypeModel> {

    public CoinRechargeAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_recharge;
    }

    @Override
    public void onBind(CoinRechargeViewHolder holder, int position, final CoinRechargeTypeModel model) {
        holder.tvCoin.text(model.getCoin() + " 金币");
        // The price is printed with at most two decimals and no trailing zeros: 12.0 shows as ¥12
        // and 12.5 as ¥12.5.
        holder.tvPrice.text("¥" + new DecimalFormat("0.##").format(model.getPrice()));
        // The listener is set on each bind, so the click uses the model of the row as currently
        // shown.
        holder.llRecharge.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // 未登录时 checkLogin 会打开登录页
                if (!ServiceFactory.of($).accountManager().checkLogin()) {
                    return;
                }
                $.openLoading();
                // 以套餐 action 创建充值订单
                ServiceFactory.of($).resourceApi().cancelMember(model.getAction(), new ApiResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        $.closeLoading();
                        // A failed call and a success without order data both fall through to the
                        // toast branch.
                        OrderModel order = result.isSuccess() ? result.getData(OrderModel.class) : null;
                        if (order != null) {
                            // Only the order id is handed to the order screen.
                            CoinOrderActivity.open($.getActivity(BaseActivity.class), order.getOrderid());
                        } else {
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });
    }

    public static class CoinRechargeViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        @MQBindElement(R.id.ll_recharge)
        ProElement llRecharge;

        @MQBindElement(R.id.tv_coin)
        ProElement tvCoin;

        @MQBindElement(R.id.tv_price)
        ProElement tvPrice;

        public CoinRechargeViewHolder(MQElement element) {
            super(element);
        }
    }
}
