/*
 * Robolectric tests that log in as one of three seeded users, open the mine tab and then the
 * privilege or collections screen, and check what those screens load. Each test acts only through
 * clicks, scrolls and touch events, and it polls with waitUntil because the lists fill only after
 * the app's requests answer. The first test reuses the same MainActivity after the privilege
 * screen to open the collections screen. The third test holds an ActivityController so it can
 * pause, stop and resume the collections screen and watch the list reload. swipeLeft builds a drag
 * from raw MotionEvents to reveal a row's delete button.
 */
package com.zenmerel.alayicai.mine;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.MyCollectActivity;
import com.zenmerel.alayicai.ui.MyPrivilegeActivity;
import com.zenmerel.alayicai.ui.TaoCanDetailsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J27 privileges and J28 collections. */
public class PrivilegeCollectTest extends MineTestCase {

    @Test
    public void periodicUserPagesPrivilegeLists() {
        MainActivity main = login("13800000003");
        myTab(main);
        click(main.findViewById(R.id.ll_myfrag_privilege));
        MyPrivilegeActivity privilege = next(MyPrivilegeActivity.class);
        View screen = privilege.getWindow().getDecorView();
        RecyclerView list = privilege.findViewById(R.id.recy_privilege);
        waitUntil(() -> rows(list) == 1); // today's order
        assertEquals("期结权限", text(screen, R.id.tv_myprivilege_tittle));
        // The daily, weekly and period counts are joined with spaces, so one assertion checks all
        // three at once.
        assertEquals("1 7 12", text(screen, R.id.tv_privilege_everyday) + " " + text(screen, R.id.tv_privilege_everyweek)
                + " " + text(screen, R.id.tv_privilege_zhangperiod));
        // The amount depends on the seeded data, so only its shape is checked: digits, a point,
        // exactly two decimals, then 元, a newline and the label.
        assertTrue(text(screen, R.id.tv_myprivilege_thisissue).matches("\\d+\\.\\d\\d元\n本账期消费金额"));
        click(privilege.findViewById(R.id.ll_privilege_everyweek));
        // Tapping the weekly entry reloads the same RecyclerView with this user's seven orders of
        // the week.
        waitUntil(() -> rows(list) == 7);
        scrollToEnd(list);
        // All seven rows fit in one page, so scrolling to the end shows the all-loaded footer
        // instead of asking for more.
        assertTrue(texts(list).contains("已经全部加载"));
        click(privilege.findViewById(R.id.ll_privilege_zhangperiod)); // a new period pages again
        // The period has twelve orders, so the first page stops at ten.
        waitUntil(() -> rows(list) == 10);
        scrollToEndOfflineThenAgain(list);
        // The second page adds the remaining two, giving 10 + 2 = 12 rows.
        waitUntil(() -> rows(list) == 12);
        assertTrue(texts(row(list, 12)).startsWith("订单"));
        scrollToEnd(list);
        // One more scroll finds nothing left to load and shows the footer.
        assertTrue(texts(list).contains("已经全部加载"));

        click(main.findViewById(R.id.ll_myfrag_collect)); // nothing collected
        MyCollectActivity collect = next(MyCollectActivity.class);
        // This user has collected nothing, so the empty view becomes visible rather than the list.
        waitUntil(() -> collect.findViewById(R.id.ll_collect_empty).getVisibility() == View.VISIBLE);
        click(collect.findViewById(R.id.btn_collect_toindex));
        // The go-to-home button closes the collections screen.
        assertTrue(collect.isFinishing());
        assertFalse(texts(main.findViewById(R.id.main_container)).contains("王经理")); // back on the home tab
    }

    @Test
    public void cashOnDeliveryUserHasTimes() {
        MainActivity main = login("13800000002");
        myTab(main);
        click(main.findViewById(R.id.ll_myfrag_privilege));
        View screen = next(MyPrivilegeActivity.class).getWindow().getDecorView();
        // The texts fill in only after loading, so the wait keys on 次, which appears once the
        // cash-on-delivery text is set.
        waitUntil(() -> text(screen, R.id.tv_myprivilege_thisissue).contains("次"));
        assertEquals("货到付款权限", text(screen, R.id.tv_myprivilege_tittle));
        assertEquals("您可以享受10次\n货到付款的权限", text(screen, R.id.tv_myprivilege_thisissue));
        // The remaining count changes with use, so only a single digit is required.
        assertTrue(text(screen, R.id.tv_myprivilege_thismonth).matches("您还有\\d次\n货到付款的权限"));
    }

    @Test
    public void collectionsPageOpenAndSwipeDelete() {
        MainActivity main = login("13800000001");
        myTab(main);
        click(main.findViewById(R.id.ll_myfrag_collect));
        // The test takes a controller rather than just the activity, so it can drive the
        // collections screen's lifecycle further down.
        ActivityController<MyCollectActivity> screen = nextController(MyCollectActivity.class);
        RecyclerView list = screen.get().findViewById(R.id.recy_collect);
        // The first page holds ten of this user's twelve collections.
        waitUntil(() -> rows(list) == 10);
        // Each row reads name, description, price and the delete button's label, each followed by
        // a newline.
        assertEquals("白菜\n本地大白菜，清甜爽口\n¥2.50/斤\n删除\n", texts(row(list, 1)));
        scrollToEndOfflineThenAgain(list);
        waitUntil(() -> rows(list) == 12);
        assertEquals("家常小炒套餐\n白菜x2 土豆x2 西红柿x1\n¥13.60\n删除\n", texts(row(list, 12)));

        click(row(list, 12).findViewById(R.id.ll_mycollect_content));
        // Pausing and stopping the collections screen mimics it going to the background while the
        // details screen opens.
        screen.pause().stop();
        TaoCanDetailsActivity details = next(TaoCanDetailsActivity.class);
        // The tapped package row passes its id to the details screen under the taocanid extra; the
        // default of 0 would mean the extra was missing.
        assertEquals(1, details.getIntent().getIntExtra("taocanid", 0));
        details.finish();
        screen.restart().resume(); // back: the list starts again from page 1
        waitUntil(() -> rows(list) == 10);

        View first = row(list, 1);
        swipeLeft(first);
        // After the swipe, the row is scrolled left by exactly the delete button's width, so the
        // button is fully shown.
        assertEquals(first.findViewById(R.id.btn_mycollect_delete).getWidth(), first.getScrollX());
        click(first.findViewById(R.id.btn_mycollect_delete));
        toast("已取消收藏");
        // The row is removed from the list at once, leaving 10 - 1 = 9 rows, and the former second
        // row moves up.
        assertEquals(9, rows(list));
        assertTrue(texts(row(list, 1)).startsWith("生菜"));
        screen.pause().resume();
        // Resuming reloads page 1, which again fills to ten rows from the eleven collections left.
        waitUntil(() -> rows(list) == 10);
        scrollToEnd(list);
        // Scrolling to the end fetches the rest: 12 collected - 1 deleted = 11 rows.
        waitUntil(() -> rows(list) == 11);
    }

    /** A finger drags the row from its right edge to the left. */
    private static void swipeLeft(View row) {
        // All the events share this down time, and their event times step forward from it.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // Starting 20 pixels inside the right edge keeps the touch on the row.
        float x = row.getWidth() - 20;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of an eighth of the width each drag the finger across 5/8 of the row; on an
        // 800 px row it goes from 780 to 280.
        for (int i = 1; i <= 5; i++) {
            x -= row.getWidth() / 8f;
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at its last position, 10 ms after the last move at t + 50.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 300 ms gives the row's scroll time to finish before the caller reads getScrollX.
        idle(300);
    }
}
