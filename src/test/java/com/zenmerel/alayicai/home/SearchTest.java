/*
 * Submits the home search box first empty and then with a query, and follows the results screen
 * through its pages, its end footer and a refresh. The empty submit is checked by its toast and by
 * no screen being started. The real submit clears the box and passes the query on as the results
 * title.
 */
package com.zenmerel.alayicai.home;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.SearchResultListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the home search box opens the results, which page 10 at a time (a page that failed is asked for again) and refresh. */
public class SearchTest extends HomeTestCase {

    @Test
    public void searchPagesThroughResultsAndRefreshes() {
        MainActivity main = login("13800000001");
        homeLoaded(main);
        TextView box = main.findViewById(R.id.edit_indexfrag_search);
        // onEditorAction with the search action is what the keyboard's search key sends.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toast("搜索内容不能为空");
        assertNull(shadowOf(app()).getNextStartedActivity());

        box.setText("菜");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The box is cleared once the query has been sent.
        assertEquals("", box.getText().toString());
        SearchResultListActivity result = next(SearchResultListActivity.class);
        assertEquals("菜", ((TextView) result.findViewById(R.id.tv_middle_title)).getText().toString());
        LRecyclerView list = result.findViewById(R.id.recy_searchresultlist);
        waitUntil(() -> rows(list) == 10);
        assertEquals("白菜\n¥2.50/斤\n", texts(row(list, 1)));
        scrollToEndOfflineThenAgain(list);
        // The 13 results are 10 on the first page and 3 on the second.
        waitUntil(() -> rows(list) == 13);
        assertEquals("菜籽油\n¥65.00/桶\n", texts(row(list, 13)));
        scrollToEnd(list);
        assertTrue(texts(list).endsWith("已经全部加载\n"));
        // Scrolling after the end adds no row.
        assertEquals(13, rows(list));

        list.refresh();
        assertEquals(0, rows(list));
        waitUntil(() -> rows(list) == 10);
        // After the refresh, the first page starts again from the same first result.
        assertEquals("白菜\n¥2.50/斤\n", texts(row(list, 1)));
    }
}
