// Stand-in for Alipay's PayTask (billing): answers "6001" (user cancelled) unless a test lets it pay.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paying;

    /** Test hook, not called by the app: makes payV2 answer "9000" (paid). */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paying ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paying ? "" : "用户取消");
        return result;
    }
}
