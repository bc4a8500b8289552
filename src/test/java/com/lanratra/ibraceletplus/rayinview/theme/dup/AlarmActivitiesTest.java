/*
 * Checks the alarm, reminder and quiet-mode screens. Each screen writes an alarm record through
 * the SQLite helper and sends it to the wearable through DupMainActivity.mService. setUp replaces
 * that service with a dynamic proxy that only records each call into calls, so the tests can
 * compare what was sent. A test drives the screen's switches, pickers and sync button, then reads
 * the stored record back by type and alarm id with record. It then broadcasts the success action
 * the screen waits for and checks that the screen finishes.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The screens write the alarm records that DupMainActivity.initParam sends on connect, and send them as it does.
@RunWith(RobolectricTestRunner.class)
public class AlarmActivitiesTest {
    private IBraceletplusSQLiteHelper h;
    private String mac;
    /**
     * Filled by the proxy with one entry per service call, in call order, as the method name
     * followed by Arrays.toString of its arguments when it has any.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        h = IBraceletplusSQLiteHelper.getInstance();
        BleDeviceItem device = h.getBleDeviceInfo();
        // Records are looked up by the stored device's address, or by an empty string when no
        // device is stored.
        mac = device == null ? "" : device.getBleDeviceAddress();
        DupMainActivity.mService = (IRemoteService) Proxy.newProxyInstance(IRemoteService.class.getClassLoader(),
                new Class<?>[]{IRemoteService.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // If the proxy returned null for a method declared to return a primitive
                    // boolean or int, unboxing would throw NullPointerException, so those two
                    // return types get false and 0.
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                });
    }

    private AlarmInfoItem record(int type, long id) {
        // Returns the first record of that type with the given alarm id, or null; a null makes the
        // calling test fail on its first getter.
        for (AlarmInfoItem item : h.queryAlarmInfos(type, mac)) if (item.getAlarm_id() == id) return item;
        return null;
    }

    /**
     * Stores a clock alarm of type 1 at hour 7 under the given id, for the clock screens to load.
     */
    private void insertClock(long id) {
        AlarmInfoItem alarm = new AlarmInfoItem();
        alarm.setType(1);
        alarm.setAlarm_id(id);
        alarm.setHour(7);
        alarm.setWeekly(0x1F);
        h.insertAlarmInfo(alarm, mac);
    }

    private void broadcastAndIdle(String action) {
        // setPackage keeps the broadcast inside the app, and idling the main looper runs the
        // receivers before the finish check that follows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clockListOpensTheTappedAlarm() {
        insertClock(3);
        AlarmClockActivity activity = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        ArrayList<AlarmInfoItem> alarms = h.queryAlarmInfos(1, mac);
        int position = 0;
        // The row is found by scanning the query result, assuming the list shows records in that
        // order; position stays 0 if id 3 is absent.
        for (int i = 0; i < alarms.size(); i++) if (alarms.get(i).getAlarm_id() == 3) position = i;

        shadowOf((ListView) activity.findViewById(R.id.lvAlarm)).performItemClick(position);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClockInfoActivity.class.getName(), next.getComponent().getClassName());
        // The tapped alarm's id travels as a long extra, so -1 comes back only when the extra is
        // missing.
        assertEquals(3L, next.getLongExtra("alarm_id", -1));
    }

    @Test
    public void clockInfoStoresTheAlarmAndSendsTheAlarmList() {
        insertClock(4);
        Activity activity = Robolectric.buildActivity(AlarmClockInfoActivity.class,
                new Intent().putExtra("alarm_id", 4L)).setup().get();

        activity.findViewById(R.id.tvAlarmTime).performClick();
        // In the time dialog npFeet supplies the hour and npInch the minute, as the stored 6 and
        // 45 below confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.npFeet)).setValue(6);
        ((NumberPicker) dialog.findViewById(R.id.npInch)).setValue(45);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click complete and lifts the click debounce before the next
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) activity.findViewById(R.id.sbEnable)).setChecked(true);
        activity.findViewById(R.id.ivSync).performClick();

        AlarmInfoItem stored = record(1, 4);
        assertEquals(6, stored.getHour());
        assertEquals(45, stored.getMinute());
        assertEquals(1, stored.getEnable());
        // The sync first sends setOption with arguments, then setAlarm with none, so its entry is
        // the bare name.
        assertTrue(calls.get(0).startsWith("setOption"));
        assertEquals("setAlarm", calls.get(1));
        broadcastAndIdle("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remindersStoreTheirRecordAndSendItAsInitParamDoes() {
        // Each row holds the screen class, the alarm type its record is stored under, and the
        // exact single call its sync must make.
        Object[][] cases = {
                {AlarmDrinkActivity.class, 3, "setReminder[1200, 9, 0, 17, 0, 1, 1]"},
                {AlarmPillActivity.class, 2, "setReminder[1800, 9, 0, 17, 0, 2, 2]"},
                {AlarmSedentaryInfoActivity.class, 5, "setIdleTime[600, 9, 0, 17, 0]"}};
        for (Object[] c : cases) {
            // Cleared for every case, so each screen's calls are compared on their own.
            calls.clear();
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
            ((Switch) activity.findViewById(R.id.sbEnable)).setChecked(true);
            activity.findViewById(R.id.ivSync).performClick();

            // Reminder records are looked up with alarm id 0.
            assertEquals(1, record((int) c[1], 0).getEnable());
            assertEquals(Arrays.asList((String) c[2]), calls);
            broadcastAndIdle("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void quiteModeStoresTheRecordAndSendsTheDeviceProfile() {
        Activity activity = Robolectric.buildActivity(QuiteModeActivity.class).setup().get();
        ((Switch) activity.findViewById(R.id.sbEnable)).setChecked(true);
        ((Switch) activity.findViewById(R.id.sbVibrate)).setChecked(false);
        activity.findViewById(R.id.ivSync).performClick();

        // Quiet mode stores a type 0 record with id 0; with vibrate switched off, snooze is
        // expected to be 0 and snooze_repeat 1.
        AlarmInfoItem stored = record(0, 0);
        assertEquals(1, stored.getEnable());
        assertEquals(0, stored.getSnooze());
        assertEquals(1, stored.getSnooze_repeat());
        assertTrue(calls.get(0).startsWith("setOption"));
        assertEquals("setDeviceInfo", calls.get(1));
        // Quiet mode waits for this action, not the alarm success action, before it finishes.
        broadcastAndIdle("rayinviewNOTIFY_QUITE");
        assertTrue(activity.isFinishing());
    }
}
