/*
 * Shared base of the catalogue tests; openCategories() moves MainActivity to tab 1 and blocks
 * until the first category's products list 白菜.
 */
package com.zenmerel.alayicai.catalog;

import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;

/** Helper of the catalogue tests: the category tab. */
abstract class CatalogTestCase extends AppTestCase {

    /** Taps the bottom tab "商品分类" and waits for the category screen's first tab to load. */
    static void openCategories(MainActivity main) {
        tab(main, 1);
        waitUntil(() -> texts(main.findViewById(R.id.recy_classfy_right)).contains("白菜"));
    }
}
