/*
 * Exercises the settings tab on a connected main screen: switches and confirmation dialogs are
 * clicked, then stored running data, sport history and the logged wearable calls are checked. The
 * StandIn server is started once for the class, so the dial tests can download the dial list and
 * previews from it. settingTab reuses PersonTabJobsTest.connectSynced, and the call log is
 * WearableCallbackJobsTest.sent, which connect() empties. The assertions on calls therefore see
 * only what was sent after connecting.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import static com.lanratra.ibraceletplus.rayinview.main.PersonTabJobsTest.connectSynced;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.call;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmClockActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmCustomActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmDrinkActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmPillActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmSedentaryInfoActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.QuiteModeActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import standin.server.StandIn;

// The settings tab (FragmentSetting) of the main screen connected to the wearable stand-in.
@RunWith(RobolectricTestRunner.class)
public class SettingTabJobsTest {
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    private static DupMainActivity settingTab() throws Exception {
        DupMainActivity a = connectSynced();
        Wearable.click(a, R.id.tvTabSetting);
        return a;
    }

    @Test
    public void callSwitchIsStoredAndSentInTheDeviceProfile() throws Exception {
        DupMainActivity a = settingTab();
        Wearable.click(a, R.id.sCall);
        assertEquals("true", db.getRunningData("Enable_New_Call", ""));
        assertTrue(call("setOption").contains("\"enableCalling\":true"));
        // setDeviceInfo carries no arguments, so the last logged entry must equal its bare name;
        // this pins it as the final call after the switch.
        assertEquals("setDeviceInfo", sent.get(sent.size() - 1));
    }

    @Test
    public void restartResetAndDefaultsSetTheDeviceModeAndDefaultsWipeItsHistory() throws Exception {
        DupMainActivity a = settingTab();
        String mac = Wearable.mac;
        SportHistoryItem step = new SportHistoryItem();
        step.setType(1);
        // A step record one minute old (now in seconds minus 60) gives the checks below a row that
        // should survive restart and reset, but not the defaults row.
        step.setTimestamp(System.currentTimeMillis() / 1000 - 60);
        step.setStep(50);
        db.insertSportHistory(mac, db.getRunningData("memberid", ""), step, false, false);
        db.addRunningData("P_TEMP_STEP" + mac, "50");

        int[] rows = {R.id.tvRestart, R.id.tvReset};
        for (int i = 0; i < rows.length; i++) {
            Wearable.click(a, rows[i]);
            Wearable.ok();
            // Pass 0 (restart) expects mode 3 and pass 1 (reset) expects mode 4.
            assertEquals("setDeviceMode[" + (3 + i) + "]", call("setDeviceMode"));
        }
        // After both dialogs, the one inserted history row is still there.
        assertEquals(1, db.querySportHistoryLocal(db.getRunningData("memberid", "")).size());
        // Clearing is needed because reset already logged setDeviceMode[4]; without it, the next
        // assertion would pass even if the tvLow dialog sent nothing.
        sent.clear();
        Wearable.click(a, R.id.tvLow); // a row updateControll keeps hidden
        Wearable.ok();
        assertEquals("setDeviceMode[4]", call("setDeviceMode"));
        // Only this row also deletes the member's sport history and blanks the stored live step
        // count for this watch.
        assertEquals(0, db.querySportHistoryLocal(db.getRunningData("memberid", "")).size());
        assertEquals("", db.getRunningData("P_TEMP_STEP" + mac, ""));
    }

    @Test
    public void dialPreviewsAreFetchedForTheWatchAndCached() throws Exception {
        db.delRunningData("DIALMARKET_JSON");
        settingTab();
        File preview = new File(SysUtil.createSDCardDir(RuntimeEnvironment.getApplication(), "/rayinview/dailimgs"), "dial1.png.pmg");
        // Polls for up to 10 seconds of wall time until the preview file exists, each round moving
        // the main looper clock 100 ms and sleeping 20 ms. This way both looper work and work on
        // other threads can advance.
        for (long end = System.currentTimeMillis() + 10000; !preview.exists() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(preview.length() > 0);
        // The cached list must match, byte for byte, the dail.json that the StandIn server serves
        // from its data folder.
        assertEquals(new String(Files.readAllBytes(Paths.get(StandIn.DATA, "files/apps/smartband/keepfit/dialinfo/defaultdefault/dail.json"))),
                db.getRunningData("DIALMARKET_JSON", ""));
    }

    @Test
    public void aDialPreviewThatCannotBeFetchedKeepsItsPlaceholder() throws Exception {
        db.addRunningData("DIALMARKET_JSON", "{\"domain\":\"https://download.vendor.example/apps/smartband/keepfit/dials/\","
                + "\"daillist\":[{\"image\":\"missing.png\"}]}"); // a cached list naming a preview the server lacks
        // An expiry one hour ahead (now in seconds plus 3600) is stored with the cached list; the
        // key is deleted again at the end of the test.
        db.addRunningData("DIALMARKET_EXPIRE_TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        ImageView dial = PersonTabJobsTest.shown(settingTab()).findViewById(R.id.dial_img_1);
        // There is no file to wait for here, so the loop always runs the full 2 seconds.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the download fails with 404
        }
        // The image view still holds a drawable after the failed download, so a failure does not
        // leave it empty.
        assertNotNull(dial.getDrawable());
        db.delRunningData("DIALMARKET_EXPIRE_TIMESTAMP");
    }

    @Test
    public void rowsOpenTheReminderScreens() throws Exception {
        DupMainActivity a = settingTab();
        int[] rows = {R.id.tvAlarm, R.id.tvSedentary, R.id.tvMedicine, R.id.tvDrink, R.id.tvCustom, R.id.tvQuite};
        Class<?>[] opened = {AlarmClockActivity.class, AlarmSedentaryInfoActivity.class, AlarmPillActivity.class,
                AlarmDrinkActivity.class, AlarmCustomActivity.class, QuiteModeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Wearable.click(a, rows[i]);
            // If a row opened nothing, getNextStartedActivity returns null and getComponent
            // throws, so every row must start exactly its own screen.
            assertEquals(opened[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unbindThenBindTheScannedWatchAgain() throws Exception {
        // The Bluetooth permissions are granted and the adapter switched on before the screen is
        // created, ahead of the scan the rebind half relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DupMainActivity a = settingTab();
        Wearable.click(a, R.id.ivDisconnect);
        Wearable.ok();
        // Confirming the disconnect dialog clears the stored device address and sends disconnectBt
        // with true.
        assertEquals("", db.getBleDeviceInfo().getBleDeviceAddress());
        assertTrue(sent.contains("disconnectBt[true]"));

        Wearable.click(a, R.id.llBleAdd);
        ListView list = PersonTabJobsTest.shown(a).findViewById(R.id.lvDevice);
        // Exactly one device must be listed, and picking index 0 rebinds it.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Wearable.mac, db.getBleDeviceInfo().getBleDeviceAddress());
        // mService is still the logging proxy installed by connect(), so this query is also
        // appended to sent.
        assertTrue(DupMainActivity.mService.isConnectBt());
    }
}
