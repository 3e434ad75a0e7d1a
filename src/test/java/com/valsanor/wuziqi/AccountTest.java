/*
 * Drives the register and login screens under Robolectric by typing into fields, tapping buttons
 * and reading toasts. It also checks how the app keeps its login token, by changing the lifetime
 * the local backend gives to new tokens. Every test uses one shared server. The @After method
 * restores the normal lifetime, so a failed test does not leave an odd setting behind.
 */
package com.valsanor.wuziqi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.EditText;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.activity.RegisterActivity;
import com.valsanor.wuziqi.main.activity.WebBrowserActivity;
import com.valsanor.wuziqi.network.result.ApiResult;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, login and staying logged in (token check and renewal). */
public class AccountTest extends AppTestBase {

    /**
     * A new application-level manager each call, as in AppTestBase.app.
     */
    private static AccountManager users() {
        return ServiceFactory.of(app()).accountManager();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Resetting first means the wait can only end on a toast raised by this click, not on an
     * earlier one.
     */
    private static String clickForToast(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills all four fields every time, so each case starts from known input and yields that
     * attempt's toast.
     */
    private static String register(RegisterActivity r, String account, String pw, String pw2, String nick) {
        type(r, R.id.et_username, account);
        type(r, R.id.et_password, pw);
        type(r, R.id.et_repassword, pw2);
        type(r, R.id.et_nickname, nick);
        return clickForToast(r, R.id.btn_register);
    }

    @After
    public void normalTokens() {
        server.setTokenTtl(7200);
    }

    @Test
    public void registerFromLoginChecksAgreementAndRulesThenLogsIn() {
        users().logout();
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_base_nav_right).performClick();
        Intent next = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity r = start(RegisterActivity.class, next);
        // Example: a nanoTime remainder of 42 gives "13700000042", an 11-digit number. The 137
        // prefix keeps it apart from the 139 accounts that newAccount creates.
        String account = "137" + String.format("%08d", System.nanoTime() % 100000000);

        type(r, R.id.et_username, account);
        type(r, R.id.et_password, "12345678");
        type(r, R.id.et_repassword, "12345678");
        type(r, R.id.et_nickname, "小明");
        // The agreement box is not ticked yet, so this click must show the hint, send nothing and
        // leave the screen open.
        r.findViewById(R.id.btn_register).performClick();
        settle();
        assertEquals(View.VISIBLE, r.findViewById(R.id.gouxuantongyi).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
        // Tapping the agreement text ticks the box and hides the hint.
        r.findViewById(R.id.textView1).performClick();
        assertTrue(((CheckBox) r.findViewById(R.id.cb_agree)).isChecked());
        assertEquals(View.GONE, r.findViewById(R.id.gouxuantongyi).getVisibility());

        // The form checks run in this order: account format, nickname, length, match, and then the
        // server's duplicate check. A six-character password is refused because the length must be
        // more than six. "13800000000" is expected to exist on the server already.
        assertEquals("请输入正确的手机号码或者邮箱", register(r, "1234", "12345678", "12345678", "小明"));
        assertEquals("请设置昵称", register(r, account, "12345678", "12345678", " "));
        assertEquals("密码长度必须大于6位", register(r, account, "123456", "123456", "小明"));
        assertEquals("两次输入的密码不一致", register(r, account, "12345678", "12345679", "小明"));
        assertEquals("该账号已被注册", register(r, "13800000000", "12345678", "12345678", "小明"));
        assertFalse(r.isFinishing());

        type(r, R.id.et_username, account);
        type(r, R.id.et_password, "12345678");
        type(r, R.id.et_repassword, "12345678");
        type(r, R.id.et_nickname, "小明");
        r.findViewById(R.id.btn_register).performClick();
        // A successful registration closes the screen instead of raising a toast, so the test
        // polls isFinishing.
        waitFor(r::isFinishing);
        assertEquals("小明", users().getUser().getNickName());
        assertTrue(users().isLoggedIn());

        // The user agreement opens with its HTML passed in an extra. The privacy rule opens
        // WebBrowserActivity, whose WebView is loaded through loadDataWithBaseURL.
        r.findViewById(R.id.user).performClick();
        assertTrue(nextStarted(r).getStringExtra("STRING_EXTRA_HTML").contains("用户协议"));
        r.findViewById(R.id.rule).performClick();
        Intent page = nextStarted(r);
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        WebBrowserActivity web = start(WebBrowserActivity.class, page);
        WebView view = web.findViewById(R.id.wv_web);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("隐私政策"));
    }

    @Test
    public void loginRefusesBadInputAndWrongPasswordThenStoresTheLogin() {
        // the password goes in the form body, so '&' and '#' reach the server as typed
        String account = newAccount("12&34#5678");
        users().logout();
        LoginActivity login = start(LoginActivity.class, null);
        // "abc" is neither a phone number nor an email address; "123" then fails the password
        // format.
        type(login, R.id.et_username, "abc");
        type(login, R.id.et_password, "12345678");
        assertEquals("手机号或邮箱格式不正确", clickForToast(login, R.id.btn_login));
        type(login, R.id.et_username, account);
        type(login, R.id.et_password, "123");
        assertEquals("密码格式不正确", clickForToast(login, R.id.btn_login));
        // A well-formed but wrong password is refused by the server and leaves the app logged out.
        type(login, R.id.et_password, "87654321");
        assertEquals("密码错误", clickForToast(login, R.id.btn_login));
        assertFalse(users().isLoggedIn());
        type(login, R.id.et_password, "12&34#5678");
        assertEquals("登录成功", clickForToast(login, R.id.btn_login));
        assertTrue(login.isFinishing());
        // newAccount sets the nickname to "棋友" plus the last four digits of the 11-digit account;
        // "13900001234" gives "棋友1234".
        assertEquals("棋友" + account.substring(7), users().getUser().getNickName());
    }

    /** A token call (BaseApi.get with {TOKEN}): the collection list. */
    private static ApiResult tokenCall() {
        // The callback sets the reference, and waitFor idles the main looper until it is filled.
        AtomicReference<ApiResult> done = new AtomicReference<>();
        ServiceFactory.of(app()).collectionRepository().loadCollections(1, 10, done::set);
        waitFor(() -> done.get() != null);
        return done.get();
    }

    private static String token() {
        return users().getAuthResult().getUserAuth().getToken();
    }

    @Test
    public void tokenCallsKeepAValidTokenAndRenewADueOne() {
        loggedIn();
        String valid = token();
        // A token that is not due is used as it is, so it must stay unchanged after the call.
        assertTrue(tokenCall().isSuccess());
        assertEquals(valid, token());

        // due on the device (issued long enough ago): renewed before the call
        server.setTokenTtl(-400);
        // A lifetime of -400 seconds issues a token that has already ended. The normal lifetime is
        // restored before the call, so the renewed token is a normal one.
        login(newAccount(), "12345678");
        String due = token();
        assertTrue(users().getAuthResult().isAuthDue());
        server.setTokenTtl(7200);
        assertTrue(tokenCall().isSuccess());
        assertNotEquals(due, token());
        assertFalse(users().getAuthResult().isAuthDue());

        // five minutes or less before its end: due on the device, renewed before the server refuses it
        server.setTokenTtl(200);
        login(newAccount(), "12345678");
        String ending = token();
        assertTrue(users().getAuthResult().isAuthDue());
        server.setTokenTtl(7200);
        assertTrue(tokenCall().isSuccess());
        assertNotEquals(ending, token());
    }

    @Test
    public void tokenPastTheRenewalWindowLogsOut() {
        // -31 × 86400 is -2678400 seconds, a token that ended 31 days ago. The long literal keeps
        // the product in long arithmetic.
        server.setTokenTtl(-31 * 86400L);
        loggedIn();
        server.setTokenTtl(7200);
        ApiResult r = tokenCall();
        assertFalse(r.isSuccess());
        assertEquals("账号已经过期，请重新登录！", r.getMessage());
        // The refused renewal clears the stored login, so the next call fails on the device with
        // the not-logged-in message.
        assertFalse(users().isLoggedIn());
        assertEquals("您还没有登录账号", tokenCall().getMessage());
    }
}
