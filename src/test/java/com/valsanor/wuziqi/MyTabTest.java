/*
 * Robolectric tests of the account tab: what a visitor, a logged-in user and review mode see,
 * where each action row leads, clearing the cache, logging out, an account deleted behind the
 * app's back, and deleting an account through its form. Every test reaches the tab through
 * `myTab`, which starts MainTabActivity and clicks tab index 2. The texts under the fragment
 * container are joined with '|' for comparison. Switching to another tab and back is how the tests
 * make the tab reload its account data.
 */
package com.valsanor.wuziqi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.main.activity.CoinRechargeActivity;
import com.valsanor.wuziqi.main.activity.CoinTaskActivity;
import com.valsanor.wuziqi.main.activity.CollectionActivity;
import com.valsanor.wuziqi.main.activity.DeleteAccountActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayHistoryActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;
import com.valsanor.wuziqi.main.activity.ServiceCustomerActivity;
import com.valsanor.wuziqi.network.result.ApiResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab (MyFragment in TabMyFragment, tab 3 of MainTabActivity), logging out and deleting the account. */
public class MyTabTest extends AppTestBase {

    /**
     * This is the app's own account manager, used to log out or check login state outside the
     * screens.
     */
    private static AccountManager users() {
        return ServiceFactory.of(app()).accountManager();
    }

