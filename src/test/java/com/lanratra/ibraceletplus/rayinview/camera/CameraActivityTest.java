/*
 * Drives CameraActivity under Robolectric in its two modes. Opened with notifyBle false, each
 * newly delivered open intent takes one photo and a close broadcast finishes the screen. Opened
 * with notifyBle true, creating and destroying the screen switches the wearable's camera mode on
 * and then off through DupMainActivity's static service. Both tests initialise the database helper
 * before the activity is built.
 */
package com.lanratra.ibraceletplus.rayinview.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Builds the open intent. The notifyBle extra chooses between the screen telling the wearable
     * itself (true) and being opened on the wearable's behalf (false).
     */
    private static Intent camera(boolean notifyBle) {
        return new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("notifyBle", notifyBle);
    }

    @Test
    public void eachWearableShutterTakesAPhotoUntilTheWearableClosesTheCamera() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, camera(false)).setup();
        CameraActivity a = controller.get();
        // Robolectric creates no real preview surface, so the surface callback is invoked by hand
        // before the shutter intent arrives.
        a.surfaceCreated(a.svPreview.getHolder());

        // DupMainActivity starts the open screen again on each camera action of the wearable
        controller.newIntent(camera(false));
        // createSDCardDir gives the image folder's path. Exactly one file there shows that the
        // single redelivered intent took one photo.
        File dir = new File(SysUtil.createSDCardDir(a, CommonAttributes.P_IMAGE_PATH));
        assertEquals(1, dir.listFiles().length);

        a.sendBroadcastWithPackage(new Intent("rayinviewCLOSE_CAMERA_BROADCAST"));
        // The close broadcast is delivered on the main looper, so it has to be idled before
        // isFinishing can turn true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void openedFromThePhoneItPutsTheWearableInCameraModeAndOut() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each call as its method name followed by its first argument, for
        // example "setCameraMode true".
        DupMainActivity.mService = (IRemoteService) Proxy.newProxyInstance(IRemoteService.class.getClassLoader(),
                new Class[]{IRemoteService.class}, (p, m, args) -> calls.add(m.getName() + " " + args[0]));

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, camera(true)).setup();
        assertEquals(List.of("setCameraMode true"), calls);
        controller.destroy();
        assertEquals(List.of("setCameraMode true", "setCameraMode false"), calls);
        // The static service outlives the test, so it is cleared to keep the proxy out of later
        // tests.
        DupMainActivity.mService = null;
    }
}
