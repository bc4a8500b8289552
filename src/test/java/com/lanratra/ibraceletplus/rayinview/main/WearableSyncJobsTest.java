/*
 * Checks the connect, history sync, settings push, reconnect and weather paths by driving the main
 * screen through the connect(), field(), call(), idle() and sent helpers of
 * WearableCallbackJobsTest. It then reads what reached the database or the recorded wearable
 * commands. StandIn.start() starts the server once for the class, and Wearable.synced() runs
 * before every test. Where a step waits on the server, await() moves the main looper forward a
 * second at a time until its condition holds.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.call;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.connect;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.field;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.idle;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandIn;

// Connecting, syncing history and sending the weather, with the wearable stand-in and the server stand-in.
@RunWith(RobolectricTestRunner.class)
public class WearableSyncJobsTest {
    /**
     * The helper is a singleton, so rows persist between tests; each test clears the keys and
     * histories its assertions depend on.
     */
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @BeforeClass
    public static void server() throws Exception {
        // Started once for all tests, since connecting and the weather request both reach the
        // server.
        StandIn.start();
    }

    @Before
    public void noSyncRunsOn() throws Exception {
        Wearable.synced();
    }

    /**
     * Checks done before each round and returns at once if it already holds. Otherwise it advances
     * main-looper time by 1 s, so posted delays fire, and sleeps 10 ms of real time. It fails with
     * the message what once 60_000_000_000 ns, 60 s of wall time, have passed.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long t = System.nanoTime(); !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue(what, System.nanoTime() - t < 60_000_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void historySyncStoresSleepHeartTemperatureAndSport() throws Exception {
        // end is the running-data key whose presence the wait below treats as a finished sync; its
        // default "0" means nothing has been written yet.
        String mac = Wearable.wearableMac(), mid = db.getRunningData("memberid", ""), end = Wearable.historyEnd();
        // Clearing the key, the last-sync time and both histories makes the wait end only on this
        // run's write, and leaves the queried rows coming only from this sync.
        db.delRunningData(end);
        db.delRunningData("P_LAST_TIME_SYNC" + mac);
        db.deleteSportHistory(mac);
        db.deleteHealthHistory(mac);
        connect();
        await("no sync", () -> !db.getRunningData(end, "0").equals("0"));

        // Both values are in seconds, as the history queries take them; the window ends one second
        // before today's offset, so today's rows are excluded.
        long today = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000;
        long yesterday = DateUtil.getDateOffset(new Date(), -1).getTime() / 1000;
        List<Object> sleep = new ArrayList<>(), sport = new ArrayList<>(), heart = new ArrayList<>(), temperature = new ArrayList<>();
        // The numeric type passed to each query picks which kind of record is read; the four lists
        // are named by the kind the test expects in each.
        for (SportHistoryItem i : db.querySportHistory(mac, mid, 2, yesterday, today - 1)) sleep.add(i.getStep());
        for (SportHistoryItem i : db.querySportHistory(mac, mid, 101, yesterday, today - 1)) sport.add(i.getStep());
        for (BodyInfoItem i : db.queryBodyHistory(mac, mid, 1, yesterday, today - 1)) heart.add(i.getValue1());
        for (BodyInfoItem i : db.queryBodyHistory(mac, mid, 16, yesterday, today - 1)) temperature.add(i.getValue1());
        // wearable.json, one day ago
        assertEquals(List.of(85, 40, 0), sleep);
        assertEquals(List.of(3000), sport);
        assertEquals(List.of(72f, 88f), heart);
        assertEquals(List.of(33.2f), temperature);
    }

    @Test
    public void droppedWatchIsReconnectedFiveSecondsAfterResume() throws Exception {
        // The connect permission is granted before connecting, as the reconnect this test checks
        // needs it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        connect();
        DupMainActivity.mService.disconnectBt(false);
        // Runs the callbacks posted by the disconnect, after which cur_ble_state reads "0".
        idle();
        assertEquals("0", IBraceletplusSQLiteHelper.getInstance().getRunningData("cur_ble_state", ""));

        // Exactly 5 s of looper time is advanced, so the reconnect must be posted with a delay of
        // at most that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // sent holds each command as its name followed by its JSON argument array, here the device
        // name and Wearable.mac.
        assertTrue(sent.contains("connectBt[\"RayinView Band\",\"" + Wearable.mac + "\"]"));
        assertEquals("2", db.getRunningData("cur_ble_state", ""));
    }

    @Test
    public void connectPushesThePhoneSettingsToTheWatch() throws Exception {
        // The private callback is fetched by reflection from the activity connect() returned and
        // called directly, reporting the same state value that cur_ble_state holds after a
        // reconnect.
        IServiceCallback watch = field(connect(), "mServiceCallback");
        watch.onConnectStateChanged(2);
        idle();
        // The expected goal is whatever P_GOAL_STEP holds, or "4000" when no value is stored.
        assertTrue(sent.contains("setGoalStep[" + db.getRunningData("P_GOAL_STEP", "4000") + "]"));
        for (String name : List.of("setAppId", "setHourFormat", "setUserInfo", "setIdleTime", "setReminder", "setAutoHeartMode",
                "setAlarm", "setDeviceInfo", "getDeviceSystemStateInfo", "setAILang", "setOfflineSpeechRecognitionState")) {
            // call(name) is null when that command was never sent, so each listed command must
            // appear at least once.
            assertTrue(name, call(name) != null);
        }
        assertTrue(call("setOption").contains("\"deviceProfile\""));
        assertTrue(sent.contains("getOtaInfo[false]"));
    }

    @Test
    public void aLocationFixUploadedToTheDataCentreUnlocksTheForecastSentToTheWatch() throws Exception {
        DupMainActivity main = connect();
        Location fix = new Location("gps");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        LocationCallback location = field(main, "mLocationCallback");
        // The fix is handed straight to the activity's location callback, which stores the
        // latitude as the string "31.23".
        location.onLocationResult(LocationResult.create(List.of(fix)));
        assertEquals("31.23", db.getRunningData("Latitude", ""));

        // Waits on the server round trip: the data-centre upload and the forecast reply come
        // before sendWeather is sent.
        await("no weather", () -> call("sendWeather") != null);
        // stubs/server-data/weather.json
        String weather = call("setOption");
        // Counts occurrences by splitting: a string with three "curT" keys splits into four
        // pieces, and 4 − 1 gives 3.
        assertEquals(3, weather.split("\"curT\"").length - 1);
        assertTrue(weather.contains("\"curT\":21,\"minT\":15,\"maxT\":24"));
    }
}
