/*
 * Reads the app's own version name from the package manager, using the application context.
 */
package com.zenmerel.alayicai.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenmerel.alayicai.MyApplication;

public class AppUtils {

    //版本名称，获取失败时为空
    public static String getAppVersionName() {
        Context context = MyApplication.getContext();
        try {
            // Flag 0 asks for the basic package info only, which is enough for versionName. The
            // lookup is for this app's own package name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns the empty string rather than null, so callers can concatenate or display the
            // value without a null check.
            return "";
        }
    }
}
