/*
 * Starts DupMainActivity with its service binding answered by a real SampleBleService. It drives
 * the screen through clicks and through events injected into the callback the activity registered
 * with that service. The tests check what each tab, health card and firmware tip opens, and what a
 * position fix, a scan of the bound watch, a Wi-Fi-off report, an incoming call and a quick reply
 * chosen on the watch lead to. Before each test the stored device row is deleted and the binder is
 * registered. That way bindService reaches the same instance whose callback is later read. Most
 * steps idle the main looper so posted work has run before the checks.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.detail.DetailHeartActivity;
import com.lanratra.ibraceletplus.rayinview.detail.DetailOxygenActivity;
import com.lanratra.ibraceletplus.rayinview.detail.DetailSleepActivity;
import com.lanratra.ibraceletplus.rayinview.detail.DetailSportActivity;
import com.lanratra.ibraceletplus.rayinview.detail.DetailWalkActivity;
import com.lanratra.ibraceletplus.rayinview.media.MediaActivity;
import com.lanratra.ibraceletplus.rayinview.ota.OtaActivity;
import com.lanratra.ibraceletplus.rayinview.service.SampleBleService;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.server.StandIn;

// Jobs from the main screen and from the wearable's events (sent through the callback DupMainActivity
// registered with the wearable stand-in): tabs, health cards, firmware card and version, location and weather, Wi-Fi
// state, incoming calls, SMS quick replies. Needs -Djdk.net.hosts.file=stubs/hosts and -Dkeepfit.wearable.
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * This is the instance whose binder DupMainActivity is handed and whose registered callback
     * callback() reads.
     */
    private SampleBleService service;

    // No bound wearable (the database outlives a test), and Android's part in DupMainActivity's bindService: the
    // wearable stand-in's binder.
    @Before
    public void bindService() {
        IBraceletplusSQLiteHelper.getInstance().deleteDeviceInfoData();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, SampleBleService.class);
        // create() runs onCreate. onBind yields the binder that Robolectric then returns to any
        // bindService call for this component.
        service = Robolectric.buildService(SampleBleService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
    }

    private static DupMainActivity start() {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(DupMainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The callback DupMainActivity registered with the wearable stand-in, which the wearable's events go through. */
    private IServiceCallback callback() throws Exception {
        // The callback field is private in BluetoothLeService, which SampleBleService extends, so
        // it is read by reflection from the service instance.
        Field f = BluetoothLeService.class.getDeclaredField("callback");
        f.setAccessible(true);
        return (IServiceCallback) f.get(service);
    }

    private static void await(BooleanSupplier done) {
        // Yields and idles the main looper between checks, and throws AssertionError once 10 s
        // have passed.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.yield()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
        }
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static String next(DupMainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started, otherwise the started component's class name.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void eachTabShowsItsFragmentAndBackReturnsToTheMainScreen() {
        DupMainActivity a = start();
        int[] tabs = {R.id.tvTabMain, R.id.tvTabSport, R.id.tvTabSetting, R.id.tvTabPerson};
        Class<?>[] shown = {FragmentMain.class, FragmentSport.class, FragmentSetting.class, FragmentPerson.class};
        // Each tab click shows its fragment in flFragment. Back then pops it, leaving zero
        // back-stack entries, before the next tab is tried.
        for (int i = 0; i < tabs.length; i++) {
            click(a.findViewById(tabs[i]));
            androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.flFragment);
            assertEquals(shown[i], f.getClass());
            // Being both resumed and shown confirms the fragment is really on screen, not just
            // attached.
            assertTrue(f.isResumed() && f.getView().isShown());
            a.onBackPressed();
            idle();
            assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void healthCardsOpenTheirDetailScreens() {
        // The blood oxygen flag is set before start so the llBlood card is part of the health tab.
        IBraceletplusSQLiteHelper.getInstance().addRunningData("FUNCTION_BLOOD_OXYGEN", "true");
        DupMainActivity a = start();
        click(a.findViewById(R.id.tvTabMain));
        int[] cards = {R.id.llWalk, R.id.llSleep, R.id.llHeart, R.id.llBlood, R.id.llSport};
        Class<?>[] opened = {DetailWalkActivity.class, DetailSleepActivity.class, DetailHeartActivity.class,
                DetailOxygenActivity.class, DetailSportActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // Each card click starts its detail screen, which is read back from the
            // started-activity queue in the same order.
            click(a.findViewById(cards[i]));
            assertEquals(opened[i].getName(), next(a));
        }
    }

    @Test
    public void firmwareCardShownForAnOfferedUpdateOpensTheUpdate() throws Exception {
        DupMainActivity a = start();
        // Injects an offered update as the service would: success true and a JSON offer with
        // versionCode and force 2.
        callback().onGetOtaInfo(true, "{\"versionCode\":\"00010001V101\",\"force\":2}", "");
        idle();
        // The offer makes the firmware tip card visible, and clicking it starts OtaActivity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cvTipsDeviceNeedOta).getVisibility());
        click(a.findViewById(R.id.cvTipsDeviceNeedOta));
        assertEquals(OtaActivity.class.getName(), next(a));
    }

    @Test
    public void positionFixBringsTheWeatherForIt() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        DupMainActivity a = start();
        // mLocationCallback is private, so it is read by reflection.
        Field f = DupMainActivity.class.getDeclaredField("mLocationCallback");
        f.setAccessible(true);
        Location fix = new Location("fused");
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        // Google Play services is not under Robolectric: the fix comes as the fused provider would hand it over.
        ((LocationCallback) f.get(a)).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        SharedPreferences weather = a.getSharedPreferences("WeatherInfo", 0);
        // The weather arrives over a real HTTP call to the server started above. It is saved in
        // the WeatherInfo preferences along with the fix's latitude.
        await(() -> weather.getString("lWeatherJson", null) != null);
        assertEquals("48.85", weather.getString("latitude", ""));
    }

    @Test
    public void scanOfTheBoundWatchReportsItsFirmwareVersion() throws Exception {
        DupMainActivity a = start();
        // The keepfit.wearable system property names a JSON file describing the wearable, with
        // name, mac and firmware fields.
        JSONObject w = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("keepfit.wearable")))));
        BleDeviceItem d = new BleDeviceItem();
        d.setBleDeviceName(w.getString("name"));
        d.setBleDeviceAddress(w.getString("mac"));
        // Stored as the bound device, so the scan result matches it.
        IBraceletplusSQLiteHelper.getInstance().insertDeviceInfo(d);
        // The scan runs through the service, and the result comes back through the callback. The
        // screen shows the last four characters of the firmware string.
        DupMainActivity.mService.scanDevice(true);
        idle();
        String v = w.getString("firmware");
        assertEquals(a.getString(R.string.device_version) + " : " + v.substring(v.length() - 4),
                ((TextView) a.findViewById(R.id.tvDeviceVersion)).getText().toString());
    }

    @Test
    public void wifiOffOnTheWatchClearsTheMediaTips() throws Exception {
        DupMainActivity a = start();
        // Both tips are made visible first, so GONE afterwards proves the callback hid them.
        a.findViewById(R.id.llMediaFileTips).setVisibility(View.VISIBLE);
        MediaActivity m = Robolectric.buildActivity(MediaActivity.class).setup().get();
        m.findViewById(R.id.cvSyncedFileInfo).setVisibility(View.VISIBLE);
        // Wi-Fi state 0 from the watch hides the main screen's media tip and also the card on the
        // separate MediaActivity.
        callback().onGetWifiState(0, "", "", "", 0);
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.llMediaFileTips).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.cvSyncedFileInfo).getVisibility());
    }

    @Test
    public void incomingCallReachesTheAppOnceThePhoneStatePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION); // no location request pending
        DupMainActivity a = start();
        // Call notification is switched on in the tray preferences before the second service is
        // created.
        new AppPreferences(app).put("Enable_New_Call", "true");
        // A second service is created here, and its TelephonyManager is the one rung below.
        SampleBleService s = Robolectric.buildService(SampleBleService.class).create().get();
        idle();
        // After the service starts, the activity asks for READ_PHONE_STATE first.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant is made in the shadow and also reported through the result callback, as the
        // system would do both.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Ringing with a number on the service's TelephonyManager stores that number as the latest
        // incoming one.
        shadowOf(s.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        idle();
        assertEquals("5550100", IBraceletplusSQLiteHelper.getInstance().getRunningData("P_LATEST_INCOMING_PHONE_NUM", ""));
    }

    @Test
    public void quickReplyChosenOnTheWatchIsSentAsSms() throws Exception {
        // Quick reply 1 is stored with its text. The watch reports only the reply id and the
        // number.
        IBraceletplusSQLiteHelper.getInstance().insertSmsRspInfo(new SmsRspInfoItem(1, "On my way"));
        start();
        callback().onNotifySmsRspSend(1, "5550100");
        // No idle comes before this read, so the SMS goes out within the onNotifySmsRspSend call
        // itself.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550100", sms.getDestinationAddress());
        assertEquals("On my way", sms.getText());
    }
}
