/*
 * Tests two ways a session ends. The my tab's exit button clears the token and sets the stopped
 * flag, which was false after login. A server reset forgets the session, so opening the personal
 * tab gets the login-expired toast, a return to login and a cleared token.
 */
package com.zenmerel.alayicai.account;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;

import shopapi.ShopApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SessionTest extends AccountCase {

    @Test
    public void exitLogsOutAndStopsPush() {
        MainActivity main = login("13800000001", "123456");
        assertEquals(false, app().getSharedPreferences("jpush_standin", 0).getBoolean("stopped", true));
        click(myTab(main).findViewById(R.id.btn_myfrag_exit));
        next(LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertTrue(app().getSharedPreferences("jpush_standin", 0).getBoolean("stopped", false));
    }

    @Test
    public void staleTokenSendsBackToLogin() {
        MainActivity main = login("13800000001", "123456");
        ShopApiServer.reset();
        tap(main.findViewById(R.id.main_tablayout), "个人中心");
        toast("登录失效，请重新登录");
        next(LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("token"));
    }
}
