/*
 * Shared steps for the account tests, built on AppTestCase's click, waitUntil and fetch. sms taps
 * a screen's code timer and, once the countdown shows, reads the code the server stub holds for
 * that mobile, so the phone field must already hold the same number. tap waits for a text to
 * appear, then climbs to the nearest clickable ancestor. address opens the region dialog and runs
 * tap once per level, in the order given.
 */
package com.zenmerel.alayicai.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zenmerel.alayicai.AppTestCase;
import com.zenmerel.alayicai.R;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotNull;

/** Helpers of the account jobs: the SMS code the server sent, views found by their text, the address dialog. */
abstract class AccountCase extends AppTestCase {

    /** Taps the SMS button and reads the code the server sent to this mobile. */
    static String sms(Activity activity, int timer, String mobile) {
        click(activity.findViewById(timer));
        // The stub is queried only after the timer text ends in 秒, that is, once the countdown has
        // started.
        waitUntil(() -> String.valueOf(((TextView) activity.findViewById(timer)).getText()).endsWith("秒"));
        return new String(fetch("https://admin.shop.example/stubs/sms?mobile=" + mobile), StandardCharsets.UTF_8);
    }

    /** Waits until the text shows under root, then taps it (or the row that holds it). */
    static void tap(View root, String text) {
        waitUntil(() -> withText(root, text) != null);
        View view = withText(root, text);
        // The matched text is often a plain TextView inside a clickable row, so parents are
        // climbed until one has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Picks the region in the address dialog the screen opens, level by level, and confirms. */
    static void address(Activity activity, int row, String... titles) {
        click(activity.findViewById(row));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("addressDialog");
        assertNotNull(dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        for (String title : titles) {
            tap(root, title);
        }
        click(root.findViewById(R.id.btn_dialog_address_sure));
    }
}
