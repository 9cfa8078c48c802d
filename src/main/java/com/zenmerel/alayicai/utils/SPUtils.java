/*
 * Reads and writes string, int and boolean values in one private preferences file named "config".
 * The single instance holds no state; every call resolves the file again through the application
 * context.
 */
package com.zenmerel.alayicai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmerel.alayicai.MyApplication;

/**
 * SharedPreferences存储，键名见ConfigValue
 */
public class SPUtils {

    private static SPUtils instance;

    private SPUtils() {
    }

    /**
     * Created lazily. Because the object is stateless, any instance behaves the same.
     */
    public static SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    //the application's own preferences, looked up on each use
    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after a put already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // The defaults when a key is missing are "" for strings, -1 for ints and false for
        // booleans.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
