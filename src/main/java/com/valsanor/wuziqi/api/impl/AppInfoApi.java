/*
 * Provides app-level helpers: fetching and caching the remote app configuration, asking for
 * runtime permissions, filling HTML assets with the app and company names, and opening URLs or
 * HTML. Pages open either in WebBrowserActivity or in the system browser. The configuration sits
 * in a static field so it survives the fresh instances ServiceFactory creates on each call, and
 * fetchConfig can clear it to force a new download. The config fetch calls manager.get directly,
 * so no token step happens.
 */
package com.valsanor.wuziqi.api.impl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.contract.store.AppConfigStore;
import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.main.activity.WebBrowserActivity;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;

import m.query.activity.MQActivity;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class AppInfoApi extends BaseApi implements AppConfigStore {

   /**
    * Shared by every instance; null until a fetch succeeds, and null again after a refresh.
    */
   private static AppConfigModel cachedConfig = null;

   public AppInfoApi(MQManager manager) {
      super(manager);
   }

   @Override
   public void fetchConfig(boolean isRefresh, ApiResultCallback callback) {
      if (isRefresh)
         cachedConfig = null;

      fetchAppConfig(callback);
   }

   @Override
   public void requestPermissions(final String[] permission, final ApiResultCallback callback) {
      // This listener ignores results that carry any other request code.
      final int PERMISSION_REQUEST_CODE = 100;

      // The listener is registered before the request is made, so the result has a handler when it
      // arrives.
      manager.getActivity(MQActivity.class).setActivityRequestPermissionsResult(new MQActivity.MQOnActivityRequestPermissionsResult() {
         @Override
         public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == PERMISSION_REQUEST_CODE) {
               // Only the first entry is checked, so with several permissions the outcome follows
               // the first alone; an empty array, as when the request is interrupted, reports
               // "未知操作".
               if (null != grantResults && grantResults.length > 0) {
                  if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                     callback.onResult(ApiResult.success());
                  else
                     callback.onResult(ApiResult.failure("被拒绝"));
               } else {
                  callback.onResult(ApiResult.failure("未知操作"));
               }
            }
         }
      });

      // Before Android 6.0 permissions are granted at install time, so success is reported at once
      // without asking.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         manager.requestPermission(permission, PERMISSION_REQUEST_CODE);
      } else {
         callback.onResult(ApiResult.success());
      }
   }

   @Override
   public void openPrivacyPolicy() {
      ServiceFactory.of(manager).appInfoApi()
            .openHtml(getPrivacyPolicyHtml());
   }

   @Override
   public String getUserAgreementHtml() {
      String html = manager.assetsFile("user_privacy.html");
      // String.replace swaps every occurrence of each placeholder.
      html = html.replace("{APPNAME}", manager.stringResId(R.string.app_name));
      html = html.replace("{COMPANYNAME}", manager.stringResId(R.string.company_name));
      return html;
   }

   @Override
   public void fetchAppConfig(final ApiResultCallback callback) {
      // Read once into a local, so the null check and the reply use the same value even if a
      // refresh clears the field in between.
      AppConfigModel config = cachedConfig;

      // Two calls made before the first reply both start a download, and the later reply
      // overwrites the cache.
      if (null == config) {
         String channel = getChannel();
         String version = manager.appVersion();
         // APP_CONFIG is formatted with the version first, then the channel.
         String url = manager.util().str().format(ApiUrls.APP_CONFIG, version, channel);

         manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
               replyError(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
               ResponseApiModel apiResult = ResponseApiModel.create(manager, result.getResult());

               if (apiResult.isSuccess()) {
                  cachedConfig = apiResult.getData(AppConfigModel.class);

                  // An empty data section still yields a default model, so later calls hit the
                  // cache instead of fetching again.
                  if (null == cachedConfig)
                     cachedConfig = new AppConfigModel(manager);

                  replyObject(callback, cachedConfig);
               } else {
                  // After an API error the cache stays null, so the next call tries again.
                  replyErrorMessage(callback, apiResult.getMessage());
               }
            }
         });
      } else {
         // A cached config is delivered synchronously, before this method returns.
         replyObject(callback, config);
      }
   }

   @Override
   public void openBrowser(String url) {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      manager.startActivity(intent);
   }

   @Override
   public void openHtml(String html) {
      Intent intent = new Intent(manager.getContext(), WebBrowserActivity.class);
      intent.putExtra(WebBrowserActivity.STRING_EXTRA_HTML, html);
      manager.getActivity().startActivity(intent);
   }

   @Override
   public AppConfigModel getConfig() {
      return cachedConfig;
   }

   @Override
   public void openUrl(String url) {
      Intent intent = new Intent(manager.getContext(), WebBrowserActivity.class);
      intent.putExtra(WebBrowserActivity.STRING_EXTRA_URL, url);
      manager.getActivity().startActivity(intent);
   }

   @Override
   public void openUserAgreement() {
      ServiceFactory.of(manager).appInfoApi()
            .openHtml(getUserAgreementHtml());
   }

   @Override
   public String getChannel() {
      String channel = manager.metaDataApplication("APPSTORE_CHANNEL");
      // Returns "官网" when the manifest meta-data still holds the unfilled "{APPSTORE_CHANNEL}"
      // placeholder; any other value is used as it is.
      return channel.equals("{APPSTORE_CHANNEL}") ? "官网" : channel;
   }

   @Override
   public String getPrivacyPolicyHtml() {
      String html = manager.assetsFile("app_privacy.html");
      html = html.replace("{APPNAME}", manager.stringResId(R.string.app_name));
      html = html.replace("{COMPANYNAME}", manager.stringResId(R.string.company_name));
      return html;
   }
}
