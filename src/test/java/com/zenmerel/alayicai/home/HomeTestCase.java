/*
 * Adds two home helpers to the app test helpers. shown finds the visible fragments of a type on
 * the main screen. homeLoaded waits until the home's specials list, its package list and its
 * more-link text are all filled.
 */
package com.zenmerel.alayicai.home;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertTrue;

/** Helpers of the home tests. */
public abstract class HomeTestCase extends AppTestCase {

    /** The fragments of this type that the main screen shows. */
    protected static <T extends Fragment> List<T> shown(MainActivity main, Class<T> type) {
        // Hidden fragments are dropped, so for tabbed fragments this returns the one on screen.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> type.isInstance(f) && !f.isHidden())
                .map(type::cast).collect(Collectors.toList());
    }

    /** Waits in steps of a second of main-looper time (the guest's AMap answer comes after a few seconds) until the home shows its sections. */
    protected static void homeLoaded(MainActivity main) {
        // This is a wall-clock deadline of 30 seconds, separate from the looper time that idle
        // advances.
        long end = System.currentTimeMillis() + 30000;
        while (rows(main.findViewById(R.id.recy_index_tejia)) == 0 || rows(main.findViewById(R.id.recy_index_recommend)) == 0
                || ((TextView) main.findViewById(R.id.tv_indexfrag_more)).length() == 0) {
            assertTrue("home did not load", System.currentTimeMillis() < end);
            idle(1000);
            // Runs whatever became due after the advance, before the lists are read again.
            waitUntil(() -> true);
        }
    }

}
