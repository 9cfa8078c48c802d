package com.zenmerel.alayicai.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;


import static org.junit.Assert.assertTrue;

/** Helpers of the home tests. */
public abstract class HomeTestCase extends AppTestCase {

    /** Waits in steps of a second of main-looper time (the guest's AMap answer comes after a few seconds) until the home shows its sections. */
    protected static void homeLoaded(MainActivity main) {
        long end = System.currentTimeMillis() + 30000;
        while (rows(main.findViewById(R.id.recy_index_tejia)) == 0 || rows(main.findViewById(R.id.recy_index_recommend)) == 0
                || ((TextView) main.findViewById(R.id.tv_indexfrag_more)).length() == 0) {
            assertTrue("home did not load", System.currentTimeMillis() < end);
            idle(1000);
            waitUntil(() -> true);
        }
    }

    /** The rows of an LRecyclerView's list, without its refresh header and load-more footer. */
    protected static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** Scrolls the row at this adapter position into view and returns it. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root that shows this text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls to the last row, as a user's fling to the end does. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(20);
    }
}
