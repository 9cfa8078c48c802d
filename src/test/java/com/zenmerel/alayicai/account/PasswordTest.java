/*
 * Covers two password flows. The forgotten-password test reaches the reset screen from login and
 * fills the code through sms. It fails the match check once, then resets, after which the old
 * password 123456 is refused and the new one logs in. The change-password test starts from the my
 * tab and passes the length check and the wrong-old-password check. After success it expects
 * LoginActivity, an empty token and both earlier activities finishing, then logs in with the new
 * password.
 */
package com.zenmerel.alayicai.account;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.ForgetPswActivity;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.UpdatePswActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AccountCase {

    @Test
    public void forgottenPasswordIsResetBySms() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.btn_login_forget));
        ForgetPswActivity forget = next(ForgetPswActivity.class);
        type(forget, R.id.edit_forgetpsw_phone, "13800000001");
        // sms sends to its own mobile argument, so it must match the number already typed into the
        // phone field.
        type(forget, R.id.edit_forgetpsw_yzm, sms(forget, R.id.timer_forgetpsw_getyzm, "13800000001"));
        type(forget, R.id.edit_forgetpsw_newpsw, "qwerty1");
        type(forget, R.id.edit_forgetpsw_sure, "qwerty2");
        click(forget.findViewById(R.id.btn_forgetpsw_complete));
        toast("两次密码不一致，请重新设置");
        type(forget, R.id.edit_forgetpsw_sure, "qwerty1");
        click(forget.findViewById(R.id.btn_forgetpsw_complete));
        toast("密码已重置，请登录");
        assertTrue(forget.isFinishing());
        // The reset screen finished and the same LoginActivity is still open, so its fields are
        // typed into directly.
        type(login, R.id.edit_login_phone, "13800000001");
        type(login, R.id.edit_login_psw, "123456");
        click(login.findViewById(R.id.btn_login_login));
        toast("密码错误");
        login("13800000001", "qwerty1");
    }

    @Test
    public void changedPasswordLogsOut() {
        MainActivity main = login("13800000003", "123456");
        click(myTab(main).findViewById(R.id.ll_myfrag_updatepsw));
        UpdatePswActivity update = next(UpdatePswActivity.class);
        type(update, R.id.edit_updatepsw_oldpsw, "12345");
        click(update.findViewById(R.id.btn_updatepsw_commit));
        toast("请输入6-20位原密码");
        type(update, R.id.edit_updatepsw_oldpsw, "654321");
        type(update, R.id.edit_updatepsw_newpsw, "newpass");
        type(update, R.id.edit_updatepsw_sure, "newpass");
        click(update.findViewById(R.id.btn_updatepsw_commit));
        toast("原密码错误");
        type(update, R.id.edit_updatepsw_oldpsw, "123456");
        click(update.findViewById(R.id.btn_updatepsw_commit));
        toast("密码修改成功，请重新登录");
        next(LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertTrue(update.isFinishing() && main.isFinishing());
        login("13800000003", "newpass");
    }
}
