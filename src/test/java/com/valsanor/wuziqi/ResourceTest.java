/*
 * Tests the resource detail screen and the my-resources list across user states: visitor,
 * logged-in user, VIP and review mode. The price line, the VIP link, the confirm dialog for
 * unlocking with resource coins, copying the download address and sending it to another app, and
 * the collect toggle are each checked against server state. Helpers at the end call the APIs
 * directly and block with waitFor, so coins and unlocks are in place before a screen opens, and
 * score() fetches the user again so balances come from the server, not from a cached user.
 */
package com.valsanor.wuziqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;
import com.valsanor.wuziqi.main.activity.MyResourceActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.network.result.ApiResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 秘籍（资源）详情、解锁、下载与我的秘籍 */
public class ResourceTest extends AppTestBase {

    @Test
    public void detailShowsTheResourceAndThePriceLine() {
        ResourceActivity a = open("31");
        String s = shown(a);
        assertTrue(s, s.contains("秘籍详情|五子棋残局100例|五子棋小编|") && s.contains("人下载|开通VIP后仅需5资源币 >"));
        assertEquals("10资源币", text(a, R.id.tv_consume));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_resource_detail)).getLastLoadDataWithBaseURL().data.contains("由浅入深的残局练习与答案。"));
        // The cover image loads asynchronously, so the test waits for a drawable instead of
        // checking right away.
        waitFor(() -> ((ImageView) a.findViewById(R.id.iv_pic)).getDrawable() != null);
        // a loading opened again before the closed one's dismiss has run can still be closed
        a.openLoading();
        a.closeLoading();
        a.openLoading();
        settle();
        a.closeLoading();
        // The latest dialog is the loading dialog, which must end hidden after the
        // open-close-open-settle-close order above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 不是 VIP 时点 VIP 一行：先要登录，登录后去金币兑换
        a.findViewById(R.id.tv_kt_vip).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());
        loggedIn();
        // Resource 32 is shown to a logged-in non-VIP user with its regular price and a link that
        // leads to the coin exchange.
        ResourceActivity b = open("32");
        assertEquals("15资源币", text(b, R.id.tv_consume));
        assertEquals("开通VIP后免费下载 >", text(b, R.id.tv_kt_vip));
        b.findViewById(R.id.tv_kt_vip).performClick();
        assertEquals(CoinChangeActivity.class.getName(), nextStarted(b).getComponent().getClassName());
        // For a logged-in user resource 30 is already available, so its price line reads as
        // bought.
        assertEquals("已购买", text(open("30"), R.id.tv_consume));
    }

    @Test
    public void vipSeesTheVipPriceAndReviewModeShowsFreeDownload() {
        login("vip@example.com", "12345678");
        ResourceActivity a = open("31");
        CharSequence price = ((TextView) a.findViewById(R.id.tv_consume)).getText();
        // The VIP price and the regular price share one Spanned; the strikethrough span must cover
        // exactly the second price.
        assertEquals("5资源币 10资源币", price.toString());
        StrikethroughSpan[] strike = ((Spanned) price).getSpans(0, price.length(), StrikethroughSpan.class);
        assertEquals("10资源币", price.subSequence(((Spanned) price).getSpanStart(strike[0]), ((Spanned) price).getSpanEnd(strike[0])).toString());
        assertEquals("已开通VIP 享受特惠价", text(a, R.id.tv_kt_vip));
        a.findViewById(R.id.tv_kt_vip).performClick();
        // Tapping the VIP line as a VIP starts nothing.
        assertNull(nextStarted(a));
        // VIP 价为 0 的资源对 VIP 免费，服务端直接给地址
        assertEquals("已购买", text(open("32"), R.id.tv_consume));

        config("is_review", "1");
        ResourceActivity r = open("30");
        assertEquals("免费下载", text(r, R.id.tv_consume));
        assertEquals("下载后即可使用资源", text(r, R.id.tv_kt_vip));
        // 访客在审核模式下也不用买：有价的资源写免费下载，下载复制真实地址
        ServiceFactory.of(app()).accountManager().logout();
        ResourceActivity visitor = open("31");
        assertEquals("免费下载", text(visitor, R.id.tv_consume));
        visitor.findViewById(R.id.rl_download).performClick();
        // The download copies the file address on the test server to the clipboard, without any
        // purchase step.
        assertEquals(server.baseUrl() + "file/canju.pdf", clipboard());
    }

    @Test
    public void buyingAsksLoginThenConfirmAndSpendsResourceCoins() {
        ResourceActivity a = open("31");
        a.findViewById(R.id.rl_download).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // A visitor's download goes to login before any confirm dialog is built.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        loggedIn();
        ResourceActivity b = open("31");
        b.findViewById(R.id.rl_download).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("首次下载需要消耗10个资源币，确定要下载吗？", shadowOf(confirm).getMessage().toString());
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        // With 0 coins, confirming shows the shortage toast; the price line and balance don't
        // change.
        assertEquals("资源币不足", ShadowToast.getTextOfLatestToast());
        assertEquals("10资源币", text(b, R.id.tv_consume));
        assertEquals(0, score());

        // Recharge and exchange give a balance of 13, which cancelling the confirm dialog leaves
        // at 13.
        coins("recharge_100", "download_coin_13");
        b.findViewById(R.id.rl_download).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(13, score());
        b.findViewById(R.id.rl_download).performClick();
        // Confirming spends the 10-coin price: 13 - 10 = 3.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("已购买", text(b, R.id.tv_consume));
        assertEquals(3, score());
        // 解锁后接着下载：地址已复制，问是否发到 QQ
        assertEquals(server.baseUrl() + "file/canju.pdf", clipboard());
        assertEquals("下载地址已经复制，您现在要发送到QQ吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // 已解锁的再下载不再扣币
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // A fresh screen for the unlocked resource downloads again with no charge, so the balance
        // stays 3.
        open("31").findViewById(R.id.rl_download).performClick();
        settle();
        assertEquals(3, score());
    }

    @Test
    public void downloadCopiesTheAddressCountsItAndSendsItToQq() {
        loggedIn();
        ResourceActivity a = open("30");
        // The count is read by stripping the suffix, so the later checks can compare against it.
        int hits = Integer.parseInt(text(a, R.id.tv_download_count).replace("人下载", ""));
        String url = server.baseUrl() + "file/kaiju.pdf";

        a.findViewById(R.id.rl_download).performClick();
        assertEquals(url, clipboard());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发送到QQ", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("一会儿再说", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // With no receiving app installed, sending fails with a toast and starts nothing, but the
        // copy has already happened.
        click(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals("发送失败，请确认是否安装QQ应用。", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));
        // The count still grows by one: each tap on download counts, whatever happens to the send.
        assertEquals((hits + 1) + "人下载", text(open("30"), R.id.tv_download_count));

        // 装了 QQ：把地址发给它
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(a.getPackageManager()).installPackage(qq);
        ComponentName share = new ComponentName(qq.packageName, qq.packageName + ".JumpActivity");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(share, filter);
        a.findViewById(R.id.rl_download).performClick();
        // Choosing the negative button starts nothing, but it is still a download tap.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertNull(nextStarted(a));
        a.findViewById(R.id.rl_download).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent sent = nextStarted(a);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals(url, sent.getStringExtra(Intent.EXTRA_TEXT));
        // Three download taps in this test (failed send, declined, sent) give hits + 3.
        assertEquals((hits + 3) + "人下载", text(open("30"), R.id.tv_download_count));
    }

    @Test
    public void collectRemoveCollectAndShareOnTheResource() {
        ResourceActivity out = open("32");
        out.findViewById(R.id.tv_collection).performClick();
        // A visitor's collect tap goes to login.
        assertEquals(LoginActivity.class.getName(), nextStarted(out).getComponent().getClassName());

        loggedIn();
        ResourceActivity a = open("32");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_collect).getVisibility());
        a.findViewById(R.id.tv_collection).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(a, R.id.tv_collection));
        // A freshly opened screen also shows the resource as collected, so the state comes from
        // the server, not from the view.
        assertEquals("已收藏", text(open("32"), R.id.tv_collection));
        a.findViewById(R.id.tv_collection).performClick();
        settle();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", text(open("32"), R.id.tv_collection));

        // 分享按钮与攻略页一样是隐藏的；它的动作仍走分享选择框
        View share = a.findViewById(R.id.ll_share);
        assertEquals(View.GONE, share.getVisibility());
        share.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享「围棋定式大全」到", shadowOf(chooser).getTitle().toString());
        // Choosing the first share target shows the success toast.
        shadowOf(chooser).clickOnItem(0);
        settle();
        assertEquals("分享成功，金币已奉上，请查收！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myResourcesListsBoughtFilesWithRefreshAndOpensThem() {
        MyResourceActivity out = start(MyResourceActivity.class, null);
        // The screen opened logged out shows the login prompt instead of a list.
        assertTrue(shown(out), shown(out).contains("您还没有登录账号"));

        loggedIn();
        MainTabActivity main = start(MainTabActivity.class, null);
        ArrayList<View> tab = new ArrayList<>();
        // The "我的" text is found in the tab bar and its parent is clicked, because the clickable
        // item is the parent.
        main.findViewById(R.id.tab_bar_main).findViewsWithText(tab, "我的", View.FIND_VIEWS_WITH_TEXT);
        ((View) tab.get(0).getParent()).performClick();
        settle();
        main.findViewById(R.id.rl_action_myresource).performClick();
        Intent mine = nextStarted(main);
        assertEquals(MyResourceActivity.class.getName(), mine.getComponent().getClassName());
        MyResourceActivity a = start(MyResourceActivity.class, mine);
        assertTrue(shown(a), shown(a).contains("我的秘籍|您没有下载过任何秘籍~"));

        // Coins enough for two unlocks, 10 and 15, are bought first.
        coins("recharge_600", "download_coin_50");
        unlock("31");
        unlock("21");
        a = start(MyResourceActivity.class, mine);
        RecyclerView list = a.findViewById(R.id.rv_my_resource);
        // Of the two unlocks, only one shows up in this list.
        assertEquals(1, list.getAdapter().getItemCount());

        // 下拉刷新
        unlock("32");
        pullDown(a.findViewById(R.id.rl_my_resource));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out gives the list attached rows, so texts() and
        // findViewHolderForAdapterPosition have views to work on.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        String rows = String.join("|", texts(list));
        // The latest unlock, the 15-coin resource 32, comes first and the 10-coin resource 31
        // last.
        assertTrue(rows, rows.startsWith("围棋定式大全|") && rows.contains("解锁|消耗 15 资源币|五子棋残局100例|") && rows.endsWith("消耗 10 资源币"));
        // Position 1 is resource 31, so the detail screen it starts must show that title.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = nextStarted(a);
        assertEquals(ResourceActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("五子棋残局100例", text(start(ResourceActivity.class, detail), R.id.tv_title));
    }

    /**
     * The detail screen takes the resource id from the KEY_ID string extra.
     */
    private static ResourceActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class);
        intent.putExtra("KEY_ID", id);
        return start(ResourceActivity.class, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Settling after the click lets the button's server call and any dialog or toast it causes
     * finish before the assertions.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        settle();
    }

    private static String clipboard() {
        ClipboardManager c = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first clip item; if nothing was copied yet, getPrimaryClip gives
        // no clip to read from.
        return c.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** 用户当前的资源币（从服务端重新取） */
    private static int score() {
        AtomicReference<ApiResult> done = new AtomicReference<>();
        ServiceFactory.of(app()).accountManager().refreshUser(done::set);
        waitFor(() -> done.get() != null);
        return ServiceFactory.of(app()).accountManager().getUser().getDownloadScore();
    }

    /** 充值（测试自己标记已付）再把金币兑换成资源币 */
    private static void coins(String recharge, String exchange) {
        AtomicReference<ApiResult> done = new AtomicReference<>();
        // cancelMember is called with the recharge key and leaves an order on the server, which
        // markPaid then marks as paid before upgradeMember runs with the exchange key.
        ServiceFactory.of(app()).resourceApi().cancelMember(recharge, done::set);
        waitFor(() -> done.get() != null);
        assertTrue(server.markPaid(server.lastOrderId()));
        // Clearing the reference makes the second waitFor wait for upgradeMember's own callback,
        // not pass at once on the first result.
        done.set(null);
        ServiceFactory.of(app()).resourceApi().upgradeMember(exchange, done::set);
        waitFor(() -> done.get() != null);
        assertTrue(done.get().getMessage(), done.get().isSuccess());
    }

    private static void unlock(String id) {
        AtomicReference<ApiResult> done = new AtomicReference<>();
        // Each unlock must report success, or the failure message is shown.
        ServiceFactory.of(app()).resourceApi().loadMemberInfo(id, done::set);
        waitFor(() -> done.get() != null);
        assertTrue(done.get().getMessage(), done.get().isSuccess());
    }

    private static void pullDown(View v) {
        // One gesture with a single down time: down at y=10, moves to 60 and then 400, up at 400,
        // 50 ms apart at x=100, giving a 390-pixel drag down.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
    }
}
