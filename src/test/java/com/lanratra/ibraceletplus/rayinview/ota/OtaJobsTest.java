/*
 * Drives the firmware, dial and wallpaper screens until an upload is recorded, seen as
 * OTA_LAST_ADRESS_NEW holding MAC, or until the screen shows its failure message. setUp stores one
 * device, clears that key and swaps DupMainActivity.mService for a proxy that logs each method
 * name. Downloads come from the server StandIn.start() runs once for the class, and served() reads
 * the same files from StandIn.DATA so the saved firmware.bin can be compared byte for byte.
 * until() advances the main looper while the screens wait on the server or their own delays.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.DialMarketActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.StandIn;

// Each screen runs to the point where SUOTA opens its GATT connection; the upload itself is SuotaManagerTest's.
@RunWith(RobolectricTestRunner.class)
public class OtaJobsTest {
    /**
     * The same address is stored as the device and compared in uploadStarted().
     */
    private static final String MAC = "C0:FF:EE:00:00:01";
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    /**
     * Method names in call order; a new list per test, since JUnit builds a fresh instance for
     * each.
     */
    private final List<String> calls = new ArrayList<>();
    private File firmwareDir;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true); // the phone's, on: the wearable is connected
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName("RayinView Band");
        device.setBleDeviceAddress(MAC);
        device.setNickname("SAMPLE010001"); // model SAMPLE01, firmware 0001
        db.insertDeviceInfo(device);
        // Cleared so uploadStarted() turns true only through this test's screen.
        db.delRunningData("OTA_LAST_ADRESS_NEW");
        // Every call is logged by name; boolean methods answer true and all others get null.
        DupMainActivity.mService = (IRemoteService) Proxy.newProxyInstance(IRemoteService.class.getClassLoader(),
                new Class<?>[]{IRemoteService.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? true : null; // isConnectBt: connected
                });
        // The directory where the screens write firmware.bin and where the wallpaper test puts
        // wallpaper.bin.
        firmwareDir = new File(SysUtil.createSDCardDir(RuntimeEnvironment.getApplication(), "/rayinview/firmware"));
    }

    /** Runs the main looper, 100 ms at a time, while the screen waits for the server or its own delays. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, each a 20 ms sleep plus 100 ms of looper time, so up to 40 s of
        // looper time passes. Then the assertion fails if done still does not hold.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean uploadStarted() {
        // The screens write the device address under this key when the upload begins, and the
        // tests read that as the start.
        return MAC.equals(db.getRunningData("OTA_LAST_ADRESS_NEW", ""));
    }

    private static byte[] served(String path) throws Exception {
        // Files the server serves lie under files/apps/smartband/keepfit in StandIn.DATA.
        return Files.readAllBytes(Paths.get(StandIn.DATA, "files/apps/smartband/keepfit", path));
    }

    @Test
    public void firmwareCheckFindsTheServersNewerVersionAndDownloadsIt() throws Exception {
        Activity a = Robolectric.buildActivity(OtaActivity.class).setup().get();
        // The check button asks the wearable for its version first, so getDeviceInfo is the first
        // call logged.
        a.findViewById(R.id.bCheck).performClick();
        assertEquals("getDeviceInfo", calls.get(0));
        // what the device callback that reports the firmware version sends
        a.sendBroadcast(new Intent("rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION").putExtra("version", "SAMPLE010001")
                .setPackage(a.getPackageName()));
        // The dialog appears only after the server's version list has been fetched and compared
        // with SAMPLE010001.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("SAMPLE010002", ((TextView) a.findViewById(R.id.tvServerVersion)).getText().toString());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(this::uploadStarted);
        // The saved file must equal the served image byte for byte, so a partial or altered
        // download fails here.
        assertArrayEquals(served("firmware/SAMPLE010002.img"), Files.readAllBytes(new File(firmwareDir, "firmware.bin").toPath()));
    }

    @Test
    public void aDialFromTheMarketIsDownloadedCheckedAndHandedToTheUpload() throws Exception {
        db.addRunningData("DIALMARKET_JSON", new String(served("dialinfo/defaultdefault/dail.json"))); // as FragmentSetting caches it
        Activity market = Robolectric.buildActivity(DialMarketActivity.class).setup().get();
        ((ListView) market.findViewById(R.id.lvDial)).performItemClick(null, 0, 0);
        // Built from the intent the market's first item started, so the dial screen gets the
        // chosen dial's details.
        Activity a = Robolectric.buildActivity(OtaDialActivity.class, shadowOf(market).getNextStartedActivity()).setup().get();

        a.findViewById(R.id.bCheck).performClick();
        until(this::uploadStarted); // only after the download's MD5 matched the list's
        assertArrayEquals(served("dials/dial1.bin"), Files.readAllBytes(new File(firmwareDir, "firmware.bin").toPath()));
    }

    @Test
    public void aCustomWallpaperIsPreviewedAndHandedToTheUpload() throws Exception {
        Files.write(new File(firmwareDir, "wallpaper.bin").toPath(), new byte[]{(byte) 0xF8, 0}); // CustomWallpaperActivity's
        // The stored shape for this address is the square one that the visibility checks below
        // rely on.
        db.addRunningData("WALLPAPER_WATCH_SHAPE-" + MAC, "1");
        // timeAboveContent 1 and timeBelowContent 0 make the top time image visible and the bottom
        // one invisible.
        Activity a = Robolectric.buildActivity(OtaWallpaperActivity.class, new Intent()
                .putExtra("filename", new File(firmwareDir, "wallpaper.bin").getPath()).putExtra("newFilename", "none.png")
                .putExtra("timeAboveContent", 1).putExtra("timeBelowContent", 0)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivWallpaper).getVisibility()); // a square watch
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivWallpaperTop).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ivWallpaperBottom).getVisibility());

        until(this::uploadStarted); // on its own, once the watch had 8 s to change mode
    }

    private static String message(Activity a) {
        return ((TextView) a.findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void anAutomaticCheckTheWearableNeverAnswersEndsInTheFailureMessageAndTheScreenCanBeLeft() {
        // With auto set, the screen asks for the version on its own at setup, with no click.
        Intent auto = new Intent().putExtra("auto", true);
        OtaActivity a = Robolectric.buildActivity(OtaActivity.class, auto).setup().get();
        assertEquals("getDeviceInfo", calls.get(0));
        // No version broadcast ever comes, so after 10 s of looper time the screen gives up and
        // shows the back button.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(a.getString(R.string.upgrade_new_firmware_version_failure), message(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivBack).getVisibility());

        DupMainActivity.mService = null; // no wearable bound
        // With no service, the failure shows during setup, with no looper time advanced.
        OtaActivity b = Robolectric.buildActivity(OtaActivity.class, auto).setup().get();
        assertEquals(a.getString(R.string.upgrade_new_firmware_version_failure), message(b));
        assertEquals(View.VISIBLE, b.findViewById(R.id.ivBack).getVisibility());
    }

    @Test
    public void firmwareIsOfferedOnlyWhenTheServersIsNewerOrTheDevicesIsV100() throws Exception {
        // SAMPLE010002 equals the server's version, so it is reported newest with an OK button;
        // SAMPLE01V100 is offered an upgrade to SAMPLE010002.
        for (String version : new String[]{"SAMPLE010002", "SAMPLE01V100"}) {
            ActivityController<OtaActivity> screen = Robolectric.buildActivity(OtaActivity.class).setup();
            Activity a = screen.get();
            a.sendBroadcast(new Intent("rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION").putExtra("version", version)
                    .setPackage(a.getPackageName()));
            boolean v100 = version.endsWith("V100");
            String expected = v100 ? a.getString(R.string.action_new_firmware_message_fmt) + "SAMPLE010002"
                    : a.getString(R.string.cur_firmware_version_is_newest);
            until(() -> message(a).equals(expected));
            // The version is passed as the assertion message, so a failure names the pass that
            // broke.
            assertEquals(version, v100 ? a.getString(R.string.action_upgrade) : a.getString(R.string.action_ok),
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // Destroyed so only one screen is alive when the next pass sends its broadcast.
            screen.destroy();
        }
    }

    @Test
    public void anUploadThatCannotGoOnEndsInItsFailureMessage() throws Exception {
        // a dial whose download does not match the list's MD5: retried, then given up, never uploaded
        db.addRunningData("DIALMARKET_JSON", new String(served("dialinfo/defaultdefault/dail.json")).replace("337f", "0000"));
        Activity market = Robolectric.buildActivity(DialMarketActivity.class).setup().get();
        ((ListView) market.findViewById(R.id.lvDial)).performItemClick(null, 0, 0);
        ActivityController<OtaDialActivity> screen = Robolectric.buildActivity(OtaDialActivity.class,
                shadowOf(market).getNextStartedActivity()).setup();
        Activity dial = screen.get();
        dial.findViewById(R.id.bCheck).performClick();
        until(() -> message(dial).equals(dial.getString(R.string.upgrade_new_dial_failure)));
        // The key stays empty because a download that never matched never reaches the upload.
        assertEquals("", db.getRunningData("OTA_LAST_ADRESS_NEW", ""));
        screen.destroy();

        // a wallpaper whose watch never answers the GATT connection: 25 s
        Files.write(new File(firmwareDir, "wallpaper.bin").toPath(), new byte[]{(byte) 0xF8, 0});
        // No filename extra is passed, and the wallpaper.bin written above is what the screen
        // finds.
        Activity wallpaper = Robolectric.buildActivity(OtaWallpaperActivity.class, new Intent().putExtra("newFilename", "none.png"))
                .setup().get();
        // until()'s 40 s of looper time covers the 25 s the screen waits for the GATT connection.
        until(() -> message(wallpaper).equals(wallpaper.getString(R.string.upgrade_new_wallpaper_failure)));
        // Unlike the dial case, the upload had begun and failed afterwards, so the key holds MAC.
        assertTrue(uploadStarted());
    }
}
