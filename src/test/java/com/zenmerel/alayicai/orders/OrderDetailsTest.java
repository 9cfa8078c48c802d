/*
 * Tests of the order details screen, for an order being delivered and for a finished one, both
 * opened from the rows of My orders. details switches to a status tab, taps the first row showing
 * the given goods and waits for the details list. servicePrompt opens the hotline dialog and finds
 * it through Robolectric's ShadowDialog. Started activities are read back from the application's
 * shadow, and each getNextStartedActivity call also takes the intent it returns off the queue.
 */
package com.zenmerel.alayicai.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.MyOrderActivity;
import com.zenmerel.alayicai.ui.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: Order details, the service line and chat. */
public class OrderDetailsTest extends OrdersCase {

    static OrderDetailsActivity details(MyOrderActivity orders, int tab, String goods) {
        tab(orders, tab);
        // Only the row's content area is tapped, the part that opens the details.
        tap(list(orders), goods, R.id.ll_itemorderlist_content);
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        waitUntil(() -> allRows(details.findViewById(R.id.recy_detailslist)).contains("下单日期"));
        return details;
    }

    static Dialog servicePrompt(OrderDetailsActivity details) {
        // Clearing the shadow's record makes getLatestDialog return only a dialog opened by this
        // click.
        ShadowDialog.reset();
        click(details.findViewById(R.id.ll_orderdetails_rengong));
        // The wait also requires the sure button, so the dialog's layout is in place before the
        // dialog is returned.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogprompt_sure) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void deliveringOrderShowsDetailsAndReachesService() {
        MyOrderActivity orders = openOrders("13800000002");
        // An order being checked (status 2, no tab of its own) opens no details.
        tap(list(orders), "苹果", R.id.ll_itemorderlist_content);
        toast("订单正在核对中");
        // Nothing was started, so no details screen opened.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Tab 3 is 派送中.
        OrderDetailsActivity details = details(orders, 3, "五花肉");
        String shown = allRows(details.findViewById(R.id.recy_detailslist));
        assertTrue(shown, shown.startsWith("收货人:老陈    13800000002\n收货地址:福建省厦门市湖里区殿前街道兴隆路8号\n五花肉\n¥16.80/斤\nX1\n排骨\n"));
        assertTrue(shown, shown.contains("商品件数\n2\n商品金额\n¥44.80\n配送费\n+¥5.00\n满减优惠\n实付金额\n¥49.80\n下单日期："));
        // A delivering order has a dispatch time but no receipt time yet.
        assertTrue(shown, shown.contains("订单编号：2") && shown.contains("派送时间：2") && !shown.contains("收货时间"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_orderdetails_contact).getVisibility());

        // The service line: cancel dials nothing, 呼叫 opens the dialer with the hotline.
        Dialog prompt = servicePrompt(details);
        assertEquals("400-800-1234\n取消\n呼叫\n", texts(prompt.getWindow().getDecorView()));
        click(prompt.findViewById(R.id.btn_dialogprompt_cancel));
        // Cancel starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A second prompt is opened for the 呼叫 button.
        click(servicePrompt(details).findViewById(R.id.btn_dialogprompt_sure));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        click(details.findViewById(R.id.ll_orderdetails_zaixian));
        // The chat screen's texts are its title and the service number.
        assertEquals("阿拉易菜\nYOUR_IM_SERVICE_NUMBER\n", screen(next(ChatActivity.class)));
    }

    @Test
    public void finishedOrderShowsReceiptTimeWithoutContact() {
        OrderDetailsActivity details = details(openOrders("13800000002"), 5, "东北大米");
        String shown = allRows(details.findViewById(R.id.recy_detailslist));
        assertTrue(shown, shown.contains("土鸡蛋\n¥18.00/盒\nX2\n") && shown.contains("派送时间：2") && shown.contains("收货时间：2"));
        // The contact block shows only while the order is being delivered; the finished order
        // hides it.
        assertEquals(View.GONE, details.findViewById(R.id.ll_orderdetails_contact).getVisibility());
        // The title bar's left button closes the screen.
        click(details.findViewById(R.id.title_left_one_btn));
        assertTrue(details.isFinishing());
    }
}
