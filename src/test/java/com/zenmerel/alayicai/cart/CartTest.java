/*
 * Tests the cart tab against the shop API server: delivery-time tabs, rows and totals, selection
 * and quantity changes, single and batch deletion in edit mode, a time tab vanishing with its last
 * row, session expiry and the empty cart. main and list are set by openCart or showCart, and the
 * helpers below need both. row finds a child of the list by its joined texts, and selected reads
 * which drawable a check image was made from. confirmDialog presses the sure button of the prompt
 * dialog.
 */
package com.zenmerel.alayicai.cart;

import android.app.DialogFragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.ConfirmOrderActivity;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.view.dialogfrag.PromptDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopapi.ShopApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the cart tab of MainActivity. A tall screen lays out every cart row. */
@Config(qualifiers = "h2000dp")
public class CartTest extends AppTestCase {
    private MainActivity main;
    /**
     * row searches only the list's current child views, not its adapter.
     */
    private LRecyclerView list;

    /** Logs in and taps the cart tab, then waits for the rows of the preselected delivery time. */
    private void openCart(String mobile, String firstRow) {
        main = login(mobile);
        showCart(firstRow);
    }

    private void showCart(String firstRow) {
        // Tab index 2 is the cart, after home and categories.
        tab(main, 2);
        list = main.findViewById(R.id.carfrag_recy);
        see(main, firstRow);
    }

