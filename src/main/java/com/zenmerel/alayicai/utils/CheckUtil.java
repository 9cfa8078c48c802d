/*
 * Validates mobile number strings against a fixed pattern.
 */
package com.zenmerel.alayicai.utils;

public class CheckUtil {

    //手机号：1开头，第二位3-9，共11位
    public static boolean isMobileNO(String mobiles) {
        // String.matches has to match the whole string. So "13800138000" passes, while
        // "12800138000" (second digit 2) and "+8613800138000" (extra prefix) fail. A null argument
        // throws NullPointerException.
        return mobiles.matches("1[3-9]\\d{9}");
    }
}
