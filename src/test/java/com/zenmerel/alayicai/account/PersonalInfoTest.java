/*
 * Tests the personal info screen: the fields it lists, changing the avatar through the album and
 * the camera, and changing the nickname through a dialog. pickAvatar opens the photo dialog and
 * takes the picker intent the app started. It answers that intent with a result and, when bytes
 * were given, waits until the stored userHead changes, then returns the new value. Passing null
 * for the album sends a result without data, which brings the failure toast.
 */
package com.zenmerel.alayicai.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.luck.picture.lib.tools.PictureFileUtils;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.PersonalInfoActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInfoTest extends AccountCase {

    /** Picks the avatar through the photo dialog's album or camera option; the picker answers with these bytes. */
    private static String pickAvatar(PersonalInfoActivity info, int option, byte[] image) throws Exception {
        click(info.findViewById(R.id.rel_personalinfo_head));
        click(dialog(info, "selectPhotoDialog").findViewById(option));
        Intent picker = shadowOf(app()).getNextStartedActivity();
        Intent result = new Intent();
        // The camera option is recognised by the intent action; every other action is handled as
        // the album.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(picker.getAction())) {
            // The camera writes the shot to the file behind the picker's FileProvider uri.
            Uri shot = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(new File(PictureFileUtils.getCacheDir(app()), shot.getLastPathSegment()).toPath(), image);
        } else if (image != null) {
            File file = File.createTempFile("album", ".png");
            Files.write(file.toPath(), image);
            result.setData(Uri.fromFile(file));
        }
        // Read before the result is delivered, so the wait below can tell the new upload address
        // from the old one.
        String before = SPUtils.getInstance().getString("userHead");
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, result);
        if (image != null) {
            toast("头像修改成功");
            waitUntil(() -> !before.equals(SPUtils.getInstance().getString("userHead")));
        }
        return SPUtils.getInstance().getString("userHead");
    }

    @Test
    public void avatarAndNick() throws Exception {
        MainActivity main = login("13800000002", "123456");
        click(myTab(main).findViewById(R.id.ll_myfrag_info));
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        assertEquals("个人资料\n头像\n昵称\n老陈\n姓名\n13800000002\n手机号\n13800000002\n收货地址\n福建省厦门市湖里区\n", screen(info));

        pickAvatar(info, R.id.btn_selectphoto_album, null);
        toast("图片获取失败");
        byte[] image = fetch("https://admin.shop.example/img/avatar7.png");
        String album = pickAvatar(info, R.id.btn_selectphoto_album, image);
        // The stored avatar is an address whose fetched bytes must equal the bytes that were
        // picked.
        assertArrayEquals(image, fetch(album));
        String camera = pickAvatar(info, R.id.btn_selectphoto_take, image);
        // The camera shot, uploaded after the album image, is expected at the server's upload path
        // named 2.jpg.
        assertTrue(camera.matches("https://admin.shop.example/upload/2\\.jpg"));

        click(info.findViewById(R.id.ll_personalinfo_nick));
        View nick = dialog(info, "updateNickDialog");
        ((android.widget.TextView) nick.findViewById(R.id.edit_updatenick)).setText("陈师傅");
        click(nick.findViewById(R.id.btn_updatenick_confirm));
        toast("昵称修改成功");
        assertEquals("陈师傅", texts(info.findViewById(R.id.tv_personalinfo_nick)).trim());
        assertEquals("陈师傅", SPUtils.getInstance().getString("userNick"));
    }
}
