/*
 * Drives the logged-in home screen through each of its tap targets and checks where every tap
 * leads. Taps that start a screen are checked by popping the started intent from the application
 * shadow and reading its target and extras. Taps on an ad of type 4 and on the nav grid start
 * nothing; they show ClassfyFragment, and the test waits on its tab and two lists. bannerPage
 * finds the banner's page view by its horizontal offset, because a ViewPager keeps only some pages
 * as children. The steps share one test because the later ones reuse the same classfy fragment and
 * its lists.
 */
package com.zenmerel.alayicai.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.fragment.ClassfyFragment;
import com.zenmerel.alayicai.ui.GoodsDetailsActivity;
import com.zenmerel.alayicai.ui.TaoCanDetailsActivity;
import com.zenmerel.alayicai.ui.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the home's banner, ad strip, nav grid and about strip open their screens or jump to the category tab. */
public class HomeTapsTest extends HomeTestCase {

    @Test
    public void tapsOpenPagesDetailsAndCategoryTab() {
        MainActivity main = login("13800000002");
        homeLoaded(main);
        RecyclerView ads = main.findViewById(R.id.adbanner_index_recy);
        click(row(ads, 0).findViewById(R.id.img_adbanner_type));
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // started by the tap just before it.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Webtype 4 is the type that loads the weburl extra, as the web page test shows with its
        // banner title.
        assertEquals(4, web.getIntExtra("webtype", 0));
        assertEquals("https://admin.shop.example/shop/page/new_user", web.getStringExtra("weburl"));
        click(row(ads, 1).findViewById(R.id.img_adbanner_type));
        // next waits for the goods screen and launches it, so the check is on what that screen
        // displays, not only on its intent.
        GoodsDetailsActivity goods = next(GoodsDetailsActivity.class);
        see(goods, "基围虾");
        click(bannerPage(main, 2));
        Intent pack = shadowOf(app()).getNextStartedActivity();
        assertEquals(TaoCanDetailsActivity.class.getName(), pack.getComponent().getClassName());
        // The banner's third page is a package, so the tap starts the package details with that
        // package's id.
        assertEquals(1, pack.getIntExtra("taocanid", 0));
        click(row(main.findViewById(R.id.recy_index_tejia), 1).findViewById(R.id.img_goodslist_goods));
        Intent cabbage = shadowOf(app()).getNextStartedActivity();
        assertEquals(1, cabbage.getIntExtra("goodsid", 0));
        assertEquals("白菜", cabbage.getStringExtra("goodsname"));
        click(row(main.findViewById(R.id.recy_index_recommend), 2).findViewById(R.id.img_taocanlist_goods));
        assertEquals("清爽凉拌套餐", shadowOf(app()).getNextStartedActivity().getStringExtra("taocanname"));
        click(main.findViewById(R.id.ll_indexfrag_more));
        // Webtype 2 is the about-us page, the same one the my page's about entry opens.
        assertEquals(2, shadowOf(app()).getNextStartedActivity().getIntExtra("webtype", 0));

        // An ad of type 4 opens the category tab on its top category (水产) and its goods.
        click(row(ads, 2).findViewById(R.id.img_adbanner_type));
        // The category switch happens inside the main screen, so no activity is started.
        assertNull(shadowOf(app()).getNextStartedActivity());
        ClassfyFragment classfy = shown(main, ClassfyFragment.class).get(0);
        TabLayout tabs = classfy.getView().findViewById(R.id.classfy_tablayout);
        RecyclerView left = classfy.getView().findViewById(R.id.recy_classfy_left);
        RecyclerView right = classfy.getView().findViewById(R.id.recy_classfy_right);
        // Both lists load after the tab switch: here 2 subcategories on the left and 4 goods on
        // the right.
        waitUntil(() -> rows(left) == 2 && rows(right) == 4);
        assertEquals("水产", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertEquals("鱼类\n虾蟹\n", texts(left));
        assertTrue(texts(right), texts(right).startsWith("鲈鱼\n"));

        // Back home, the nav grid's 叶菜 opens 蔬菜 with 叶菜类 picked and its goods.
        tab(main, 0);
        click(row(main.findViewById(R.id.classfy_index_recy), 0));
        // The same fragment instance is shown again, not a new one, so tabs, left and right still
        // point at live views.
        assertFalse(classfy.isHidden());
        waitUntil(() -> rows(left) == 3 && rows(right) == 8);
        assertEquals("蔬菜", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        TextView picked = row(left, 1).findViewById(R.id.tv_classfyleft);
        assertEquals("叶菜类", picked.getText().toString());
        // The picked subcategory is marked only by its text color, which is why the color is
        // compared.
        assertEquals(ContextCompat.getColor(app(), R.color.fuzhu_green), picked.getCurrentTextColor());
        // Each goods row gives a name line and then a price line, so the first goods read as name,
        // price, name.
        assertTrue(texts(right), texts(right).startsWith("白菜\n¥2.50/斤\n菠菜\n"));
    }

    /** The page of the home banner at this position, brought into view. */
    private static View bannerPage(MainActivity main, int position) {
        // The banner view holds its ViewPager as its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_indexfrag)).getChildAt(0);
        // With no smooth scroll the page moves at once, and idle(50) then lets layout place it.
        pager.setCurrentItem(position, false);
        idle(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, so page n has its left edge at n times the pager width; with
            // a width of 1080, page 2 starts at 2160.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when that page is not among the children that have been laid out.
        throw new AssertionError("no banner page " + position);
    }
}
