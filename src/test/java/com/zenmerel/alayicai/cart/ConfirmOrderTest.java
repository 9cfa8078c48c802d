/*
 * Drives the checkout screen through Robolectric. Each test logs a user of some level into
 * MainActivity and reaches ConfirmOrderActivity, either from the cart tab through checkout() or
 * from an order's re-buy button. It then taps the submit button and checks the toast, the next
 * activity and, through orders(), what the server now holds. The shared field main is set by each
 * test, so checkout() and levelOneCheckout() can only run after a login. Level-one users get a
 * payment picker, and packageInfo() or the package-manager shadow decides which pay app counts as
 * installed.
 */
package com.zenmerel.alayicai.cart;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.ConfirmOrderActivity;
import com.zenmerel.alayicai.ui.GoodsDetailsActivity;
import com.zenmerel.alayicai.ui.MyOrderActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: ConfirmOrderActivity from the cart and from a re-buy, and placing the order. */
@Config(qualifiers = "h2000dp")
public class ConfirmOrderTest extends AppTestCase {

    /**
     * Reassigned by every test; checkout() taps tabs and buttons on it.
     */
    private MainActivity main;

    /** Opens the cart tab of the logged-in MainActivity and taps 去结算 on its first delivery time. */
    private ConfirmOrderActivity checkout() {
        tab(main, 2);
        see(main, "共计件数:");
        click(main.findViewById(R.id.btn_carfrag_result));
        // The tap starts the confirm screen; see() then waits for its paid-amount label so callers
        // read loaded data.
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        see(confirm, "实付金额");
        return confirm;
    }

