/*
 * Checks the message center, the web screen and the push receiver against the test server. badge
 * reads the home's unread count, or an empty string while the badge is hidden, so waits can follow
 * the count from 12 to 11 when a message is read. page fetches the URL the WebView last loaded and
 * returns its HTML, because the shadow WebView only records the load. The message test also
 * changes server data directly, using the stored token, to see how a stale row is handled.
 */
package com.zenmerel.alayicai.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.NewsCenterActivity;
import com.zenmerel.alayicai.ui.WebActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 messages, J32 web pages and J33 push. */
public class MessagesWebPushTest extends MineTestCase {

    private static String badge(MainActivity main) {
        View badge = main.findViewById(R.id.tv_indexfrag_newsnum);
        // A hidden badge reads as empty, so a wait for a count never passes on stale hidden text.
        return badge.getVisibility() == View.VISIBLE ? text(badge, R.id.tv_indexfrag_newsnum) : "";
    }

    /** The page a WebActivity shows, as its WebView loads it from the server. */
    private static String page(WebActivity web) throws IOException {
        String url = shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl();
        // The body is decoded as UTF-8 so the Chinese headings can be matched.
        return new String(fetch(url), StandardCharsets.UTF_8);
    }

    @Test
    public void messagesPageOpenMarkReadAndDelete() throws IOException {
        MainActivity main = login("13800000001");
        // There are 12 unread messages at login; the reads below lower this count.
        waitUntil(() -> badge(main).equals("12"));
        click(main.findViewById(R.id.rel_indexfrag_news));
        NewsCenterActivity news = next(NewsCenterActivity.class);
        RecyclerView list = news.findViewById(R.id.recy_newscenterl);
        waitUntil(() -> rows(list) == 10);
        // An unread row reads its type and state, an indented title, a time made only of digits,
        // dashes, colons and spaces, and then the delete button.
        assertTrue(texts(row(list, 1)).matches("系统消息-未读\n    评价有礼\n时间：[-0-9: ]+\n删除\n"));
        scrollToEnd(list);
        // The second page brings 2 more rows, 12 in all.
        waitUntil(() -> rows(list) == 12);

        click(row(list, 1).findViewById(R.id.ll_newscenter_content));
        WebActivity web = next(WebActivity.class);
        assertEquals("消息详情", text(web.getWindow().getDecorView(), R.id.tv_middle_title));
        assertTrue(page(web).contains("<h1>评价有礼</h1>"));
        // Opening a message marks it read: first the row shows it, then the home badge goes from
        // 12 to 11.
        waitUntil(() -> texts(row(list, 1)).startsWith("系统消息-已读"));
        waitUntil(() -> badge(main).equals("11"));

        // the third message was deleted on another device meanwhile: its row stays
        String token = SPUtils.getInstance().getString("token");
        // Deletes message 10 on the server with the login token, so the list does not know the
        // message is gone.
        fetch("https://admin.shop.example/api/message/del?id=10&Token=" + token);
        assertTrue(texts(row(list, 3)).contains("客服热线"));
        click(row(list, 3).findViewById(R.id.btn_newscenter_delete));
        // The server answers that the message no longer exists, and the row is kept, so the count
        // stays 12.
        toast("消息不存在");
        assertEquals(12, rows(list));

        click(row(list, 2).findViewById(R.id.btn_newscenter_delete));
        toast("删除成功");
        assertEquals(11, rows(list));
        // Deleting row 2 moves the stale row up to position 2.
        assertTrue(texts(row(list, 2)).contains("客服热线"));
    }

    @Test
    public void webPagesByTypeAndEmptyLink() throws IOException {
        String[][] pages = {{"1", "用户协议", "<h1>用户协议</h1>"}, {"2", "关于我们", "<h1>关于我们</h1>"},
                {"3", "使用指南", "<h1>使用指南</h1>"}};
        for (String[] p : pages) {
            // Webtypes 1 to 3 each pick a fixed page with its own title.
            WebActivity web = launch(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("webtype", Integer.parseInt(p[0])));
            assertEquals(p[1], text(web.getWindow().getDecorView(), R.id.tv_middle_title));
            assertTrue(page(web).contains(p[2]));
        }
        WebActivity banner = launch(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("webtype", 4)
                .putExtra("weburl", "https://admin.shop.example/shop/page/spring_sale"));
        assertEquals("轮播图详情", text(banner.getWindow().getDecorView(), R.id.tv_middle_title));
        assertTrue(page(banner).contains("<h1>春季鲜蔬节</h1>"));
        // onKeyDown returns true, meaning the back key was handled, and the screen finishes.
        assertTrue(banner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(banner.isFinishing());

        WebActivity empty = launch(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("webtype", 4).putExtra("weburl", ""));
        toast("外链为空");
        // With an empty link, nothing is loaded.
        assertNull(shadowOf((WebView) empty.findViewById(R.id.web_webview)).getLastLoadedUrl());
    }

    @Test
    public void pushStoresRegistrationAndOpensMessage() throws IOException {
        MainActivity main = login("13800000001");
        waitUntil(() -> badge(main).equals("12"));
        app().sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a2b3c"));
        idle(10);
        assertEquals("1a0018970a2b3c", SPUtils.getInstance().getString("registerID"));

        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1,\"url\":\"https://admin.shop.example/shop/page/message?id=5\"}"));
        idle(10);
        assertNull(shadowOf(app()).getNextStartedActivity()); // no msg_id: dropped

        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1,\"url\":\"https://admin.shop.example/shop/page/message?id=5\",\"msg_id\":\"5\"}"));
        // With msg_id present, the message opens in a WebActivity.
        WebActivity web = next(WebActivity.class);
        assertTrue(page(web).contains("<h1>首单满49免配送费</h1>"));
        // Opening the message from the push also marks it read, which takes the badge from 12 to
        // 11.
        waitUntil(() -> badge(main).equals("11"));
    }
}
