/*
 * Receives JPush broadcasts and acts on two kinds. A registration broadcast stores the device's
 * registration id through SPUtils under ConfigValue.registerID. A notification-opened broadcast
 * reads the notification's extra JSON for a url and a numeric msg_id and opens WebActivity on
 * them. Every other action is logged by onReceive and otherwise ignored.
 */
package com.zenmerel.alayicai.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zenmerel.alayicai.ui.WebActivity;
import com.zenmerel.alayicai.utils.LogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.comm.ConfigValue;

import org.json.JSONObject;

/**
 * 接收极光推送消息
 */
public class PushService extends BroadcastReceiver {
  private NotificationManager nm;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Fetched on the first broadcast this receiver instance gets and reused afterwards.
    if (nm == null) {
      nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    Bundle bundle = intent.getExtras();
    LogUtils.d("onReceive - " + intent.getAction());

    if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
      String registerID = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
      SPUtils.getInstance().put(ConfigValue.registerID, registerID);

    } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

    } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

    } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

      openNotification(context, bundle);

    } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

    } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

    }
  }

  private void showInspectorRecordNotification(Context context, Bundle bundle) {
  }

  // 点击通知后打开消息详情页
  private void openNotification(Context context, Bundle bundle) {
    // Parsing errors, including a msg_id that is not an integer, are caught together: a warning is
    // logged and no activity is started.
    String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
    String msgUrl;
    int newsId;
    try {
      JSONObject extrasJson = new JSONObject(extras);
      // optString does not throw on a missing key, so only invalid JSON or a bad msg_id abort
      // here.
      msgUrl = extrasJson.optString("url");
      String msgId = extrasJson.optString("msg_id");
      newsId = Integer.parseInt(msgId);
    } catch (Exception e) {
      LogUtils.w("通知json错误", e);
      return;
    }

    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra("webtype", 5);
    intent.putExtra("webtittle", "消息详情");
    intent.putExtra("weburl", msgUrl);
    intent.putExtra("newsid", newsId);

    // NEW_TASK is needed because this context is not an Activity. CLEAR_TOP finishes activities
    // above an existing WebActivity in that task so it comes to the front.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

}
