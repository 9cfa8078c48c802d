package com.zenmerel.alayicai.utils;

import android.widget.Toast;

import com.zenmerel.alayicai.MyApplication;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
