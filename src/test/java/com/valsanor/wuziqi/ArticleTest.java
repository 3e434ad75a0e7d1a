/*
 * Robolectric tests for the article and tip screens. They cover the article detail (view count,
 * collecting as guest and as user, an unknown id), the swipeable tip card stack, the tip detail,
 * the signed-in collection list with paging and removal, and review mode, which keeps collections
 * on the device. Screens are opened as the app opens them: a LocalCollectionActivity host runs a
 * static open(...), and the intent it started is passed to start. detail and collect call
 * repositories through ServiceFactory and block in waitFor until the callback fills an
 * AtomicReference, so server state can be checked outside the UI.
 */
package com.valsanor.wuziqi;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.CollectionActivity;
import com.valsanor.wuziqi.main.activity.JiqiaoDetailActivity;
import com.valsanor.wuziqi.main.activity.LocalCollectionActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.main.fragment.TabHomeJiqiaoFragment;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends AppTestBase {

    /** The intent a screen's open(...) starts. */
    static Intent opened(Consumer<BaseActivity> open) {
        // The host is a started LocalCollectionActivity, used only as the BaseActivity that
        // open(...) receives. nextStarted then returns whatever intent that call launched.
        LocalCollectionActivity host = start(LocalCollectionActivity.class, null);
        open.accept(host);
        return nextStarted(host);
    }

    /** An article's detail, opened as the app does, once shown. */
    static ArticleDetailActivity article(String id) {
        // The detail loads asynchronously, so this waits until the shown text contains the
        // read-count label "人阅读". Callers can then assert on a fully filled screen.
        ArticleDetailActivity a = start(ArticleDetailActivity.class, opened(h -> ArticleDetailActivity.open(h, id)));
        waitFor(() -> shown(a).contains("人阅读"));
        return a;
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        // Polls rather than asserting once, because the toast comes from a callback that may run
        // after the click returns.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the article through the repository, passing false and r::set as the callback. waitFor
     * blocks until an ApiResult arrives, and its data is then parsed as an ArticleModel.
     */
    static ArticleModel detail(String id) {
        AtomicReference<ApiResult> r = new AtomicReference<>();
        ServiceFactory.of(app()).articleRepository().loadArticleDetail(id, false, r::set);
        waitFor(() -> r.get() != null);
        return r.get().getData(ArticleModel.class);
    }

    @Test
    public void detailShowsTheArticleCountsTheViewAndCollects() {
        // The hit count is read before the screen opens, so the reload below can show that opening
        // it added exactly one.
        int hits = detail("1").getHits();
        ArticleDetailActivity a = article("1");
        String shown = shown(a); // read before or after this view is counted
        // shown joins the visible texts with "|". Only the start and the end are checked, because
        // the count in the middle may or may not include this view.
        assertTrue(shown.startsWith("‹|攻略详情|五子棋入门：认识棋盘与规则|五子棋小编|发布于 2024-03-01 09:00|") && shown.endsWith("人阅读|收藏"));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_article_detail)).getLastLoadDataWithBaseURL().data.contains("<p>十五路棋盘"));
        // For exactly one extra hit, neither of the two direct repository loads may add to the
        // count. Only the screen's open does.
        assertEquals(hits + 1, detail("1").getHits());

        // Still a guest here: collecting starts LoginActivity and shows the login toast instead of
        // collecting.
        a.findViewById(R.id.tv_collection).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());

        // From here on a user is logged in, and article 2 is collected through its detail screen.
        loggedIn();
        ArticleDetailActivity b = article("2");
        b.findViewById(R.id.tv_collection).performClick();
        toast("收藏成功");
        assertTrue(shown(b).endsWith("|已收藏"));
        // A second detail on b's intent is only created, not started. This lets the watcher attach
        // to tv_collection before start and resume write any text into it.
        ActivityController<ArticleDetailActivity> c = Robolectric.buildActivity(ArticleDetailActivity.class, b.getIntent()).create();
        StringBuilder seen = new StringBuilder(); // the copy cached when first opened, then the fresh one
        ((TextView) c.get().findViewById(R.id.tv_collection)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {}
            public void onTextChanged(CharSequence s, int i, int j, int k) {}
            public void afterTextChanged(Editable s) {
                seen.append(s).append('|');
            }
        });
        ArticleDetailActivity again = c.start().resume().get();
        // The exact string "收藏|已收藏|" requires two updates in order: a first text of not collected,
        // then the reloaded collected state. Any extra or missing update fails the wait.
        waitFor(() -> seen.toString().equals("收藏|已收藏|"));
        again.findViewById(R.id.tv_collection).performClick();
        toast("已取消收藏");
        assertTrue(shown(again).endsWith("|收藏"));

        // Id "999" has no article, so the screen toasts that the content is gone and finishes
        // itself.
        ArticleDetailActivity bad = start(ArticleDetailActivity.class, opened(h -> ArticleDetailActivity.open(h, "999")));
        toast("内容不存在或已下架");
        assertTrue(bad.isFinishing());
    }

    /** A finger drag from (x, y) by (dx, dy). */
    static void drag(View v, float x, float y, float dx, float dy) {
        // Every event shares this down time t, so the view treats the twelve events as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        // Step 0 is DOWN, steps 1 to 10 are MOVE and step 11 is UP, 100 ms apart. Each sits at x +
        // dx*i/10, so the UP lands at 11/10 of the offset. For example, dx = -400 from x = 300
        // ends at x = -140.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, x + dx * i / 10, y + dy * i / 10, 0));
        }
        settle();
    }

    @Test
    public void tipCardsSwipeLoadMoreShareCollectAndOpen() {
        LocalCollectionActivity host = start(LocalCollectionActivity.class, null);
        TabHomeJiqiaoFragment tips = new TabHomeJiqiaoFragment();
        // commitNow attaches the fragment synchronously into fl_base_content, so getView and the
        // lookups below see its views at once.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_base_content, tips).commitNow();
        View root = tips.getView();
        RecyclerView cards = root.findViewById(R.id.cv_main);
        waitFor(() -> cards.getAdapter() != null);
        CardStackLayoutManager stack = (CardStackLayoutManager) cards.getLayoutManager();
        // 5 tips, newest first; 3 stacked, the top one drawn last
        assertEquals(5, cards.getAdapter().getItemCount());
        assertEquals(6, texts(root).size());
        assertEquals("死活题精讲（VIP）", texts(root).get(4));

        // A 400 px leftward drag across the cards swipes the top card away, moving the top
        // position from 0 to 1.
        drag(cards, 300, 200, -400, 0);
        assertEquals(1, stack.getTopPosition());
        waitFor(() -> cards.getAdapter().getItemCount() == 10); // 3 cards left: loads again
        assertEquals("活三、冲四与活四", texts(root).get(4));

        // The share dialog names the current top card. It is cancelled so later checks do not read
        // it as the latest dialog.
        root.findViewById(R.id.iv_share).performClick();
        assertTrue(shown(ShadowAlertDialog.getLatestAlertDialog()).startsWith("分享「活三、冲四与活四」到"));
        ShadowAlertDialog.getLatestAlertDialog().cancel();

        loggedIn();
        // The top card is now the one with id "3", so after the toast the server must report
        // article 3 as collected.
        root.findViewById(R.id.iv_collection).performClick();
        toast("技巧收藏成功");
        assertTrue(detail("3").isCollected());

        // Clicking the card at position 1 starts JiqiaoDetailActivity. Its shown text is only the
        // tip's title.
        stack.findViewByPosition(1).performClick();
        JiqiaoDetailActivity d = start(JiqiaoDetailActivity.class, nextStarted(host));
        assertEquals("活三、冲四与活四", shown(d));
    }

    @Test
    public void tipDetailLoadsById() {
        // Tip "5" loads its title into the screen and its HTML into the WebView. Id "999" makes
        // the screen toast and finish.
        JiqiaoDetailActivity d = start(JiqiaoDetailActivity.class, opened(h -> JiqiaoDetailActivity.open(h, "5")));
        assertEquals("围棋基础：气与提子", shown(d));
        assertTrue(shadowOf((WebView) d.findViewById(R.id.wv_article_detail)).getLastLoadDataWithBaseURL().data.contains("棋子的气"));

        JiqiaoDetailActivity bad = start(JiqiaoDetailActivity.class, opened(h -> JiqiaoDetailActivity.open(h, "999")));
        toast("内容不存在或已下架");
        assertTrue(bad.isFinishing());
    }

    static void collect(String id) {
        // Only the id is set on the model. The callback's result is awaited but not checked, so a
        // failed add surfaces later as a wrong list.
        ArticleModel m = new ArticleModel(app());
        m.setId(id);
        AtomicReference<ApiResult> r = new AtomicReference<>();
        ServiceFactory.of(app()).collectionRepository().addCollection(m, r::set);
        waitFor(() -> r.get() != null);
    }

    static void clickRow(RecyclerView list, int position) {
        // The row is scrolled to and settled first, because findViewByPosition returns null for a
        // position not yet laid out.
        list.scrollToPosition(position);
        settle();
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.rl_item).performClick();
    }

    @Test
    public void collectionsInPagesOpenTheirScreensAndDropRemovedOnes() {
        loggedIn();
        // With a logged-in user, CollectionActivity.open targets CollectionActivity. In review
        // mode it targets LocalCollectionActivity instead.
        Intent intent = opened(CollectionActivity::open);
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("‹|收藏|还没有收藏任何内容", shown(start(CollectionActivity.class, intent)));

        // Eleven ids are collected in this order. The list shows newest first: 3, 2, 1, 7, 6, 5,
        // 31, 30, 22, 21, 20. So row 0 is article 3, row 6 is resource 31 and row 10 is lesson 20.
        for (String id : new String[]{"20", "21", "22", "30", "31", "5", "6", "7", "1", "2", "3"}) {
            collect(id);
        }
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class, intent).setup();
        CollectionActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_main);
        // The first load brings 10 rows. Scrolling to the end loads the eleventh, which sits on
        // the next page.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(shown(screen).startsWith("‹|收藏|活三、冲四与活四|学会判断棋形，才能抓住进攻的时机。|攻略|发布于 2024-03-09"));
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        clickRow(list, 10);
        assertEquals(".main.activity.LessonPlayerActivity 20", WebTest.started(screen));
        clickRow(list, 6);
        assertEquals(".main.activity.ResourceActivity 31", WebTest.started(screen));

        clickRow(list, 0);
        Intent detail = nextStarted(screen);
        // The list is paused and stopped while the detail is in front. The later restart and
        // resume path is then what reloads it.
        controller.pause().stop();
        ArticleDetailActivity article = start(ArticleDetailActivity.class, detail);
        waitFor(() -> shown(article).endsWith("|已收藏"));
        assertTrue(shown(article).contains("活三、冲四与活四"));
        article.findViewById(R.id.tv_collection).performClick();
        toast("已取消收藏");
        article.finish();
        // Returning to the list reloads it, which drops the just-uncollected article and leaves 10
        // rows.
        controller.restart().start().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertFalse(shown(screen).contains("活三、冲四与活四"));
    }

    @Test
    public void reviewModeKeepsCollectionsOnThisDevice() {
        // From here on review mode is on: collecting is kept on this device, and the collection
        // entry opens LocalCollectionActivity.
        config("is_review", "1");
        Intent intent = opened(CollectionActivity::open);
        assertEquals(LocalCollectionActivity.class.getName(), intent.getComponent().getClassName());

        ArticleDetailActivity a = article("6");
        ArticleDetailActivity b = article("5");
        // In review mode the collect toast has its own wording. Article 5 and resource 30 are
        // collected next, so the local list begins with the resource's title.
        a.findViewById(R.id.tv_collection).performClick();
        toast("收藏成功，是时候学习心的技术了~");
        assertTrue(shown(a).endsWith("|已收藏"));
        b.findViewById(R.id.tv_collection).performClick();
        Intent file = new Intent(a, ResourceActivity.class).putExtra("KEY_ID", "30");
        start(ResourceActivity.class, file).findViewById(R.id.tv_collection).performClick();
        String local = shown(start(LocalCollectionActivity.class, intent));
        // Besides titles and dates, the check that "null" is absent requires every row field shown
        // to be filled.
        assertTrue(local, local.startsWith("‹|收藏|五子棋开局谱（PDF）|") && local.contains("|围棋基础：气与提子|棋子的气被全部占据时就会被提掉。|攻略|发布于 2024-03-02 09:00|")
                && local.contains("|金角银边草肚皮|") && local.contains("|发布于 2024-03-06 09:00|") && !local.contains("null"));

        // A second click on a collected article removes only that entry from the device list.
        // Article 5 stays.
        a.findViewById(R.id.tv_collection).performClick();
        toast("已从收藏夹删除");
        assertTrue(shown(a).endsWith("|收藏"));
        local = shown(start(LocalCollectionActivity.class, intent));
        assertTrue(local.contains("围棋基础：气与提子") && !local.contains("金角银边草肚皮"));
    }
}
