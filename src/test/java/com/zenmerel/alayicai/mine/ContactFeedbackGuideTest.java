/*
 * Covers three mine-tab screens: contact us with its call prompt and chat, help and feedback with
 * the photo grid and a submission that fails and is repeated, and the guide pager. Photo picks go
 * through the activity shadow: the test takes the started request, writes the image files the app
 * expects and returns the result itself. prompt and choose wait for, or open, the dialogs that the
 * taps show.
 */
package com.zenmerel.alayicai.mine;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenmerel.alayicai.MainActivity;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.ContactUsActivity;
import com.zenmerel.alayicai.ui.FeedBackActivity;
import com.zenmerel.alayicai.ui.GuideActivity;
import com.zenmerel.alayicai.ui.HelpFeedBackActivity;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.WebActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30 contact us, J31 help and feedback, J34 guide. */
public class ContactFeedbackGuideTest extends MineTestCase {

    /**
     * IMG serves the fixture images; UPLOAD is where uploaded photos can be read back by their
     * numbered names.
     */
    private static final String IMG = "https://admin.shop.example/img/", UPLOAD = "https://admin.shop.example/upload/";

    @Test
    public void contactUsCallsHotlineAndOpensChat() {
        MainActivity main = login("13800000001");
        myTab(main);
        click(main.findViewById(R.id.ll_myfrag_contactus));
        ContactUsActivity contact = next(ContactUsActivity.class);
        click(contact.findViewById(R.id.ll_kefu_rengong));
        // prompt(null) accepts any dialog that carries the call prompt's sure button.
        Dialog prompt = prompt(null);
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("400-800-1234"));
        click(prompt.findViewById(R.id.btn_dialogprompt_cancel)); // changed one's mind: no call
        assertNull(shadowOf(app()).getNextStartedActivity());

