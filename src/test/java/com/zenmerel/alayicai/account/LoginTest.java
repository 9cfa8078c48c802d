/*
 * Drives the phone login screen through each refusal toast in turn: empty phone, bad format,
 * missing password, wrong password. It then checks what a successful login leaves behind: a token,
 * a stored cart count of 5 that also shows as the tab badge, a tag set holding u2, and the chat
 * name u2. The second test makes the cart-count request unreachable and checks that login still
 * keeps the token and shows the network-failure toast.
 */
package com.zenmerel.alayicai.account;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginTest extends AccountCase {

    @Test
    public void phoneLoginChecksInputThenStoresTokenAndCartCount() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.btn_login_login));
        toast("手机号不能为空");
        // Ten digits fail the format check; the eleven-digit number typed next passes it.
        type(login, R.id.edit_login_phone, "1380000000");
        click(login.findViewById(R.id.btn_login_login));
        toast("手机号码格式不正确");
        type(login, R.id.edit_login_phone, "13800000002");
        click(login.findViewById(R.id.btn_login_login));
        toast("请输入密码");
        type(login, R.id.edit_login_psw, "654321");
        click(login.findViewById(R.id.btn_login_login));
        toast("密码错误");
        type(login, R.id.edit_login_psw, "123456");
        click(login.findViewById(R.id.btn_login_login));
        MainActivity main = next(MainActivity.class);
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        assertEquals(5, SPUtils.getInstance().getInt("shopCarNum", 0));
        // texts joins every text in the tab layout with line breaks, so the badge's 5 comes right
        // after 购物车.
        assertEquals("首页\n商品分类\n购物车\n5\n个人中心\n", texts(main.findViewById(R.id.main_tablayout)));
        assertEquals(Collections.singleton("u2"), app().getSharedPreferences("jpush_standin", 0).getStringSet("tags", null));
        assertEquals("u2", SPUtils.getInstance().getString("huanxinName"));
    }

    @Test
    public void cartCountLostOnTheWayStillOpensTheHome() {
        unreachable("cart/get_count");
        login("13800000002");
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
    }
}
