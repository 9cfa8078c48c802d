/*
 * Exercises the add-to-cart dialog from the home lists for a user and for a guest. openAddDialog()
 * taps a row's cart icon and waits for the default delivery time. serverRow() then reads back from
 * the server what the cart holds at that time. The user test checks the count limits, the time
 * picker, remark trimming and badge growth from 5 to 7. The guest test opens the dialog before
 * times load and is sent to log in on commit.
 */
package com.zenmerel.alayicai.home;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J15: AddShopCarDialog from the home lists: delivery time, count, remark, cart/join and the cart badge. */
public class AddToCartTest extends HomeTestCase {

    @Test
    public void addGoodsAtAPickedTimeAndAPackageAndTheBadgeFollows() {
        MainActivity main = login("13800000002");
        homeLoaded(main);
        // Row 1 of the special-price list, whose cart icon opens the dialog.
        View dialog = openAddDialog(main, R.id.recy_index_tejia, 1, R.id.img_goodslist_car);
        assertTrue(texts(dialog).startsWith("白菜\n本地大白菜，清甜爽口\n2.50元/斤\n月销量320笔\n配送时间\n"));
        // The count starts at 1; minus is refused, then two pluses make 3.
        click(dialog.findViewById(R.id.btn_addtocar_jian));
        toast("不能再减了");
        click(dialog.findViewById(R.id.btn_addtocar_jia));
        click(dialog.findViewById(R.id.btn_addtocar_jia));
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_addtocar_num)).getText().toString());
        TextView date = dialog.findViewById(R.id.tv_addtocar_date);
        click(date);
        DialogFragment pick = (DialogFragment) main.getFragmentManager().findFragmentByTag("selectDateDialog");
        RecyclerView times = pick.getView().findViewById(R.id.recy_datedialog);
        // The picker lists four delivery times.
        assertEquals(4, rows(times));
        String second = texts(row(times, 2));
        click(row(times, 2));
        assertFalse(pick.isAdded());
        // texts() ends each text with a newline, hence the added newline on the label.
        assertEquals(second, date.getText() + "\n");
        ((TextView) dialog.findViewById(R.id.edit_addtocar_beizhu)).setText(" 切 成\n丝 ");
        click(dialog.findViewById(R.id.btn_addtocar_commit));
        toast("加入购物车成功");
        assertFalse(dialog.isAttachedToWindow());
        // The badge goes from 5 to 6: one new line, whatever its count.
        assertTrue(texts(main.findViewById(R.id.main_tablayout)).contains("购物车\n6\n"));
        JsonObject cabbage = serverRow(date.getText().toString(), "name", "白菜");
        assertEquals(3, cabbage.get("count").getAsInt());
        assertEquals("切成丝", cabbage.get("remark").getAsString());

        View pack = openAddDialog(main, R.id.recy_index_recommend, 2, R.id.img_taocanlist_car);
        assertTrue(texts(pack).startsWith("清爽凉拌套餐\n¥18.70\n"));
        // The package keeps the dialog's default first time.
        String first = ((TextView) pack.findViewById(R.id.tv_addtocar_date)).getText().toString();
        click(pack.findViewById(R.id.btn_addtocar_commit));
        waitUntil(() -> !pack.isAttachedToWindow());
        toast("加入购物车成功");
        // The stored shopCarNum and the badge agree at 7.
        assertEquals(7, SPUtils.getInstance().getInt("shopCarNum"));
        assertTrue(texts(main.findViewById(R.id.main_tablayout)).contains("购物车\n7\n"));
        // Package rows carry title where goods rows carry name.
        assertEquals(1, serverRow(first, "title", "清爽凉拌套餐").get("count").getAsInt());
    }

    @Test
    public void guestIsSentToLogin() {
        MainActivity main = launch(MainActivity.class);
        homeLoaded(main);
        // Closes the guest's no-service prompt through its confirm button.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // A quick tap on 配送时间, before delivery_time/list has answered, opens an empty picker.
        row(main.findViewById(R.id.recy_index_tejia), 1).findViewById(R.id.img_goodslist_car).performClick();
        main.getFragmentManager().executePendingTransactions();
        View dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag("addShopCarDialog")).getView();
        click(dialog.findViewById(R.id.tv_addtocar_date));
        DialogFragment pick = (DialogFragment) main.getFragmentManager().findFragmentByTag("selectDateDialog");
        assertEquals(0, rows(pick.getView().findViewById(R.id.recy_datedialog)));
        pick.dismiss();
        // After the empty picker closes, the default time still arrives.
        waitUntil(() -> ((TextView) dialog.findViewById(R.id.tv_addtocar_date)).length() > 0);
        click(dialog.findViewById(R.id.btn_addtocar_commit));
        toast("登录失效，请重新登录");
        next(LoginActivity.class);
        // The guest is sent to LoginActivity while the add dialog stays open.
        assertTrue(dialog.isAttachedToWindow());
    }

    /** Taps the cart icon of a home list's row and waits for the dialog's delivery time. */
    private static View openAddDialog(MainActivity main, int list, int position, int icon) {
        click(row(main.findViewById(list), position).findViewById(icon));
        View dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag("addShopCarDialog")).getView();
        waitUntil(() -> ((TextView) dialog.findViewById(R.id.tv_addtocar_date)).length() > 0);
        return dialog;
    }

    /** The row (key = name) that the server holds in the logged-in user's cart at the delivery time with this label. */
    private static JsonObject serverRow(String label, String key, String name) {
        for (JsonElement time : api("cart/time_group").getAsJsonArray()) {
            if (label.equals(time.getAsJsonObject().get("delivery_time_remark").getAsString())) {
                String value = time.getAsJsonObject().get("delivery_time").getAsString();
                for (JsonElement row : api("cart/list?delivery_time=" + value).getAsJsonObject().getAsJsonArray("result")) {
                    if (row.getAsJsonObject().has(key) && name.equals(row.getAsJsonObject().get(key).getAsString())) {
                        return row.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no " + name + " in the cart at " + label);
    }
}
