/*
 * Base screen that adds itself to FinishActivityManager when created and removes itself when
 * destroyed.
 */
package com.zenmerel.alayicai.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenmerel.alayicai.utils.FinishActivityManager;

/**
 * Registers every screen with FinishActivityManager while it exists, so it can be finished by
 * class or all together.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass must call super in onCreate and onDestroy, or its screen is never added or
        // never removed.
        FinishActivityManager.getManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishActivityManager.getManager().removeActivity(this);
    }
}
