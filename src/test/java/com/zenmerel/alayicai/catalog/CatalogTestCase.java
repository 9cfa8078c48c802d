package com.zenmerel.alayicai.catalog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;

/** Helpers of the catalogue tests: the category tab, list rows and dialog fragments. */
abstract class CatalogTestCase extends AppTestCase {

    /** Taps the bottom tab "商品分类" and waits for the category screen's first tab to load. */
    static void openCategories(MainActivity main) {
        click(((ViewGroup) main.findViewById(R.id.main_tablayout)).getChildAt(1));
        waitUntil(() -> texts(main.findViewById(R.id.recy_classfy_right)).contains("白菜"));
    }

    /** Confirms the add-to-cart dialog once its delivery time has loaded. */
    static void addToCart(Activity activity) {
        View add = dialog(activity, "addShopCarDialog");
        waitUntil(() -> texts(add).contains("日 08:00-12:00"));
        click(add.findViewById(R.id.btn_addtocar_commit));
        toast("加入购物车成功");
    }
}
