package com.zenmerel.alayicai.utils;

import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    //网络请求失败的提示
    public static String getErrorText() {
        return "网络连接失败，请稍后重试";
    }

    //把[start, end)之间的文字设为指定颜色
    public static SpannableString setForgColor(String text, int start, int end, @ColorInt int color) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
