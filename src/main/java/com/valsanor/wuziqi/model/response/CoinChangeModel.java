/*
 * Gson target for one exchange offer: id, name, image, description, a score, a coin amount, and an
 * action string naming the exchange type. The Action* constants list action codes in two groups,
 * download_coin_* and buy_vip_*, each with a number in its name. Nothing in this class ties those
 * numbers to score or coin.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.model.BaseModel;

import m.query.main.MQManager;

/**
 * App返回的兑换信息
 */
public class CoinChangeModel extends BaseModel {
    /**
     * Each constant name follows its value; for example, ActionVip30 holds buy_vip_30. Keep name
     * and value matching when adding entries.
     */
    public static final String ActionDownloadCoin30 = "download_coin_30";
    public static final String ActionDownloadCoin13 = "download_coin_13";
    public static final String ActionDownloadCoin6 = "download_coin_6";
    public static final String ActionDownloadCoin1 = "download_coin_1";
    public static final String ActionDownloadCoin50 = "download_coin_50";
    public static final String ActionVip7 = "buy_vip_7";
    public static final String ActionVip30 = "buy_vip_30";
    public static final String ActionVip90 = "buy_vip_90";
    public static final String ActionVip365 = "buy_vip_365";


    public CoinChangeModel(MQManager manager) {
        super(manager);
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("description")
    String description;


    //积分
    @Expose
    @SerializedName("score")
    int downloadScore;

    /**
     * Parsed as an int; a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("coin")
    int coin;

    //兑换类型
    @Expose
    @SerializedName("action")
    String action;


    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the value read from the JSON key score; the field name differs from the key.
     */
    public int getDownloadScore() {
        return downloadScore;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadScore(int downloadScore) {
        this.downloadScore = downloadScore;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }
}
