package com.lanratra.ibraceletplus.rayinview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.service.SampleBleService;
import com.lanratra.ibraceletplus.rayinview.sign.LoginActivity;
import com.lanratra.ibraceletplus.rayinview.sign.PolicyActivity;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import standin.server.StandIn;

// The start. Robolectric plays Android: it creates AppMng, starts the launcher activity, creates SampleBleService and
// hands its binder to the app's bindService. The wearable of -Dkeepfit.wearable is stored as bound earlier, as the scan
// screen stores it, with the Bluetooth permissions binding asked for. Then the way in: Agree, Skip, the main screen
// (reconnect, history sync) and each of its cards. Each screen is saved as <start.out>/<n>-<Activity>.png (default
// target/start) and its visible texts are printed.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class StartTest {
    private static int shown;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void start() throws Exception {
        AppMng app = (AppMng) RuntimeEnvironment.getApplication();
        // Android grants the manifest's normal permissions at install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.FOREGROUND_SERVICE);
        Intent bind = new Intent(app, SampleBleService.class);
        SampleBleService service = Robolectric.buildService(SampleBleService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));

        JSONObject w = new JSONObject(new String(Files.readAllBytes(new File(System.getProperty(BluetoothLeService.DATA_PROPERTY)).toPath())));
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName(w.getString("name"));
        device.setBleDeviceAddress(w.getString("mac"));
        device.setVer(w.getString("firmware"));
        device.setCid(w.getString("cid"));
        device.setDid(w.getString("did"));
        device.setBindFlag(w.getString("bindFlag"));
        device.setBindState(w.getString("bindState"));
        IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
        db.insertDeviceInfo(device);
        db.addRunningData("P_LAST_TIME_DATA", "0");
        new AppPreferences(app).put("macid", device.getBleDeviceAddress());
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);

        ActivityController<PolicyActivity> policy = Robolectric.buildActivity(PolicyActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        show(policy.get());
        ActivityController<?> login = open(policy, R.id.btConfirm, LoginActivity.class);
        ActivityController<?> main = open(login, R.id.bSkip, DupMainActivity.class);

        String end = "rayinviewACTION_START_HISTORY_END" + device.getBleDeviceAddress();
        for (long t = System.nanoTime(); db.getRunningData(end, "0").equals("0"); Thread.sleep(10)) {
            assertTrue("no sync", System.nanoTime() - t < 60_000_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        int given = 0, stored = 0;
        JSONArray days = w.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONArray steps = days.getJSONObject(i).getJSONArray("steps");
            for (int j = 0; days.getJSONObject(i).getInt("daysAgo") > 0 && j < steps.length(); j++) {
                given += steps.getJSONObject(j).getInt("steps");
            }
        }
        long today = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000;
        for (SportHistoryItem item : db.querySportHistory(device.getBleDeviceAddress(), "", 1, 0, today - 1)) {
            stored += item.getStep();
        }
        assertEquals(given, stored);

        for (int card : new int[]{R.id.llDevice, R.id.ivAccount, R.id.cvExcercise, R.id.cvMediaSetting, R.id.cvMusicSetting,
                R.id.cvFunctionSetting, R.id.cvInstruction, R.id.tvHelp, R.id.tvHelpMusicAndPhone}) {
            ActivityController<?> screen = open(main, card, null).pause();
            main.restart().resume();
            screen.stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        show(main.get());
    }

    /** Clicks button on from's screen and starts the activity it asks for, as Android does. */
    private static ActivityController<?> open(ActivityController<?> from, int button, Class<?> screen) throws Exception {
        shadowOf(from.get()).clearNextStartedActivities();
        from.get().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertTrue(screen == null || screen.getName().equals(intent.getComponent().getClassName()));
        from.pause();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf(from.get().getSystemService(ActivityManager.class)).setTasks(List.of(task));
        ActivityController<? extends Activity> next = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        from.stop();
        show(next.get());
        return next;
    }

    private static void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File(System.getProperty("start.out",
                new File(StartTest.class.getResource("/").toURI()).getParent() + "/start"));
        dir.mkdirs();
        String name = String.format("%02d-%s", ++shown, a.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name);
        texts(root);
    }

    private static void texts(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
