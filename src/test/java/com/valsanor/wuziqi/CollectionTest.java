package com.valsanor.wuziqi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.activity.ArticleDetailActivity;
import com.valsanor.wuziqi.main.activity.CollectionActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.LocalCollectionActivity;
import com.valsanor.wuziqi.main.activity.ResourceActivity;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.network.result.ApiResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CollectionTest extends AppTestBase {

    static void collect(String id) {
        ArticleModel m = new ArticleModel(app());
        m.setId(id);
        AtomicReference<ApiResult> r = new AtomicReference<>();
        ServiceFactory.of(app()).scoreApi().addCollection(m, r::set);
        waitFor(() -> r.get() != null);
    }

    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.rl_item).performClick();
    }

    @Test
    public void collectionsComeInPagesOpenTheirScreensAndDropWhatWasRemoved() {
        loggedIn();
        Intent intent = ArticleTest.opened(CollectionActivity::open);
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("‹|收藏|还没有收藏任何内容", shown(start(CollectionActivity.class, intent)));

        for (String id : new String[]{"20", "21", "22", "30", "31", "5", "6", "7", "1", "2", "3"}) {
            collect(id);
        }
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class, intent).setup();
        CollectionActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_main);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(shown(screen).startsWith("‹|收藏|活三、冲四与活四|学会判断棋形，才能抓住进攻的时机。|攻略|发布于 2024-03-09 09:00|"));
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        clickRow(list, 10);
        assertEquals(LessonPlayerActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        clickRow(list, 6);
        assertEquals(ResourceActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        clickRow(list, 0);
        Intent detail = nextStarted(screen);
        controller.pause().stop();
        ArticleDetailActivity article = start(ArticleDetailActivity.class, detail);
        waitFor(() -> shown(article).endsWith("|已收藏"));
        assertTrue(shown(article).contains("活三、冲四与活四"));
        article.findViewById(R.id.tv_collection).performClick();
        ArticleTest.toast("已取消收藏");
        article.finish();
        controller.restart().start().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertFalse(shown(screen).contains("活三、冲四与活四"));
    }

    @Test
    public void reviewModeKeepsCollectionsOnThisDevice() {
        config("is_review", "1");
        Intent intent = ArticleTest.opened(CollectionActivity::open);
        assertEquals(LocalCollectionActivity.class.getName(), intent.getComponent().getClassName());

        ArticleDetailActivity a = ArticleTest.article("6");
        ArticleDetailActivity b = ArticleTest.article("5");
        a.findViewById(R.id.tv_collection).performClick();
        ArticleTest.toast("收藏成功，是时候学习心的技术了~");
        assertTrue(shown(a).endsWith("|已收藏"));
        b.findViewById(R.id.tv_collection).performClick();
        settle();
        String local = shown(start(LocalCollectionActivity.class, intent));
        assertTrue(local, local.startsWith("‹|收藏|围棋基础：气与提子|棋子的气被全部占据时就会被提掉。|攻略|") && local.contains("|金角银边草肚皮|"));

        a.findViewById(R.id.tv_collection).performClick();
        ArticleTest.toast("已从收藏夹删除");
        assertTrue(shown(a).endsWith("|收藏"));
        local = shown(start(LocalCollectionActivity.class, intent));
        assertTrue(local.contains("围棋基础：气与提子") && !local.contains("金角银边草肚皮"));
    }
}
