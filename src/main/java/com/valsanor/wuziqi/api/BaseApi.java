/*
 * Sends authenticated HTTP requests and reports their outcome to callers through
 * ApiResultCallback. Every request first asks the account manager from ServiceFactory for a valid
 * auth result. The inner TokenRequest receives that result, puts the token into the URL's
 * "{TOKEN}" placeholder and sends the call through the manager. Its ResultListener then parses the
 * reply into a ResponseApiModel, may store it, and hands it back. The reply helpers build the
 * different ApiResult shapes and all pass through notifyResult, which skips a null callback.
 */
package com.valsanor.wuziqi.api;

import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.model.response.ResponseApiModel;
import com.valsanor.wuziqi.model.response.UserAuthModel;

import java.util.HashMap;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

/**
 * 基类API
 */
public class BaseApi {

   /**
    * Set only by the one-argument constructor; the no-argument constructor leaves it null, so
    * request needs an instance built with the other constructor.
    */
   public MQManager manager;

   public BaseApi() {
   }

   /**
    * init() is called after manager is assigned, so an override may use it; in Java it runs before
    * the subclass's own field initializers and constructor body.
    */
   public BaseApi(MQManager manager) {
      this.manager = manager;
      this.init();
   }

   public void get(String url, ApiResultCallback callback) {
      this.request(url, MQHttpRequestManager.MQHttpRequestMethod.GET, null, null, false, callback);
   }

   /**
    * With save true, a successful response body is stored under the request URL (see
    * ResultListener).
    */
   public void getAndSave(String url, boolean save, ApiResultCallback callback) {
      this.request(url, MQHttpRequestManager.MQHttpRequestMethod.GET, null, null, save, callback);
   }

   public void post(String url, HashMap<String, String> params, ApiResultCallback callback) {
      this.request(url, MQHttpRequestManager.MQHttpRequestMethod.POST, null, params, false, callback);
   }

   /**
    * Does not send anything itself: a new account manager is built on each call, and the HTTP call
    * happens only when the auth step reports back to TokenRequest.
    */
   public void request(String url, MQHttpRequestManager.MQHttpRequestMethod method, HashMap<String, String> params, HashMap<String, String> filter, boolean save, ApiResultCallback callback) {
      ServiceFactory.of(manager).accountManager().loadValidAuth(new TokenRequest(this, url, save, callback, method, params, filter));
   }

   /**
    * 通知调用者
    *
    * @param callback 回调
    * @param result   结果
    */
   public void notifyResult(ApiResultCallback callback, ApiResult result) {
      if (null != callback)
         callback.onResult(result);
   }

   /**
    * 回复错误
    *
    * @param callback 回调
    */
   public void replyError(ApiResultCallback callback) {
      notifyResult(callback, ApiResult.empty());
   }

   /**
    * 回复错误
    *
    * @param callback  回调
    * @param exception 错误信息
    */
   public void replyErrorMessage(ApiResultCallback callback, String exception) {
      notifyResult(callback, ApiResult.failure(exception));
   }

   /**
    * 回复API错误
    *
    * @param callback 回调
    * @param model    被回复内容
    */
   public void replyApiError(ApiResultCallback callback, ResponseApiModel model) {
      // Carries no data, only the server message and code taken from the model.
      notifyResult(callback, ApiResult.create(null, model.getMessage(), model.getCode()));
   }

   public void replySuccess(ApiResultCallback callback) {
      notifyResult(callback, ApiResult.success());
   }

   public void replyData(ApiResultCallback callback, String data) {
      notifyResult(callback, ApiResult.successWithMessage(data));
   }

   public void replyObject(ApiResultCallback callback, Object data) {
      notifyResult(callback, ApiResult.successWithData(data));
   }

   public void replyObjectFlagged(ApiResultCallback callback, Object data, boolean save) {
      notifyResult(callback, ApiResult.successWithCachedData(data, save));
   }

   public void replyText(ApiResultCallback callback, String data) {
      notifyResult(callback, ApiResult.error(data));
   }

   protected void init() {
   }

   /**
    * Holds everything needed to send the request once the auth step answers; a failed auth step is
    * passed on as a failure carrying its message, and no HTTP call is made.
    */
   class TokenRequest implements ApiResultCallback {

      final String url;
      final boolean save;
      final HashMap filter;
      final HashMap params;
      final ApiResultCallback callback;
      final BaseApi api;
      final MQHttpRequestManager.MQHttpRequestMethod method;

      TokenRequest(BaseApi api, String url, boolean save, ApiResultCallback callback, MQHttpRequestManager.MQHttpRequestMethod method, HashMap params, HashMap filter) {
         this.api = api;
         this.url = url;
         this.save = save;
         this.callback = callback;
         this.method = method;
         this.params = params;
         this.filter = filter;
      }

      @Override
      public void onResult(ApiResult result) {
         if (result.isSuccess()) {
            String token = result.getData(UserAuthModel.class).getToken();
            // Every "{TOKEN}" is replaced, e.g. "/list?t={TOKEN}" with token "abc" becomes
            // "/list?t=abc"; the field url keeps the placeholder.
            String url = this.url.replace("{TOKEN}", token);
            ResultListener listener = new ResultListener(this);

            // Only GET, POST and PUT are dispatched; GET sends params but not filter.
            if (method == MQHttpRequestManager.MQHttpRequestMethod.GET)
               api.manager.get(url, params, listener);

            if (method == MQHttpRequestManager.MQHttpRequestMethod.POST)
               api.manager.post(url, params, filter, listener);

            if (method == MQHttpRequestManager.MQHttpRequestMethod.PUT)
               api.manager.put(url, params, filter, listener);
         } else {
            api.replyErrorMessage(callback, result.getMessage());
         }
      }

      class ResultListener implements MQHttpRequestManager.MQHttpRequestListener {
         final TokenRequest tokenRequest;

         ResultListener(TokenRequest tokenRequest) {
            this.tokenRequest = tokenRequest;
         }

         @Override
         public void onFailure(MQHttpRequestManager.MQHttpResult result) {
            // Transport failures reach the caller as ApiResult.empty(), with no message.
            api.replyError(callback);
         }

         @Override
         public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
            // When saving, the storage key is the field url with "{TOKEN}" still in it, so the
            // stored entry does not change when the token does; only replies the model marks
            // successful are stored.
            ResponseApiModel model = ResponseApiModel.create(tokenRequest.api.manager, result.getResult());

            // 储存
            if (save && model.isSuccess())
               tokenRequest.api.manager.prop(url, result.getResult());

            // The whole parsed model is returned even when it reports an API-level failure, so
            // callers must check it themselves.
            api.replyObject(callback, model);
         }
      }
   }
}
