/*
 * Tests app start and the main tab screen: the privacy dialog on first launch (agree opens home,
 * disagree leaves), a second launch going straight home, switching tabs by their titles, the
 * history icon's visibility per tab, the permission prompt when ads are on, and leaving with two
 * back presses. tab() finds a tab by walking the whole view tree for a TextView with that text
 * whose parent is clickable, and clicks the parent.
 */
package com.valsanor.wuziqi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.TextView;

import com.valsanor.wuziqi.main.activity.LaunchActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayHistoryActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAgreeOpensHomeAndSecondLaunchGoesStraightHome() {
        LaunchActivity launch = start(LaunchActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        Intent home = nextStarted(launch);
        assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
        // The launcher finishes itself once it has started the home screen.
        assertTrue(launch.isFinishing());

        MainTabActivity main = start(MainTabActivity.class, home);
        String texts = shown(main);
        assertTrue(texts, texts.contains("首页") && texts.contains("资源下载") && texts.contains("我的"));

        // The agreement is remembered, so a second launch starts the home screen with no dialog to
        // click.
        LaunchActivity again = start(LaunchActivity.class, null);
        assertEquals(MainTabActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void tabsSwitchTheirContentAndTitle() {
        MainTabActivity main = start(MainTabActivity.class, null);
        assertTrue(shown(main).startsWith("首页|推荐课程"));

        tab(main, "资源下载");
        String resources = shown(main);
        assertTrue(resources, resources.startsWith("资源下载|") && resources.contains("五子棋残局100例") && !resources.contains("推荐课程"));

        tab(main, "我的");
        assertTrue(shown(main).startsWith("个人中心|"));

        tab(main, "首页");
        assertTrue(shown(main).startsWith("首页|推荐课程"));
    }

    @Test
    public void historyButtonOpensPlayHistory() {
        MainTabActivity main = start(MainTabActivity.class, null);
        View history = main.findViewById(R.id.iv_base_nav_right);
        tab(main, "资源下载");
        // The history icon is hidden on the resources tab and shown again on home and my.
        assertEquals(View.GONE, history.getVisibility());
        tab(main, "首页");
        assertEquals(View.VISIBLE, history.getVisibility());
        tab(main, "资源下载");
        tab(main, "我的");
        assertEquals(View.VISIBLE, history.getVisibility());
        history.performClick();
        assertEquals(LessonPlayHistoryActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void adsOnAsksForThePermissions() {
        config("is_show_ad", "1");
        MainTabActivity main = start(MainTabActivity.class, null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // With is_show_ad set to 1, a dialog asks for two permissions, and confirming requests
        // them with READ_PHONE_STATE at index 1.
        assertEquals("您需要同意获得2项系统权限，才可以正常使用哦", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void adsOffAsksNothing() {
        start(MainTabActivity.class, null);
        // Without that flag no alert is created at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backTwiceLeaves() {
        MainTabActivity main = start(MainTabActivity.class, null);
        main.onBackPressed();
        // The first back press only shows a toast and keeps the activity; the second one finishes
        // it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static void tab(MainTabActivity main, String title) {
        for (View v : all(main.getWindow().getDecorView())) {
            // The clickable-parent check skips the nav bar title, which can show the same text as
            // a tab, as "资源下载" does.
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString()) && ((View) v.getParent()).isClickable()) {
                ((View) v.getParent()).performClick();
                settle();
                return;
            }
        }
        // If no clickable tab carries the text, the test fails here.
        throw new AssertionError("no tab " + title);
    }

    /**
     * Collects the view and all its descendants depth-first, parent before children, with the root
     * included.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void disagreeLeavesTheApp() {
        LaunchActivity launch = start(LaunchActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no_agree).performClick();
        assertTrue(launch.isFinishing());
        // Disagreeing finishes the launcher and starts nothing.
        assertNull(nextStarted(launch));
    }
}
