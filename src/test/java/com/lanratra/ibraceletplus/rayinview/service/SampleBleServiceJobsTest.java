/*
 * Builds SampleBleService and sends it broadcasts the way other components would. A dynamic proxy
 * put into its iRemoteService field by reflection records each call as its method name and
 * argument list, so the tests see exactly what went to the wearable. Preferences written with
 * AppPreferences before the service is created decide which notification sources are passed on.
 */
package com.lanratra.ibraceletplus.rayinview.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The service's receiver: what it forwards to the wearable and what its foreground notification says.
@RunWith(RobolectricTestRunner.class)
public class SampleBleServiceJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        // setPackage aims the broadcast at this app's receivers; the idle delivers it before the
        // test goes on.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the same extras NLService sends.
     */
    private static Intent nls(String app, String user, String text, long time) {
        return new Intent("rayinviewACTION_NOTIFY_NLS").putExtra("notification_package", app)
                .putExtra("notification_user", user).putExtra("notification_text", text).putExtra("currentTimeMillis", time);
    }

    /** The wearable the service forwards to: the calls it gets. */
    private static List<String> wearable(SampleBleService service) throws Exception {
        List<String> calls = new ArrayList<>();
        Field remote = SampleBleService.class.getDeclaredField("iRemoteService");
        // setAccessible lets the field be replaced whatever its declared access.
        remote.setAccessible(true);
        remote.set(service, Proxy.newProxyInstance(IRemoteService.class.getClassLoader(), new Class<?>[]{IRemoteService.class},
                (p, m, args) -> {
                    calls.add(m.getName() + Arrays.toString(args));
                    return null;
                }));
        return calls;
    }

    @Test
    public void enabledAppNotificationsAreForwardedToTheWatch() throws Exception {
        // One package is enabled and one disabled, so only the first message should reach the
        // wearable.
        new AppPreferences(app).put("P_ENABLE_NEW_WHATSAPP", "true");
        new AppPreferences(app).put("P_ENABLE_NEW_WECHAT", "false");
        SampleBleService service = Robolectric.buildService(SampleBleService.class).create().get();
        List<String> calls = wearable(service);

        broadcast(nls("com.whatsapp", "Tom", "See you at 8", 1000));
        broadcast(nls("com.tencent.mm", "Li", "ni hao", 2000));
        // The exact argument list checks the time, user and text pass through unchanged.
        assertEquals(List.of("setNotify[1000, 7, Tom, See you at 8]"), calls);
    }

    @Test
    public void aLongSmsReachesTheWatchWhole() throws Exception {
        new AppPreferences(app).put("Enable_New_Sms", "true");
        shadowOf(app).grantPermissions("android.permission.BROADCAST_SMS"); // the sender's, as the phone app holds it
        List<String> calls = wearable(Robolectric.buildService(SampleBleService.class).create().get());
        // BigInteger.toByteArray turns the hex into bytes; the first byte is below 0x80, so no
        // sign byte is added in front.
        byte[] part = new BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16).toByteArray();
        // The same part is sent twice as a two-part message; the service must join them into one
        // call, not make two.
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{part, part}));
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).endsWith(", How are you?How are you?]"));
    }

    @Test
    public void foregroundNotificationFollowsConnectionAndSteps() {
        SampleBleService service = Robolectric.buildService(SampleBleService.class).create().get();
        // State 0 switches the foreground text to the disconnected string.
        broadcast(new Intent("rayinviewBLESTATECHANGED_BROADCAST").putExtra("state", 0));
        assertEquals(app.getString(R.string.state_disconnected), text(service));
        // A step broadcast replaces it with the steps label, a colon and the count.
        broadcast(new Intent("rayinviewWALK_DATA_BROADCAST").putExtra("step", 4321));
        assertEquals(app.getString(R.string.current_steps) + ":4321", text(service));
    }

    private static String text(SampleBleService service) {
        // Reads the text of the latest foreground notification the service posted.
        return shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText().toString();
    }
}
