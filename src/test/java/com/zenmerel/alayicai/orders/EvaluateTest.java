/*
 * A test of the order evaluation screen, opened from the 待评价 tab of My orders. It fills the form
 * one field at a time and submits after each step, checking that the screen names the next missing
 * field in a fixed order. It then adds photos through the image and pick helpers from OrdersCase.
 * Finally it checks the submission from two sides: the uploaded bytes, and the order's move to the
 * 已完成 tab.
 */
package com.zenmerel.alayicai.orders;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.MyOrderActivity;
import com.zenmerel.alayicai.ui.OrderDetailsPingJiaActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J25: Evaluate an order with stars, texts and photos. */
public class EvaluateTest extends OrdersCase {

    /**
     * Taps submit and waits for the given toast; the test uses it both for each validation message
     * and for the final success.
     */
    static void commit(OrderDetailsPingJiaActivity evaluate, String message) {
        click(evaluate.findViewById(R.id.btn_pingjia_commit));
        toast(message);
    }

    @Test
    public void evaluateWithStarsTextsAndThreePlusThreePhotos() throws Exception {
        MyOrderActivity orders = openOrders("13800000002");
        tab(orders, 4);
        tap(list(orders), "删除订单\n评价", R.id.btn_itemorderlist_evaluate);
        OrderDetailsPingJiaActivity evaluate = next(OrderDetailsPingJiaActivity.class);
        RecyclerView order = evaluate.findViewById(R.id.recy_pingjiabottom);
        // The order summary loads after the screen opens; 下单日期 shows that its rows are in.
        waitUntil(() -> allRows(order).contains("下单日期"));
        String shown = allRows(order);
        assertTrue(shown, shown.startsWith("收货人:老陈    13800000002\n") && shown.contains("空心菜") && shown.contains("派送时间：2")
                && shown.contains("收货时间：2"));

        commit(evaluate, "请先选择菜品满意程度");
        click(evaluate.findViewById(R.id.img_caipin_star4));
        assertEquals("很好", ((TextView) evaluate.findViewById(R.id.tv_caipin_score)).getText().toString());
        commit(evaluate, "请先选择配送员满意程度");
        // Two courier clicks in a row: the later one wins, so five stars give 非常好.
        click(evaluate.findViewById(R.id.img_peisong_star2));
        click(evaluate.findViewById(R.id.img_peisong_star5));
        assertEquals("非常好", ((TextView) evaluate.findViewById(R.id.tv_peisong_score)).getText().toString());
        commit(evaluate, "请先输入对菜品的评价");
        type(evaluate, R.id.edit_pingjia_caipin, "很新鲜");
        commit(evaluate, "请先输入对配送员的评价");
        type(evaluate, R.id.edit_pingjia_peisongyuan, "送得很准时");

        // Three dish photos (one dropped and picked again) fill the grid; then three courier photos.
        File[] photos = {image("dish1"), image("dish2"), image("dish3"), image("courier1"), image("courier2"), image("courier3")};
        RecyclerView dishes = evaluate.findViewById(R.id.recy_caipin);
        // Rows are counted from 0, so row 1 is the second image, the one named dropped, and its
        // delete tile removes it before two more photos are picked.
        pick(evaluate, R.id.recy_caipin, photos[0], image("dropped"));
        click(row(dishes, 1).findViewById(R.id.tv_gridimage_del));
        pick(evaluate, R.id.recy_caipin, photos[1], photos[2]);
        // With three photos the grid stops offering the + add tile.
        assertEquals(3, dishes.getAdapter().getItemCount());
        assertTrue(allRows(dishes).indexOf("+") < 0);
        pick(evaluate, R.id.recy_peisongyuan, photos[3], photos[4], photos[5]);
        commit(evaluate, "评价成功");
        assertTrue(evaluate.isFinishing());

        // Each photo was uploaded once, in order; the list no longer has an order to evaluate.
        for (int i = 0; i < 6; i++) {
            // Uploads are numbered from 1, so photo i must be upload i + 1: the dish photos are
            // uploads 1 to 3 and the courier photos 4 to 6.
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()), fetch("https://admin.shop.example/upload/" + (i + 1) + ".jpg"));
        }
        // After success, the 待评价 tab, still open underneath, shows its empty view.
        waitUntil(() -> empty(orders));
        tab(orders, 5);
        String finished = allRows(list(orders));
        // The same order, with its five goods, now sits under the 已完成 tab.
        assertTrue(finished, finished.contains("(已完成)\n展开\n白菜") && finished.contains("共计5件商品"));
    }
}
