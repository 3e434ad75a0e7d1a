/*
 * Exposes Java methods to page JavaScript: the @JavascriptInterface methods open article, resource
 * and lesson screens, open URLs in the in-app browser, show image galleries and report page load
 * state. Load-state and login calls are not handled at once. Each one sets a listener under a
 * fixed event name and then fires that name. The listener finds the current WebBrowserActivity and
 * stops its refresh indicators, or opens the login screen. The helpers without the annotation
 * write error text into the refresh header and footer and cannot be reached from JavaScript.
 */
package com.valsanor.wuziqi.api.impl;

import android.webkit.JavascriptInterface;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.contract.store.AppConfigStore;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.main.activity.WebBrowserActivity;

import java.util.ArrayList;

import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQJavaScriptManager;

/**
 * js 接口
 */

public class JsBridge extends MQJavaScriptManager {

   /**
    * Built in a field initializer, which runs after the superclass constructor returns.
    */
   AppConfigStore appInfo = ServiceFactory.of($).appInfoApi();

   public JsBridge(MQManager manager) {
      super(manager);
   }

   /**
    * Android calls JavascriptInterface methods on the WebView's JavaScript thread, not on the UI
    * thread.
    */
   @JavascriptInterface
   public void article(String articleId) {
      ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleId);
   }

   void setFooterMessage(String msg) {
      try {
         WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);

         // Any exception in the view lookup is caught and printed, so a missing view leaves the
         // old message in place.
         if (null != activity)
            activity.getWebLayout().toView(XRefreshView.class).getCustomFooterView(XRefreshViewFooter.class).setMessage(msg);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   void setHeaderMessage(String msg) {
      try {
         WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);

         if (null != activity)
            activity.getWebLayout().toView(XRefreshView.class).getCustomHeaderView(XRefreshViewHeader.class).setMessage(msg);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @JavascriptInterface
   public void file(String fileId) {
      ResourceActivity.open($.getActivity(BaseActivity.class), fileId);
   }

   @JavascriptInterface
   public void fireEvent(String name) {
      // The name comes from page script and is passed on unchanged.
      $.fireEvent(name);
   }

   void showLoadError(String msg) {
      setHeaderMessage(msg);
      setFooterMessage(msg);
   }

   @JavascriptInterface
   public void lesson(String fileId) {
      LessonPlayerActivity.open($.getActivity(BaseActivity.class), fileId);
   }

   @JavascriptInterface
   public void loadDone() {
      // Each call sets a new listener for this name before firing it; the listener does nothing
      // when no WebBrowserActivity is found.
      $.setEvent("webview_load_done", new MQEventManager.MQEventListener() {
         @Override
         public void onEvent(MQEventManager.MQEventOption option) {
            WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);

            if (null != activity) {
               activity.getWebLayout().refreshLoadMoreStop();
            }
         }
      });

      $.fireEvent("webview_load_done", true);
   }

   @JavascriptInterface
   public void loadError(final String msg) {
      // Unlike loadDone and loadSuccess, also stops the pull-to-refresh and puts msg in both the
      // header and the footer.
      $.setEvent("webview_load_error", new MQEventManager.MQEventListener() {
         @Override
         public void onEvent(MQEventManager.MQEventOption option) {
            WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);

            if (null != activity) {
               activity.getWebLayout().refreshLoadMoreStop();
               activity.getWebLayout().refreshStop();
               showLoadError(msg);
            }
         }
      });

      $.fireEvent("webview_load_error", true);
   }

   @JavascriptInterface
   public void loadSuccess() {
      $.setEvent("webview_load_success", new MQEventManager.MQEventListener() {
         @Override
         public void onEvent(MQEventManager.MQEventOption option) {
            WebBrowserActivity activity = $.getActivity(WebBrowserActivity.class);

            if (null != activity) {
               activity.getWebLayout().refreshLoadMoreStop();
            }
         }
      });

      $.fireEvent("webview_load_success", true);
   }

   @JavascriptInterface
   public void login() {

      $.setEvent("webview_login", new MQEventManager.MQEventListener() {
         @Override
         public void onEvent(MQEventManager.MQEventOption option) {
            LoginActivity
                  .open($.getActivity(BaseActivity.class));
         }
      });

      $.fireEvent("webview_login", true);
   }

   @JavascriptInterface
   public void openUrlInApp(String url) {
      appInfo.openUrl(url);
   }

   @JavascriptInterface
   public void showImage(String url, int start) {
      // split takes a regex, so the pipe is escaped. "a.jpg|b.jpg" gives two images,
      // "a.jpg||b.jpg" gives an empty middle entry, and empty parts at the end are dropped.
      String[] split = url.split("\\|");
      ArrayList<String> images = new ArrayList<>();

      for (String img : split)
         images.add(img);

      // start is the index, in the split list, of the image shown first.
      new com.awen.photo.photopick.controller.PhotoPagerConfig.Builder($.getActivity())
            .setBigImageUrls(images)
            .setPosition(start)
            .setSavaImage(true)
            .build();
   }
}
