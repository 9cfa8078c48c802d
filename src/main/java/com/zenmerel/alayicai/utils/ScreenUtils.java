package com.zenmerel.alayicai.utils;

import com.zenmerel.alayicai.MyApplication;

public class ScreenUtils {

    //屏幕宽度（px）
    public static int getScreenWidth() {
        return MyApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
