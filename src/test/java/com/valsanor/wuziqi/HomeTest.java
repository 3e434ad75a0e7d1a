/*
 * Robolectric tests for the home tab of MainTabActivity: the banner slider, the recommend blocks
 * and pull-to-refresh. The banner's pages are reached through its inner ViewPager, and clickPage
 * clicks a page by finding the laid-out child at that page's offset. Each banner position is
 * checked against the screen or browser it starts. Some positions need login, one only switches
 * tab, and one with no url starts nothing. Review mode, applied on refresh, removes two sliders.
 */
package com.valsanor.wuziqi;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.ArticleListActivity;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.main.activity.CoinTaskActivity;
import com.valsanor.wuziqi.main.activity.LessonListActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.main.activity.WebBrowserActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void homeTabShowsBannerAndRecommendsAndOpensWhatTheyName() {
        MainTabActivity main = start(MainTabActivity.class, null);
        ViewPager pager = pager(main);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(10, pager.getAdapter().getCount());
        // After two seconds of main-looper time the pager is expected to rest on item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentItem());
        String s = shown(main);
        assertTrue(s, s.startsWith("首页|推荐课程|"));
        assertTrue(s, s.contains("|五子棋图文技巧|全部 >|禁手规则详解（VIP）|"));
        assertTrue(s, s.contains("|围棋图文技巧|全部 >|围棋实战课|"));
        assertEquals(6, recommends(main, R.id.ra_1).getAdapter().getItemCount());

        // A block's "全部 >" opens ArticleListActivity carrying that block's title, id "131" and a
        // type of -1.
        recommends(main, R.id.ra_1).getChildAt(0).findViewById(R.id.ll_all_lesson).performClick();
        Intent more = nextStarted(main);
        assertEquals(ArticleListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("五子棋图文技巧", more.getStringExtra("KEY_TITLE"));
        assertEquals("131", more.getStringExtra("KEY_ID"));
        assertEquals(-1, more.getIntExtra("KEY_TYPE", 0));

        assertEquals("1", page(main, 0, ArticleDetailActivity.class).getStringExtra("KEY_ID"));
        assertEquals("21", page(main, 1, LessonPlayerActivity.class).getStringExtra("KEY_LESSON_ID"));
        assertEquals("31", page(main, 2, ResourceActivity.class).getStringExtra("KEY_ID"));
        page(main, 3, LessonListActivity.class);
        // Banner position 4 needs login: as a guest it opens LoginActivity with a toast, and after
        // loggedIn it opens CoinChangeActivity.
        page(main, 4, LoginActivity.class);
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());
        loggedIn();
        page(main, 4, CoinChangeActivity.class);
        page(main, 5, CoinTaskActivity.class);
        // Position 7 opens the in-app browser on a server url. Position 8 instead starts an
        // ACTION_VIEW intent carrying its url as data.
        assertEquals(server.baseUrl() + "h5/post?id=2",
                page(main, 7, WebBrowserActivity.class).getStringExtra(WebBrowserActivity.STRING_EXTRA_URL));
        clickPage(pager, 8);
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "h5/post?id=3", browser.getDataString());
        // an image-only slider (no url) opens nothing
        clickPage(pager, 9);
        assertNull(nextStarted(main));
        // Position 6 starts no screen; it switches the tab, so the shown text then begins with the
        // resource download title.
        clickPage(pager, 6);
        settle();
        assertTrue(shown(main), shown(main).startsWith("资源下载|"));
    }

    /** Review mode drops the "vip" and "task" sliders (keeping the one with no url); a pull-down reloads the banner and the lists. */
    @Test
    public void pullDownReloadsAndReviewModeDropsCoinSliders() {
        MainTabActivity main = start(MainTabActivity.class, null);
        ViewPager pager = pager(main);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 10);
        // The config changes after the first load, so only the refresh below applies it: 10
        // sliders become 8.
        config("is_review", "1");
        XRefreshView refresh = main.findViewById(R.id.rl_home_list);
        refresh.startRefresh();
        waitFor(() -> pager.getAdapter().getCount() == 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once the refresh has finished, the refresh view's first child is expected to be hidden.
        assertEquals(View.GONE, refresh.getChildAt(0).getVisibility());
        assertEquals(6, recommends(main, R.id.ra_2).getAdapter().getItemCount());
    }

    private static ViewPager pager(MainTabActivity main) {
        // The Banner's first child is its ViewPager.
        return (ViewPager) ((Banner) main.findViewById(R.id.slider)).getChildAt(0);
    }

    private static RecyclerView recommends(MainTabActivity main, int id) {
        return main.findViewById(id).findViewById(R.id.rv_recommends);
    }

    /** Clicks banner page position; returns the intent it started, checking its screen. */
    private static Intent page(MainTabActivity main, int position, Class<?> screen) {
        clickPage(pager(main), position);
        Intent intent = nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void clickPage(ViewPager pager, int position) {
        // Jumping without animation and settling lays the page out. Each page sits at left =
        // position × pager width; for example, width 720 puts page 3 at 2160. Clicking that child
        // runs the page's own click handling, and no matching child fails the test.
        pager.setCurrentItem(position, false);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        fail("page " + position + " not shown");
    }
}
