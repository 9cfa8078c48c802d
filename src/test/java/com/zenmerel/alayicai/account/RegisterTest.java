/*
 * Covers registration and its region dialog. registerThenLogIn goes through phone validation, the
 * code timer, a region pick inside a municipality, the agreement check and its web page. It then
 * logs in with the new account and finds the nickname on the my tab. addressDialogWalksTheLevels
 * drives the dialog's level tabs by hand and hits each refusal toast. It switches from a
 * municipality to a province branch and finally lets the code timer run out.
 */
package com.zenmerel.alayicai.account;

import android.app.DialogFragment;
import android.view.View;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.RegisterActivity;
import com.zenmerel.alayicai.ui.WebActivity;
import com.zenmerel.alayicai.view.TimerTextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AccountCase {

    @Test
    public void registerThenLogIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.btn_login_register));
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.edit_register_phone, "1390000");
        click(reg.findViewById(R.id.timer_register_getyzm));
        toast("请先输入正确的手机号");
        type(reg, R.id.edit_register_phone, "13900000009");
        String code = sms(reg, R.id.timer_register_getyzm, "13900000009");
        toast("验证码已发送");
        // The timer shows 60秒 right after sending and 59秒 after one idle second, so it counts down
        // once per second.
        assertEquals("60秒", texts(reg.findViewById(R.id.timer_register_getyzm)).trim());
        idle(1000);
        assertEquals("59秒", texts(reg.findViewById(R.id.timer_register_getyzm)).trim());
        // A tap while the countdown runs is answered with the already-sent toast.
        click(reg.findViewById(R.id.timer_register_getyzm));
        toast("短信已发送");
        type(reg, R.id.edit_register_yzm, code);
        type(reg, R.id.edit_register_setpsw, "abcdef");
        type(reg, R.id.edit_register_sure, "abcdef");
        type(reg, R.id.edit_register_nickname, "小王");
        address(reg, R.id.ll_register_address, "北京市", "东城区", "东华门街道"); // a municipality has no city level
        assertEquals("北京市东城区东华门街道", texts(reg.findViewById(R.id.tv_register_address)).trim());
        type(reg, R.id.tv_register_details, "鹭江道2号");
        click(reg.findViewById(R.id.btn_register_complete));
        toast("请先同意用户协议");
        click(reg.findViewById(R.id.tv_register_xieyi));
        WebActivity web = next(WebActivity.class);
        assertEquals("用户协议", texts(web.findViewById(R.id.tv_middle_title)).trim());
        click(reg.findViewById(R.id.img_register_xieyi));
        click(reg.findViewById(R.id.btn_register_complete));
        toast("注册成功");
        next(LoginActivity.class);
        assertTrue(texts(myTab(login("13900000009", "abcdef"))).contains("小王"));
    }

    @Test
    public void addressDialogWalksTheLevels() {
        RegisterActivity reg = launch(RegisterActivity.class);
        click(reg.findViewById(R.id.ll_register_address));
        // The same lookup that address does, but kept so each level tab can be tapped on its own.
        View root = ((DialogFragment) reg.getFragmentManager().findFragmentByTag("addressDialog")).getDialog().getWindow().getDecorView();
        click(root.findViewById(R.id.btn_dialog_address_sure));
        toast("请先选择完整地址");
        tap(root, "街道");
        toast("请先选择上级地址");
        tap(root, "北京市"); // a municipality: its districts come next, with no city level
        tap(root, "城市");
        toast("地级市不能选择城市");
        tap(root, "东城区");
        tap(root, "景山街道"); // 东城区 was kept as the county: the street stays picked among its streets
        waitUntil(() -> withText(root, "景山街道") != null);
        // Going back to the province tab and choosing another province replaces the whole chain,
        // so the final text holds nothing of 北京市.
        tap(root, "省份");
        tap(root, "福建省");
        tap(root, "厦门市");
        tap(root, "集美区");
        toast("无下级地址信息");
        click(root.findViewById(R.id.btn_dialog_address_sure));
        assertEquals("福建省厦门市集美区\n", texts(reg.findViewById(R.id.tv_register_address)));
        assertEquals(null, reg.getFragmentManager().findFragmentByTag("addressDialog"));
        TimerTextView timer = reg.findViewById(R.id.timer_register_getyzm);
        type(reg, R.id.edit_register_phone, "13900000010");
        sms(reg, R.id.timer_register_getyzm, "13900000010");
        // 62 seconds covers the whole 60-second countdown, after which the timer shows 重新获取 and
        // reports that it is not running.
        idle(62000);
        assertEquals("重新获取", String.valueOf(timer.getText()));
        assertEquals(false, timer.isRun());
    }
}