    /** Taps a delivery-time tab. */
    private void tapTime(int position) {
        // The TabLayout's first child is the strip holding one view per tab, so position counts
        // tabs in order.
        click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.carfrag_tablayout)).getChildAt(0)).getChildAt(position));
    }

    /** The cart row that shows this text. */
    private View row(String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + screen(main));
    }

    private void tap(String rowText, int id) {
        click(row(rowText).findViewById(id));
    }

    private static boolean selected(View check) {
        // Any drawable other than icon_car_select counts as not selected.
        return shadowOf(((ImageView) check).getDrawable()).getCreatedFromResId() == R.mipmap.icon_car_select;
    }

    private void confirmDialog() {
        // Waits for a showing PromptDialog, so an older dialog still recorded as the latest is
        // never clicked.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogprompt_sure));
    }

    private View badge() {
        // Child 2 of the tab strip is the cart tab; its second child is the count badge.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tablayout)).getChildAt(2)).getChildAt(1);
    }

    @Test
    public void cartShowsTimesRowsTotalsAndChecksOut() {
        openCart("13800000002", "白菜");
        TabLayout times = main.findViewById(R.id.carfrag_tablayout);
        assertEquals(2, times.getTabCount());
        assertEquals(0, times.getSelectedTabPosition());
        String s = screen(main);
        for (String shown : new String[] {"¥2.50/斤", "西红柿", "家常小炒套餐", "土豆", "X2", "特惠商品", "鲈鱼", "去鳞", "共计件数:9", "¥48.80"}) {
            assertTrue(shown, s.contains(shown));
        }
        // The badge reads 5 while this time totals 9 pieces, so the two counts differ.
        assertEquals("5", texts(badge()).trim());
        tap("土豆", R.id.img_taocanitem_goods);
        DialogFragment photos = (DialogFragment) main.getFragmentManager().findFragmentByTag("checkImgDialog");
        // photos is looked up once, right after the tap; the wait covers only its dialog being
        // created.
        waitUntil(() -> photos != null && photos.getDialog() != null);
        assertEquals("土豆", ((TextView) photos.getDialog().findViewById(R.id.tv_checkimg_name)).getText().toString());
        click(photos.getDialog().findViewById(R.id.img_checkimg_cancel));
        tapTime(1);
        see(main, "苹果");
        assertFalse(screen(main).contains("白菜"));
        assertTrue(screen(main).contains("共计件数:3"));
        click(main.findViewById(R.id.btn_carfrag_result));
        ConfirmOrderActivity confirm = next(ConfirmOrderActivity.class);
        see(confirm, "苹果");
        assertTrue(screen(confirm).contains("X3"));
    }

    @Test
    public void selectCancelCountsAndSelectAll() {
        openCart("13800000002", "白菜");
        // Unchecking 白菜 drops the total from 9 to 7, so that row holds 2 pieces.
        tap("白菜", R.id.img_commonitem_check);
        see(main, "共计件数:7");
        assertFalse(selected(row("白菜").findViewById(R.id.img_commonitem_check)));
        // 西红柿 is at its minimum, so subtract is refused; add then raises the total from 7 to 8.
        tap("西红柿", R.id.btn_commonitem_subtract);
        toast("不能再减了");
        tap("西红柿", R.id.btn_commonitem_add);
        see(main, "共计件数:8");
        tap("土豆", R.id.btn_taocanitem_delete);
        see(main, "共计件数:7");
        // Unchecking the special-offer header unchecks 鲈鱼 (7 to 6); checking 鲈鱼 again marks the
        // header selected.
        tap("特惠商品", R.id.img_specailhead_check);
        see(main, "共计件数:6");
        assertFalse(selected(row("鲈鱼").findViewById(R.id.img_specialitem_check)));
        tap("鲈鱼", R.id.img_specialitem_check);
        see(main, "共计件数:7");
        assertTrue(selected(row("特惠商品").findViewById(R.id.img_specailhead_check)));
        // The first select-all tap checks every row (total 9); the second clears them all (total
        // 0).
        click(main.findViewById(R.id.ll_carfrag_allselect));
        toast("已全选");
        see(main, "共计件数:9");
        assertTrue(selected(main.findViewById(R.id.img_carfrag_allselect)));
        click(main.findViewById(R.id.ll_carfrag_allselect));
        see(main, "共计件数:0"); // from the answer; the list reloads after it
        // The count comes from the server's answer before the list reloads, so this waits for the
        // reloaded row to show unchecked.
        waitUntil(() -> texts(list).contains("白菜") && !selected(row("白菜").findViewById(R.id.img_commonitem_check)));
        click(main.findViewById(R.id.btn_carfrag_result));
        toast("请先选择结算商品");
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void deleteOneAndBatchDeleteInEditMode() {
        openCart("13800000002", "白菜");
        tap("白菜", R.id.img_commonitem_delete);
        confirmDialog();
        // The ¥2.50/斤 row of 白菜 is gone, other rows stay, and the badge falls from 5 to 4.
        waitUntil(() -> !screen(main).contains("¥2.50/斤") && screen(main).contains("西红柿"));
        assertEquals("4", texts(badge()).trim());
        // The title's right text toggles edit mode, in which the bottom button deletes instead of
        // checking out.
        click(main.findViewById(R.id.title_right_one_tv));
        see(main, "完成");
        see(main, "¥4.20/斤"); // the list reloads in edit mode
        click(main.findViewById(R.id.btn_carfrag_result));
        toast("请先选择要删除的商品0");
        tap("西红柿", R.id.btn_commonitem_add);
        toast("当前为编辑状态");
        tap("特惠商品", R.id.img_specailhead_check);
        toast("特殊商品不能删除");
        click(main.findViewById(R.id.ll_carfrag_allselect));
        // The count follows 500 ms later; the list reloads first, as a network answer on a device does.
        withoutTime(() -> list.getChildCount() > 3 && selected(row("西红柿").findViewById(R.id.img_commonitem_check)));
        idle(500);
        // Select-all in edit mode reaches 2 pieces; unchecking the set-meal header leaves 1.
        assertTrue(screen(main).contains("共计件数:2"));
        assertTrue(selected(row("家常小炒套餐").findViewById(R.id.img_taocanhead_check)));
        tap("家常小炒套餐", R.id.img_taocanhead_check);
        assertTrue(screen(main).contains("共计件数:1"));
        click(main.findViewById(R.id.btn_carfrag_result));
        idle(800);
        confirmDialog();
        toast("删除成功");
        see(main, "去结算");
        see(main, "家常小炒套餐");
        assertFalse(screen(main).contains("¥4.20/斤"));
        assertTrue(screen(main).contains("鲈鱼"));
    }

    @Test
    public void lastRowOfATimeDropsItsTabAndAnExpiredLoginLeavesTheCart() {
        openCart("13800000002", "白菜");
        TabLayout times = main.findViewById(R.id.carfrag_tablayout);
        tapTime(1);
        see(main, "苹果");
        tap("苹果", R.id.img_commonitem_delete);
        confirmDialog();
        // 苹果 was the only row of the second time, so that tab goes, the list falls back to 白菜, and
        // the badge drops to 4.
        waitUntil(() -> times.getTabCount() == 1 && screen(main).contains("白菜"));
        assertEquals("4", texts(badge()).trim());
        ShopApiServer.reset(); // the server forgets the session
        // The refresh sends the forgotten token, and the app answers by logging out.
        list.refresh();
        toast("登录失效，请重新登录");
        next(LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("token"));
    }

    @Test
    public void deletingTheLastRowEmptiesTheCartAndHidesTheBadge() {
        main = login("13800000003");
        // cabbageInCart puts a single 白菜 row in this account's cart before the tab opens.
        ConfirmOrderTest.cabbageInCart();
        showCart("白菜");
        assertEquals("1", texts(badge()).trim());
        tap("白菜", R.id.img_commonitem_delete);
        confirmDialog();
        see(main, "购物车还是空的");
        // With the last row gone, the badge and the bottom bar are hidden and the empty-cart text
        // shows.
        assertEquals(View.GONE, badge().getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_carfrag_bottom).getVisibility());
        click(main.findViewById(R.id.btn_carfrag_toindex));
        waitUntil(() -> !main.findViewById(R.id.ll_carfrag_empty).isShown());
    }
}
