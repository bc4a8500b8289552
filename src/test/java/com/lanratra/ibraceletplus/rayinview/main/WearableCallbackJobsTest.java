/*
 * Plays the watch's side by calling the IServiceCallback that DupMainActivity keeps in its
 * mServiceCallback field, then checks what the app stored, broadcast, displayed or sent back.
 * connect() swaps DupMainActivity.mService for a proxy that logs each call into the shared sent
 * list before forwarding it, and call() and sent.contains() read that log. PersonTabJobsTest and
 * SettingTabJobsTest use the same helpers. Each test starts from the connected, synced screen
 * built in connectTheWearable. Callbacks whose effect is posted to the main looper are followed by
 * idle() or a timed idle.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.ota.OtaActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// What the watch tells the app, delivered as the wearable stand-in delivers it: through the IServiceCallback that
// DupMainActivity registered, on the main looper.
@RunWith(RobolectricTestRunner.class)
public class WearableCallbackJobsTest {
    /** The app's calls on the wearable since connect(), as name + arguments in JSON. */
    static final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private DupMainActivity main;
    /**
     * The app's own callback object, read by reflection, so calling it reaches the same handlers
     * the watch's messages reach.
     */
    private IServiceCallback watch;
    /**
     * mac is the watch address that suffixes per-watch running-data keys; mid is the member id the
     * history queries are keyed by.
     */
    private String mac, mid;

    /** The main screen, bound to the wearable stand-in and connected. */
    static DupMainActivity connect() throws Exception {
        DupMainActivity main = Wearable.start(true);
        // The real service is captured before the swap so the proxy can forward to it.
        IRemoteService service = DupMainActivity.mService;
        // sent is static and outlives each test, so clearing it here keeps earlier calls out of
        // this connection's log.
        sent.clear();
        DupMainActivity.mService = (IRemoteService) Proxy.newProxyInstance(IRemoteService.class.getClassLoader(),
                new Class<?>[]{IRemoteService.class}, (p, m, args) -> {
                    // Each entry is the method name followed by the arguments as a Gson JSON
                    // array; for example, setGoalStep with 7000 becomes "setGoalStep[7000]", and a
                    // call without arguments is logged as its bare name.
                    sent.add(m.getName() + (args == null ? "" : new Gson().toJson(args)));
                    try {
                        // Logging happens before forwarding, so a call that then throws is still
                        // in the log.
                        return m.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the cause gives the app the service's own exception rather
                        // than the reflection wrapper.
                        throw e.getCause();
                    }
                });
        return main;
    }

    /**
     * Reads a field declared on DupMainActivity itself, since getDeclaredField does not find
     * inherited fields. The cast is unchecked, so a wrong type shows up as a ClassCastException
     * where the caller assigns the result.
     */
    static <T> T field(DupMainActivity main, String name) throws Exception {
        Field f = DupMainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked") T value = (T) f.get(main);
        return value;
    }

    static void idle() {
        // Runs everything due now on the main looper without moving its clock; delayed work needs
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent broadcast(String action) {
        Intent found = null;
        // Scans every broadcast the application has sent and keeps the last one with the given
        // action, or returns null when none matches.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }

    private static boolean[] flags(int... on) {
        // Builds a 74-entry capability array in which only the given indexes are true; an index of
        // 74 or more throws.
        boolean[] f = new boolean[74];
        for (int i : on) f[i] = true;
        return f;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private String text(int view) {
        return ((TextView) main.findViewById(view)).getText().toString();
    }

    /** The last call on the wearable whose name starts so, or null. */
    static String call(String name) {
        String found = null;
        synchronized (sent) {
            // Iterating a synchronizedList needs the lock on the list itself while appends may
            // arrive. The last match wins, and matching is by prefix, so call("setContact") also
            // matches setContactCrc.
            for (String c : sent) if (c.startsWith(name)) found = c;
        }
        return found;
    }

    private float newest(int type, String column) {
        // Returns the first row of queryHeart with a limit of 1 for this member, watch and type,
        // with the column cast to Float; with no row it throws IndexOutOfBoundsException.
        return (Float) db.queryHeart(mid, mac, type, 1).get(0).get(column);
    }

    @Before
    public void connectTheWearable() throws Exception {
        main = PersonTabJobsTest.connectSynced();
        watch = field(main, "mServiceCallback");
        mac = Wearable.mac;
        // The member id comes from running data, so it is read after the connect that precedes it.
        mid = db.getRunningData("memberid", "");
    }

    @Test
    public void lowBatteryIsStoredAndPromptedWhenTheWatchAsksForPrompts() throws Exception {
        // Capability flag 59 is reported before the battery level, and the prompt is checked only
        // under that setting.
        watch.onGetBandFunction(0, flags(59));
        idle();
        watch.onGetDeviceBatery(5, 0);
        // The level is stored at once under a key suffixed with the watch address, while the
        // dialog appears only after the looper runs.
        assertEquals("5", db.getRunningData("P_TEMP_BATTERY" + mac, ""));
        idle();
        assertEquals(main.getString(R.string.notify_battery_low), dialogText());
    }

    @Test
    public void forcedFirmwareUpdateOpensTheUpdaterAndAnOptionalOneRaisesTheIndicator() throws Exception {
        watch.onGetOtaInfo(true, "{\"versionCode\":\"SAMPLE01V130\",\"force\":1}", "");
        idle();
        // The dialog ends with the tail of versionCode: V130 from SAMPLE01V130.
        assertTrue(dialogText().endsWith(" V130"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent ota = shadowOf(main).getNextStartedActivity();
        assertEquals(OtaActivity.class.getName(), ota.getComponent().getClassName());
        // With force 1, the positive button starts the updater with auto set to true.
        assertTrue(ota.getBooleanExtra("auto", false));

        watch.onGetOtaInfo(true, "{\"versionCode\":\"SAMPLE01V131\",\"force\":2}", "");
        idle();
        // With force 2, only the stored indicator value is checked.
        assertEquals("P_OTA_INDICATOR_ENABLE", db.getRunningData("P_OTA_INDICATOR", ""));
    }

    @Test
    public void bindRequestsAreAnsweredAndTheUnbindAckIsPassedOn() throws Exception {
        watch.onNotifyBindedInfo(0, 0);
        watch.onNotifyBindedInfo(2, 0);
        watch.onNotifyBindedInfo(6, 0);
        // containsAll ignores order, so the two answers may arrive in either order; the unbind
        // acknowledgement broadcast is expected as well.
        assertTrue(sent.containsAll(List.of("setBindedInfo[1,0,1]", "setBindedInfo[4,0,1]")));
        assertTrue(broadcast("rayinviewACTION_NOTIFY_UNBOND_ACK") != null);
    }

    @Test
    public void watchCapabilitiesAreStoredAndShapeTheDashboard() throws Exception {
        // as the stand-in reported them on connect (wearable.json functionsOn)
        assertEquals("true", db.getRunningData("FUNCTION_TEMPERATURE", ""));
        assertEquals("false", db.getRunningData("FUNCTION_ECG", ""));
        // With only the capabilities reported at connect, the AI card is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.cvAi).getVisibility());

        watch.onGetBandFunction(0, flags(71));
        idle();
        // Raising flag 71 alone stores FUNCTION_SHOW_AI as "true" and, once the looper runs, makes
        // the card visible.
        assertEquals("true", db.getRunningData("FUNCTION_SHOW_AI", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cvAi).getVisibility());
    }

    @Test
    public void classicBluetoothInfoIsStoredAndAsksForABond() throws Exception {
        watch.onNotifyClassicBtInfo(1, 0, "AABBCCDDEEFF", "Band");
        // The 12-character address from the watch is stored with a colon every two characters,
        // AABBCCDDEEFF → AA:BB:CC:DD:EE:FF, and the bond broadcast carries a BluetoothDevice for
        // that address.
        assertEquals("AA:BB:CC:DD:EE:FF", db.getRunningData("P_DEVICE_BT_MAC" + mac, ""));
        Intent bond = broadcast("rayinviewACTION_NOTIFY_CLASSIC_BT_CREATE_BOND");
        assertEquals("AA:BB:CC:DD:EE:FF", ((BluetoothDevice) bond.getParcelableExtra("device")).getAddress());
    }

    @Test
    public void watchTimeRequestSetsTimeAndAppId() throws Exception {
        watch.onGetDeviceAction(67);
        idle();
        String appId = SysUtil.getPhoneUniqueId(main.sharedPreferences);
        // setDeviceTime is logged with no arguments, so contains matches its bare name.
        assertTrue(sent.contains("setDeviceTime"));
        // If setAppId with this phone's id was never sent, indexOf gives -1 and the ordering check
        // fails.
        assertTrue(sent.indexOf("setDeviceTime") < sent.indexOf("setAppId[\"" + appId + "\"]"));
    }

    @Test
    public void liveStepsAreStoredAndShown() throws Exception {
        // The step count is stored before this call returns, while the dashboard text follows
        // later.
        watch.onGetCurSportData(0, System.currentTimeMillis() / 1000, 1234, 900, 45, 0, 0, 0);
        assertEquals("1234", db.getRunningData("P_TEMP_STEP" + mac, ""));
        // Polls for up to 100 rounds, each moving the looper clock 50 ms and sleeping 20 ms of
        // real time, until the steps text starts with 1234.
        for (int i = 0; i < 100 && !text(R.id.tvSteps).startsWith("1234"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(text(R.id.tvSteps).startsWith("1234"));
    }

    @Test
    public void heartReadingIsStoredAndBroadcast() throws Exception {
        // A timestamp one day ahead (now plus 86400 seconds) puts this reading after anything the
        // sync stored; the test reads it back as the newest type 1 row.
        long later = System.currentTimeMillis() / 1000 + 86400;
        watch.onGetSenserData(1, later, 77, 0);
        assertEquals(77f, newest(1, "value"), 0f);
        assertEquals(77, broadcast("rayinviewSENSORDATA_BROADCAST").getIntExtra("data", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bloodPressureOxygenAndFatigueAreStoredAndBroadcast() throws Exception {
        View tab = HealthTabJobsTest.healthTab(main);
        // One callback fills three record types: type 4 gets 121 and 79 as value and shrinkvalue,
        // type 15 gets 97, and type 13 gets 33.
        watch.onReceiveSensorData(0, 121, 79, 97, 33);
        assertEquals(121f, newest(4, "value"), 0f);
        assertEquals(79f, newest(4, "shrinkvalue"), 0f);
        assertEquals(97f, newest(15, "value"), 0f);
        assertEquals(33f, newest(13, "value"), 0f);
        assertEquals(121, broadcast("rayinviewBLOOD_DATA_BROADCAST").getIntExtra("systolic", 0));
        // the health tab's blood card: the fatigue band in words, and its marker a third of the way along the bar
        HealthTabJobsTest.await(() -> HealthTabJobsTest.text(tab, R.id.tvBloodFatigue).equals(main.getString(R.string.blood_fatigue_light)));
        // Once the label reads the light fatigue band for 33, the indicator bar is drawn into a
        // bitmap to find its marker.
        View bar = tab.findViewById(R.id.oivIndicator);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // The marker's expected left edge is the free track (bar width minus indicator bitmap
        // width) times 33 percent in integer math; for a 300-pixel bar and a 30-pixel indicator,
        // that is 270 × 33 / 100 = 89.
        int marker = (bar.getWidth() - BitmapFactory.decodeResource(main.getResources(), R.mipmap.blood_fatigue_ind).getWidth()) * 33 / 100;
        assertEquals(0, Color.alpha(drawn.getPixel(marker - 1, bar.getHeight() - 1)));
        // The bottom-row pixel just left of that offset is transparent and the one at it is not,
        // so the marker starts exactly there.
        assertTrue(Color.alpha(drawn.getPixel(marker, bar.getHeight() - 1)) > 0);
    }

    @Test
    public void temperatureIsStoredInDegreesAndBroadcast() throws Exception {
        View tab = HealthTabJobsTest.healthTab(main);
        // Readings arrive in hundredths of a degree: 3330 is stored as 33.3 and 3650 as 36.5, and
        // they are shown as 33.30 and 36.50.
        watch.onGetTemperatureData(3330, 3650);
        assertEquals(33.3f, newest(16, "value"), 0.001f);
        assertEquals(36.5f, newest(16, "shrinkvalue"), 0.001f);
        // The broadcast keeps the raw value 3650.
        assertEquals(3650, broadcast("rayinviewTEMPERATURE_DATA_BROADCAST").getIntExtra("bodyTemp", 0));
        // the health tab's temperature card: surface and body, in degrees Celsius
        HealthTabJobsTest.await(() -> HealthTabJobsTest.text(tab, R.id.tvTemperatureMax).equals("36.50"));
        assertEquals("33.30", HealthTabJobsTest.text(tab, R.id.tvTemperatureMin));
        assertEquals("°C", HealthTabJobsTest.text(tab, R.id.tvTemperatureMinUnit));
    }

    @Test
    public void contactsAreResentOnlyWhenTheWatchCrcDiffers() throws Exception {
        db.deleteContactInfoData();
        db.insertContactInfo(new ContactInfoItem(1, "5550100", "Ann"));
        // The stored checksum 255 is sent back as lowercase hex, "ff".
        db.addRunningData("P_LATEST_CONTACT_CRC", "255");
        // "0" differs from the stored checksum, so both the checksum and the contact list are
        // sent.
        watch.onNotifyContactCrc("0");
        assertTrue(sent.contains("setContactCrc[\"ff\"]"));
        assertTrue(call("setContactInfo").contains("Ann"));

        sent.clear();
        watch.onNotifyContactCrc("FF");
        // "FF" matches the stored checksum, and the setContact prefix covers both setContactCrc
        // and setContactInfo, so nothing at all is resent.
        assertEquals(null, call("setContact"));
    }

    @Test
    public void smsRepliesTheWatchAsksForAreSent() throws Exception {
        db.deleteSmsRspInfoData();
        db.insertSmsRspInfo(new SmsRspInfoItem(1, "On my way"));
        db.insertSmsRspInfo(new SmsRspInfoItem(2, "Call you later"));
        // For this request, only the reply with id 2 is expected in the sent content.
        watch.onNotifySmsRspNeedUpdate(new byte[]{2, 0, 0, 0});
        assertTrue(call("setSmsRspInfoContent").contains("Call you later"));
        assertFalse(call("setSmsRspInfoContent").contains("On my way"));
    }

    @Test
    public void onlyTheECardsTheWatchAsksForAreSent() throws Exception {
        db.deleteECardInfoData();
        db.insertECardInfo(new ECardInfoItem(1, "card A"));
        db.insertECardInfo(new ECardInfoItem(2, "card B"));
        // As with the replies, only the card with id 2 is expected in the sent content.
        watch.onNotifyECardNeedUpdate(new byte[]{2, 0, 0, 0});
        String cards = call("setECardInfoContent");
        assertTrue(cards.contains("card B"));
        assertFalse(cards.contains("card A"));
    }

    @Test
    public void quietModeStateFromTheWatchIsStored() throws Exception {
        watch.onGetDeviceState(true, false, true);
        AlarmInfoItem quiet = db.queryAlarmInfos(0, mac).get(0);
        // The three booleans are stored as 1 and 0 in the type 0 alarm record for this watch, in
        // the order enable, snooze, snooze_repeat.
        assertEquals(List.of(1, 0, 1), List.of(quiet.getEnable(), quiet.getSnooze(), quiet.getSnooze_repeat()));
        assertTrue(broadcast("rayinview.DEVICE_STATE_CHANGED") != null);
    }

    @Test
    public void musicKeysAndVolumeFollowTheWatch() throws Exception {
        AudioManager audio = main.getSystemService(AudioManager.class);
        // The music volume starts at 5, so the change below is visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        watch.onGetDeviceAction(32);
        watch.onGetDeviceAction(68);
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        // Across the two actions, the first two dispatched keys form one media-next down/up pair,
        // and the volume rises one step, from 5 to 6.
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_NEXT), List.of(keys.get(0).getKeyCode(), keys.get(1).getKeyCode()));
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), List.of(keys.get(0).getAction(), keys.get(1).getAction()));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void findPhoneRingsAtFullVolumeThenRestoresIt() throws Exception {
        AudioManager audio = main.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        watch.onGetDeviceAction(1);
        // The ring raises music volume to the stream maximum at once.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time, the earlier level of 3 is back.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void mediaStateAndTransferReachTheDashboardTip() throws Exception {
        // With flag 68 raised, system state 1 puts the recording notice into the dashboard tip.
        watch.onGetBandFunction(0, flags(68));
        watch.onNotifyDeviceSystemStateInfo(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1", db.getRunningData("P_CUR_DEVICE_SYSTEM_STATE", ""));
        assertEquals(main.getString(R.string.Device_In_Record_Video), text(R.id.tvNewFileCount));

        watch.onNotifyDeviceSystemStateInfo(0);
        // State 0 clears that notice, and a file count of 3 fills the sync tip.
        watch.onGetDeviceFileState(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(main.getString(R.string.media_tips_need_sync_file_detail, 3), text(R.id.tvNewFileCount));

        // a finished transfer resets the tip and asks the watch again (the stand-in still holds 2 files)
        sent.clear();
        // This transfer report makes the app ask getMediaFileState again within 4 seconds of
        // looper time; the tip then shows the count from that answer, 2.
        watch.onNotifyFtpStateInfo(1, "a.mp4", 2560000, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(sent.contains("getMediaFileState"));
        assertEquals(main.getString(R.string.media_tips_need_sync_file_detail, 2), text(R.id.tvNewFileCount));
    }

    @Test
    public void dialAndWallpaperParametersAreStoredPerWatch() throws Exception {
        // Values are stored by position: "P1" first, width 240 third, font colour type 4 fifth,
        // dial id 9 eighth, review height 230 tenth, each under its key plus the watch address.
        watch.onGetDeviceDial("P1", "07", 240, 280, 4, 1, 1, 9, 200, 230, 0);
        watch.onGetDeviceDialCustom(1, 2, 3, 4);
        // Each key doubles as the assertion message, so a failing entry names itself.
        Map.of("FUNCTION_DIAL_PRODUCTTYPE-", "P1", "FUNCTION_DIAL_ID-", "9", "WALLPAPER_WATCH_WIDTH-", "240",
                "WALLPAPER_WATCH_REVIEWHEIGHT-", "230", "WALLPAPER_WATCH_FONT_COLOR_TYPE-", "4").forEach((key, value) -> assertEquals(key, value, db.getRunningData(key + mac, "")));
        // The dial-info changed broadcast must have been sent as well.
        assertTrue(broadcast("rayinviewDEVICE_DIALINFO_CHANGED") != null);
    }
}
