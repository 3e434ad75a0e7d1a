/*
 * Implements the member API over two request styles. BaseApi.post hands back an ApiResult, which
 * is checked for transport success before its body is parsed into ResponseApiModel. manager.get
 * uses an MQHttpRequestListener, whose onSuccess builds ResponseApiModel from the raw body. Each
 * network path ends either in one of the inherited reply helpers or in
 * ResponseApiModel.callResultList. Callers therefore receive data, a plain success, a server
 * message or a generic error. renewMember and upgradeMember share sendOrderAction, which posts a
 * single action field.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.MemberApi;
import com.valsanor.wuziqi.model.response.CoinChangeModel;
import com.valsanor.wuziqi.model.response.CoinRechargeTypeModel;
import com.valsanor.wuziqi.model.response.OrderModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

/**
 * Holds no state of its own; the MQManager given to the constructor goes to BaseApi and is used
 * here for requests and for filling URL templates.
 */
public class CoinPresenter extends BaseApi implements MemberApi {

    public CoinPresenter(MQManager manager) {
        super(manager);
    }


    @Override
    public void loadMemberInfo(String postId, ApiResultCallback callback){
        // The login check runs before any request; when it fails the method returns without
        // calling callback, so the caller receives no reply at all.
        boolean isLoggedIn = ServiceFactory.of(manager).accountManager().checkLogin();
        if(!isLoggedIn)
            return;
        HashMap<String,String> form = new HashMap<>();
        form.put("post_id",postId);

        post(ApiUrls.MEMBER_INFO, form, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // There are two levels of failure: a failed ApiResult gets the generic error,
                // while a delivered response whose model reports failure forwards the server
                // message. Success carries no data.
                if(result.isSuccess()){
                    ResponseApiModel model = result.getData(ResponseApiModel.class);
                    if(model.isSuccess()){
                        replySuccess(callback);
                    }else{
                        replyErrorMessage(callback,model.getMessage());
                    }
                }else{
                    replyError(callback);
                }
            }
        });
    }

    @Override
    public void loadMemberList(final ApiResultCallback callback){
        manager.get(ApiUrls.MEMBER_LIST, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                // The raw body is wrapped in ResponseApiModel, and callResultList builds the reply
                // from it, given this presenter, the callback and CoinChangeModel as the list
                // element type.
                ResponseApiModel res = ResponseApiModel.create(manager, result.getResult());
                res.callResultList(CoinPresenter.this, CoinChangeModel.class, callback);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // Only transport failures reach here, and the generic error carries no server
                // message.
                replyError(callback);
            }
        });
    }


    // 以action参数提交到指定地址
    void sendOrderAction(String url, String action, final ApiResultCallback callback){
        // This package-private helper sits behind renewMember and upgradeMember. Unlike
        // loadMemberInfo, a transport failure forwards result.getMessage(), and a success replies
        // with the server message string rather than an object.
        HashMap<String,String> args = new HashMap<>();
        args.put("action",action);
        post(url, args, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()){
                    ResponseApiModel responseModel = result.getData(ResponseApiModel.class);
                    if(responseModel.isSuccess()){
                        replyData(callback,responseModel.getMessage());
                    }else{
                        replyErrorMessage(callback,responseModel.getMessage());
                    }
                }else{
                    replyErrorMessage(callback,result.getMessage());
                }
            }
        });
    }


    @Override
    public void buyMember(String period, final ApiResultCallback callback){
        // The period is substituted into the BUY_MEMBER URL template, so it travels in the URL
        // rather than in a form body.
        String url = manager.util().str().format(ApiUrls.BUY_MEMBER, period);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel res = ResponseApiModel.create(manager, result.getResult());
                if(res.isSuccess()){
                    // A successful purchase replies with the order parsed from the response data
                    // as OrderModel.
                    OrderModel order = res.getData(OrderModel.class);
                    replyObject(callback,order);
                }else{
                    replyErrorMessage(callback,res.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                replyError(callback);
            }
        });
    }



    @Override
    public void renewMember(String period,ApiResultCallback callback){
        // The period is posted as the action field, and the reply is the server message, not an
        // order.
        sendOrderAction(ApiUrls.RENEW_MEMBER,period,callback);
    }


    @Override
    public void loadMemberPlans(final ApiResultCallback callback){
        manager.get(ApiUrls.MEMBER_PLANS, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());
                // Parsed with the same CoinChangeModel element type as loadMemberList.
                response.callResultList(CoinPresenter.this,
                        CoinChangeModel.class,
                        callback);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                replyError(callback);
            }
        });
    }


    @Override
    public void cancelMember(String action, final ApiResultCallback callback){
        HashMap<String,String> args = new HashMap<>();
        // Follows the same flow as sendOrderAction, except that success replies with an OrderModel
        // parsed from the response data instead of the message.
        args.put("action",action);
        post(ApiUrls.CANCEL_MEMBER, args, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()){
                    ResponseApiModel responseModel = result.getData(ResponseApiModel.class);
                    if(responseModel.isSuccess()){
                        replyObject(callback,responseModel.getData(OrderModel.class));
                    }else{
                        replyErrorMessage(callback,responseModel.getMessage());
                    }
                }else{
                    replyErrorMessage(callback,result.getMessage());
                }
            }
        });
    }



    @Override
    public void upgradeMember(String changeLevel, ApiResultCallback callback){
        // The level value is posted as the action field to UPGRADE_MEMBER, and the reply is the
        // server message.
        sendOrderAction(ApiUrls.UPGRADE_MEMBER, changeLevel, callback);
    }

    @Override
    public void loadMemberStatus(final ApiResultCallback callback){
        manager.get(ApiUrls.MEMBER_STATUS, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());
                // The list elements are parsed as CoinRechargeTypeModel.
                response.callResultList(CoinPresenter.this, CoinRechargeTypeModel.class,
                        callback);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                replyError(callback);
            }
        });
    }
}
