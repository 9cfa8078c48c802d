/*
 * Keeps the application context in a static field set by onCreate, so code without a Context can
 * reach it; getContext returns null until onCreate runs.
 */
package com.zenmerel.alayicai;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the helpers that take no Context argument.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
