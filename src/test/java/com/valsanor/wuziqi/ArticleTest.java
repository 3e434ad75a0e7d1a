package com.valsanor.wuziqi;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.JiqiaoDetailActivity;
import com.valsanor.wuziqi.main.activity.LocalCollectionActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.fragment.TabHomeJiqiaoFragment;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends AppTestBase {

    /** The intent a screen's open(...) starts, from a plain host screen. */
    static Intent opened(Consumer<BaseActivity> open) {
        LocalCollectionActivity host = start(LocalCollectionActivity.class, null);
        open.accept(host);
        return nextStarted(host);
    }

    /** Opens an article's detail as the app does and waits until it is shown. */
    static ArticleDetailActivity article(String id) {
        ArticleDetailActivity a = start(ArticleDetailActivity.class, opened(h -> ArticleDetailActivity.open(h, id)));
        waitFor(() -> shown(a).contains("人阅读"));
        return a;
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static ArticleModel detail(String id) {
        AtomicReference<ApiResult> r = new AtomicReference<>();
        ServiceFactory.of(app()).userApi().likePost(id, false, r::set);
        waitFor(() -> r.get() != null);
        return r.get().getData(ArticleModel.class);
    }

    @Test
    public void detailShowsTheArticleCountsTheViewAndCollects() {
        int hits = detail("1").getHits();
        ArticleDetailActivity a = article("1");
        String shown = shown(a); // the count is read before or after this view is counted
        assertTrue(shown, shown.startsWith("‹|攻略详情|五子棋入门：认识棋盘与规则|五子棋小编|发布于 2024-03-01 09:00|") && shown.endsWith("人阅读|收藏"));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_article_detail)).getLastLoadDataWithBaseURL().data.contains("<p>十五路棋盘，黑先白后，先连五子者胜。</p>"));
        assertEquals(hits + 1, detail("1").getHits());

        a.findViewById(R.id.tv_collection).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("您还没有登录账号，请先去登录！", ShadowToast.getTextOfLatestToast());

        loggedIn();
        ArticleDetailActivity b = article("2");
        b.findViewById(R.id.tv_collection).performClick();
        toast("收藏成功");
        assertTrue(shown(b).endsWith("|已收藏"));
        b.findViewById(R.id.tv_collection).performClick();
        toast("已取消收藏");
        assertTrue(shown(b).endsWith("|收藏"));

        ArticleDetailActivity bad = start(ArticleDetailActivity.class, opened(h -> ArticleDetailActivity.open(h, "999")));
        toast("内容不存在或已下架");
        assertTrue(bad.isFinishing());
    }

    @Test
    public void detailShowsTheCachedCopyFirstThenTheFreshOne() {
        loggedIn();
        Intent intent = article("3").getIntent();
        ArticleModel m = new ArticleModel(app());
        m.setId("3");
        AtomicReference<ApiResult> r = new AtomicReference<>();
        ServiceFactory.of(app()).scoreApi().addCollection(m, r::set);
        waitFor(() -> r.get() != null);

        ArticleDetailActivity again = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertTrue(shown(again).endsWith("|收藏"));
        waitFor(() -> shown(again).endsWith("|已收藏"));
    }

    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 300 - i * 40, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, -100, y, 0));
        settle();
    }

    @Test
    public void tipCardsSwipeLoadMoreShareCollectAndOpen() {
        LocalCollectionActivity host = start(LocalCollectionActivity.class, null);
        TabHomeJiqiaoFragment tips = new TabHomeJiqiaoFragment();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_base_content, tips).commitNow();
        View root = tips.getView();
        RecyclerView cards = root.findViewById(R.id.cv_main);
        waitFor(() -> cards.getAdapter() != null);
        CardStackLayoutManager stack = (CardStackLayoutManager) cards.getLayoutManager();
        // five tips, newest first; three cards stacked, the top one drawn last
        assertEquals(5, cards.getAdapter().getItemCount());
        assertEquals("[开局三手的常见定式, 花月、浦月等直指与斜指开局的要点。, 活三、冲四与活四, 学会判断棋形，才能抓住进攻的时机。, 死活题精讲（VIP）, 直三、曲三与刀把五的做活与杀棋。]", texts(root).toString());

        swipeLeft(cards);
        assertEquals(1, stack.getTopPosition());
        waitFor(() -> cards.getAdapter().getItemCount() == 10); // three cards left: the list is loaded again
        assertTrue(texts(root).get(5).equals("学会判断棋形，才能抓住进攻的时机。"));

        root.findViewById(R.id.iv_share).performClick();
        assertTrue(shown(ShadowAlertDialog.getLatestAlertDialog()).startsWith("分享「活三、冲四与活四」到"));
        ShadowAlertDialog.getLatestAlertDialog().cancel();

        loggedIn();
        root.findViewById(R.id.iv_collection).performClick();
        toast("技巧收藏成功");
        assertTrue(detail("3").isCollected());

        stack.findViewByPosition(1).performClick();
        JiqiaoDetailActivity d = start(JiqiaoDetailActivity.class, nextStarted(host));
        assertEquals("活三、冲四与活四", shown(d));
    }

    @Test
    public void tipDetailLoadsById() {
        JiqiaoDetailActivity d = start(JiqiaoDetailActivity.class, opened(h -> JiqiaoDetailActivity.open(h, "5")));
        assertEquals("围棋基础：气与提子", shown(d));
        assertTrue(shadowOf((WebView) d.findViewById(R.id.wv_article_detail)).getLastLoadDataWithBaseURL().data.contains("棋子的气被全部占据时就会被提掉。"));

        JiqiaoDetailActivity bad = start(JiqiaoDetailActivity.class, opened(h -> JiqiaoDetailActivity.open(h, "999")));
        toast("内容不存在或已下架");
        assertTrue(bad.isFinishing());
    }
}
