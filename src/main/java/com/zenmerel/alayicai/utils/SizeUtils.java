package com.zenmerel.alayicai.utils;

import com.zenmerel.alayicai.MyApplication;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        float scale = MyApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
