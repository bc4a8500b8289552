/*
 * Walks through pairing, unbinding and Wi-Fi setup screens with the Wearable test helper. It
 * checks the stored device row, the connection state of DupMainActivity's static service, and the
 * calls the helper recorded. Wearable.synced() runs before each test. Each test then calls
 * Wearable.start, passing false only before a fresh scan, builds the screen and clicks through it
 * with Wearable.click.
 */
package com.lanratra.ibraceletplus.rayinview.device;

import static com.lanratra.ibraceletplus.rayinview.Wearable.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * This is the singleton database helper, shared across tests, so rows written by one test
     * remain for the next.
     */
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void noSyncRunsOn() throws Exception {
        Wearable.synced();
    }

    @Test
    public void pickingTheScannedWearableStoresItAndConnects() throws Exception {
        // Bluetooth scan and connect permissions and an enabled adapter are set up first, so the
        // scan can run without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Wearable.start(false);
        ScanDeviceActivity a = Robolectric.buildActivity(ScanDeviceActivity.class).setup().get();
        // Clicking the hint starts the scan. The list then holds exactly one row.
        click(a, R.id.tvHint);

        ListView list = a.findViewById(R.id.lvDevice);
        assertEquals(1, list.getAdapter().getCount());
        // Picking the row stores the device and connects. The idle runs the posted work that
        // starts the next screen.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        // The stored address is the MAC held by the Wearable helper.
        assertEquals(Wearable.mac, db.getBleDeviceInfo().getBleDeviceAddress());
        assertTrue(DupMainActivity.mService.isConnectBt());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        // the device screen shows the protocol, the last four characters of the firmware string the scan reported
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class, next).setup().get();
        assertEquals(a.getString(R.string.device_version) + ": 0001",
                ((TextView) device.findViewById(R.id.tvDeviceVersion)).getText().toString());
    }

    @Test
    public void unbindingForgetsAndDisconnectsTheWearable() throws Exception {
        Wearable.start(true);
        DeviceActivity a = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        // Unbinding stores an empty address and disconnects the service.
        click(a, R.id.cvUnbindDevice);

        assertEquals("", db.getBleDeviceInfo().getBleDeviceAddress());
        assertFalse(DupMainActivity.mService.isConnectBt());
        // The screen finishes only after a delay, so the looper is advanced two seconds first. The
        // result intent carries disconnect = 1 for the caller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("disconnect", 0));
    }

    @Test
    public void aScannedNetworkAndItsPasswordReachTheWearable() throws Exception {
        Wearable.start(true);
        ScanWifiActivity scan = Robolectric.buildActivity(ScanWifiActivity.class).setup().get();
        click(scan, R.id.tvHint);
        ListView list = scan.findViewById(R.id.lvDevice);
        int row = 0;
        while (!"HomeNet".equals(((HashMap<?, ?>) list.getItemAtPosition(row)).get("tvName"))) row++;
        // The click starts WifiConfigActivity with the SSID in the ssid extra.
        shadowOf(list).performItemClick(row);

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals("HomeNet", next.getStringExtra("ssid"));
        WifiConfigActivity config = Robolectric.buildActivity(WifiConfigActivity.class, next).setup().get();
        ((EditText) config.findViewById(R.id.etPassword)).setText("pass1234");
        click(config, R.id.btConnectWifi);

        // Wearable.calls records each service call as its name and argument list, so this entry
        // shows that both SSID and password reached the wearable.
        assertTrue(Wearable.calls.contains("setWifiHotSpotInfo[HomeNet, pass1234]"));
        // The password is also kept in the screen's preferences under P_WIFI_PASSWORD.
        assertEquals("pass1234", config.sharedPreferences.getString("P_WIFI_PASSWORD", ""));
        assertTrue(config.isFinishing());
    }

    @Test
    public void wifiScanAndSyncAreRefusedWhileTheWearableIsBusy() throws Exception {
        Wearable.start(true);
        // Each of the states 1, 2 and 4 counts as busy. The state is set after setup, so the
        // screen reads it when the click happens.
        for (int state : new int[]{1, 2, 4}) {
            ScanWifiActivity a = Robolectric.buildActivity(ScanWifiActivity.class).setup().get();
            a.sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", state);
            click(a, R.id.tvHint);
            click(a, R.id.tvSync);
            // Each refused action shows a dialog and leaves the screen open.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(a.isFinishing());
        }
        // Across all three states, no scanWifi or setWifi call reached the wearable.
        assertFalse(Wearable.calls.stream().anyMatch(c -> c.startsWith("scanWifi") || c.startsWith("setWifi")));
    }
}
