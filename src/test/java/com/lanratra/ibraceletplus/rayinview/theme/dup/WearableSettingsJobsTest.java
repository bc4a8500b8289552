/*
 * Covers two wearable settings screens: the automatic heart-rate schedule and the quick replies.
 * The heart test swaps DupMainActivity.mService for a proxy that records each call and sets the
 * band-function flag. It then drives the pickers and checks the stored alarm record and the single
 * call sent. The quick-reply tests add and delete replies through the screen's dialog and row
 * buttons, or drag a row, then close the screen and check the stored order and ids. The idle and
 * click helpers flush the main looper after each click so the next click gets through.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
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
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WearableSettingsJobsTest {
    /**
     * Taken when the test instance is built; every test reads and writes through this one helper.
     */
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle(); // also ends ButterKnife's click debounce
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    @Test
    public void autoHeartScheduleIsStoredAndSentToTheWearable() {
        List<String> calls = new ArrayList<>();
        DupMainActivity.mService = (IRemoteService) Proxy.newProxyInstance(IRemoteService.class.getClassLoader(),
                new Class<?>[]{IRemoteService.class}, (proxy, method, args) -> {
                    // Each call is recorded as its name plus Arrays.toString of its arguments,
                    // which renders a missing array as "null"; every call returns null.
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        // With this flag stored, the period row is shown, as the assert below checks.
        new AppPreferences(RuntimeEnvironment.getApplication()).put("FUNCTION_HEART_AUTO_INTERVAL", "true"); // as onGetBandFunction keeps it
        BleDeviceItem device = db.getBleDeviceInfo();
        String mac = device == null ? "" : device.getBleDeviceAddress();
        Activity a = Robolectric.buildActivity(HeartrateTestActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlPeriod).getVisibility());

        ((Switch) a.findViewById(R.id.sbEnable)).setChecked(true);
        click(a.findViewById(R.id.tvAlarmStartTime));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.npFeet)).setValue(8);
        ((NumberPicker) picker.findViewById(R.id.npInch)).setValue(30);
        click(((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE));
        // Entry 2 of the period list is picked; it shows up as the 45 in both the stored record
        // and the call.
        click(a.findViewById(R.id.tvPeriod));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        click(a.findViewById(R.id.ivSync));

        // Only the first record of that type is read.
        AlarmInfoItem stored = db.queryAlarmInfos(0x0102, mac).get(0); // what DupMainActivity.initParam sends on connect
        // Enable 1 and the 8:30 start come from the switch and the picker; the test never sets the
        // 23:59 end.
        assertEquals(Arrays.asList(1, 8, 30, 23, 59, 45), Arrays.asList(stored.getEnable(), stored.getStarthour(),
                stored.getStartminute(), stored.getEndhour(), stored.getEndminute(), stored.getSnooze_repeat()));
        // Exactly one service call is expected, and it carries the same schedule.
        assertEquals(Arrays.asList("setAutoHeartMode[true, 8, 30, 23, 59, 45, 2]"), calls);
        a.sendBroadcast(new Intent("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS").setPackage(a.getPackageName()));
        idle();
        assertTrue(a.isFinishing());
    }

    /**
     * Opens the add dialog, types the reply and confirms it, with click idling after each step.
     */
    private static void add(SmsRspSimpleActivity a, String reply) {
        click(a.findViewById(R.id.ivAdd));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText(reply);
        click(dialog.findViewById(R.id.btn_ok));
    }

    private static void delete(SmsRspSimpleActivity a, int row) {
        // Clicks the delete button inside the row at that visible child index.
        click(((ListView) a.findViewById(R.id.lvSmsRsp)).getChildAt(row).findViewById(R.id.ivDelete));
    }

    @Test
    public void quickRepliesAreEditedAndKeptForTheWearableInOrder() {
        db.deleteSmsRspInfoData();
        // Starts from an empty reply table and a stored CRC of "0".
        db.addRunningData("P_LATEST_SMSRSP_CRC", "0");
        ActivityController<SmsRspSimpleActivity> screen = Robolectric.buildActivity(SmsRspSimpleActivity.class).setup();
        SmsRspSimpleActivity a = screen.get();
        add(a, "On my way");
        add(a, "Call you later");
        delete(a, 0);
        add(a, "In a meeting");
        add(a, "Busy");
        // The list runs On my way, Call you later; then Call you later; then Call you later, In a
        // meeting, Busy, so row 1 is the meeting.
        delete(a, 1); // "In a meeting"
        screen.pause().stop().destroy();

        List<String> stored = new ArrayList<>();
        for (SmsRspInfoItem item : db.querySmsRspInfos()) stored.add(item.getSmsRspId() + " " + item.getContent());
        // Ids are renumbered from 1 in list order, so the two remaining replies become 1 and 2.
        assertEquals(Arrays.asList("1 Call you later", "2 Busy"), stored);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("rayinviewACTION_NOTIFY_SMSRSP_CHANGED", sent.get(sent.size() - 1).getAction()); // FragmentSetting sends them on
    }

    @Test
    public void aReorderOutlivesTheScreenGoingToTheBackground() {
        db.deleteSmsRspInfoData();
        db.addRunningData("P_LATEST_SMSRSP_CRC", "0");
        ActivityController<SmsRspSimpleActivity> screen = Robolectric.buildActivity(SmsRspSimpleActivity.class).setup();
        add(screen.get(), "On my way");
        add(screen.get(), "Busy");

        // long press on the first row, drag and release over the second
        ListView list = screen.get().findViewById(R.id.lvSmsRsp);
        long t = SystemClock.uptimeMillis();
        // from is the first row's centre, taking its top as 0; adding the second row's top moves
        // the same offset into the second row.
        float x = list.getWidth() / 4f, from = list.getChildAt(0).getHeight() / 2f, to = from + list.getChildAt(1).getTop();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Waiting past the long-press timeout starts the drag before the move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
        idle();
        // The screen goes to the background and back, then closes fully, before the stored order
        // is read.
        screen.pause().stop().restart().start().resume();
        screen.pause().stop().destroy();

        List<String> stored = new ArrayList<>();
        for (SmsRspInfoItem item : db.querySmsRspInfos()) stored.add(item.getContent());
        // Dragging the first row onto the second swaps the two replies.
        assertEquals(Arrays.asList("Busy", "On my way"), stored);
    }
}
