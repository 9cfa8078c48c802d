/*
 * Tests the launch flow from the splash screen. start seeds isFirstOpen, launches SplashActivity,
 * takes the permission activity that opens, and delivers its result with storage and coarse
 * location granted or not. A first open leads to the guide, whose last page offers the enter
 * button and sets isFirstOpen to false. A later open goes home, and with no active network the
 * splash goes to login even while isFirstOpen is true. Refusing the permissions brings a dialog
 * asking for them to be enabled in settings.
 */
package com.zenmerel.alayicai.account;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.yanzhenjie.permission.PermissionActivity;
import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.NewGuideActivity;
import com.zenmerel.alayicai.ui.SplashActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AccountCase {

    /** Opens the app from its launcher and answers AndPermission's request for storage and coarse location. */
    private static void start(boolean firstOpen, boolean grant) {
        SPUtils.getInstance().put("isFirstOpen", firstOpen);
        launch(SplashActivity.class);
        PermissionActivity permission = next(PermissionActivity.class);
        shadowOf(app()).getNextStartedActivity(); // the system's permission prompt
        if (grant) {
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The arrays are empty; whether the permissions are granted was set on the application's
        // shadow above.
        permission.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void firstOpenShowsGuideThenLogin() {
        start(true, true);
        NewGuideActivity guide = next(NewGuideActivity.class);
        assertEquals(Arrays.asList("https://admin.shop.example/img/guide1.png", "https://admin.shop.example/img/guide2.png",
                "https://admin.shop.example/img/guide3.png"), guide.getIntent().getStringArrayListExtra("guideimgs"));
        ((ViewPager) guide.findViewById(R.id.guide_vp)).setCurrentItem(2);
        assertEquals("立即体验\n", texts(guide.findViewById(R.id.tv_guide_into)));
        assertEquals("", texts(guide.findViewById(R.id.tv_guide_jump)));
        click(guide.findViewById(R.id.tv_guide_into));
        LoginActivity login = next(LoginActivity.class);
        assertEquals("登录\n", texts(login.findViewById(R.id.tv_middle_title)));
        assertFalse(SPUtils.getInstance().getBoolean("isFirstOpen", true));
    }

    @Test
    public void laterOpenGoesHomeAndWithoutNetworkToLogin() {
        start(false, true);
        next(MainActivity.class);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device has no connection when the splash checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        // isFirstOpen is true again, yet with no network the splash goes to login rather than to
        // the guide.
        SPUtils.getInstance().put("isFirstOpen", true);
        launch(SplashActivity.class); // permissions are granted by now: no request this time
        next(LoginActivity.class);
    }

    @Test
    public void deniedPermissionAsksToOpenSettings() {
        start(true, false);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        String message = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(message, message.startsWith("以下权限被拒绝，请在设置中开启："));
    }
}
