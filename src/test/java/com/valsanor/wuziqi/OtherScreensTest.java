/*
 * Robolectric tests for screens outside the main tab flow: the category home with its user drawer,
 * a set of tab fragments inside a small tab activity, the countdown ad dialog, and the image pick,
 * capture and crop manager. TabHost takes its fragments from a static array that host() fills just
 * before starting it, so each launch goes through host(). Tests click views, then settle or idle
 * the main looper so posted work and timers run before they assert on the screen's texts joined by
 * "|". Flags such as is_review are set with config before the screen or dialog that should see
 * them is created.
 */
package com.valsanor.wuziqi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.*;
import android.support.v4.view.*;
import android.support.v4.widget.*;
import android.support.v7.widget.*;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.activity.*;
import com.valsanor.wuziqi.main.dialog.ShowDialog;
import com.valsanor.wuziqi.main.fragment.*;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import m.query.manager.MQPickImageManager;
import m.query.widget.tab.MQTabBarLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTestBase {

    /** A tab home like MainTabActivity, over the fragments a test gives it. */
    public static class TabHost extends BaseMainActivity {
        /**
         * Shared static state: host() writes it right before start, and onInit reads it during
         * that start, so a null array would make the for-each throw NullPointerException.
         */
        static Fragment[] tabs;

        @Override
        protected int onLayout() {
            // Reuses the main tab layout so the tab bar id and the nav bar title view that the
            // assertions look up both exist.
            return R.layout.activity_main_tab;
        }

        @Override
        protected void onInit() {
            ArrayList<CustomTabEntity> items = new ArrayList<>();
            for (Fragment f : tabs) {
                // Every tab gets the same label and icons, and only the fragment differs; the
                // array order is the index later passed to setCurrentItem.
                items.add(new MQTabBarLayout.MQTabBarItem("tab", R.mipmap.tab_icon_home_select, R.mipmap.tab_icon_home_unselect, f));
            }
            ((MQTabBarLayout) findViewById(R.id.tab_bar_main)).setItems(items);
        }
    }

    /**
     * Called with no fragments, this gives an empty tab bar, which the dialog and picker tests use
     * only as a host Activity.
     */
    private static TabHost host(Fragment... tabs) {
        TabHost.tabs = tabs;
        return start(TabHost.class, null);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_base_nav_title)).getText().toString();
    }

    /**
     * Any screen that is neither an Activity nor a Dialog throws ClassCastException; the full text
     * is the failure message, so a failed check shows what was on screen.
     */
    private static void has(Object screen, String text) {
        String shown = screen instanceof Activity ? shown((Activity) screen) : shown((android.app.Dialog) screen);
        assertTrue(shown, shown.contains(text));
    }

    /** Draws frames for a second, as the screen would, so animations such as the drawer's run. */
    private static void frames(Activity a) {
        // The bitmap is only a drawing surface; 20 passes of 50 ms each add up to the one second
        // of frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            a.getWindow().getDecorView().draw(canvas);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void psMainShowsCategoryTabsAndTheUserDrawer() {
        // The drawer later names the user by the account string from index 7 on, so the expected
        // name is built with substring(7).
        String account = loggedIn();
        PSMainActivity ps = start(PSMainActivity.class, null);
        assertTrue(shown(ps), shown(ps).startsWith("五子棋技巧|视频课程|五子棋技巧|围棋技巧|资源下载|限时免费试学|围棋实战课"));
        ViewPager pager = ps.findViewById(R.id.vp_main);
        // Position 1 of the pager must hold the category list; switching to it and settling lets
        // that list load.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof CategoryListFragment);
        pager.setCurrentItem(1);
        settle();
        has(ps, "活三、冲四与活四");

        DrawerLayout drawer = ps.getDrawerLayout();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));
        AtomicReference<Object> signedIn = new AtomicReference<>();
        // The sign_in task is finished through the API, and waitFor blocks until its callback
        // runs, before the drawer opens, so the coin line the drawer shows includes the task's
        // result.
        ServiceFactory.of(app()).taskApi().finishTask("sign_in", signedIn::set);
        waitFor(() -> signedIn.get() != null);
        // The left nav icon opens the drawer, but isDrawerOpen only turns true once the slide
        // animation has run, which is why frames() comes before the check.
        ps.findViewById(R.id.iv_base_nav_left).performClick();
        frames(ps);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        settle();
        has(ps, "棋友" + account.substring(7) + "|开通VIP，解锁全部课程和秘籍|我的金币|10个");

        ps.findViewById(R.id.iv_base_nav_right).performClick();
        assertEquals(LessonPlayHistoryActivity.class.getName(), nextStarted(ps).getComponent().getClassName());
    }

    @Test
    public void psMainKeepsTheDrawerLockedInReview() {
        config("is_review", "1");
        PSMainActivity ps = start(PSMainActivity.class, null);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ps.getDrawerLayout().getDrawerLockMode(Gravity.LEFT));
        assertEquals(View.GONE, ps.findViewById(R.id.iv_base_nav_left).getVisibility());
        has(ps, "视频课程|五子棋技巧|围棋技巧|资源下载");
    }

    @Test
    public void tabFragmentsShowTheirListsAndTitles() {
        // Five fragments give tab indices 0 to 4, and each fragment sets its own nav title, which
        // the title checks below rely on.
        TabHost host = host(new TabBookFragment(), new TabLessonFragment(), new PPTListFragment(), new TabMubanFragment(), new TabResourceFragment());
        MQTabBarLayout bar = host.findViewById(R.id.tab_bar_main);
        assertEquals("PS做图教程", title(host));
        has(host, "视频课程|五子棋技巧|围棋技巧|资源下载|围棋实战课");

        bar.setCurrentItem(2);
        settle();
        assertEquals("PPT经验分享", title(host));
        has(host, "活三、冲四与活四|学会判断棋形");

        bar.setCurrentItem(3);
        settle();
        assertEquals("PPT模板", title(host));
        RecyclerView muban = host.findViewById(R.id.rv_main);
        // The template tab lays out its four items in a two-column staggered grid.
        assertEquals(2, ((StaggeredGridLayoutManager) muban.getLayoutManager()).getSpanCount());
        assertEquals(4, muban.getAdapter().getItemCount());
        has(host, "五子棋残局100例|围棋定式大全|云子围棋套装|五子棋开局谱（PDF）");

        bar.setCurrentItem(4);
        settle();
        assertEquals("资源下载", title(host));
        has(host, "五子棋残局100例|由浅入深的残局练习与答案。|230 次下载|围棋定式大全");
        // (?s) lets . match across newlines, and \d+ accepts any view count, since that number is
        // not fixed by the test.
        assertTrue(shown(host).matches("(?s).*\\|磁性五子棋棋盘\\|折叠便携，黑白棋子各113枚。\\|\\d+ 次浏览.*"));

        // Going back to tab 0 checks that showing a fragment again restores its title, not just
        // the first time.
        bar.setCurrentItem(0);
        settle();
        assertEquals("PS做图教程", title(host));
    }

    @Test
    public void showDialogClosesOnlyAfterTheCountdown() {
        TabHost host = host();
        ShowDialog dialog = new ShowDialog(host);
        AtomicReference<Boolean> closed = new AtomicReference<>(false);
        dialog.setOnCloseListener(() -> closed.set(true));
        dialog.show();
        settle();
        // The countdown starts at 5.
        assertTrue(shown(dialog), shown(dialog).endsWith("您也可以开通VIP，享受无广告特权，并有海量炒股秘籍免费下载！|5后可关闭广告|开通VIP"));
        // Two seconds later it reads 3, so it drops by one each second; until it ends, a tap on
        // close leaves the dialog showing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        has(dialog, "|3后可关闭广告|");
        dialog.findViewById(R.id.tv_close).performClick();
        assertTrue(dialog.isShowing());

        // The VIP button needs a login: logged out it starts LoginActivity, logged in it starts
        // CoinChangeActivity, and neither tap closes the dialog.
        dialog.findViewById(R.id.tv_kt_vip).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        loggedIn();
        dialog.findViewById(R.id.tv_kt_vip).performClick();
        assertEquals(CoinChangeActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        // Two plus three seconds makes the full five, after which the label changes and close
        // really dismisses the dialog and calls the listener.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        has(dialog, "|关闭广告|");
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(closed.get());

        // A dialog built after is_review is set hides the VIP button and ends with a different
        // message.
        config("is_review", "1");
        ShowDialog review = new ShowDialog(host);
        review.show();
        assertEquals(View.GONE, review.findViewById(R.id.tv_kt_vip).getVisibility());
        has(review, "谢谢您的谅解和支持！|");
    }

    @Test
    public void pickImageStartsPickerCameraAndCrop() throws Exception {
        TabHost host = host();
        MQPickImageManager picker = MQPickImageManager.create(host);
        picker.pickImage(host);
        Intent pick = nextStarted(host);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        picker.takeImage(host);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(host).getAction());

        File source = new File(host.getCacheDir(), "photo.png");
        // A real 8×6 PNG is written to the cache so the crop result can be decoded; getting width
        // 8 back proves the callback got a bitmap read from this file.
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<Bitmap> cropped = new AtomicReference<>();
        picker.cropImage(Uri.fromFile(source), cropped::set);
        Intent crop = nextStarted(host);
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(source), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // Delivers a successful crop result carrying the output URI, as if returned by the crop
        // activity, so the manager decodes it and calls the callback.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(source)));
        assertEquals(8, cropped.get().getWidth());

        picker.cropImage(Uri.fromFile(source), cropped::set);
        // On a cancelled crop the callback still runs, with null: the bitmap set earlier is
        // overwritten, which assertNull shows.
        shadowOf(host).receiveResult(nextStarted(host), Activity.RESULT_CANCELED, null);
        assertNull(cropped.get());

        // With activity checking on, starting an intent nothing resolves fails, and pickImage must
        // answer with the invalid-image toast rather than crash.
        shadowOf(host.getApplication()).checkActivities(true);
        picker.pickImage(host);
        assertEquals("无效的图片", ShadowToast.getTextOfLatestToast());
    }
}