    @Test
    public void levelTwoPlacesTheCartOrderCashOnDelivery() {
        main = login("13800000002");
        ConfirmOrderActivity confirm = checkout();
        String s = screen(confirm);
        // The paid total follows from the lines: goods ¥48.80 plus delivery ¥5.00 gives ¥53.80,
        // which the order list repeats after submitting.
        for (String shown : new String[] {"收货人:老陈    13800000002", "收货地址:福建省厦门市湖里区殿前街道兴隆路8号", "¥26.00/条\n备注: 去鳞\nX1",
                "¥48.80", "+¥5.00", "满99减10", "支付方式：货到付款", "共计件数:9", " ¥53.80"}) {
            assertTrue(shown, s.contains(shown));
        }
        // For this user the payment-method row stays hidden; levelOneCheckout() expects it visible
        // instead.
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_confirmbottom_common).getVisibility());
        ((EditText) confirm.findViewById(R.id.edit_confirmbottom_beizhu)).setText("放门口");
        click(confirm.findViewById(R.id.btn_carfrag_result));
        toast("提交订单成功");
        MyOrderActivity orders = next(MyOrderActivity.class);
        // A successful submit both finishes the confirm screen and opens the order list.
        assertTrue(confirm.isFinishing());
        see(orders, "订单待处理");
        assertTrue(screen(orders).contains("共计9件商品，实付¥53.80"));
        // MainActivity turns to its "my" tab and reads the count left in the cart (the other delivery time).
        waitUntil(() -> "1".equals(texts(((ViewGroup) main.findViewById(R.id.main_tablayout)).getChildAt(2)).replaceAll("[^0-9]", "")));
    }

    @Test
    public void submitBeforeTheOrderLoadedDoesNothing() {
        main = login("13800000002");
        // With order/settlement failing, the confirm screen never gets its order data, so the
        // submit tap below must be ignored.
        unreachable("order/settlement");
        tab(main, 2);
        see(main, "共计件数:");
        click(main.findViewById(R.id.btn_carfrag_result));
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        toast("网络连接失败，请稍后重试");
        click(confirm.findViewById(R.id.btn_carfrag_result));
        assertFalse(confirm.isFinishing());
        // No activity was started, so the tap led nowhere.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void levelThreeRebuysAFinishedOrderOnPeriodicPay() {
        main = login("13800000003");
        // Tab 3 is the personal tab; its order entry opens MyOrderActivity.
        tab(main, 3);
        click(main.findViewById(R.id.ll_myfrag_order));
        MyOrderActivity orders = next(MyOrderActivity.class);
        see(orders, "再来一单");
        click(orders.findViewById(R.id.btn_itemorderlist_again));
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        see(confirm, "支付方式：期结");
        // The re-bought order carries 20 items and pays by periodic settlement.
        assertTrue(screen(confirm).contains("共计件数:20"));
        click(confirm.findViewById(R.id.btn_carfrag_result));
        toast("提交订单成功");
        MyOrderActivity placed = next(MyOrderActivity.class);
        see(placed, "订单待处理");
    }

    /** Puts 白菜 into the cart on its goods screen, as a logged-in user does. */
    static void cabbageInCart() {
        // Goods id 1 is the one shown as 白菜; the add button opens the add dialog that addToCart()
        // completes.
        GoodsDetailsActivity goods = launch(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class).putExtra("goodsid", 1));
        see(goods, "白菜");
        click(goods.findViewById(R.id.btn_goodsdetails_addcar));
        addToCart(goods);
    }

    private ConfirmOrderActivity levelOneCheckout() {
        // Level one is given 白菜 in the cart first, so checkout() has a line to settle.
        main = login("13800000001");
        cabbageInCart();
        ConfirmOrderActivity confirm = checkout();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_confirmbottom_common).getVisibility());
        return confirm;
    }

    @Test
    public void levelOneNeedsAPayAppAndAnUnpaidAlipayPaymentFails() {
        ConfirmOrderActivity confirm = levelOneCheckout();
        // With no pay app installed, each method is refused by a toast, first the default one and
        // then Alipay after picking it.
        click(confirm.findViewById(R.id.btn_carfrag_result));
        toast("未安装微信,无法选择微信支付！");
        click(confirm.findViewById(R.id.img_confirmbottom_alipay));
        click(confirm.findViewById(R.id.btn_carfrag_result));
        toast("未安装支付宝，无法选择支付宝支付！");
        // The Alipay app is installed: the order is placed and the stand-in answers unpaid (6001).
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.eg.android.AlipayGphone", "Pay"));
        // A VIEW filter on the alipays scheme with the default category lets an intent of that
        // scheme resolve to the added component.
        IntentFilter alipays = new IntentFilter(Intent.ACTION_VIEW);
        alipays.addDataScheme("alipays");
        alipays.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.eg.android.AlipayGphone", "Pay"), alipays);
        click(confirm.findViewById(R.id.btn_carfrag_result));
        toast("支付失败");
        assertTrue(confirm.isFinishing());
        // A failed payment closes the screen without opening the order list.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void levelOneWithWeChatPlacesTheOrderAndStaysUnpaid() {
        ConfirmOrderActivity confirm = levelOneCheckout();
        // The server starts with no orders, so the single order after the tap is the one this
        // submit made.
        assertEquals(0, orders().size());
        // Marks the WeChat package as installed, so the app check passes and the order is placed.
        shadowOf(app().getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        click(confirm.findViewById(R.id.btn_carfrag_result));
        // order/place creates the order and answers the WeChat pay request; the stand-in refuses it, so the screen stays
        // and the order waits on the server, unpaid and unhandled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, orders().size());
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(0, order.get("order_status").getAsInt());
        assertEquals("白菜", order.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString());
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The logged-in user's orders that the server holds, newest first. */
    private static JsonArray orders() {
        // The first page of orders of type 0; get(0) in the test is therefore the newest.
        return api("order/list?type=0&page=1").getAsJsonObject().getAsJsonArray("result");
    }

    /**
     * A bare PackageInfo with the name set on both itself and its ApplicationInfo, enough for
     * installPackage to list the package.
     */
    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
