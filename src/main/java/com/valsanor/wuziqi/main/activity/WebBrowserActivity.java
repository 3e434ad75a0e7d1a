/*
 * In-app browser screen. onInit enables only pull-down on the XRefreshView and makes each
 * pull-down call load. It then hooks a WebViewClient that stops the refresh header when a page
 * finishes and may retitle the nav bar. Next it registers the JsBridge under the app's interface
 * name, and only then does the first load. load reads the intent every time, so a refresh repeats
 * the same content source.
 */
package com.valsanor.wuziqi.main.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.andview.refreshview.XRefreshView;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.app.config.AppFlags;
import com.valsanor.wuziqi.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * 应用内浏览器：显示 STRING_EXTRA_HTML 的 HTML 文本，或打开 STRING_EXTRA_URL 的网址；下拉重新加载。
 * 页面通过 JsBridge 通知加载结果，JsBridge 再改这里的下拉头和上拉尾。
 */
public class WebBrowserActivity extends BaseMainActivity {

    /**
     * Intent extra keys; when the HTML extra is present it takes precedence over the URL extra.
     */
    public static final String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";
    public static final String STRING_EXTRA_URL = "STRING_EXTRA_URL";

    @MQBindElement(R.id.xrv_web)
    ProElement xrvWeb;
    @MQBindElement(R.id.wv_web)
    ProElement wvWeb;

    /**
     * 包着 WebView 的 XRefreshView
     */
    public MQElement getWebLayout() {
        return xrvWeb;
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_web_browser;
    }

    @Override
    protected void onInit() {
        // Starts with the app name as the title; onPageFinished may replace it with the page
        // title.
        showNavBar($.stringResId(R.string.app_name), true);

        // 下拉头和上拉尾用 XRefreshView 自带的 XRefreshViewHeader / XRefreshViewFooter，JsBridge 往上面写消息
        XRefreshView refreshView = xrvWeb.toView(XRefreshView.class);
        refreshView.setPinnedContent(true);
        refreshView.setEnableScrollPullUp(false);
        refreshView.setEnableScrollPullDown(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // A pull-down reloads from the same extras; the header is stopped later in
                // onPageFinished, not here.
                load();
            }
        });

        wvWeb.webResponsive();
        // 链接在本页打开；加载完收起下拉头，有网页标题就用作导航栏标题
        wvWeb.toView(WebView.class).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                xrvWeb.refreshStop();
                String title = view.getTitle();
                // The page title is used only when it is not blank and not contained in the URL,
                // so a title that is just the address is skipped. A null URL lets any non-blank
                // title through.
                if ($.util().str().isNotBlank(title) && (url == null || !url.contains(title))) {
                    showNavBar(title, true);
                }
            }
        });
        // The bridge is registered before load, so the first page can already call it.
        wvWeb.webJSInterface(ServiceFactory.of($).jsBridge(), AppFlags.JS_INTERFACE_NAME);
        load();
    }

    void load() {
        String html = getIntent().getStringExtra(STRING_EXTRA_HTML);
        // Any non-null HTML string wins, even an empty one; only a missing extra falls back to the
        // URL.
        if (html != null) {
            wvWeb.webLoadHtml(html);
        } else {
            wvWeb.toView(WebView.class).loadUrl(getIntent().getStringExtra(STRING_EXTRA_URL));
        }
    }
}
