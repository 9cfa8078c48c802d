/*
 * Base class for Robolectric tests that drive the app's activities with clicks and typed text
 * against ShopApiServer. Before each test it starts and resets that server and, through
 * reflection, wipes static state kept by EventBus and FileProvider; after each test it restores
 * OkGo's network client and cancels the requests still in OkGo's pending set. The waiting helpers
 * run the main looper until that set is empty and a condition holds, within 15 seconds of real
 * time, and the view helpers read visible texts from view trees.
 */
package com.zenmerel.alayicai;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zenmerel.alayicai.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopapi.ShopApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the API replacement in stubs/, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServer() throws ReflectiveOperationException {
        ShopApiServer.start();
        ShopApiServer.reset();
        // Each test is a fresh process: forget what libraries keep in statics, the event bus (its subscribers and sticky
        // events) and FileProvider's roots in an earlier test's data folder.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With defaultInstance null, the next EventBus.getDefault call builds a new bus with no
        // subscribers and no sticky events.
        bus.set(null, null);
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Answers still on their way belong to this test's screens: they are dropped, so that no later test gets them. */
    @After
    public void dropAnswers() {
        // Puts OkGo's original client back first, so a test that took the network away does not
        // leave it gone for the next test.
        unreachable(null);
        synchronized (OkGo.getInstance()) {
            // Each call is cancelled and the set emptied, so the next test's waitUntil does not
            // wait on this test's requests.
            for (Object call : calls()) {
                ((okhttp3.Call) call).cancel();
            }
            calls().clear();
        }
    }

    /** The app's requests whose answers have not reached their screen yet. */
    private static java.util.Set<?> calls() {
        try {
            java.lang.reflect.Field pending = OkGo.class.getDeclaredField("pending");
            pending.setAccessible(true);
            // Field.get returns OkGo's own set, not a copy, so clearing it here changes what OkGo
            // holds.
            return (java.util.Set<?>) pending.get(OkGo.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The client OkGo had before any change, kept across tests because it is static; every
     * filtered client is built from it, so only one address filter ever applies at a time.
     */
    private static okhttp3.OkHttpClient network;

    /** From now on the app's requests to addresses that contain this text fail as with no connection; null: the network is back. */
    protected static void unreachable(String address) {
        try {
            java.lang.reflect.Field client = OkGo.class.getDeclaredField("client");
            client.setAccessible(true);
            if (network == null) {
                network = (okhttp3.OkHttpClient) client.get(OkGo.getInstance());
            }
            // Example: unreachable("/api/") makes every request whose URL contains /api/ throw
            // IOException in the interceptor before it is sent; other requests go through
            // unchanged.
            client.set(OkGo.getInstance(), address == null ? network : network.newBuilder().addInterceptor(chain -> {
                if (chain.request().url().toString().contains(address)) {
                    throw new java.io.IOException("no connection");
                }
                return chain.proceed(chain.request());
            }).build());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Scrolls a paged list to its end with no connection, which the screen reports, then scrolls up and down again once it is
     *  back, as a user tries again: the next page is asked for. */
    protected static void scrollToEndOfflineThenAgain(android.support.v7.widget.RecyclerView list) {
        unreachable("/api/");
        scrollToEnd(list);
        // Waiting for the failure toast shows that the page request was made and failed.
        toast("网络连接失败，请稍后重试");
        unreachable(null);
        // Moving away from the end and back makes the list see a fresh scroll to its end, which
        // the screen answers with the next page request.
        list.scrollToPosition(1);
        idle(100);
        scrollToEnd(list);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run (network answers, posted and delayed messages) until every answer has reached its screen
     *  and the condition holds, as a user waits for the screen to settle. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The limit is 15 seconds of wall-clock time, not looper time, because the looper clock
        // moves only when this loop advances it.
        long end = System.currentTimeMillis() + 15000;
        // Both must hold at once: a condition that is already true still waits while any request's
        // answer is outstanding.
        while (!(calls().isEmpty() && condition.getAsBoolean())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper clock forward 100 ms, running posted and delayed
            // messages as they become due; the short sleep gives network threads time to deliver
            // answers.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock forward by millis, running everything that falls due in
        // between.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what is due on the main looper until the condition holds, without moving its clock. */
    protected static void withoutTime(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleMainLooper with no duration runs only tasks already due, so timers and delayed
            // messages stay pending; this lets a test check what a screen shows before a delay
            // ends.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /** Waits for the next activity that the app starts, checks its class and brings it up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        // A one-element array holds the intent because the lambda cannot assign a local;
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // only once.
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // An intent with no component is compared as its string, so an implicit intent fails with
        // a readable message instead of a null pointer.
        org.junit.Assert.assertEquals(type.getName(), String.valueOf(started[0].getComponent() == null ? started[0] : started[0].getComponent().getClassName()));
        return launch(type, started[0]);
    }

    /** Logs in on LoginActivity as a user does (seeded accounts have password 123456) and brings up MainActivity. */
    protected static MainActivity login(String mobile) {
        return login(mobile, "123456");
    }

    protected static MainActivity login(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edit_login_phone, mobile);
        type(login, R.id.edit_login_psw, password);
        click(login.findViewById(R.id.btn_login_login));
        return next(MainActivity.class);
    }

    /** Taps a bottom tab of MainActivity (1 = 商品分类, 2 = 购物车, 3 = 个人中心). */
    protected static void tab(MainActivity main, int position) {
        click(((ViewGroup) main.findViewById(R.id.main_tablayout)).getChildAt(position));
    }

    /** Opens the "my" tab and waits until it shows the user (its exit button); returns the tab's view. */
    protected static View myTab(MainActivity main) {
        tab(main, 3);
        View exit = main.findViewById(R.id.btn_myfrag_exit);
        waitUntil(() -> exit.getVisibility() == View.VISIBLE);
        // getRootView gives the window's root, so later searches cover the whole main screen, not
        // only the tab.
        return main.findViewById(R.id.ll_myfrag_info).getRootView();
    }

    /** Confirms the add-to-cart dialog that the screen opened, once its delivery time has loaded. */
    protected static void addToCart(Activity activity) {
        View add = dialog(activity, "addShopCarDialog");
        // Commits only after the delivery time text appears, which shows that the dialog's data
        // has arrived.
        waitUntil(() -> texts(add).contains("日 08:00-12:00"));
        click(add.findViewById(R.id.btn_addtocar_commit));
        toast("加入购物车成功");
    }

    /** Waits until the screen shows this text. */
    protected static void see(Activity activity, String text) {
        waitUntil(() -> screen(activity).contains(text));
    }

    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static void click(View view) {
        // performClick returns true only when a click listener ran, so clicking a view without one
        // fails the test; idling afterwards runs the work the click posted.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits until a toast with this text shows. */
    protected static void toast(String text) {
        // Compares with the latest toast only, so a toast with the same text shown earlier in the
        // test satisfies this at once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What the API replacement answers at this address (a page, an image, an upload, an SMS code). */
    protected static byte[] fetch(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // Reads the whole response body; an I/O failure becomes UncheckedIOException so
            // callers need no throws clause.
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The data that the API replacement answers the logged-in user at this path (with its query). */
    protected static com.google.gson.JsonElement api(String path) {
        // The token stored by SPUtils under "token" goes into the query, joined with & when the
        // path already has a query: "cart?page=2" gets "&Token=" appended, and "cart" gets
        // "?Token=".
        String url = "https://admin.shop.example/api/" + path + (path.contains("?") ? "&" : "?") + "Token=" + com.zenmerel.alayicai.utils.SPUtils.getInstance().getString("token")
                + "&Device-Type=android";
        // Returns the "data" member of the JSON object in the answer; Gson gives null when the
        // answer has no such member.
        return new com.google.gson.JsonParser().parse(new String(fetch(url), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().get("data");
    }

    /** The first visible view under root that shows exactly this text. */
    protected static View withText(View root, String text) {
        // A hidden or gone view hides its whole subtree, so nothing under it matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches too; the search is depth first
        // and returns the earliest match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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

    /** The window of the dialog fragment with this tag, once it shows. */
    protected static View dialog(Activity activity, String tag) {
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        // Returns the dialog window's decor view, so searches made inside it cover only the
        // dialog.
        return ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The rows of an LRecyclerView's list, without its refresh header and load-more footer. */
    protected static int rows(android.support.v7.widget.RecyclerView list) {
        // Subtracts the two extra adapter items, the refresh header and the load-more footer, so
        // an empty list gives 0.
        return list.getAdapter().getItemCount() - 2;
    }

    /** The view at this adapter position of a list (an LRecyclerView's first row is its refresh header), scrolled into sight. */
    protected static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row, as a user's fling to the end does, which asks for the next page. */
    protected static void scrollToEnd(android.support.v7.widget.RecyclerView list) {
        // The last adapter position is the LRecyclerView's load-more footer; the 100 ms idle lets
        // the list lay out after the scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
    }

    /** The texts a user sees on the screen, in layout order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text ends with a newline, so a view showing a followed by one showing
            // b gives a, newline, b, newline, and a contains check can match a whole line or part
            // of one.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
