/*
 * Wraps the standard API reply of code, data and message. create builds one from raw response text
 * and keeps data as text; getData or getDataList later turn that text into typed models bound to
 * this model's manager. callResultList forwards either the parsed list or the message to a BaseApi
 * callback.
 */
package com.valsanor.wuziqi.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;

import org.json.JSONObject;

public class ResponseApiModel extends BaseModel {

    public static ResponseApiModel create(MQManager mqManager, String response) {
        JSONObject jsonObject = mqManager.util().json().parse(response);
        ResponseApiModel responseModel = new ResponseApiModel(mqManager);
        // Fields are read in the order code, data, message; if one is missing the exception is
        // printed and the fields read so far are kept, so a reply without data also has no
        // message.
        try {
            responseModel.setCode(jsonObject.getInt("code"));
            responseModel.setData(jsonObject.getString("data"));
            responseModel.setMessage(jsonObject.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseModel;
    }

    @SerializedName("code")
    @Expose
    int code;//0,表示请求失败或者请求错误,-1表示信息或警告，1表示成功

    @SerializedName("data")
    @Expose
    String data;

    @SerializedName("message")
    @Expose
    String message;


    public ResponseApiModel(MQManager mqManager) {
        super(mqManager);
    }

    public int getCode() {
        return code;
    }

    public <T extends BaseModel> T getData(Class<T> tClass) {
        // Blank data yields null rather than an empty model.
        if (MQUtility.instance().str().isNotBlank(getData())) {
            T model = $.util().json().parse(tClass, getData());
            // Each parsed model gets this response's manager through set$.
            model.set$($);
            return model;
        }
        return null;
    }

    public String getData() {
        return data;
    }

    public <T extends BaseModel> List<T> getDataList(Class<T> tClass) {
        // Unlike getData, this does no blank check before parsing.
        List<T> list = $.util().json().parseList(tClass, getData());
        for (T baseModel : list) {
            baseModel.set$($);
        }
        return list;
    }


    public String getMessage() {
        return message;
    }

    /**
     * Any code other than 0, 1 and -1 makes isError, isSuccess and isWarning all false.
     */
    public boolean isError() {
        return code == 0;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public boolean isWarning() {
        return code == -1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void callResultList(BaseApi baseService, Class<? extends BaseModel> tClass,
                               ApiResultCallback callback) {
        // A warning code takes the error path too, replying with the message.
        if (isSuccess()) {
            baseService.replyObject(callback, getDataList(tClass));
        } else {
            baseService.replyErrorMessage(callback, getMessage());
        }
    }

}
