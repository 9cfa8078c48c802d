/*
 * Derives the login state from the token stored through SPUtils: a non-empty token means logged
 * in. failture and claerInfo both log out by overwriting that token with "".
 */
package com.zenmerel.alayicai.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.ui.LoginActivity;

/**
 * 登录状态：保存的token不为空即为已登录
 */
public class UserUtils {

    private static UserUtils instance;

    private UserUtils() {
    }

    public static UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    public boolean isLogin() {
        // TextUtils.isEmpty treats null and "" alike, so both a missing token and a cleared one
        // mean logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        return SPUtils.getInstance().getString(ConfigValue.token);
    }

    //服务器返回10001：登录失效，清除登录信息并重新登录
    public void failture(Activity activity) {
        ToastUtils.showShort("登录失效，请重新登录");
        // The token is cleared before the login screen starts, so isLogin already returns false
        // there. The current activity is not finished.
        claerInfo();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    //清除登录信息
    public void claerInfo() {
        // Writes "" rather than removing the key; isLogin treats the two the same.
        SPUtils.getInstance().put(ConfigValue.token, "");
    }
}
