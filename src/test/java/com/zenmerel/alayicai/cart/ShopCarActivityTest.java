/*
 * Checks ShopCarActivity's list on its own. row() reaches a view inside a cart row, text() reads a
 * label on the screen, and ticked() turns a row's check icon into -1 hidden, 0 unticked or 1
 * ticked. The single test runs in order: plus buttons and the total, a delete, then edit mode with
 * single picks, select-all and back out again.
 */
package com.zenmerel.alayicai.cart;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.ShopCarActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J21: ShopCarActivity, which nothing in the app opens, launched by its intent. */
@Config(qualifiers = "h2000dp")
public class ShopCarActivityTest extends AppTestCase {
    private ShopCarActivity car;

    private View row(int position, int id) {
        RecyclerView list = car.findViewById(R.id.recy_shopcar);
        // Adapter position 0 is the refresh header, so goods row n sits at n + 1.
        return list.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(id); // after the refresh header
    }

    private String text(int id) {
        return ((TextView) car.findViewById(id)).getText().toString();
    }

    private int ticked(int position) {
        View check = row(position, R.id.img_indexitem_check);
        // The check is visible only in edit mode; a drawable created from icon_select_red counts
        // as ticked.
        return check.getVisibility() != View.VISIBLE ? -1
                : shadowOf(((ImageView) check).getDrawable()).getCreatedFromResId() == R.mipmap.icon_select_red ? 1 : 0;
    }

    @Test
    public void listCountsTotalsAndEditModeSelection() {
        car = launch(ShopCarActivity.class);
        // The adapter adds two rows around the goods, so 12 items mean 10 goods.
        assertEquals(10, ((RecyclerView) car.findViewById(R.id.recy_shopcar)).getAdapter().getItemCount() - 2);
        // Select-all is refused outside edit mode.
        click(car.findViewById(R.id.tv_index_selectall));
        toast("不是编辑状态");
        click(row(0, R.id.btn_indexitem_add));
        click(row(1, R.id.btn_indexitem_add));
        click(row(1, R.id.btn_indexitem_add));
        // Row 0 once and row 1 twice give ¥85; deleting row 0 drops it to ¥68, so row 0 costs 17
        // and row 1 costs 34 each.
        assertEquals("¥85", text(R.id.tv_index_totalprice));
        assertEquals("2", ((TextView) row(1, R.id.tv_indexitem_checknum)).getText().toString());
        // Once anything is counted, the pay button takes the theme colour.
        assertEquals(ContextCompat.getColor(car, R.color.main_theme_color),
                ((ColorDrawable) car.findViewById(R.id.btn_index_topay).getBackground()).getColor());
        click(row(0, R.id.btn_indexitem_delete));
        assertEquals("¥68", text(R.id.tv_index_totalprice));
        assertEquals(View.INVISIBLE, row(0, R.id.tv_indexitem_checknum).getVisibility());
        assertEquals(-1, ticked(0));

        // In edit mode the button reads 取消 and every row shows an unticked check.
        click(car.findViewById(R.id.btn_shopcar_edit));
        assertEquals("取消", text(R.id.btn_shopcar_edit));
        assertEquals(0, ticked(3));
        click(row(3, R.id.img_indexitem_check));
        assertEquals(1, ticked(3));
        // Select-all ticks every row down to the last; unticking one row reverts the label and
        // ticking it again restores it.
        click(car.findViewById(R.id.tv_index_selectall));
        assertEquals("取消全选", text(R.id.tv_index_selectall));
        assertEquals(1, ticked(9));
        click(row(9, R.id.img_indexitem_check));
        assertEquals("全选", text(R.id.tv_index_selectall));
        click(row(9, R.id.img_indexitem_check));
        assertEquals("取消全选", text(R.id.tv_index_selectall));
        click(car.findViewById(R.id.btn_shopcar_edit));
        assertEquals("编辑", text(R.id.btn_shopcar_edit));
        assertEquals("全选", text(R.id.tv_index_selectall));
        // Leaving edit mode resets select-all and hides the checks again.
        assertEquals(-1, ticked(3));
        click(car.findViewById(R.id.btn_shopcar_back));
        toast("返回");
    }
}
