/*
 * Robolectric tests for the app's web screens, its JavaScript bridge, the customer-service screen
 * and sharing. Each test starts a screen and clicks or calls the bridge. It then takes the Intent
 * that `nextStarted` returns, starts the next screen with `start`, and checks the joined visible
 * text from `shown`. Pages are fetched from the test `server`. The install test adds launcher
 * activities for two chat packages to the shadow package manager, and it puts back the two contact
 * config values in `finally` so later tests see the defaults.
 */
package com.valsanor.wuziqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.andview.refreshview.XRefreshView;
import com.awen.photo.photopick.ui.PhotoPagerActivity;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api.impl.JsBridge;
import com.valsanor.wuziqi.api2.ShareApi;
import com.valsanor.wuziqi.app.config.AppFlags;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;
import com.valsanor.wuziqi.main.activity.RegisterActivity;
import com.valsanor.wuziqi.main.activity.ServiceCustomerActivity;
import com.valsanor.wuziqi.main.activity.WebBrowserActivity;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.network.result.ApiResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.widget.tab.MQTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTestBase {
    /**
     * The post page with id 2 on the test server. The bridge opens it, and it is compared with the
     * web view's last loaded URL.
     */
    static String page() {
        return server.baseUrl() + "h5/post?id=2";
    }

    /** The bridge the app registers on a web view. */
    static JsBridge bridge(WebView web) {
        // Reads the object the web view registered under `AppFlags.JS_INTERFACE_NAME` and casts
        // it, so a different type registered there fails with `ClassCastException`.
        return (JsBridge) shadowOf(web).getJavascriptInterface(AppFlags.JS_INTERFACE_NAME);
    }

    static String html(WebBrowserActivity page) {
        // These pages are filled with `loadDataWithBaseURL`, not a URL load, so the HTML is taken
        // from the shadow's record of that call.
        return shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadDataWithBaseURL().data;
    }

    /** Component class and the id passed along. */
    static String started(Activity from) {
        // Gives the short class name plus the value of the first extras key. Bundle key order is
        // not fixed, so this is only reliable for intents that carry one extra. For example,
        // `js.article("2")` gives ".main.activity.ArticleDetailActivity 2".
        Intent i = nextStarted(from);
        return i.getComponent().getShortClassName() + " " + i.getExtras().get(i.getExtras().keySet().iterator().next());
    }

    @Test
    public void browserShowsGivenPagesReloadsOnPullAndShowsLoadErrors() {
        // Each of the two links on the register screen opens a `WebBrowserActivity`; each intent
        // is started to read the HTML it shows.
        RegisterActivity register = start(RegisterActivity.class, null);
        register.findViewById(R.id.rule).performClick();
        String privacy = html(start(WebBrowserActivity.class, nextStarted(register)));
        register.findViewById(R.id.user).performClick();
        WebBrowserActivity from = start(WebBrowserActivity.class, nextStarted(register));
        String agreement = html(from);
        // Besides the heading and title, checks that no "NAME}" text is left in either page.
        assertTrue(privacy.contains("<h2>五子棋技巧隐私政策</h2>") && !privacy.contains("NAME}"));
        assertTrue(agreement.contains("<title>用户协议</title>") && !agreement.contains("NAME}"));

        // The bridge on the agreement page opens the post in a new browser screen.
        bridge(from.findViewById(R.id.wv_web)).openUrlInApp(page());
        WebBrowserActivity page = start(WebBrowserActivity.class, nextStarted(from));
        WebView web = page.findViewById(R.id.wv_web);
        assertEquals(page(), shadowOf(web).getLastLoadedUrl());

        // Blanking the view first means the next URL check proves the pull loaded the page again
        // and did not just leave the earlier load.
        web.loadUrl("about:blank");
        // A downward drag on the refresh view starts a refresh, so the header shows the refreshing
        // text.
        ArticleTest.drag(page.findViewById(R.id.xrv_web), 100, 20, 0, 400);
        assertEquals(page(), shadowOf(web).getLastLoadedUrl());
        assertEquals("‹|五子棋技巧|正在刷新...", shown(page));
        // Robolectric loads no real pages, so the finished callback is called by hand; after
        // `settle` the refreshing text is gone.
        shadowOf(web).getWebViewClient().onPageFinished(web, page());
        settle();
        assertEquals("‹|五子棋技巧", shown(page));

        // After a load error the message appears twice in the shown text.
        bridge(web).loadError("网络不给力，请下拉重试");
        settle();
        assertEquals("‹|五子棋技巧|网络不给力，请下拉重试|网络不给力，请下拉重试", shown(page));
    }

    @Test
    public void bridgeOpensScreensShowsImagesFiresEventsAndStopsLoading() {
        // The detail screen of article 1; its article web view carries the bridge.
        ArticleDetailActivity article = ArticleTest.article("1");
        JsBridge js = bridge(article.findViewById(R.id.wv_article_detail));
        // Each of these three calls starts a screen whose single extra is the id passed, which
        // `started` reads back.
        js.article("2");
        assertEquals(".main.activity.ArticleDetailActivity 2", started(article));
        js.file("30");
        assertEquals(".main.activity.ResourceActivity 30", started(article));
        js.lesson("20");
        assertEquals(".main.activity.LessonPlayerActivity 20", started(article));
        // Unlike the three calls above, login needs `settle` before its intent is there.
        js.login();
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted(article).getComponent().getClassName());

        // URLs are joined by "|" and the index is 0-based. The viewer opens on the second of three
        // and shows position+1 "/" count, which is "2/3".
        js.showImage("http://x/a.png|http://x/b.png|http://x/c.png", 1);
        Intent viewer = nextStarted(article);
        assertEquals(PhotoPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("2/3", shown(start(PhotoPagerActivity.class, viewer)));

        AtomicBoolean fired = new AtomicBoolean();
        // The listener only flips the flag, so the assertion proves `fireEvent` reached the event
        // registered under that name.
        MQEventManager.setEvent("user_changed", option -> fired.set(true));
        js.fireEvent("user_changed");
        settle();
        assertTrue(fired.get());

        js.openUrlInApp(page());
        WebBrowserActivity page = start(WebBrowserActivity.class, nextStarted(article));
        XRefreshView refresh = page.findViewById(R.id.xrv_web);
        // The new browser screen has its own web view, so its bridge is fetched again.
        js = bridge(page.findViewById(R.id.wv_web));
        // `notifyLoadMore` makes the footer show its loading text; `loadDone` and then
        // `loadSuccess` must each clear it.
        refresh.notifyLoadMore();
        assertTrue(shown(page).endsWith("|正在加载..."));
        js.loadDone();
        settle();
        assertFalse(shown(page).contains("正在加载..."));
        refresh.notifyLoadMore();
        js.loadSuccess();
        settle();
        assertFalse(shown(page).contains("正在加载..."));
    }

    static String clipboard() {
        // Reads the text of the first item of the application's primary clip.
        ClipboardManager c = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return c.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static MainTabActivity myTab() {
        // Selecting tab index 2 shows the tab holding the customer-service and share rows.
        MainTabActivity main = start(MainTabActivity.class, null);
        main.<MQTabBarLayout>findViewById(R.id.tab_bar_main).setCurrentItem(2);
        settle();
        return main;
    }

    @Test
    public void customerServiceShowsAndCopiesContactsAndAsksToInstallApps() {
        MainTabActivity main = myTab();
        main.findViewById(R.id.rl_action_kefu).performClick();
        ServiceCustomerActivity s = start(ServiceCustomerActivity.class, nextStarted(main));
        // 100000001 and kefu_demo are the values the install test puts back in its `finally`.
        assertEquals("‹|联系客服|如有问题，请通过以下方式联系我们|QQ客服|100000001|微信客服|kefu_demo", shown(s));

        // With no chat app installed, each row copies its contact, shows a toast and starts
        // nothing.
        s.findViewById(R.id.rl_action_connect_qqkefu).performClick();
        assertEquals("100000001", clipboard());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您没有安装QQ应用，安装后才可以联系客服"));
        s.findViewById(R.id.rl_action_weixin).performClick();
        assertEquals("kefu_demo", clipboard());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您没有安装微信，安装后才可以联系客服小帆"));
        assertNull(nextStarted(s));

        // opened while the config is still loading: the page shows without the contacts
        ServiceFactory.of(app()).appInfoApi().fetchConfig(true, null);
        ServiceCustomerActivity early = Robolectric.buildActivity(ServiceCustomerActivity.class).setup().get();
        assertEquals("‹|联系客服|如有问题，请通过以下方式联系我们|QQ客服|微信客服", shown(early));
    }

    @Test
    public void withAppsInstalledQqChatOpensAndWechatAfterTheAlert() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each package gets a launcher activity with a MAIN/LAUNCHER filter, so the app finds both
        // apps installed.
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            ComponentName launcher = new ComponentName(pkg, pkg + ".Launcher");
            pm.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(launcher, filter);
        }
        try {
            // The screen reads these config values, which replace the defaults shown in the
            // previous test.
            config("service_qq", "88886666");
            config("service_wechat", "kefu_two");
            ServiceCustomerActivity s = start(ServiceCustomerActivity.class, null);
            assertTrue(shown(s).endsWith("|QQ客服|88886666|微信客服|kefu_two"));
            s.findViewById(R.id.rl_action_connect_qqkefu).performClick();
            // QQ is opened straight away through a chat URI that carries the configured number.
            assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=88886666", nextStarted(s).getDataString());

            // WeChat copies the id and shows an alert first; nothing is started until its positive
            // button is clicked.
            s.findViewById(R.id.rl_action_weixin).performClick();
            assertEquals("kefu_two", clipboard());
            assertNull(nextStarted(s));
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shown(alert).startsWith("客服小帆的微信号已经自动复制"));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            // The positive button launches the launcher activity registered for the WeChat package
            // above.
            assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.Launcher"), nextStarted(s).getComponent());

            config("service_qq", ""); // none: the fixed number
            assertTrue(shown(start(ServiceCustomerActivity.class, null)).contains("|QQ客服|100000001|"));
        } finally {
            // Restores the defaults even when an assertion fails, since the config outlives this
            // test.
            config("service_qq", "100000001");
            config("service_wechat", "kefu_demo");
        }
    }

    /** Shares the app (item null) or an item, picks a platform or dismisses; the report. */
    static String share(ShareApi api, ArticleModel item, boolean pick) {
        // The result is set by the share callback. Picking a chooser item reports completion, and
        // cancelling reports cancel. `waitFor` polls until the report arrives, because it may come
        // later.
        AtomicReference<ApiResult> result = new AtomicReference<>();
        if (item == null) api.shareApp(result::set); else api.shareArticle(item, result::set);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        if (pick) shadowOf(chooser).clickOnItem(0); else chooser.cancel();
        waitFor(() -> result.get() != null);
        return result.get().getMessage();
    }

    @Test
    public void sharingShowsTheChooserAndReportsThePickOrTheCancel() {
        MainTabActivity main = myTab();
        // The share row opens a chooser titled with the app's name; clicking item 1 just closes
        // it, and its result is not checked.
        main.findViewById(R.id.rl_share_app).performClick();
        assertTrue(shown(ShadowAlertDialog.getLatestAlertDialog()).startsWith("分享「五子棋技巧：从入门到高手」到"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // Builds the share API directly on a new `MQManager` around the main screen, so `share`
        // can read each report.
        ShareApi api = ServiceFactory.of(new MQManager(main)).shareApi();
        assertEquals("分享成功！", share(api, null, true));
        assertEquals("取消分享", share(api, null, false));
        // The chooser title then carries this article's title, as the check below it shows.
        ArticleModel tip = ArticleTest.detail("5");
        assertEquals("分享成功！", share(api, tip, true)); // logged out: nothing is paid
        assertTrue(shown(ShadowAlertDialog.getLatestAlertDialog()).startsWith("分享「围棋基础：气与提子」到"));
        loggedIn(); // the share task pays
        assertEquals("分享成功，金币已奉上，请查收！", share(api, tip, true));
        assertEquals("取消分享", share(api, tip, false));
    }
}
