package com.lanratra.ibraceletplus.rayinview;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.service.SampleBleService;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The wearable stand-in (-Dkeepfit.wearable) bound to DupMainActivity as Android delivers a bound service. */
public final class Wearable {
    /** The app's calls on the service since start(), as name[arguments]. */
    public static final List<String> calls = new ArrayList<>();
    public static String mac;

    /** Stores the wearable as the bound device (when bound), starts the main screen and lets it connect. */
    public static DupMainActivity start(boolean bound) throws Exception {
        JSONObject w = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("keepfit.wearable")))));
        mac = w.getString("mac");
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName(w.getString("name"));
        device.setBleDeviceAddress(mac);
        if (bound) IBraceletplusSQLiteHelper.getInstance().insertDeviceInfo(device);
        else IBraceletplusSQLiteHelper.getInstance().deleteDeviceInfoData();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), SampleBleService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(SampleBleService.class, bind).create().get().onBind(bind));
        // Android lists the app's task; Robolectric lists none unless told (checkOta reads the top activity).
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), DupMainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(List.of(task));
        DupMainActivity main = Robolectric.buildActivity(DupMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the start-up itself opened (system settings)
        IRemoteService service = DupMainActivity.mService;
        calls.clear();
        DupMainActivity.mService = (IRemoteService) Proxy.newProxyInstance(IRemoteService.class.getClassLoader(),
                new Class<?>[]{IRemoteService.class}, (p, m, args) -> {
                    calls.add(m.getName() + (args == null ? "" : Arrays.deepToString(args)));
                    try {
                        return m.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        return main;
    }

    public static String wearableMac() throws Exception {
        return new JSONObject(Files.readString(Paths.get(System.getProperty("keepfit.wearable")))).getString("mac");
    }

    /** The key of the end of the last history sync with the wearable stand-in. */
    public static String historyEnd() throws Exception {
        return "rayinviewACTION_START_HISTORY_END" + wearableMac()
                + IBraceletplusSQLiteHelper.getInstance().getRunningData("memberid", "");
    }

    /** A history sync just done, so none starts on connect: a sync running on would reach into the next test. */
    public static void synced() throws Exception {
        IBraceletplusSQLiteHelper.getInstance().addRunningData(historyEnd(), String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** A click, then the main looper runs (ButterKnife's debounce and the dialogs' button handlers post there). */
    public static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OK on the dialog shown last. */
    public static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
