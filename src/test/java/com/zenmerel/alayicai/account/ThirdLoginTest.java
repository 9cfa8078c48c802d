/*
 * Tests social login. A new QQ account lands on the complete-profile screen already holding a
 * token, and must pick a delivery region before it can complete. It then goes home, with the login
 * screen finished and its nickname on the my tab. A second QQ login for the same account goes
 * straight home. For WeChat, a null account id makes the login tap fail, while a given id leads to
 * the profile screen.
 */
package com.zenmerel.alayicai.account;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.PerfectInfoActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ThirdLoginTest extends AccountCase {

    @Test
    public void newQqUserCompletesProfileThenLogsInAgain() {
        LoginActivity login = launch(LoginActivity.class);
        // Sets the account that the next QQ login tap receives: an open id and an avatar address.
        ShareSDK.signIn(QQ.NAME, "qq-openid-7", "https://admin.shop.example/img/qq7.png");
        click(login.findViewById(R.id.img_login_qq));
        PerfectInfoActivity perfect = next(PerfectInfoActivity.class);
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        type(perfect, R.id.edit_perfect_phone, "13900000077");
        type(perfect, R.id.edit_perfect_yzm, sms(perfect, R.id.timer_perfect_getyzm, "13900000077"));
        type(perfect, R.id.edit_perfect_nickname, "小秋");
        click(perfect.findViewById(R.id.img_perfect_xieyi));
        click(perfect.findViewById(R.id.btn_perfect_complete));
        toast("请选择配送地址");
        address(perfect, R.id.ll_perfect_address, "上海市", "黄浦区", "外滩街道");
        type(perfect, R.id.tv_perfect_details, "五一路1号");
        click(perfect.findViewById(R.id.btn_perfect_complete));
        toast("资料已完善");
        MainActivity main = next(MainActivity.class);
        assertEquals(true, login.isFinishing());
        assertTrue(texts(myTab(main)).contains("小秋"));

        LoginActivity again = launch(LoginActivity.class);
        click(again.findViewById(R.id.img_login_qq));
        next(MainActivity.class);
    }

    @Test
    public void wechatLoginNeedsASignedInAccount() {
        ShareSDK.signIn(Wechat.NAME, null, null);
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.img_login_wechat));
        toast("登录失败");
        // With an id given, the same tap moves on even though the avatar address is empty.
        ShareSDK.signIn(Wechat.NAME, "wx-openid-8", "");
        click(login.findViewById(R.id.img_login_wechat));
        next(PerfectInfoActivity.class);
    }
}
