/*
 * Robolectric tests that drive the lesson screens end to end against the stub backend in `server`:
 * the banner's lesson list, the player's detail and outline tabs, collecting, playing outline
 * items across sessions with saved history, locked items, unlocking with resource coins and the
 * VIP price. Each test reaches a screen through the intent the app itself starts. It waits for the
 * reply text, then lays the window out so that RecyclerView rows exist before they are read or
 * clicked. The helpers at the bottom reduce the player to short strings, such as the file, the
 * arrows, the highlighted items, the lock icons and the stored history, so one assertion checks
 * several things at once.
 */
package com.valsanor.wuziqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.activity.CoinChangeActivity;
import com.valsanor.wuziqi.main.activity.LessonListActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayHistoryActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;
import com.valsanor.wuziqi.main.widget.MQVideoPlayer;
import com.valsanor.wuziqi.model.realm.LessonPlayHistoryModel;
import com.valsanor.wuziqi.network.result.ApiResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.jzvd.Jzvd;
import m.query.widget.tab.MQTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LessonTest extends AppTestBase {

    @Test
    public void bannerLessonListShowsTheLessonsAndOpensOne() {
        MainTabActivity main = start(MainTabActivity.class, null);
        // The slider's first child is taken as the ViewPager, so this cast depends on the slider's
        // layout.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
        // The adapter is only set once the banner data has arrived, so nothing can be clicked
        // before this.
        waitFor(() -> banner.getAdapter() != null);
        // Passing false jumps without animation, so scrollX already equals the chosen page's
        // offset after the next layout.
        banner.setCurrentItem(3, false); // the "全部课程" slider, url lessonlist
        layout(main);
        // A ViewPager keeps offscreen neighbour pages as children. Only the page whose left edge
        // equals the scroll offset is the one showing, so only that page is clicked and exactly
        // one intent starts.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        }
        Intent intent = nextStarted(main);
        assertEquals(LessonListActivity.class.getName(), intent.getComponent().getClassName());

        LessonListActivity list = start(LessonListActivity.class, intent);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        layout(list);
        // The stub backend serves three lessons.
        assertEquals(3, rv.getAdapter().getItemCount());
        // Study counts grow as other tests open lessons, so every count is replaced by N before
        // comparing.
        String shown = shown(list).replaceAll("\\d+ 次学习", "N 次学习");
        assertTrue(shown, shown.contains("全部课程|限时免费试学|围棋实战课|") && shown.contains("|N 次学习|限时免费试学|五子棋进阶攻防|"));
        // Row 1 is the second card, the lesson whose title the previous assertion found after the
        // first card's count.
        rv.getChildAt(1).findViewById(R.id.rl_item).performClick();
        LessonPlayerActivity player = start(LessonPlayerActivity.class, nextStarted(list));
        assertTrue(shown(player).startsWith("五子棋进阶攻防|详情|目录|五子棋进阶攻防|"));
    }

    @Test
    public void playerShowsDetailAndOutlineTabsAndRecommendsOpen() {
        // Lesson 21 is a paid lesson, which is why its footer below offers VIP and a 20-coin
        // unlock.
        LessonPlayerActivity p = open("21");
        assertEquals("五子棋进阶攻防", player(p).titleTextView.getText().toString());
        assertEquals("五子棋进阶攻防|详情|目录|五子棋进阶攻防|五子棋小编|共3节课|N人已学习|相关推荐|课程|五子棋零基础课程|课程|围棋实战课"
                + "|开通VIP享特惠|20 资源币解锁课程", shown(p).replaceAll("\\d+人已学习", "N人已学习"));

        tab(p, 1);
        // The outline tab lists chapters and their items in place of the detail texts, while the
        // footer stays.
        assertEquals("五子棋进阶攻防|详情|目录|第1章 第一章 进攻|1.1 先手的价值|1.2 连续冲四|第2章 第二章 防守|2.1 堵三的时机"
                + "|开通VIP享特惠|20 资源币解锁课程", shown(p));
        // Only the first item is free and the other two show the lock icon.
        assertEquals("[false, true, true]", locks(p).toString());

        tab(p, 0);
        RecyclerView recommends = p.findViewById(R.id.rv_recommends);
        // The first recommendation is the free lesson, so the screen it opens hides the whole
        // purchase footer.
        recommends.getChildAt(0).findViewById(R.id.ll_item).performClick();
        LessonPlayerActivity free = start(LessonPlayerActivity.class, nextStarted(p));
        assertTrue(shown(free).startsWith("五子棋零基础课程|详情|目录|五子棋零基础课程|五子棋小编|共3节课|"));
        assertEquals(View.GONE, free.findViewById(R.id.rl_lesson_footer).getVisibility());

        // Id 99 is unknown to the server. `open` accepts a finishing activity for exactly this
        // case, and the screen closes after a "not found" toast.
        LessonPlayerActivity missing = open("99");
        toast("内容不存在或已下架");
        assertTrue(missing.isFinishing());
    }

    @Test
    public void collectFromTheDetailTabNeedsLoginAndToggles() {
        LessonPlayerActivity p = open("20");
        // The first click happens while logged out. It only toasts and sends the user to login,
        // leaving the star empty.
        p.findViewById(R.id.iv_lesson_detail_collect).performClick();
        settle();
        toast("您还没有登录账号，请先去登录！");
        assertEquals(LoginActivity.class.getName(), nextStarted(p).getComponent().getClassName());
        assertEquals(R.mipmap.icon_star_collect, star(p));

        loggedIn();
        // A fresh screen is opened after logging in, and two clicks on it toggle the star full and
        // then empty again.
        p = open("20");
        p.findViewById(R.id.iv_lesson_detail_collect).performClick();
        settle();
        toast("收藏成功");
        assertEquals(R.mipmap.icon_star_collect_full, star(p));
        p.findViewById(R.id.iv_lesson_detail_collect).performClick();
        settle();
        toast("已取消收藏");
        assertEquals(R.mipmap.icon_star_collect, star(p));
    }

    @Test
    public void tappingItemsPlaysThemStepsAcrossSessionsSavesHistoryAndResumes() {
        LessonPlayerActivity p = open("20");
        // Right after opening, the player holds the first item but has not started it.
        assertEquals(Jzvd.STATE_NORMAL, player(p).state);
        assertEquals("2011.mp4 > []", playing(p)); // the first item is set up, not started
        tab(p, 1);
        // Tapping zero-based item (0, 1) starts the second item of the first chapter. The history
        // stores it one-based as "1/2", along with the item title, the lesson title and the cover
        // URL.
        tap(p, 0, 1);
        assertEquals(Jzvd.STATE_PREPARING, player(p).state);
        assertEquals("2012.mp4 <> [1.2 胜负规则]", playing(p));
        assertEquals("1/2 胜负规则 五子棋零基础课程 " + server.baseUrl() + "img/l20.png", history("20"));

        // This fakes the video reaching the playing state. The activity then reports playing, and
        // the file, arrows and highlight stay the same.
        player(p).onStatePlaying();
        settle();
        assertTrue(p.isPlaying());
        assertEquals("2012.mp4 <> [1.2 胜负规则]", playing(p));

        // Stepping back to the first item of the lesson hides the previous arrow.
        step(p, 0);
        assertEquals("2011.mp4 > [1.1 棋盘与落子]", playing(p));
        // Two steps forward go 2011 → 2012 → 2021, crossing from chapter 1 into chapter 2. The
        // last item shows only the previous arrow, and the history becomes "2/1".
        step(p, 1);
        step(p, 1);
        assertEquals("2021.mp4 < [2.1 活三与眠三]", playing(p));
        assertEquals("2/1 活三与眠三 五子棋零基础课程 " + server.baseUrl() + "img/l20.png", history("20"));

        p.finish();
        // Reopening resumes from the saved history. It starts preparing at once, and the current
        // session is the zero-based 1, which is chapter 2.
        LessonPlayerActivity again = open("20");
        assertEquals(Jzvd.STATE_PREPARING, player(again).state);
        assertEquals(1, again.getCurrentSession());
        // The first ten characters cover the file name and the previous arrow only.
        assertEquals("2021.mp4 <", playing(again).substring(0, 10));
    }

    @Test
    public void lockedItemsDoNotPlay() {
        LessonPlayerActivity p = open("21");
        tab(p, 1);
        // Item 1 of lesson 21 is locked. Tapping it toasts, the player stays idle, and the history
        // holds session 0, item 0 with no item title.
        tap(p, 0, 1);
        toast("需要解锁后才可以观看！");
        assertEquals(Jzvd.STATE_NORMAL, player(p).state);
        assertEquals("0/0  null", history("21").substring(0, 9));

        tap(p, 0, 0);
        assertEquals("2111.mp4 > [1.1 先手的价值]", playing(p));
        // The next item is locked, so stepping forward toasts and the player stays on item 0. The
        // history still records the free item as "1/1".
        step(p, 1);
        toast("本节课需要解锁后才可以继续观看！");
        assertEquals("2111.mp4 >", playing(p).substring(0, 10));
        assertEquals(0, p.getCurrentItem());
        assertTrue(history("21").startsWith("1/1 先手的价值"));
    }

    @Test
    public void unlockingNeedsLoginAndEnoughResourceCoinsThenOffersTheFile() {
        // Lesson 22 costs 30 resource coins, shown in the footer and repeated in the confirm
        // dialog.
        LessonPlayerActivity p = open("22");
        assertTrue(shown(p).endsWith("|开通VIP享特惠|30 资源币解锁课程"));
        p.findViewById(R.id.ll_resource).performClick();
        assertEquals("确定要消耗30资源币解锁课程吗？|取消|确定", shown(ShadowAlertDialog.getLatestAlertDialog()));
        // Confirming while logged out leads to login before any coins are checked.
        ok();
        toast("您还没有登录账号，请先去登录！");
        assertEquals(LoginActivity.class.getName(), nextStarted(p).getComponent().getClassName());

        loggedIn();
        p = open("22");
        p.findViewById(R.id.ll_resource).performClick();
        // A new account has no coins, so the unlock fails and the footer still offers it.
        ok();
        toast("资源币不足");
        assertTrue(shown(p).endsWith("|30 资源币解锁课程"));

        // Exactly 30 coins are funded here. The unlock then succeeds, and the screen reloads with
        // a download button and without the resource button.
        fund("download_coin_30");
        p.findViewById(R.id.ll_resource).performClick();
        ok();
        shows(p, "|下载课件|开通VIP享特惠");
        assertEquals(View.GONE, p.findViewById(R.id.ll_resource).getVisibility());
        tab(p, 1);
        assertEquals("[false, false]", locks(p).toString());

        // Download copies the file URL built on the server's base URL to the clipboard. It then
        // asks whether to send it to another app, and under Robolectric confirming that ends in
        // the send-failure toast.
        p.findViewById(R.id.ll_download_file).performClick();
        ClipboardManager clip = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.baseUrl() + "file/weiqi-shizhan.pdf", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("提示：|下载地址已经复制，您现在要发送到QQ吗？|一会儿再说|发送到QQ", shown(ShadowAlertDialog.getLatestAlertDialog()));
        ok();
        toast("发送失败，请确认是否安装QQ应用。");

        // The VIP button opens the coin exchange screen.
        p.findViewById(R.id.ll_vip).performClick();
        assertEquals(CoinChangeActivity.class.getName(), nextStarted(p).getComponent().getClassName());
    }

    @Test
    public void aReopenedLessonTakesThePurchaseStateFromTheFreshReplyNotTheCachedCopy() {
        loggedIn();
        fund("download_coin_30");
        open("22"); // cached for this user: locked
        AtomicReference<ApiResult> done = new AtomicReference<>();
        // This call, made outside any screen, changes lesson 22 on the server after the first
        // open. The reopened screen must then show it unlocked, as the next assertions expect.
        ServiceFactory.of(app()).resourceApi().loadMemberInfo("22", done::set);
        waitFor(() -> done.get() != null);

        LessonPlayerActivity p = open("22");
        shows(p, "|下载课件|开通VIP享特惠");
        tab(p, 1);
        assertEquals("[false, false]", locks(p).toString());
    }

    @Test
    public void vipLearnsLesson21FreeAndUnlocks22AtTheVipPrice() {
        loggedIn();
        fund("buy_vip_7", "download_coin_13", "download_coin_1", "download_coin_1"); // VIP and 15 resource coins
        LessonPlayerActivity p = open("21");
        // For a VIP, lesson 21 has no purchase footer and none of its items is locked.
        assertEquals(View.GONE, p.findViewById(R.id.rl_lesson_footer).getVisibility());
        tab(p, 1);
        assertEquals("[false, false, false]", locks(p).toString());

        p = open("22");
        // Lesson 22 is not free for a VIP, but its unlock price drops from 30 to 15, which exactly
        // matches the funded balance.
        assertTrue(shown(p).endsWith("|开通VIP享特惠|15 资源币解锁课程"));
        p.findViewById(R.id.ll_resource).performClick();
        assertEquals("确定要消耗15资源币解锁课程吗？|取消|确定", shown(ShadowAlertDialog.getLatestAlertDialog()));
        ok();
        shows(p, "|下载课件|开通VIP享特惠");
    }

    // ------------------------------------------------------------------ helpers

    /** Opens a lesson the way the app does, from another screen. */
    static LessonPlayerActivity open(String id) {
        // `LessonPlayerActivity.open` needs a launching activity, so a history screen serves as
        // that origin and the intent it starts is then run.
        LessonPlayHistoryActivity from = Robolectric.buildActivity(LessonPlayHistoryActivity.class).setup().get();
        LessonPlayerActivity.open(from, id);
        LessonPlayerActivity p = start(LessonPlayerActivity.class, nextStarted(from));
        // This is satisfied either when an unknown id finishes the screen or when the detail text
        // with the learner count has arrived.
        waitFor(() -> p.isFinishing() || shown(p).contains("人已学习"));
        layout(p);
        return p;
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 720×1280, so the RecyclerViews bind
        // the rows that the helpers reach by child index.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    static void tab(LessonPlayerActivity p, int index) {
        // The tab views sit inside the bar's first child, and the index follows their order: 0 is
        // the detail tab, 1 is the outline tab.
        MQTabBarLayout tabs = p.findViewById(R.id.tab_bar_main);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        settle();
        layout(p);
    }

    /** Taps an outline item (zero-based session and item). */
    static void tap(LessonPlayerActivity p, int session, int item) {
        RecyclerView sessions = p.findViewById(R.id.rv_lesson_session);
        // Both indexes are child positions of laid-out views, so only rows on screen can be
        // tapped.
        RecyclerView items = sessions.getChildAt(session).findViewById(R.id.rv_lesson_items);
        items.getChildAt(item).findViewById(R.id.tv_lesson_item_name).performClick();
        settle();
        layout(p);
    }

    /** The player's previous (0) or next (1) button. */
    static void step(LessonPlayerActivity p, int which) {
        // The click goes through the player's own bottom container, so the activity's
        // previous/next handling runs just as it does for a user.
        player(p).bottomContainer.getChildAt(which).performClick();
        settle();
        layout(p);
    }

    static MQVideoPlayer player(LessonPlayerActivity p) {
        return p.findViewById(R.id.player_main);
    }

    /** "file <prev/next shown> [items marked playing]" */
    static String playing(LessonPlayerActivity p) {
        MQVideoPlayer vp = player(p);
        // Only the last path segment of the current URL is kept, e.g. "…/2012.mp4" becomes
        // "2012.mp4".
        String url = vp.jzDataSource.getCurrentUrl().toString();
        List<String> marked = new ArrayList<>();
        for (TextView t : items(p)) {
            // An item counts as playing when its text colour equals the selected-item colour. A
            // result reads like "2012.mp4 <> [1.2 胜负规则]".
            if (t.getCurrentTextColor() == p.getResources().getColor(R.color.colorLessonItemTextSelect)) marked.add(t.getText().toString());
        }
        return url.substring(url.lastIndexOf('/') + 1) + " " + (vp.bottomContainer.getChildAt(0).getVisibility() == View.VISIBLE ? "<" : "")
                + (vp.bottomContainer.getChildAt(1).getVisibility() == View.VISIBLE ? ">" : "") + " " + marked;
    }

    static List<TextView> items(LessonPlayerActivity p) {
        List<TextView> out = new ArrayList<>();
        RecyclerView sessions = p.findViewById(R.id.rv_lesson_session);
        // While the outline list is not in the view tree, the result is an empty list rather than
        // an exception.
        for (int s = 0; sessions != null && s < sessions.getChildCount(); s++) {
            RecyclerView items = sessions.getChildAt(s).findViewById(R.id.rv_lesson_items);
            for (int i = 0; i < items.getChildCount(); i++) out.add(items.getChildAt(i).findViewById(R.id.tv_lesson_item_name));
        }
        return out;
    }

    static List<Boolean> locks(LessonPlayerActivity p) {
        List<Boolean> out = new ArrayList<>();
        // The lock icon is a sibling of the name inside the item's parent, so the list holds one
        // flag per item, in outline order.
        for (TextView t : items(p)) out.add(((View) t.getParent()).findViewById(R.id.iv_locked).getVisibility() == View.VISIBLE);
        return out;
    }

    /** Waits until the screen's texts end so (the reload after an unlock is a second request). */
    static void shows(Activity a, String end) {
        try {
            // On timeout, the failure compares the expected end plus the latest toast with the
            // actual screen, so a failed unlock shows its toast message.
            waitFor(() -> shown(a).endsWith(end));
        } catch (AssertionError e) {
            assertEquals(end + " / " + ShadowToast.getTextOfLatestToast(), shown(a));
        }
    }

    static void toast(String expected) {
        try {
            // A timeout in waitFor is rethrown as an equality failure, which names both the
            // expected and the actual toast.
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    static int star(LessonPlayerActivity p) {
        // This is the resource id the star's drawable was created from, which tells the empty and
        // full icons apart.
        return shadowOf(((ImageView) p.findViewById(R.id.iv_lesson_detail_collect)).getDrawable()).getCreatedFromResId();
    }

    static String history(String lessonId) {
        LessonPlayHistoryModel h = LessonPlayHistoryModel.get(lessonId);
        // A history entry reads "session/item itemTitle title image", with session and item as
        // stored.
        return h.getSession() + "/" + h.getItem() + " " + h.getItemTitle() + " " + h.getTitle() + " " + h.getImage();
    }

    static void ok() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is clicked on the most recent dialog, and `settle` lets the request
        // it sends complete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Buys 300 coins (paid by the test) and exchanges them through the app's calls. */
    static void fund(String... exchanges) {
        AtomicReference<ApiResult> done = new AtomicReference<>();
        // `cancelMember` with `recharge_300` creates an order, and the server then marks the last
        // order paid. Each exchange name goes through `renewMember` and must succeed, and the
        // server's message is the failure text.
        ServiceFactory.of(app()).resourceApi().cancelMember("recharge_300", done::set);
        waitFor(() -> done.get() != null);
        assertTrue(server.markPaid(server.lastOrderId()));
        for (String action : exchanges) {
            // The slot is cleared before each call, so the wait sees only the new reply.
            done.set(null);
            ServiceFactory.of(app()).resourceApi().renewMember(action, done::set);
            waitFor(() -> done.get() != null);
            assertTrue(done.get().getMessage(), done.get().isSuccess());
        }
    }
}
