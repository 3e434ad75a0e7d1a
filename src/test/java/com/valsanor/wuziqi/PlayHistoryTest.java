/*
 * Tests the lesson play history screen: lessons are played through LessonTest helpers, then the
 * list is read back as "title description" strings, one per laid-out row. Rows come newest first,
 * a row reopens the player at the lesson and item that was played, and history belongs to whoever
 * is logged in. A visitor's plays move to the account that logs in, another account starts empty,
 * and after logout only the visitor's new plays show.
 */
package com.valsanor.wuziqi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.activity.LessonPlayHistoryActivity;
import com.valsanor.wuziqi.main.activity.LessonPlayerActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PlayHistoryTest extends AppTestBase {

    @Test
    public void historyListsPlayedLessonsNewestFirstAndReopensThem() throws Exception {
        MainTabActivity main = start(MainTabActivity.class, null);
        // The right nav icon on the home tab starts the history screen; that started intent is
        // then used to launch it.
        main.findViewById(R.id.iv_base_nav_right).performClick();
        LessonPlayHistoryActivity history = start(LessonPlayHistoryActivity.class, nextStarted(main));
        assertEquals("‹|观看历史|还没有观看记录", shown(history));

        LessonTest.open("22"); // opened but nothing played: not history
        play("20", 0, 1);
        Thread.sleep(1100); // play times are in seconds
        play("21", 0, 0);

        tabStrip(main).getChildAt(2).performClick(); // the My tab
        settle();
        main.findViewById(R.id.rl_action_lesson_play_history).performClick();
        history = start(LessonPlayHistoryActivity.class, nextStarted(main));
        LessonTest.layout(history);
        // Lesson 21 was played last, so it comes first; the description names the section and item
        // reached, and item index 1 shows as the second lesson.
        assertEquals("[五子棋进阶攻防 看到第1节第1课：先手的价值, 五子棋零基础课程 看到第1节第2课：胜负规则]", rows(history).toString());

        // The second row is lesson 20, played at item 1, so the player it opens must select item
        // 1.
        rowsView(history).getChildAt(1).performClick();
        LessonPlayerActivity p = start(LessonPlayerActivity.class, nextStarted(history));
        LessonTest.layout(p);
        assertEquals("2012.mp4 <> []", LessonTest.playing(p));
        assertEquals(1, p.getCurrentItem());
    }

    @Test
    public void historyGoesToTheLoggedInUserAndDropsAnotherUsersRows() {
        // A visitor play followed by a login is kept by that account, so its list has both plays.
        play("20", 0, 0);
        loggedIn();
        play("21", 0, 0);
        assertEquals(2, rows(start(LessonPlayHistoryActivity.class, null)).size());

        // A second loggedIn call yields a different account, whose history starts empty.
        loggedIn();
        assertEquals("[]", rows(start(LessonPlayHistoryActivity.class, null)).toString());
        play("22", 0, 0);
        LessonPlayHistoryActivity history = start(LessonPlayHistoryActivity.class, null);
        assertEquals("[围棋实战课 看到第1节第1课：星位与小目]", rows(history).toString());

        // logged out: only what the visitor plays
        ServiceFactory.of(app()).accountManager().logout();
        assertEquals("[]", rows(start(LessonPlayHistoryActivity.class, null)).toString());
        play("20", 0, 1);
        assertEquals("[五子棋零基础课程 看到第1节第2课：胜负规则]", rows(start(LessonPlayHistoryActivity.class, null)).toString());
    }

    /**
     * Switches the player to its tab 1 and taps a section and item there; both indices count from
     * zero.
     */
    private static void play(String lesson, int session, int item) {
        LessonPlayerActivity p = LessonTest.open(lesson);
        LessonTest.tab(p, 1);
        LessonTest.tap(p, session, item);
    }

    private static ViewGroup tabStrip(MainTabActivity main) {
        // Child 1 of the tab bar holds the tab buttons, so its child 2 is the third tab.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_bar_main)).getChildAt(1);
    }

    private static RecyclerView rowsView(LessonPlayHistoryActivity history) {
        return history.findViewById(R.id.rv_main);
    }

    private static List<String> rows(LessonPlayHistoryActivity history) {
        // Laying out first gives the RecyclerView its children; only attached rows are read, so
        // rows that don't fit the laid-out area are not counted.
        LessonTest.layout(history);
        List<String> out = new ArrayList<>();
        RecyclerView rv = rowsView(history);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_description)).getText());
        }
        return out;
    }
}
