/*
 * Covers the catalogue in three flows. The first walks parent tabs, their children and a product
 * list paged by ten, including a page that fails and is asked for again. The second drives the
 * search dialog's hot words, history and empty-query refusal. The third opens IndexClassfyActivity
 * directly by intent. The base helpers do the waiting, so every assertion follows a wait for the
 * data it reads.
 */
package com.zenmerel.alayicai.catalog;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.GoodsDetailsActivity;
import com.zenmerel.alayicai.ui.IndexClassfyActivity;
import com.zenmerel.alayicai.ui.SearchResultListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CategoryTest extends CatalogTestCase {

    /** J16: parent tabs, the first tab's children and products by pages of 10 (a page that failed is asked for again), another
     *  tab, one child, paging again, then a jump from the home. */
    @Test
    public void browseCategories() {
        MainActivity main = login("13800000001");
        openCategories(main);
        TabLayout tabs = main.findViewById(R.id.classfy_tablayout);
        RecyclerView left = main.findViewById(R.id.recy_classfy_left);
        RecyclerView right = main.findViewById(R.id.recy_classfy_right);
        assertEquals("蔬菜\n水果\n肉禽蛋\n水产\n粮油\n", texts(tabs));
        waitUntil(() -> texts(left).equals("叶菜类\n根茎类\n瓜果类\n"));
        assertTrue(texts(right).startsWith("白菜\n¥2.50/斤\n菠菜\n¥4.00/斤\n"));
        // The first page of ten plus two extra rows gives 12.
        assertEquals(12, right.getAdapter().getItemCount());
        // The scroll made offline fails, and the repeat must ask for the same page; the count then
        // grows by five to 17, a short page, so the next scroll shows only the all-loaded footer.
        scrollToEndOfflineThenAgain(right);
        waitUntil(() -> right.getAdapter().getItemCount() == 17);
        assertEquals("花菜\n¥4.80/斤\n", texts(row(right, 15)));
        scrollToEnd(right);
        assertTrue(texts(right).endsWith("已经全部加载\n"));

        // A TabLayout's child 0 is its tab strip; the strip's child 1 is the second parent tab.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        // The second parent has two children and 7 list rows.
        waitUntil(() -> texts(left).equals("时令水果\n进口水果\n") && right.getAdapter().getItemCount() == 7);
        assertTrue(texts(right).startsWith("苹果\n¥6.80/斤\n香蕉\n"));
        // Picking a child narrows the products to that child's goods.
        click(row(left, 2).findViewById(R.id.tv_classfyleft));
        waitUntil(() -> right.getAdapter().getItemCount() == 4);
        assertEquals("车厘子\n¥39.90/斤\n牛油果\n¥12.00/个\n", texts(right));
        // Back on the first tab, its second page loads again.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        waitUntil(() -> right.getAdapter().getItemCount() == 12);
        scrollToEnd(right);
        waitUntil(() -> right.getAdapter().getItemCount() == 17);
        // A jump from the home's nav grid (叶菜) lists the picked child's goods from their first page.
        tab(main, 0);
        RecyclerView nav = main.findViewById(R.id.classfy_index_recy);
        waitUntil(() -> nav.getAdapter() != null && nav.getAdapter().getItemCount() > 0);
        click(row(nav, 0));
        waitUntil(() -> rows(left) == 3 && rows(right) == 8);
    }

    /** J16: the search dialog shows the server's hot words and the user's own history; an empty search is refused. */
    @Test
    public void searchFromCategories() {
        MainActivity main = login("13800000001");
        openCategories(main);
        click(main.findViewById(R.id.ll_classfyfrag_search));
        View search = dialog(main, "classfySearchDialog");
        ViewGroup history = search.findViewById(R.id.flow_history);
        ViewGroup hot = search.findViewById(R.id.flow_hot);
        waitUntil(() -> hot.getChildCount() > 0);
        assertEquals("白菜\n车厘子\n土鸡蛋\n基围虾\n大米\n套餐\n", texts(hot));
        // This user has searched nothing yet.
        assertEquals(0, history.getChildCount());
        EditText edit = search.findViewById(R.id.edit_classfydialog_search);
        // An empty query raises a toast and starts nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast("搜索内容不能为空");
        edit.setText("萝卜");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A non-empty query opens the results and is kept as history, which the dialog shows when
        // it opens again.
        SearchResultListActivity result = next(SearchResultListActivity.class);
        see(result, "白萝卜");

        // A quick tap: the words are waited for with the clock held, and a hot word is tapped before the dialog's keyboard
        // call 500 ms after it opened; that call then finds the dialog gone.
        click(main.findViewById(R.id.ll_classfyfrag_search));
        View again = ((DialogFragment) main.getFragmentManager().findFragmentByTag("classfySearchDialog")).getDialog().getWindow().getDecorView();
        ViewGroup history2 = again.findViewById(R.id.flow_history);
        withoutTime(() -> history2.getChildCount() > 0);
        assertEquals("萝卜\n", texts(history2));
        click(((ViewGroup) again.findViewById(R.id.flow_hot)).getChildAt(1));
        // Hot child 1 is the second hot word, so that word becomes the search key.
        assertEquals("车厘子", next(SearchResultListActivity.class).getIntent().getStringExtra("searchkey"));
        assertFalse(again.isShown());
        // Running 500 ms fires the pending keyboard call now, inside this test.
        idle(500);
    }

    /** J17: the host opens one category's products by intent; pages, add to cart with the badge, details. */
    @Test
    public void categoryProductsByIntent() {
        MainActivity main = login("13800000001");
        // The extras pick the category id and the title the screen shows.
        IndexClassfyActivity list = launch(IndexClassfyActivity.class, new Intent(app(), IndexClassfyActivity.class)
                .putExtra("classfycatid", 1).putExtra("classfycattittle", "蔬菜"));
        RecyclerView recy = list.findViewById(R.id.recy_moreindexClassfy);
        waitUntil(() -> recy.getAdapter().getItemCount() == 12);
        assertEquals("蔬菜", ((android.widget.TextView) list.findViewById(R.id.tv_middle_title)).getText().toString());
        scrollToEnd(recy);
        waitUntil(() -> recy.getAdapter().getItemCount() == 17);

        // Row 13 comes from the second page, so paged data reaches the add dialog.
        click(row(recy, 13).findViewById(R.id.img_classfyright_car));
        assertTrue(texts(dialog(list, "addShopCarDialog")).startsWith("西红柿\n自然熟，沙瓤\n4.20元/斤\n月销量356笔\n"));
        addToCart(list);
        View badge = main.findViewById(R.id.main_tablayout);
        // The main screen's cart tab shows the new count while this activity is in front.
        waitUntil(() -> texts(badge).contains("购物车\n1\n"));

        click(row(recy, 13).findViewById(R.id.img_classfyright_goods));
        GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
        // The tapped row's goods id travels to the details screen.
        assertEquals(13, details.getIntent().getIntExtra("goodsid", 0));

        // An unknown category id yields the 无数据 toast.
        launch(IndexClassfyActivity.class, new Intent(app(), IndexClassfyActivity.class).putExtra("classfycatid", 99));
        toast("无数据");
    }
}
