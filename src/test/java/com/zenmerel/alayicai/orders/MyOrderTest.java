/*
 * Tests of the My orders screen: the all tab and each status tab, a long list paged in, deleting
 * an order and placing one again. Every check reads the rows as one text through allRows and
 * counts orders by their 订单编号 label with count, both from OrdersCase. The assertions therefore
 * depend on the exact order of the texts inside each row.
 */
package com.zenmerel.alayicai.orders;

import android.support.v7.widget.RecyclerView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.ConfirmOrderActivity;
import com.zenmerel.alayicai.ui.MyOrderActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J23: My orders. */
public class MyOrderTest extends OrdersCase {

    @Test
    public void statusTabsShowTheirOrdersWithExpandAndButtons() {
        MyOrderActivity orders = openOrders("13800000002");
        RecyclerView list = list(orders);
        String all = allRows(list);
        // This user has six orders, and the all tab shows each of them once.
        assertEquals(6, count(all, "订单编号:"));
        // The all tab lists orders grouped by status, in this order.
        assertTrue(all.indexOf("(订单待处理)") < all.indexOf("(订单分拣中)") && all.indexOf("(订单核对中)") < all.indexOf("(已完成)"));
        assertTrue(all.contains("白菜\n¥2.50/斤\nX2\n土豆\n¥2.20/斤\nX1\n共计3件商品，实付¥12.20\n"));
        assertEquals(6, count(all, "删除订单"));
        // Only the 待评价 order offers 评价 beside 删除订单, and the list ends with the 已完成 order's 再来一单
        // button and the all-loaded footer.
        assertTrue(all.contains("(订单待评价)\n展开\n") && all.contains("删除订单\n评价\n订单编号") && all.endsWith("删除订单\n再来一单\n已经全部加载\n"));
        assertEquals(1, count(all, "再来一单"));

        // Each tab asks for its status plus 2: 待处理 0, 分拣中 1, 派送中 3, 待评价 4, 已完成 5.
        String[] heads = {"(订单待处理)", "(订单分拣中)", "(订单派送中)", "(订单待评价)", "(已完成)"};
        // Tab 0 is the all tab, so tabs 1 to 5 line up with heads[0] to heads[4].
        for (int t = 1; t <= 5; t++) {
            tab(orders, t);
            String shown = allRows(list);
            // The head is used as the assertion message, so a failure names its tab.
            assertEquals(heads[t - 1], 1, count(shown, "订单编号:"));
            assertTrue(shown, shown.contains(heads[t - 1]));
        }

        // The 待评价 order has five goods: three show, the toggle shows and hides the rest.
        tab(orders, 4);
        // Collapsed, the order shows only its first three goods, so 空心菜 is hidden.
        assertFalse(allRows(list).contains("空心菜"));
        tap(list, "展开", R.id.tv_itemorderlist_strink);
        String expanded = allRows(list);
        // Expanded, the toggle reads 收缩, and the summary line still follows the last good.
        assertTrue(expanded, expanded.contains("收缩\n白菜") && expanded.contains("油菜") && expanded.contains("空心菜")
                && expanded.indexOf("X1\n共计5件商品") > expanded.indexOf("空心菜"));
        tap(list, "收缩", R.id.tv_itemorderlist_strink);
        assertFalse(allRows(list).contains("空心菜"));
    }

    @Test
    public void moreThanTenOrdersPageInEachOnce() {
        RecyclerView list = list(openOrders("13800000003"));
        // The result is discarded: reading every row reaches the footer, and that triggers the
        // next load.
        allRows(list); // scrolling to the end asks for the next page
        // Ten orders on the first page plus two on the second give 12.
        waitUntil(() -> count(allRows(list), "订单编号:") == 12);
        String all = allRows(list);
        // Twelve distinct numbers show that no page was fetched and appended twice.
        assertEquals(12, Arrays.stream(all.split("\n")).filter(s -> s.startsWith("订单编号:")).distinct().count());
        assertTrue(all.endsWith("已经全部加载\n"));
        assertTrue(all.indexOf("(订单待评价)") > all.lastIndexOf("(已完成)"));
    }

    @Test
    public void deleteEmptiesTheTabAndRebuyPlacesTheOrderAgain() {
        MyOrderActivity orders = openOrders("13800000002");
        // Tab 1, 分拣中, holds one order, so deleting it leaves the tab empty.
        tab(orders, 1);
        tap(list(orders), "删除订单", R.id.btn_itemorderlist_delete);
        toast("删除成功");
        waitUntil(() -> empty(orders));
        assertTrue(texts(orders.findViewById(R.id.ll_empty_myorder1)).contains("暂无订单"));
        tab(orders, 0);
        // The all tab now has 6 - 1 = 5 orders.
        assertEquals(5, count(allRows(list(orders)), "订单编号:"));

        tab(orders, 5);
        tap(list(orders), "再来一单", R.id.btn_itemorderlist_again);
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        RecyclerView goods = confirm.findViewById(R.id.recy_confirmorder);
        waitUntil(() -> allRows(goods).contains("东北大米"));
        assertTrue(allRows(goods).contains("土鸡蛋\n¥18.00/盒\nX2"));
        // trim drops the newline that texts adds after each text.
        assertEquals("共计件数:3", texts(confirm.findViewById(R.id.tv_confirmorder_allcount)).trim());
        click(confirm.findViewById(R.id.btn_carfrag_result));
        toast("提交订单成功");
        MyOrderActivity again = next(MyOrderActivity.class);
        // Submitting opens a new My orders screen, which loads on its own.
        waitUntil(() -> list(again).getAdapter().getItemCount() > 2);
        String all = allRows(list(again));
        // The rebought order brings the count back to 5 + 1 = 6 and is listed first.
        assertEquals(6, count(all, "订单编号:"));
        assertTrue(all, all.startsWith("订单编号:") && all.indexOf("东北大米") < all.indexOf("(订单分拣中)"));
    }
}
