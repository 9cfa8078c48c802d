/*
 * Checks the logged-in my page: its cache clearing, its version check and every entry it opens. It
 * then checks the guest view and a main screen closed while the user is still loading. The entries
 * are tapped in turn and each started intent is kept, so later steps launch the privilege and
 * personal info screens from the very intents the page built. The guest test reaches the main
 * screen through the splash without logging in, after granting permissions and clearing the
 * first-open flag.
 */
package com.zenmerel.alayicai.mine;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.ContactUsActivity;
import com.zenmerel.alayicai.ui.HelpFeedBackActivity;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.MyCollectActivity;
import com.zenmerel.alayicai.ui.MyOrderActivity;
import com.zenmerel.alayicai.ui.NewsCenterActivity;
import com.zenmerel.alayicai.ui.NoPrivilegeActivity;
import com.zenmerel.alayicai.ui.PersonalInfoActivity;
import com.zenmerel.alayicai.ui.ShippingAddressActivity;
import com.zenmerel.alayicai.ui.SplashActivity;
import com.zenmerel.alayicai.ui.UpdatePswActivity;
import com.zenmerel.alayicai.ui.WebActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 my page and J35 shipping address. */
public class MyPageTest extends MineTestCase {

    @Test
    public void myPageShowsUserCacheAndOpensEachEntry() throws IOException {
        // This file fixes the cache size at a known 1536 KiB.
        File junk = new File(app().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 1536 × 1024 bytes is 1.5 MiB, which the page shows as 1.5M; the pattern allows one
            // more digit for other cache files.
            out.write(new byte[1536 * 1024]);
        }
        MainActivity main = login("13800000001");
        tab(main, 3);
        View page = main.findViewById(R.id.main_container);
        waitUntil(() -> "小林".equals(text(page, R.id.tv_myfrag_nick)));
        assertEquals("1.0", text(page, R.id.tv_myfrag_versioncode));
        assertTrue(text(page, R.id.tv_myfrag_cache), text(page, R.id.tv_myfrag_cache).matches("1\\.5\\d?M"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_myfrag_exit).getVisibility());

        click(page.findViewById(R.id.ll_myfrag_clear));
        // The confirm dialog's 确定 button performs the clearing.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        toast("清除缓存成功");
        // After clearing, the size reads 0M and the file is gone.
        assertEquals("0M", text(page, R.id.tv_myfrag_cache));
        assertFalse(junk.exists());

        click(page.findViewById(R.id.ll_myfrag_update));
        // The version check finds no newer version.
        toast("你已经是最新版了");

        // ids and screens are parallel arrays: the entry at index i must open screens[i].
        int[] ids = {R.id.ll_myfrag_info, R.id.ll_myfrag_order, R.id.ll_myfrag_privilege, R.id.ll_myfrag_collect,
                R.id.ll_myfrag_newscenter, R.id.ll_myfrag_helpfeedback, R.id.ll_myfrag_contactus, R.id.ll_myfrag_updatepsw,
                R.id.ll_myfrag_aboutus};
        Class<?>[] screens = {PersonalInfoActivity.class, MyOrderActivity.class, NoPrivilegeActivity.class,
                MyCollectActivity.class, NewsCenterActivity.class, HelpFeedBackActivity.class, ContactUsActivity.class,
                UpdatePswActivity.class, WebActivity.class};
        Intent[] started = new Intent[ids.length];
        for (int i = 0; i < ids.length; i++) {
            click(page.findViewById(ids[i]));
            started[i] = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        // Index 8 is about us, the last entry.
        assertEquals(2, started[8].getIntExtra("webtype", 0)); // about us

        // level 1 has no privilege; its button goes back to the home tab
        NoPrivilegeActivity none = launch(NoPrivilegeActivity.class, started[2]);
        click(none.findViewById(R.id.btn_privilege_toindex));
        assertTrue(none.isFinishing());
        // Once the home tab is back, the nick is no longer among the container's texts.
        assertFalse(texts(page).contains("小林"));

        // J35: the address that user/info stored, from the personal info screen
        PersonalInfoActivity info = launch(PersonalInfoActivity.class, started[0]);
        click(info.findViewById(R.id.ll_personalinfo_address));
        ShippingAddressActivity address = next(ShippingAddressActivity.class);
        // Name, area, street and details are read in that order and joined line by line.
        assertEquals("13800000001\n福建省厦门市思明区\n筼筜街道\n湖滨南路1号\n",
                texts(address.findViewById(R.id.tv_shipaddress_name)) + texts(address.findViewById(R.id.tv_shipaddress_area))
                        + texts(address.findViewById(R.id.tv_shipaddress_street))
                        + texts(address.findViewById(R.id.tv_shipaddress_details)));
        click(address.findViewById(R.id.btn_shipaddress_contact));
        next(ContactUsActivity.class);
    }

    @Test
    public void guestSeesLoginEntry() {
        // Granted in advance so the splash goes on without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With isFirstOpen false, the splash skips the guide.
        SPUtils.getInstance().put("isFirstOpen", false);
        launch(SplashActivity.class);
        MainActivity main = next(MainActivity.class);
        tab(main, 3);
        View page = main.findViewById(R.id.main_container);
        assertEquals("登录/注册", text(page, R.id.tv_myfrag_nick));
        assertEquals(View.GONE, page.findViewById(R.id.btn_myfrag_exit).getVisibility());
        click(page.findViewById(R.id.ll_myfrag_collect));
        // Found by its tag in the framework fragment manager.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("unloginDialog");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("您还没有登录，请先登录"));
        click(dialog.getDialog().findViewById(R.id.btn_unlogin_confirm));
        next(LoginActivity.class);
    }

    @Test
    public void leavingWhileTheUserLoadsIsQuiet() {
        login("13800000001");
        // A second main screen, built after login, whose tab asks for the user again.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        tab(screen.get(), 3); // asks for the user
        screen.pause().stop().destroy(); // the user leaves before the answer
        // Lets the pending answer arrive, so the test fails if handling it after destroy throws.
        waitUntil(() -> true);
    }
}
