package com.lanratra.ibraceletplus.rayinview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.service.SampleBleService;
import com.lanratra.ibraceletplus.rayinview.sign.LoginActivity;
import com.lanratra.ibraceletplus.rayinview.sign.PolicyActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import standin.server.StandIn;

// The start. Robolectric plays Android: it creates AppMng, starts the launcher activity, creates SampleBleService and
// hands its binder to the app's bindService; then the way in: Agree, Skip, the main screen and its cards.
// Each screen reached is saved as <start.out>/<Activity>.png and its visible texts are printed.
// Input: -Dkeepfit.wearable (the wearable's data file, also stored as the bound wearable), -Djdk.net.hosts.file.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void start() throws Exception {
        AppMng app = (AppMng) RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, SampleBleService.class);
        SampleBleService service = Robolectric.buildService(SampleBleService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        JSONObject w = new JSONObject(new String(Files.readAllBytes(new File(System.getProperty("keepfit.wearable")).toPath())));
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
        new net.grandcentrix.tray.AppPreferences(app).put("macid", device.getBleDeviceAddress());

        Activity policy = show(Robolectric.buildActivity(PolicyActivity.class, app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName())).setup().get());
        Activity login = open(policy, R.id.btConfirm, LoginActivity.class);
        DupMainActivity main = open(login, R.id.bSkip, DupMainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        show(main);
        assertTrue(DupMainActivity.mService.isConnectBt());
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(screen, intent).setup().get());
    }

    private static <T extends Activity> T show(T a) {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, a.getClass().getSimpleName() + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("== " + a.getClass().getSimpleName());
        texts(root);
        return a;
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
