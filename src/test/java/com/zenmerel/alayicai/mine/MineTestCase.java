package com.zenmerel.alayicai.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the "mine" tab's screens. */
abstract class MineTestCase extends AppTestCase {

    /** Taps a bottom tab of MainActivity (3 = 个人中心). */
    static void tab(MainActivity main, int position) {
        click(((ViewGroup) main.findViewById(R.id.main_tablayout)).getChildAt(position));
    }

    /** The first visible view under root that shows exactly this text. */
    static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of an LRecyclerView's list, without its refresh header and load-more footer. */
    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** The view of a row (from 0), scrolled into sight. */
    static View row(RecyclerView list, int index) {
        list.scrollToPosition(index + 1);
        idle(50);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    /** Scrolls to the end of the list, where a user's fling starts loading the next page. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(50);
    }

    /** Like next(type), but keeps the controller, to take the screen through pause and resume. */
    static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
