/*
 * Recharge option parsed from JSON: a coin amount, its price and the action string used to place
 * the order.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;

/**
 * 充值套餐：支付 price 元得到 coin 金币；action 用来下单
 */
public class CoinRechargeTypeModel extends BaseModel {

    public CoinRechargeTypeModel(MQManager manager) {
        super(manager);
    }

    @Expose
    @SerializedName("coin")
    int coin;

    /**
     * Kept as a double, so a price such as 6.0 or 0.99 arrives exactly as the JSON gives it.
     */
    @Expose
    @SerializedName("price")
    double price;

    @Expose
    @SerializedName("action")
    String action;

    public int getCoin() {
        return coin;
    }

    public double getPrice() {
        return price;
    }

    public String getAction() {
        return action;
    }
}
