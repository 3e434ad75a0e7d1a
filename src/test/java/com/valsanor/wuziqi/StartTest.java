package com.valsanor.wuziqi;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valsanor.wuziqi.main.activity.LaunchActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchAgreeOpensHomeAndSecondLaunchGoesStraightHome() {
        LaunchActivity launch = start(LaunchActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        Intent home = nextStarted(launch);
        assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        MainTabActivity main = start(MainTabActivity.class, home);
        String texts = shown(main);
        assertTrue(texts, texts.contains("首页") && texts.contains("资源下载") && texts.contains("我的"));

        LaunchActivity again = start(LaunchActivity.class, null);
        assertEquals(MainTabActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void disagreeLeavesTheApp() {
        LaunchActivity launch = start(LaunchActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no_agree).performClick();
        assertTrue(launch.isFinishing());
        assertNull(nextStarted(launch));
    }
}
