/*
 * Walks the change-phone flow from the personal info screen. First the old number is checked with
 * an SMS code, and a 3-digit code is refused for needing 4 digits. Then a new number is entered;
 * an already-registered one is refused as soon as its code is requested. Success logs out, clears
 * the token, finishes the earlier screens, and lets the new number log in with the old password.
 */
package com.zenmerel.alayicai.account;

import com.zenmerel.alayicai.MainActivity;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.LoginActivity;
import com.zenmerel.alayicai.ui.PersonalInfoActivity;
import com.zenmerel.alayicai.ui.UpdatePhoneNewActivity;
import com.zenmerel.alayicai.ui.UpdatePhoneOldActivity;
import com.zenmerel.alayicai.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PhoneTest extends AccountCase {

    @Test
    public void changedPhoneLogsOut() {
        MainActivity main = login("13800000001", "123456");
        click(myTab(main).findViewById(R.id.ll_myfrag_info));
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        click(info.findViewById(R.id.ll_personalinfo_phone));
        UpdatePhoneOldActivity old = next(UpdatePhoneOldActivity.class);
        type(old, R.id.edit_updatephoneold_phone, "13800000001");
        // The code is fetched now but typed only after the too-short attempt below.
        String code = sms(old, R.id.timer_updatephoneold_yzm, "13800000001");
        type(old, R.id.edit_updatephoneold_yzm, "123");
        click(old.findViewById(R.id.btn_updatephoneold_sure));
        toast("请输入4位验证码");
        type(old, R.id.edit_updatephoneold_yzm, code);
        click(old.findViewById(R.id.btn_updatephoneold_sure));
        toast("验证成功");
        UpdatePhoneNewActivity fresh = next(UpdatePhoneNewActivity.class);
        type(fresh, R.id.edit_updatephonenew_phone, "13800000002");
        click(fresh.findViewById(R.id.timer_updatephonenew_yzm));
        toast("该手机号已注册");
        type(fresh, R.id.edit_updatephonenew_phone, "13911112222");
        // sms runs only once the unregistered number is in the field, because the timer sends to
        // whatever number is typed.
        type(fresh, R.id.edit_updatephonenew_yzm, sms(fresh, R.id.timer_updatephonenew_yzm, "13911112222"));
        click(fresh.findViewById(R.id.btn_updatephonenew_sure));
        toast("手机号修改成功，请重新登录");
        next(LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertTrue(main.isFinishing() && info.isFinishing() && fresh.isFinishing());
        login("13911112222", "123456");
    }
}
