/*
 * Checks how the home tab loads and reloads. A guest gets the no-service prompt once yet still
 * sees every section. A logged-in user sees a city, the message count and the cart badge. Pull to
 * refresh clears the list and then restores the same screen. A recreated MainActivity holds
 * exactly one home fragment, and a pending sticky jump picks the cart tab instead.
 */
package com.zenmerel.alayicai.home;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.flyco.dialog.widget.MaterialDialog;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.fragment.IndexFragment;
import com.zenmerel.alayicai.fragment.ShopCarFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J11: the home tab's load for a guest (AMap place) and a logged-in user (user/info), its badges and pull to refresh. */
public class HomeLoadTest extends HomeTestCase {

    /**
     * The part of the home shared by guests and users: nav cells, slogan, special-price header and
     * the first item.
     */
    private static final String SECTIONS = "叶菜\n根茎\n瓜果\n水果\n肉禽蛋\n水产\n米面\n食用油\n新鲜蔬果，当日采摘，次日送达\n特价商品\n更多\n白菜\n¥2.50/斤\n";

    @Test
    public void guestGetsNoServiceForAnUnknownPlaceYetSeesEverySection() {
        MainActivity main = launch(MainActivity.class);
        homeLoaded(main);
        Dialog noService = ShadowDialog.getLatestDialog();
        assertTrue(noService instanceof MaterialDialog && noService.isShowing());
        assertTrue(texts(noService.getWindow().getDecorView()).contains("您所在的城市暂未开通服务"));
        idle(3000); // the place is checked once: no more checks, prompts or rows follow
        waitUntil(() -> true);
        assertEquals(noService, ShadowDialog.getLatestDialog());
        // The special-price list holds six rows.
        assertEquals(6, rows(main.findViewById(R.id.recy_index_tejia)));
        String home = screen(main);
        // A guest's home starts at 消息, with no city and no count.
        assertTrue(home, home.startsWith("消息\n" + SECTIONS));
        assertTrue(home, home.contains("推荐套餐\n更多\n家常小炒套餐\n¥13.60\n"));
        assertEquals(View.GONE, main.findViewById(R.id.tv_indexfrag_newsnum).getVisibility());
        // A guest's tap on messages asks them to log in.
        click(main.findViewById(R.id.rel_indexfrag_news));
        assertNotNull(main.getFragmentManager().findFragmentByTag("unloginDialog"));
    }

    @Test
    public void recreatedMainShowsOneHomeAndFollowsAPendingJump() {
        // setup() runs the activity through create, start and resume before the first recreate.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.recreate(); // e.g. the phone is turned
        // After recreation only one home fragment is shown, not a restored one plus a new one.
        assertEquals(1, shown(screen.get(), IndexFragment.class).size());
        // The sticky event is read on the next create and makes the cart the shown tab.
        EventBus.getDefault().postSticky(new EventInfo(19)); // a goods page's cart button
        screen.recreate();
        assertEquals(1, shown(screen.get(), ShopCarFragment.class).size());
        assertEquals(0, shown(screen.get(), IndexFragment.class).size());
    }

    @Test
    public void userSeesTheirCityAndBadgesAndPullToRefreshReloads() throws ReflectiveOperationException {
        MainActivity main = login("13800000002");
        homeLoaded(main);
        // A known city raises no no-service prompt.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        String home = screen(main);
        assertTrue(home, home.startsWith("厦门市\n消息\n12\n" + SECTIONS));
        assertTrue(home, home.endsWith("购物车\n5\n个人中心\n"));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // A drag from y 100 to 700 in 20 px steps pulls far enough to start the refresh.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(swipe.isRefreshing());
        // The host runs no view animation, so the end of the spinner's settling, which calls its listener, is done here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh empties the list before it reloads.
        assertEquals(0, rows(main.findViewById(R.id.recy_index_tejia)));
        waitUntil(() -> !swipe.isRefreshing());
        homeLoaded(main);
        // The reloaded home reads exactly as before, rows included.
        assertEquals(home, screen(main));
        assertEquals(6, rows(main.findViewById(R.id.recy_index_tejia)));
    }
}
