/*
 * Opens the specials list and the packages list from the home. Each must fill 10 rows, load its
 * next page once an offline attempt is retried, and end with the all-loaded footer. The packages
 * list must also empty and refill on refresh. Both lists share one test, so the second starts from
 * the same logged-in main screen after the first is closed.
 */
package com.zenmerel.alayicai.home;

import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.MoreGoodsListActivity;
import com.zenmerel.alayicai.ui.MoreTaocanActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J14: the home's two "更多" lists, specials and packages, page 10 at a time (a page that failed is asked for again) and refresh. */
public class MoreListsTest extends HomeTestCase {

    @Test
    public void moreSpecialsAndPackagesPageToTheirEnd() {
        MainActivity main = login("13800000003");
        homeLoaded(main);
        click(main.findViewById(R.id.ll_index_tejia));
        MoreGoodsListActivity specials = next(MoreGoodsListActivity.class);
        assertEquals("特价商品", ((TextView) specials.findViewById(R.id.tv_middle_title)).getText().toString());
        LRecyclerView goods = specials.findViewById(R.id.recy_morelist);
        waitUntil(() -> rows(goods) == 10);
        assertEquals("白菜\n¥2.50/斤\n", texts(row(goods, 1)));
        // The second page holds 2 more specials, giving 12.
        scrollToEndOfflineThenAgain(goods);
        waitUntil(() -> rows(goods) == 12);
        assertEquals("花生油\n¥79.00/桶\n", texts(row(goods, 12)));
        scrollToEnd(goods);
        // Scrolling past the last page adds no rows, only the end footer text.
        assertTrue(texts(goods).endsWith("已经全部加载\n"));
        click(specials.findViewById(R.id.title_left_one_btn));
        // The title's left button closes the list screen.
        assertTrue(specials.isFinishing());

        click(main.findViewById(R.id.ll_index_recommend));
        MoreTaocanActivity packages = next(MoreTaocanActivity.class);
        assertEquals("推荐套餐", ((TextView) packages.findViewById(R.id.tv_middle_title)).getText().toString());
        LRecyclerView list = packages.findViewById(R.id.recy_moretaocan);
        waitUntil(() -> rows(list) == 10);
        scrollToEndOfflineThenAgain(list);
        // There is one package more than a page holds, 11 in all.
        waitUntil(() -> rows(list) == 11);
        assertEquals("一周鲜蔬套餐\n¥20.60\n", texts(row(list, 11)));
        scrollToEnd(list);
        assertTrue(texts(list).endsWith("已经全部加载\n"));
        list.refresh();
        // refresh clears the rows at once, before the first page comes back.
        assertEquals(0, rows(list));
        waitUntil(() -> rows(list) == 10);
        assertEquals("家常小炒套餐\n¥13.60\n", texts(row(list, 1)));
    }
}
