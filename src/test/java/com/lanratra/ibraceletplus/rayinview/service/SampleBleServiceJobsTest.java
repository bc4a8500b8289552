package com.lanratra.ibraceletplus.rayinview.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanratra.ibraceletplus.rayinview.R;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The service's receiver: what it forwards to the wearable and what its foreground notification says.
@RunWith(RobolectricTestRunner.class)
public class SampleBleServiceJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nls(String app, String user, String text, long time) {
        return new Intent("rayinviewACTION_NOTIFY_NLS").putExtra("notification_package", app)
                .putExtra("notification_user", user).putExtra("notification_text", text).putExtra("currentTimeMillis", time);
    }

    @Test
    public void enabledAppNotificationsAreForwardedToTheWatch() throws Exception {
        new AppPreferences(app).put("P_ENABLE_NEW_WHATSAPP", "true");
        new AppPreferences(app).put("P_ENABLE_NEW_WECHAT", "false");
        SampleBleService service = Robolectric.buildService(SampleBleService.class).create().get();
        List<String> calls = new ArrayList<>();
        Field remote = SampleBleService.class.getDeclaredField("iRemoteService");
        remote.setAccessible(true);
        remote.set(service, Proxy.newProxyInstance(IRemoteService.class.getClassLoader(), new Class<?>[]{IRemoteService.class},
                (p, m, args) -> {
                    calls.add(m.getName() + Arrays.toString(args));
                    return null;
                }));

        broadcast(nls("com.whatsapp", "Tom", "See you at 8", 1000));
        broadcast(nls("com.tencent.mm", "Li", "ni hao", 2000));
        assertEquals(List.of("setNotify[1000, 7, Tom, See you at 8]"), calls);
    }

    @Test
    public void foregroundNotificationFollowsConnectionAndSteps() {
        SampleBleService service = Robolectric.buildService(SampleBleService.class).create().get();
        broadcast(new Intent("rayinviewBLESTATECHANGED_BROADCAST").putExtra("state", 0));
        assertEquals(app.getString(R.string.state_disconnected), text(service));
        broadcast(new Intent("rayinviewWALK_DATA_BROADCAST").putExtra("step", 4321));
        assertEquals(app.getString(R.string.current_steps) + ":4321", text(service));
    }

    private static String text(SampleBleService service) {
        return shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText().toString();
    }
}
