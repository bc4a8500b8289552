/*
 * Hands one notification straight to NLService.onNotificationPosted and checks the broadcast it
 * sends. The check covers its action, its target package and the four extras SampleBleService
 * reads.
 */
package com.lanratra.ibraceletplus.rayinview.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.lanratra.ibraceletplus.rayinview.AppMng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {

    @Test
    public void postedNotificationReachesSampleBleServiceExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // The title and text become the user and text extras.
        Notification n = new Notification.Builder(app, "chat").setContentTitle("Tom").setContentText("See you at 8").build();
        // Package, id 7 and post time go into the StatusBarNotification; the post time comes back
        // unchanged as currentTimeMillis.
        Robolectric.buildService(NLService.class).create().get().onNotificationPosted(new StatusBarNotification(
                "com.whatsapp", "com.whatsapp", 7, null, 0, 0, n, Process.myUserHandle(), null, 1700000000123L));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one this post produced.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("rayinviewACTION_NOTIFY_NLS", intent.getAction());
        // Aimed at AppMng.PROCESS_NAME, so only that package receives it.
        assertEquals(AppMng.PROCESS_NAME, intent.getPackage());
        // read as SampleBleService's NLServerReceiver reads them
        assertEquals("com.whatsapp", intent.getStringExtra("notification_package"));
        assertEquals("Tom", intent.getStringExtra("notification_user"));
        assertEquals("See you at 8", intent.getStringExtra("notification_text"));
        assertEquals(1700000000123L, intent.getLongExtra("currentTimeMillis", 0));
    }
}
