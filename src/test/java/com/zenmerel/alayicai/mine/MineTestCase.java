/*
 * Shares two helpers among the mine tab's tests. nextController waits for the next started intent,
 * builds that activity through its start-up lifecycle and keeps the controller for later lifecycle
 * steps. text reads a TextView's text by id.
 */
package com.zenmerel.alayicai.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenmerel.alayicai.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the "mine" tab's screens. */
abstract class MineTestCase extends AppTestCase {

    /** Like next(type), but keeps the controller, to take the screen through pause and resume. */
    static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] started = new Intent[1];
        // Polling consumes the intent, so it must be kept here rather than read again.
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
