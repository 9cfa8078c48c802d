/*
 * Shared helpers for the order tests, built on AppTestCase's login, click, next, waitUntil, row
 * and texts. openOrders reaches My orders as a user would. tab and tap act on the screen's tab bar
 * and list, and allRows reads a whole list as one string that count and the tests then search.
 * image and pick give real PNG bytes to the app's photo grids by answering the picker intent that
 * the grid starts.
 */
package com.zenmerel.alayicai.orders;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.MyOrderActivity;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Opens My orders as a user does and reads or taps the rows of its lists. */
abstract class OrdersCase extends AppTestCase {

    /** Logs in, opens tab 4 (MyFragment) and its orders entry. */
    static MyOrderActivity openOrders(String mobile) {
        MainActivity main = login(mobile);
        // Index 3 is the fourth bottom tab.
        tab(main, 3);
        click(main.findViewById(R.id.ll_myfrag_order));
        MyOrderActivity orders = next(MyOrderActivity.class);
        // The list counts as loaded once the adapter has more than two items or the empty view
        // shows; two or fewer items do not count as loaded.
        waitUntil(() -> list(orders).getAdapter().getItemCount() > 2 || empty(orders));
        return orders;
    }

    static RecyclerView list(MyOrderActivity orders) {
        return orders.findViewById(R.id.recy_myorder);
    }

    static boolean empty(MyOrderActivity orders) {
        return orders.findViewById(R.id.ll_empty_myorder1).getVisibility() == View.VISIBLE;
    }

    /** Taps a status tab and waits for its list or its empty view. */
    static void tab(MyOrderActivity orders, int position) {
        click(((ViewGroup) orders.findViewById(R.id.myorder_tablayout)).getChildAt(position));
        // The same wait as in openOrders, because each tab reloads the list.
        waitUntil(() -> list(orders).getAdapter().getItemCount() > 2 || empty(orders));
    }

    /** The texts of every row, scrolling through the whole list as a user does. */
    static String allRows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // The item count is read on every pass of the loop, so rows appended while scrolling to
        // the end are read in the same pass.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(texts(row(list, i)));
        }
        return out.toString();
    }

    /** Scrolls to the first row that shows this text and taps its view with the given id. */
    static void tap(RecyclerView list, String text, int id) {
        // Only the first matching row is tapped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                click(row(list, i).findViewById(id));
                return;
            }
        }
        // Fails the test when no row shows the text.
        throw new AssertionError("no row shows " + text);
    }

    static int count(String text, String part) {
        // The limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
        // "a;b;" split on ";" gives three pieces, which means two matches. part is treated as a
        // regular expression.
        return text.split(part, -1).length - 1;
    }

    /** A real PNG file, fetched from the API replacement's images. */
    static File image(String name) throws Exception {
        // The file lives in the app's cache directory and is rewritten on each call with the same
        // name.
        File file = new File(app().getCacheDir(), name + ".png");
        Files.write(file.toPath(), fetch("https://admin.shop.example/img/" + name + ".png"));
        return file;
    }

    /** Taps the grid's add tile and answers the picker it starts with these files. */
    static void pick(Activity activity, int grid, File... files) {
        RecyclerView images = activity.findViewById(grid);
        // The add tile is looked for in the grid's last item.
        click(row(images, images.getAdapter().getItemCount() - 1).findViewById(R.id.tv_gridimage_add));
        // The tile starts its picker for a result, and that pending request is the one answered
        // below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // files must not be empty: the first file starts the ClipData and the rest are added as
        // items.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        // Running the main looper lets the activity handle the result before the caller checks the
        // grid.
        ShadowLooper.idleMainLooper();
    }
}
