/*
 * Robolectric tests for the gold coin screens: task list, exchange, recharge grid and order
 * payment. Gold is credited by ordering a package through order(...) and having the test server
 * mark the order paid, after which screens reload and show the new balance. Helpers lay out the
 * whole window so every list row has a bound view holder, click inside rows, confirm the latest
 * dialog and poll for toasts. Several tests log in first; those that do not check that each screen
 * sends guests to login.
 */
package com.valsanor.wuziqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.activity.*;
import com.valsanor.wuziqi.model.response.OrderModel;
import com.valsanor.wuziqi.network.result.ApiResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CoinTest extends AppTestBase {

    /** A row of a list, once the screen is laid out tall enough to hold every row. */
    private static View row(Activity a, int list, int position) {
        View root = a.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 720×5000, so every row is bound.
        // Without this, findViewHolderForAdapterPosition returns null for rows that are not laid
        // out.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 5000);
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void has(Object screen, String text) {
        // Accepts an Activity or a Dialog only. The full shown text is the assertion message, so a
        // failure prints what the screen held.
        String shown = screen instanceof Activity ? shown((Activity) screen) : shown((android.app.Dialog) screen);
        assertTrue(shown, shown.contains(text));
    }

    private static void tap(Activity a, int list, int position, int id) {
        // The child view id is looked up inside the given row, because every row shares the same
        // ids.
        row(a, list, position).findViewById(id).performClick();
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static void toast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Orders a recharge package as the recharge grid does; the server credits it once paid. */
    private static String order(String action) {
        AtomicReference<ApiResult> done = new AtomicReference<>();
        ServiceFactory.of(app()).resourceApi().cancelMember(action, done::set);
        waitFor(() -> done.get() != null);
        return done.get().getData(OrderModel.class).getOrderid();
    }

    @Test
    public void goldHeaderShowsTheUserAndOpensRechargeAndExchange() {
        String account = loggedIn();
        // Marking one "recharge_100" order paid gives 100 coins before any coin screen opens.
        server.markPaid(order("recharge_100"));
        CoinTaskActivity task = start(CoinTaskActivity.class, null);
        has(task, "100个金币|剩余0个资源币|兑换|充值");
        click(task, R.id.tv_recharge_coin);
        assertEquals(CoinRechargeActivity.class.getName(), nextStarted(task).getComponent().getClassName());
        click(task, R.id.tv_change_coin);
        assertEquals(CoinChangeActivity.class.getName(), nextStarted(task).getComponent().getClassName());

        CoinChangeActivity change = start(CoinChangeActivity.class, null);
        // The nickname is "棋友" followed by the account's characters from index 7 onward.
        has(change, "棋友" + account.substring(7) + "|未开通VIP会员|100个金币|剩余0个资源币|充值|");
        // Each of the exchange and recharge screens hides the header link that would open itself.
        assertEquals(View.GONE, change.findViewById(R.id.tv_change_coin).getVisibility());
        waitFor(() -> ((ImageView) change.findViewById(R.id.iv_avatar)).getDrawable() != null);

        CoinRechargeActivity recharge = start(CoinRechargeActivity.class, null);
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_recharge_coin).getVisibility());
        server.markPaid(order("recharge_300"));
        // After a second paid order of 300, this event reloads the already open recharge screen:
        // 100 + 300 gives 400 coins.
        app().fireEvent("CoinRechargeActivityGoldInfoReload");
        settle();
        has(recharge, "400个金币|剩余0个资源币|兑换");
    }

    @Test
    public void tasksSignInPaysOnceAndListsFollowTheConfig() {
        // With this key at "0" only the WeChat task is listed. The finally block sets it back to
        // "1", so the end of this test sees the rating task too.
        config("is_support_app_store_review", "0");
        try {
            loggedIn();
            CoinTaskActivity task = start(CoinTaskActivity.class, null);
            // A second screen opened before signing in still offers the sign-in button. Tapping it
            // after the first screen signed in gets the "already done today" toast.
            CoinTaskActivity stale = start(CoinTaskActivity.class, null);
            assertEquals(1, ((RecyclerView) task.findViewById(R.id.rv_newuser_task)).getAdapter().getItemCount());
            assertEquals(1, ((RecyclerView) task.findViewById(R.id.rv_day_task)).getAdapter().getItemCount());
            has(task, "新手任务|添加客服微信|奖励  20金币/次|添加客服微信并发送邀请码|去完成|每日任务|每日签到|奖励  10金币/次");

            tap(task, R.id.rv_day_task, 0, R.id.btn_do);
            toast("签到成功，10金币奉上！");
            settle();
            View signIn = row(task, R.id.rv_day_task, 0);
            assertEquals(View.VISIBLE, signIn.findViewById(R.id.tv_finish).getVisibility());
            has(task, "10个金币");

            tap(stale, R.id.rv_day_task, 0, R.id.btn_do);
            toast("今日已完成");
        } finally {
            config("is_support_app_store_review", "1");
        }
        CoinTaskActivity withRating = start(CoinTaskActivity.class, null);
        assertEquals(2, ((RecyclerView) withRating.findViewById(R.id.rv_newuser_task)).getAdapter().getItemCount());
        // A new screen started after the sign-in shows the task already finished.
        assertEquals(View.VISIBLE, row(withRating, R.id.rv_day_task, 0).findViewById(R.id.tv_finish).getVisibility());
    }

    @Test
    public void tasksNeedLogin() {
        CoinTaskActivity task = start(CoinTaskActivity.class, null);
        toast("您还没有登录账号");
        assertTrue(task.isFinishing());
    }

    @Test
    public void addWechatCopiesTheCodeAndOpensWechatWhenInstalled() {
        loggedIn();
        String code = "A_" + ServiceFactory.of(app()).accountManager().getUser().getId();
        // With checkActivities on, starting an intent that no activity resolves throws, as it
        // would on a device without the target app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        CoinTaskActivity task = start(CoinTaskActivity.class, null);
        tap(task, R.id.rv_newuser_task, 0, R.id.btn_do);
        ClipboardManager clip = (ClipboardManager) task.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        has(dialog, "激活码" + code + "已复制");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("检查到您手机没有安装微信，请安装后使用该功能");

        // Registering a launcher activity for com.tencent.mm makes WeChat appear installed. The
        // next tap and confirm then start an intent into that package.
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(task.getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(task.getPackageManager()).addIntentFilterForActivity(wechat, launcher);
        tap(task, R.id.rv_newuser_task, 0, R.id.btn_do);
        yes();
        settle();
        assertEquals("com.tencent.mm", nextStarted(task).getComponent().getPackageName());
    }

    @Test
    public void ratingPaysOnlyAfterStayingInTheStore() {
        loggedIn();
        // An ActivityController is used so the test can pause and resume the screen, as if leaving
        // for the store and coming back.
        ActivityController<CoinTaskActivity> controller = Robolectric.buildActivity(CoinTaskActivity.class).setup();
        CoinTaskActivity task = controller.get();
        settle();
        tap(task, R.id.rv_newuser_task, 1, R.id.btn_do);
        assertEquals("market://details?id=com.valsanor.wuziqi", nextStarted(task).getDataString());
        // Coming straight back from the store pays nothing, so the balance stays at 0.
        controller.pause().resume();
        settle();
        has(task, "|0个金币");

        tap(task, R.id.rv_newuser_task, 1, R.id.btn_do);
        controller.pause();
        // A 6-second stay between pause and resume is long enough for the 20-coin reward and the
        // finished mark.
        ShadowSystemClock.advanceBy(6, TimeUnit.SECONDS);
        controller.resume();
        toast("完成任务，获得20金币");
        settle();
        has(task, "20个金币");
        assertEquals(View.VISIBLE, row(task, R.id.rv_newuser_task, 1).findViewById(R.id.tv_finish).getVisibility());
    }

    @Test
    public void exchangeSpendsCoinsForVipAndResourceCoins() {
        loggedIn();
        CoinChangeActivity change = start(CoinChangeActivity.class, null);
        // on a 360×780dp phone the last option of each list can be scrolled to and tapped
        int w = (int) (360 * change.getResources().getDisplayMetrics().density), h = w * 780 / 360;
        View root = change.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        for (int list : new int[]{R.id.rv_change_download_score, R.id.rv_change_vip}) {
            // The last row is position 3 in the VIP list and position 4 in the resource coin list.
            RecyclerView.ViewHolder last = ((RecyclerView) change.findViewById(list)).findViewHolderForAdapterPosition(list == R.id.rv_change_vip ? 3 : 4);
            // Passing true scrolls the enclosing views at once, and the location check then proves
            // the whole row fits inside the screen height.
            last.itemView.requestRectangleOnScreen(new android.graphics.Rect(0, 0, w, last.itemView.getHeight()), true);
            int[] at = new int[2];
            last.itemView.getLocationInWindow(at);
            assertTrue(at[1] >= 0 && at[1] + last.itemView.getHeight() <= h);
            last.itemView.findViewById(R.id.btn_change).performClick();
        }
        // Both taps open confirm dialogs. The latest is the VIP list's last option, so it names
        // 2400 coins for 365 days.
        has(ShadowAlertDialog.getLatestAlertDialog(), "确定要消耗2400金币兑换VIP 365天吗？");
        tap(change, R.id.rv_change_vip, 0, R.id.btn_change);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        has(confirm, "确定要消耗70金币兑换VIP 7天吗？");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With 0 coins the 70-coin VIP option is refused.
        toast("金币不足");

        server.markPaid(order("recharge_100"));
        tap(change, R.id.rv_change_vip, 0, R.id.btn_change);
        yes();
        toast("兑换成功");
        settle();
        // After a paid 100-coin order, the 70-coin exchange leaves 30 coins and turns on VIP,
        // shown with its expiry.
        has(change, "已开通VIP会员|30个金币|剩余0个资源币");
        has(change, "开通VIP会员|（VIP到期时间：");

        tap(change, R.id.rv_change_download_score, 0, R.id.btn_change);
        yes();
        toast("兑换成功");
        settle();
        // The first resource coin option costs 10 coins: 30 becomes 20, with 1 resource coin.
        has(change, "20个金币|剩余1个资源币");
    }

    @Test
    public void exchangeAndOrderingNeedLogin() {
        CoinRechargeActivity recharge = start(CoinRechargeActivity.class, null);
        click(recharge, R.id.tv_change_coin);
        assertEquals(LoginActivity.class.getName(), nextStarted(recharge).getComponent().getClassName());
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());
        // The grid tap as a guest also starts LoginActivity instead of ordering.
        tap(recharge, R.id.rv_recharge_gold, 0, R.id.ll_recharge);
        assertEquals(LoginActivity.class.getName(), nextStarted(recharge).getComponent().getClassName());
    }

    @Test
    public void rechargeOrdersAPackageAndPaysWithAlipay() {
        loggedIn();
        CoinRechargeActivity recharge = start(CoinRechargeActivity.class, null);
        RecyclerView grid = recharge.findViewById(R.id.rv_recharge_gold);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        // Position 1 in the three-column grid is the 300-coin package at 28.0. Ordering is
        // asynchronous, so the test waits for the started intent.
        tap(recharge, R.id.rv_recharge_gold, 1, R.id.ll_recharge);
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent open = nextStarted(recharge);
        String orderId = server.lastOrderId();
        // The order the server created last must be the one handed to the order screen.
        assertEquals(orderId, open.getStringExtra("KEY_ORDER_ID"));

        CoinOrderActivity order = start(CoinOrderActivity.class, open);
        has(order, "您正在购买300金币，需要支付28.0元");
        has(order, orderId);
        ClipboardManager clip = (ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE);
        click(order, R.id.ll_order);
        assertEquals("订单编号复制成功了！", ShadowToast.getTextOfLatestToast());
        assertEquals(orderId, clip.getText().toString());
        // The clipboard is cleared between the two copy buttons, so the second check proves
        // tv_copy_orderid writes the id itself.
        clip.setText("");
        click(order, R.id.tv_copy_orderid);
        assertEquals("充值凭证复制成功，请尽快发送给客服处理！", ShadowToast.getTextOfLatestToast());
        assertEquals(orderId, clip.getText().toString());
        click(order, R.id.tv_service_customer_qq);
        assertEquals(ServiceCustomerActivity.class.getName(), nextStarted(order).getComponent().getClassName());
        click(order, R.id.tv_offline_alipay);
        assertEquals(ServiceCustomerActivity.class.getName(), nextStarted(order).getComponent().getClassName());

        click(order, R.id.tv_pay_alipay);
        // No activity yet resolves the alipays: intent, so paying is refused with the
        // not-installed toast.
        assertEquals("检测到您没有安装支付宝，无法使用支付宝付款。", ShadowToast.getTextOfLatestToast());
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.eg.android.AlipayGphone.AlipayLogin";
        // A ResolveInfo for the alipays: VIEW intent makes Alipay appear installed.
        shadowOf(order.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        click(order, R.id.tv_pay_alipay);
        // Without a test answer set, the payment ends cancelled and the order screen stays open.
        toast("取消支付");
        assertFalse(order.isFinishing());

        // With this answer and the order marked paid, paying succeeds: the screen toasts,
        // finishes, and the still open recharge screen shows 300 coins.
        PayTask.setTestAnswer("9000");
        server.markPaid(orderId); // Alipay's notify
        click(order, R.id.tv_pay_alipay);
        toast("充值成功");
        assertTrue(order.isFinishing());
        settle();
        has(recharge, "300个金币");
    }
}
