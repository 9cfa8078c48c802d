package com.zenmerel.alayicai;

import android.Manifest;
import android.content.Intent;

import com.yanzhenjie.permission.PermissionActivity;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.NewGuideActivity;
import com.zenmerel.alayicai.ui.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void firstOpenShowsGuideThenLogin() {
        launch(SplashActivity.class);
        PermissionActivity permission = next(PermissionActivity.class);
        shadowOf(app()).getNextStartedActivity(); // the system's permission prompt
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        permission.onRequestPermissionsResult(1, new String[0], new int[0]);
        NewGuideActivity guide = next(NewGuideActivity.class);
        System.out.println(texts(guide.getWindow().getDecorView()));
        click(guide.findViewById(R.id.tv_guide_jump));
        LoginActivity login = next(LoginActivity.class);
        assertTrue(texts(login.getWindow().getDecorView()).contains("登录"));
    }
}