    private static void tab(MainTabActivity main, int index) {
        ViewGroup bar = main.findViewById(R.id.tab_bar_main);
        // The clicks go to every CommonTabLayout among the bar's children, using the zero-based
        // index.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof CommonTabLayout) {
                ((ViewGroup) bar.getChildAt(i)).getChildAt(index).performClick();
            }
        }
        settle();
    }

    private static MainTabActivity myTab() {
        MainTabActivity main = start(MainTabActivity.class, null);
        // Zero-based index 2 is the account tab.
        tab(main, 2);
        return main;
    }

    private static String my(MainTabActivity main) {
        return String.join("|", texts(main.findViewById(R.id.fl_main)));
    }

    private static String opens(MainTabActivity main, int id) {
        main.findViewById(id).performClick();
        settle();
        // This returns the class name of the activity the click started.
        return nextStarted(main).getComponent().getClassName();
    }

    private static int icon(MainTabActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void visitorSeesZeroCountsAndIsSentToLogin() {
        // Logging out first ensures the tab shows the visitor state whatever earlier tests left
        // behind.
        users().logout();
        MainTabActivity main = myTab();
        String shown = my(main);
        assertTrue(shown, shown.startsWith("登录/注册账号|登录后可同步收藏、金币和VIP权益|我的金币|0个|我的资源币|剩余0个资源币|做任务"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_logout_box).getVisibility());
        assertEquals(R.mipmap.avatar_default, icon(main, R.id.iv_avatar));
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.rl_user_info));
        // For a visitor, the task row leads to login and also toasts the not-logged-in message.
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.ll_action_task));
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.endsWith("当前版本|V1.0.0"));
    }

    @Test
    public void loggedInShowsProfileCoinsAndVipAndRefreshesWhenShownAgain() {
        login("vip@example.com", "12345678");
        MainTabActivity main = myTab();
        String shown = my(main);
        // The VIP account's nickname, plan text and coin balances come from the server profile.
        assertTrue(shown, shown.startsWith("VIP棋友|VIP会员 · 全部课程畅学|我的金币|500个|我的资源币|剩余50个资源币"));
        assertEquals(R.mipmap.icon_yes_vip, icon(main, R.id.iv_vip));
        assertNotEquals(R.mipmap.avatar_default, icon(main, R.id.iv_avatar));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_logout_box).getVisibility());
        assertEquals(CoinChangeActivity.class.getName(), opens(main, R.id.ll_vip));

        // `loggedIn` switches to a new account without VIP or coins, and leaving and re-showing
        // the tab reloads it. Its nickname is the prefix followed by the account from the eighth
        // character on.
        String account = loggedIn();
        tab(main, 0);
        tab(main, 2);
        shown = my(main);
        assertTrue(shown, shown.startsWith("棋友" + account.substring(7) + "|开通VIP，解锁全部课程和秘籍|我的金币|0个|我的资源币|剩余0个资源币"));
        assertEquals(R.mipmap.icon_no_vip, icon(main, R.id.iv_vip));
    }

    @Test
    public void reviewModeHidesAccountAndCoins() {
        config("is_review", "1");
        loggedIn();
        MainTabActivity main = myTab();
        String shown = my(main);
        // In review mode the header is a fixed welcome, the coin and delete-account boxes are
        // hidden, and tapping the header starts nothing.
        assertTrue(shown, shown.startsWith("个人中心|欢迎使用五子棋技巧|观看历史"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_action_box).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_delete_account_box).getVisibility());
        main.findViewById(R.id.rl_user_info).performClick();
        assertNull(nextStarted(main));
    }

    @Test
    public void actionRowsOpenTheirScreens() throws Exception {
        loggedIn();
        MainTabActivity main = myTab();
        assertEquals(CoinTaskActivity.class.getName(), opens(main, R.id.ll_action_task));
        assertEquals(CoinChangeActivity.class.getName(), opens(main, R.id.ll_action_change));
        assertEquals(CoinRechargeActivity.class.getName(), opens(main, R.id.ll_action_coin_recharge));
        assertEquals(CoinRechargeActivity.class.getName(), opens(main, R.id.rl_action_my_gold));
        assertEquals(CollectionActivity.class.getName(), opens(main, R.id.ll_action_collection));
        assertEquals(CollectionActivity.class.getName(), opens(main, R.id.rl_action_collect));
        assertEquals(LessonPlayHistoryActivity.class.getName(), opens(main, R.id.rl_action_lesson_play_history));
        assertEquals(ServiceCustomerActivity.class.getName(), opens(main, R.id.rl_action_kefu));

        main.findViewById(R.id.rl_share_app).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("分享「"));

        main.findViewById(R.id.rl_store_review).performClick();
        assertEquals("market://details?id=com.valsanor.wuziqi", nextStarted(main).getDataString());

        // A 300 KB file is written into the cache directory. The size label must read 300–399.9 KB
        // because other cached files may add to it.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "cached.bin"))) {
            out.write(new byte[300 * 1024]);
        }
        TextView size = main.findViewById(R.id.tv_app_cache);
        main.findViewById(R.id.rl_clear_cache).performClick();
        assertTrue(size.getText().toString(), size.getText().toString().matches("3\\d\\d\\.\\dKB"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown(confirm).contains("确定要清除缓存吗"));
        // Confirming the clear empties the cache, and the label reads 0B.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void logoutAsksThenShowsVisitor() {
        loggedIn();
        MainTabActivity main = myTab();
        main.findViewById(R.id.rl_log_out).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown(confirm).contains("确定要退出吗"));
        // Cancelling leaves the account logged in, and only the positive button logs out.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(users().isLoggedIn());
        main.findViewById(R.id.rl_log_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(users().isLoggedIn());
        assertTrue(my(main).startsWith("登录/注册账号|"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_logout_box).getVisibility());
    }

    @Test
    public void accountGoneElsewhereLogsOutWithTheExpiryMessage() {
        String account = loggedIn();
        MainTabActivity main = myTab();
        AtomicReference<ApiResult> deleted = new AtomicReference<>();
        // The account is deleted through the API while the tab still holds its session. The reload
        // after switching tabs gets the expiry dialog, and the app logs itself out.
        users().deleteAccount(account, "12345678", deleted::set);
        waitFor(() -> deleted.get() != null);
        tab(main, 0);
        tab(main, 2);
        assertTrue(shown(ShadowAlertDialog.getLatestAlertDialog()).contains("账号已经过期，请重新登录！"));
        assertFalse(users().isLoggedIn());
        // After that logout the log-out row only toasts that the account is already logged out.
        main.findViewById(R.id.rl_log_out).performClick();
        assertEquals("账号已登出", ShadowToast.getTextOfLatestToast());
    }

    private static void submitDelete(DeleteAccountActivity d, String account, String password) {
        ((EditText) d.findViewById(R.id.et_account)).setText(account);
        ((EditText) d.findViewById(R.id.et_password)).setText(password);
        // The nav bar's right button submits the form, and the confirm dialog must appear before
        // anything is sent.
        d.findViewById(R.id.tv_base_nav_right).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown(confirm).contains("注销后账号无法恢复"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deleteAccountChecksThePasswordThenDeletesAndLogsOut() {
        // account and password go in the form body, so '&' and '#' reach the server as typed
        String account = newAccount("ab&cd#1234");
        login(account, "ab&cd#1234");
        MainTabActivity main = myTab();
        main.findViewById(R.id.rl_delete_account).performClick();
        DeleteAccountActivity d = start(DeleteAccountActivity.class, nextStarted(main));
        // Toasts are cleared so the wait below sees only the reply to this submission.
        ShadowToast.reset();
        // A wrong password keeps the account logged in and leaves the form open.
        submitDelete(d, account, "00000000");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(users().isLoggedIn());
        assertFalse(d.isFinishing());

        // With the right password the screen closes, the app logs out, and logging in again fails
        // because the account no longer exists.
        submitDelete(d, account, "ab&cd#1234");
        waitFor(d::isFinishing);
        assertFalse(users().isLoggedIn());
        assertEquals("账号不存在", login(account, "ab&cd#1234").getMessage());
    }
}
