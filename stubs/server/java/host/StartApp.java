// The host's part of the start command (README): starts the app under Robolectric from its launcher; not a test.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import shopapi.ShopApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: mvn -B test -Dtest=StartApp), not a test. The host's part of starting the app under Robolectric:
 * it starts the API replacement, launches the app's launcher activity as a fresh install, grants a permission request as a
 * user who allows it, skips the first-open guide as a user taps its skip text, follows every screen that the app opens and
 * prints each with the texts a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final String SKIP = "跳过";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        ShopApiServer.start();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        boolean skipped = false;
        for (long quiet = 0; quiet < 8000; quiet += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                System.out.println("[user allows " + Arrays.toString(names) + "]");
                shadowOf(app).grantPermissions(names);
                int[] granted = new int[names.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(1, names, granted);
                quiet = 0;
            } else if (next != null) {
                screen = open(next);
                quiet = 0;
            } else if (quiet > 3000 && !skipped && find(screen.getWindow().getDecorView(), SKIP) != null) {
                System.out.println("[user taps " + SKIP + "]");
                find(screen.getWindow().getDecorView(), SKIP).performClick();
                skipped = true;
                quiet = 0;
            }
        }
        System.out.println("== now showing " + screen.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("== " + type.getName() + "\n" + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                if (text.length() > 0) {
                    out.append("   ").append(text.getText()).append('\n');
                } else if (text.getHint() != null) {
                    out.append("   [").append(text.getHint()).append("]\n");
                }
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
