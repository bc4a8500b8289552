package com.lanratra.ibraceletplus.rayinview.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lanratra.ibraceletplus.rayinview.AppMng;

/**
 * Hands each posted notification to SampleBleService, which forwards the enabled apps' ones to the
 * watch. The listener binding also gives DupMainActivity access to the media sessions.
 */
public class NLService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        Intent intent = new Intent("rayinviewACTION_NOTIFY_NLS");
        intent.putExtra("notification_package", sbn.getPackageName());
        intent.putExtra("notification_user", text(extras, Notification.EXTRA_TITLE));
        intent.putExtra("notification_text", text(extras, Notification.EXTRA_TEXT));
        intent.putExtra("currentTimeMillis", sbn.getPostTime());
        intent.setPackage(AppMng.PROCESS_NAME);
        sendBroadcast(intent);
    }

    private static String text(Bundle extras, String key) {
        CharSequence cs = extras.getCharSequence(key);
        return cs == null ? null : cs.toString();
    }
}
