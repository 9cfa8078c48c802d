/*
 * Checks the goods and package details screens and their shared dialogs. Each test reaches a
 * details activity from a list, waits for its text, then opens the photo viewer, toggles the
 * collect state, shares and adds to the cart. viewer() reads the viewer's caption and photo count
 * and then closes it. share() opens ShareDialog and taps one platform. A final test shows that a
 * guest is sent to log in.
 */
package com.zenmerel.alayicai.catalog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.GoodsDetailsActivity;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.TaoCanDetailsActivity;

import org.junit.Test;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailsTest extends CatalogTestCase {

    /** The image viewer's caption and how many photos it pages through. */
    private static String viewer(android.app.Activity activity) {
        View viewer = dialog(activity, "checkImgDialog");
        // The banner's first child is the ViewPager that holds the photos.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.banner_checkimg)).getChildAt(0);
        String shown = ((TextView) viewer.findViewById(R.id.tv_checkimg_name)).getText() + " " + pager.getAdapter().getCount();
        click(viewer.findViewById(R.id.img_checkimg_cancel));
        return shown;
    }

    /** Shares through ShareDialog to the platform behind the given button. */
    private static void share(android.app.Activity activity, int shareButton, int platform) {
        click(activity.findViewById(shareButton));
        click(dialog(activity, "shareDialog").findViewById(platform));
    }

    /** J18: from the category list; details, photos, uncollect and collect, share, count, add to cart and the badge. */
    @Test
    public void goodsDetails() {
        MainActivity main = login("13800000001");
        openCategories(main);
        click(row(main.findViewById(R.id.recy_classfy_right), 1).findViewById(R.id.img_classfyright_goods));
        GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        waitUntil(() -> texts(screen).contains("月销量"));
        // The name shows twice, in the title bar and the body.
        assertTrue(texts(screen).startsWith("白菜\n白菜\n本地大白菜，清甜爽口\n¥2.50/斤\n月销量320笔\n"));
        TextView badge = details.findViewById(R.id.tv_goodsdetails_carnum);
        // The badge stays hidden while this user's cart is empty.
        assertEquals(View.GONE, badge.getVisibility());

        // The banner's pager holds the shown photo as its first child; tapping it opens the
        // viewer.
        click(((ViewGroup) ((ViewGroup) details.findViewById(R.id.banner_goodsdetails)).getChildAt(0)).getChildAt(0));
        assertEquals("白菜 2", viewer(details));

        // These goods start collected, so the first tap uncollects and the second collects again.
        click(details.findViewById(R.id.ll_goodsdetails_collect));
        toast("已取消收藏");
        click(details.findViewById(R.id.ll_goodsdetails_collect));
        toast("收藏成功");

        // Moments fails without a signed-in account; after ShareSDK.signIn for QZone, sharing
        // there succeeds.
        share(details, R.id.rel_goodsdetails_share, R.id.tv_share_moments);
        toast("分享失败");
        ShareSDK.signIn(QZone.NAME, "qz1", "https://admin.shop.example/img/avatar.png");
        share(details, R.id.rel_goodsdetails_share, R.id.tv_share_qzone);
        toast("分享成功");

        // The count starts at 1 and can't go lower; one plus makes 2, which the add dialog takes
        // over.
        click(details.findViewById(R.id.btn_goodsdetails_jian));
        toast("不能再减了");
        click(details.findViewById(R.id.btn_goodsdetails_jia));
        click(details.findViewById(R.id.btn_goodsdetails_addcar));
        assertEquals("2", ((TextView) dialog(details, "addShopCarDialog").findViewById(R.id.tv_addtocar_num)).getText().toString());
        addToCart(details);
        // The badge counts cart lines, not units: two units of one goods show 1.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
    }

    /** J19: from the home page's packages; items with their photos, uncollect, share, add to cart and the badge. */
    @Test
    public void packageDetails() {
        MainActivity main = login("13800000001");
        RecyclerView packages = main.findViewById(R.id.recy_index_recommend);
        // More than two items means at least one package row beside the extra rows.
        waitUntil(() -> packages.getAdapter().getItemCount() > 2);
        click(row(packages, 1).findViewById(R.id.img_taocanlist_goods));
        TaoCanDetailsActivity details = next(TaoCanDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        waitUntil(() -> texts(screen).contains("合计"));
        assertTrue(texts(screen).startsWith("家常小炒套餐\n家常小炒套餐\n白菜        X2\n¥2.50\n"));
        // Five units in all cost ¥13.60.
        assertTrue(texts(screen).contains("共计5件     合计：\n¥13.60元\n"));
        TextView badge = details.findViewById(R.id.tv_taocandetails_carnum);
        // Unlike the goods screen, this badge shows 0 rather than hiding.
        assertEquals("0", badge.getText().toString());

        RecyclerView items = details.findViewById(R.id.recy_taocandetails);
        // Two extra rows around the list leave three package items.
        assertEquals(3, items.getAdapter().getItemCount() - 2);
        click(row(items, 1));
        assertEquals("白菜 2", viewer(details));

        click(details.findViewById(R.id.img_taocandetails_collect));
        toast("已取消收藏");
        ShareSDK.signIn(QZone.NAME, "qz1", "https://admin.shop.example/img/avatar.png");
        share(details, R.id.rel_taocandetails_share, R.id.tv_share_qzone);
        toast("分享成功");

        click(details.findViewById(R.id.btn_taocandetails_addcar));
        addToCart(details);
        // Read right after addToCart with no wait, so the badge is set on the same pass.
        assertEquals("1", badge.getText().toString());
    }

    /** J18, J19: a guest who adds to the cart or collects is asked to log in. */
    @Test
    public void guestIsAskedToLogIn() {
        // Launched with no login, so the user is a guest.
        MainActivity main = launch(MainActivity.class);
        openCategories(main);
        click(row(main.findViewById(R.id.recy_classfy_right), 1).findViewById(R.id.img_classfyright_goods));
        GoodsDetailsActivity goods = next(GoodsDetailsActivity.class);
        see(goods, "月销量");
        click(goods.findViewById(R.id.btn_goodsdetails_addcar));
        View ask = dialog(goods, "unloginDialog");
        assertEquals("未登录\n您还没有登录，请先登录\n取消\n去登录\n", texts(ask));
        click(ask.findViewById(R.id.btn_unlogin_confirm));
        next(LoginActivity.class);

        // A package opened by id, with its name passed as an extra.
        TaoCanDetailsActivity pack = launch(TaoCanDetailsActivity.class,
                new Intent(app(), TaoCanDetailsActivity.class).putExtra("taocanid", 2).putExtra("taocanname", "清爽凉拌套餐"));
        click(pack.findViewById(R.id.img_taocandetails_collect));
        assertTrue(dialog(pack, "unloginDialog").isShown());
    }
}
