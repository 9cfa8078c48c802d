// Stand-in for Tencent Bugly's upgrade module (the upgrade service is not rebuilt here): a check always finds no newer
// version, and a manual, not silent check says so as Bugly does, with a toast.
package com.tencent.bugly.beta;

import android.app.ActivityThread;
import android.widget.Toast;

public class Beta {

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (isManual && !isSilence) {
            Toast.makeText(ActivityThread.currentApplication(), "你已经是最新版了", Toast.LENGTH_SHORT).show();
        }
    }
}
