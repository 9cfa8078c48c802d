/*
 * Keeps a process-wide list of live activities in one lazily created instance. The list can be
 * used to finish activities of one class, finish all of them, or finish all and then kill the
 * process.
 */
package com.zenmerel.alayicai.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity（由BaseActivity添加和移除）
 */
public class FinishActivityManager {

    private static FinishActivityManager sManager;
    /**
     * Duplicates are not checked on add, and remove drops only the first match.
     */
    private List<Activity> mActivities = new ArrayList<>();

    private FinishActivityManager() {
    }

    public static FinishActivityManager getManager() {
        if (sManager == null) {
            sManager = new FinishActivityManager();
        }
        return sManager;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    //关闭指定类名的Activity
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy, so removals from mActivities made while activities finish
        // cannot disturb it.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // The class must match exactly, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    //关闭所有Activity
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    //退出应用
    public void exitApp() {
        finishAllActivity();
        // The process is killed right after finish is requested, so the activities' later
        // lifecycle callbacks may never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