        click(contact.findViewById(R.id.ll_kefu_rengong));
        // Passing the cancelled prompt makes the wait skip it, because the latest dialog still
        // points at it until a new one appears.
        click(prompt(prompt).findViewById(R.id.btn_dialogprompt_sure));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        // The prompt dials rather than calls, so the number is only filled into the dialer.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        click(contact.findViewById(R.id.ll_kefu_zaixian));
        // screen collects the launched chat activity's text lines in order.
        assertEquals("鲜蔬商城\nYOUR_SERVICE_IM_NUMBER\n", screen(next(ChatActivity.class)));
    }

    /** Waits for a call prompt other than the last one. */
    private static Dialog prompt(Dialog last) {
        // Both checks are needed: the identity check skips the previous prompt, and the button
        // check skips other dialogs.
        waitUntil(() -> ShadowDialog.getLatestDialog() != last
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogprompt_sure) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void helpPageAndFeedbackWithPhotos() throws IOException {
        MainActivity main = login("13800000001");
        myTab(main);
        click(main.findViewById(R.id.ll_myfrag_helpfeedback));
        HelpFeedBackActivity help = next(HelpFeedBackActivity.class);
        click(help.findViewById(R.id.rel_helpfeedback_help));
        WebActivity guide = next(WebActivity.class);
        assertEquals("https://admin.shop.example/shop/page/guide_to_use",
                shadowOf((WebView) guide.findViewById(R.id.web_webview)).getLastLoadedUrl());

        click(help.findViewById(R.id.rel_helpfeedback_feedback));
        FeedBackActivity feedback = next(FeedBackActivity.class);
        click(feedback.findViewById(R.id.btn_feedback_commit));
        // The title is checked before the content, so an empty form reports only the title.
        toast("标题不能为空");
        type(feedback, R.id.edit_feedback_tittle, "配送太慢");
        click(feedback.findViewById(R.id.btn_feedback_commit));
        toast("反馈内容不能为空");

        ShadowActivity shadow = shadowOf(feedback);
        RecyclerView grid = feedback.findViewById(R.id.recy_feedback);
        // two photos from the album
        File a = new File(app().getFilesDir(), "a.png");
        File b = new File(app().getFilesDir(), "b.png");
        // The app reads the chosen photos from these files, so their bytes are taken from the
        // fixture server first.
        Files.write(a.toPath(), fetch(IMG + "a.png"));
        Files.write(b.toPath(), fetch(IMG + "b.png"));
        choose(feedback, grid, R.id.btn_selectphoto_album);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Intent picked = new Intent();
        // Two items in one ClipData is how a multi-select pick returns several images.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        picked.setClipData(clip);
        // receiveResult delivers the pick to onActivityResult, as the album would.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        idle(10);
        assertEquals(3, grid.getAdapter().getItemCount()); // two photos and the add cell
        // one from the camera: the third, and no add cell after it
        choose(feedback, grid, R.id.btn_selectphoto_take);
        ShadowActivity.IntentForResult shot = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        byte[] photo = fetch(IMG + "camera.png");
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the app's FileProvider, cache_path
        // The output Uri's path starts with the provider's cache_path segment. Stripping that
        // segment gives the file under the cache directory where a camera would have written.
        Files.write(new File(app().getCacheDir(), output.getPath().replaceFirst("^/cache_path/", "")).toPath(), photo);
        // No data intent is passed, because a camera result puts the image at EXTRA_OUTPUT.
        shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
        idle(10);
        // Three photos and no add cell keep the count at 3, so the grid holds at most three
        // photos.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.tv_gridimage_add).getVisibility());
        click(grid.getChildAt(0).findViewById(R.id.tv_gridimage_del));
        idle(10);
        // Deleting one photo brings the add cell back: two photos plus the add cell, still 3.
        assertEquals(3, grid.getAdapter().getItemCount());

        type(feedback, R.id.edit_feedback_content, "下午场送到已经七点了");
        // Makes the feedback post fail, so the submit shows the network error and the screen stays
        // open.
        unreachable("feedback/add_post");
        click(feedback.findViewById(R.id.btn_feedback_commit));
        toast("网络连接失败，请稍后重试");
        assertFalse(feedback.isFinishing());
        // null lifts the failure before the retry.
        unreachable(null);
        click(feedback.findViewById(R.id.btn_feedback_commit)); // again: the photos go up again, and the feedback names them once
        toast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // a.png was deleted from the grid, so b.png is the first photo uploaded on the retry.
        assertArrayEquals(fetch(IMG + "b.png"), fetch(UPLOAD + "3.jpg"));
        assertArrayEquals(photo, fetch(UPLOAD + "4.jpg"));
    }

    /** Taps the grid's add cell, then an option of the photo dialog. */
    private static void choose(FeedBackActivity feedback, RecyclerView grid, int option) {
        idle(10);
        // When the add cell is shown, it is the last child.
        View add = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.tv_gridimage_add);
        click(add);
        // The dialog is a framework DialogFragment, so it is found by its tag in the framework
        // fragment manager.
        DialogFragment dialog = (DialogFragment) feedback.getFragmentManager().findFragmentByTag("selectPhotoDialog");
        click(dialog.getView().findViewById(option));
    }

    @Test
    public void guideShowsImagesAndSkipsToLogin() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("https://admin.shop.example/img/guide1.png",
                "https://admin.shop.example/img/guide2.png", "https://admin.shop.example/img/guide3.png"));
        // The guide's images come in through the guideimgs extra.
        GuideActivity guide = launch(GuideActivity.class, new Intent(app(), GuideActivity.class).putStringArrayListExtra("guideimgs", images));
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.banner_guide)).getChildAt(0);
        // The pager has one page per image, and launching the guide starts no other screen.
        assertEquals(3, pager.getAdapter().getCount());
        assertNull(shadowOf(app()).getNextStartedActivity());
        pager.setCurrentItem(1);
        // toast waits for the text the guide shows for the page it moved to.
        toast("posit1");
        click(guide.findViewById(R.id.tv_guide_jump));
        next(LoginActivity.class);
        assertTrue(guide.isFinishing());
        // Skipping the guide stores isFirstOpen as false.
        assertFalse(SPUtils.getInstance().getBoolean("isFirstOpen", true));

        // Launched without the extra, the guide goes to login at once and finishes.
        GuideActivity none = launch(GuideActivity.class); // no images: straight to login
        next(LoginActivity.class);
        assertTrue(none.isFinishing());
    }
}
