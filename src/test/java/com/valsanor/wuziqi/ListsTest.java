/*
 * Robolectric tests for the list screens against the stub backend: paging and refreshing the
 * resource tab, category rows that open the screen of their kind with VIP gating, the kind-only,
 * empty and failed loads, lesson cards with review mode, and the product detail. The helpers bring
 * a row on screen before reading or clicking it, normalise growing counts to N, and check which
 * activity the click started.
 */
package com.valsanor.wuziqi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.ArticleListActivity;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.main.activity.LessonListActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.main.activity.TaoDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTestBase {

    /** 资源下载 tab (category 132): a full first page, load-more appends the short last page, refresh restarts. */
    @Test
    public void resourceTabPagesAndRefreshes() {
        MainTabActivity main = start(MainTabActivity.class, null);
        ((View) find(main.findViewById(R.id.tab_bar_main), "资源下载").getParent()).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.rv_list);
        // A full page holds ten rows.
        waitFor(() -> count(list) == 10);
        assertEquals("五子棋残局100例|由浅入深的残局练习与答案。|2024-03-07 09:00 更新|N 次下载", row(list, 0));
        // Scrolling far past the end triggers load-more, and the second page adds only one row.
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 11);
        assertTrue(row(list, 10), row(list, 10).startsWith("棋盘打印模板|"));
        list.scrollToPosition(0);
        settle();
        // After a short page no further request is made, so a second scroll to the bottom leaves
        // eleven rows.
        list.scrollBy(0, 100000);
        settle();
        assertEquals("the short page ended paging", 11, count(list));

        list.scrollToPosition(0);
        settle();
        ((XRefreshView) list.getParent()).startRefresh();
        waitFor(() -> count(list) == 10);
        // the product in this category opens its own screen
        assertEquals("磁性五子棋棋盘|折叠便携，黑白棋子各113枚。|2024-03-03 09:00 更新|N 次浏览", row(list, 2));
        // A product row opens the product screen with the product id 40 as its extra.
        assertEquals("40", open(list, 2, TaoDetailActivity.class).getStringExtra("KEY_ID"));
    }

    /** The "more" form lists a category with kind tags; rows open the screen of their kind; VIP rows are gated. */
    @Test
    public void categoryListRowsOpenTheirKindAndVipRowsAreGated() {
        // Type -1 with category 131 is the "more" form that shows kind tags on its rows.
        ArticleListActivity list = start(ArticleListActivity.class, listIntent("五子棋图文技巧", -1, "131"));
        RecyclerView rv = list.findViewById(R.id.rv_main);
        waitFor(() -> count(rv) == 8);
        assertTrue(shown(list), shown(list).startsWith("‹|五子棋图文技巧|"));
        assertEquals("禁手规则详解（VIP）|三三、四四与长连禁手的实战判断。|攻略|发布于 2024-03-12 09:00|N 次阅读", row(rv, 0));
        assertEquals("五子棋进阶攻防|连续冲四与做杀技巧，第一节免费试学。|课程|2024-03-08 09:00 更新|N 次学习", row(rv, 2));
        assertEquals("五子棋残局100例|由浅入深的残局练习与答案。|秘籍|2024-03-07 09:00 更新|N 次下载", row(rv, 3));
        // The kind tag picks the screen: a lesson opens the player, a file the resource screen and
        // an article the article detail.
        assertEquals("21", open(rv, 2, LessonPlayerActivity.class).getStringExtra("KEY_LESSON_ID"));
        assertEquals("31", open(rv, 3, ResourceActivity.class).getStringExtra("KEY_ID"));
        assertEquals("2", open(rv, 4, ArticleDetailActivity.class).getStringExtra("KEY_ID"));

        // Logged out, a VIP row only toasts and starts nothing.
        item(rv, 0).performClick();
        assertEquals("必须是VIP才可以访问VIP专享资源哦！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(list));
        // Logged in without VIP, the row offers an unlock dialog whose positive button leads to
        // coin exchange.
        loggedIn();
        item(rv, 0).performClick();
        Button unlock = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("立刻解锁VIP", unlock.getText().toString());
        unlock.performClick();
        settle();
        assertEquals(CoinChangeActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        // Once a VIP account is logged in, the same row opens article 4 directly.
        login("vip@example.com", "12345678");
        assertEquals("4", open(rv, 0, ArticleDetailActivity.class).getStringExtra("KEY_ID"));
    }

    /** The kind-only form: all resources, a full page then an empty one; an unknown category shows 暂无内容; a failed load says so. */
    @Test
    public void kindOnlyFormAndEmptyAndFailedLoads() {
        MainTabActivity main = start(MainTabActivity.class, null);
        // Type 3 alone is the kind-only form, titled after the kind, which lists every resource of
        // that kind.
        ArticleListActivity.open(main, 3);
        ArticleListActivity files = start(ArticleListActivity.class, nextStarted(main));
        RecyclerView rv = files.findViewById(R.id.rv_main);
        waitFor(() -> count(rv) == 10);
        settle();
        assertTrue(shown(files), shown(files).startsWith("‹|全部秘籍|五子棋残局100例|由浅入深的残局练习与答案。|2024-03-07"));
        // The second page comes back empty, so the count stays at ten.
        rv.scrollBy(0, 100000);
        settle();
        assertEquals(10, count(rv));

        // Category 999 has no content, so the list shows its empty message.
        ArticleListActivity empty = start(ArticleListActivity.class, listIntent("空", -1, "999"));
        assertTrue(shown(empty), shown(empty).endsWith("|暂无内容"));

        int port = server.port();
        // The server is stopped to make the load fail. It is restarted on the same port in
        // `finally` so that later requests and base URLs keep working.
        server.stop();
        try {
            ArticleListActivity failed = start(ArticleListActivity.class, listIntent("断网", 0, "131"));
            waitFor(() -> shown(failed).endsWith("|加载失败，请稍后再试"));
        } finally {
            server = BackendServer.start(port);
        }
    }

    /** Big lesson cards (全部课程): label by review mode, author, counts; a card opens the lesson. */
    @Test
    public void lessonCardsOpenLessons() {
        LessonListActivity lessons = start(LessonListActivity.class, null);
        RecyclerView rv = lessons.findViewById(R.id.rv_list);
        waitFor(() -> count(rv) == 3);
        String s = shown(lessons);
        assertTrue(s, s.startsWith("‹|全部课程|") && s.contains("围棋实战课") && s.contains("限时免费试学")
                && s.contains("五子棋小编") && s.contains(" 次学习"));
        assertEquals("22", open(rv, 0, LessonPlayerActivity.class).getStringExtra("KEY_LESSON_ID"));
        // In review mode the lesson cards carry a different label.
        config("is_review", "1");
        LessonListActivity review = start(LessonListActivity.class, null);
        waitFor(() -> shown(review).contains("免费在线学习"));
    }

    /** A product shows title, picture and content; a wrong id shows the server's message and closes. */
    @Test
    public void productDetailAndWrongId() {
        TaoDetailActivity tao = start(TaoDetailActivity.class, new Intent().putExtra("KEY_ID", "40"));
        waitFor(() -> shown(tao).contains("磁性五子棋棋盘"));
        assertTrue(shown(tao), shown(tao).startsWith("‹|商品详情|磁性五子棋棋盘|五子棋小编|发布于 2024-03-03 09:00|"));
        // The detail's HTML is taken from Robolectric's record of loadDataWithBaseURL, with the
        // picture URL built on the server's base URL.
        String html = shadowOf((WebView) tao.findViewById(R.id.wv_article_detail)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"" + server.baseUrl() + "img/t40.png\"/>") && html.contains("折叠便携，黑白棋子各113枚。"));

        // An unknown id shows the server's message and closes the screen.
        TaoDetailActivity wrong = start(TaoDetailActivity.class, new Intent().putExtra("KEY_ID", "999"));
        waitFor(wrong::isFinishing);
        assertEquals("内容不存在或已下架", ShadowToast.getTextOfLatestToast());
    }

    private static Intent listIntent(String title, int type, String id) {
        return new Intent().putExtra("KEY_TITLE", title).putExtra("KEY_TYPE", type).putExtra("KEY_ID", id);
    }

    private static int count(RecyclerView rv) {
        // This returns -1 until an adapter is set, so `waitFor(count == n)` can poll before the
        // data arrives.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View item(RecyclerView rv, int position) {
        // Before the scroll and settle, the holder for an offscreen position may not exist, and
        // `findViewHolderForAdapterPosition` would return null.
        rv.scrollToPosition(position);
        settle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_item);
    }

    /** A row's texts; hit counts read N (they grow as tests open items). */
    private static String row(RecyclerView rv, int position) {
        // Every digit run followed by " 次" is normalised, e.g. "12 次下载" becomes "N 次下载".
        return String.join("|", texts(item(rv, position))).replaceAll("\\d+ 次", "N 次");
    }

    /** Clicks a row; returns the intent it started, checking its screen. */
    private static Intent open(RecyclerView rv, int position, Class<?> screen) {
        item(rv, position).performClick();
        // The RecyclerView's context is the activity that hosts it, and that activity is where the
        // click's intent is recorded.
        Intent intent = nextStarted((Activity) rv.getContext());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The search is depth-first in child order. It returns the first TextView whose text equals
     * `text`, or null when none does.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
