/*
 * Checks SysUtil's password hash, MAC formatting and phone id, HttpUtil's query parsing, and
 * CheckUtil's permission and Bluetooth checks. Each test runs them on a plain Robolectric
 * activity.
 */
package com.lanratra.ibraceletplus.rayinview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothManager;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SysCheckUtilTest {

    @Test
    public void accountAndDeviceIds() {
        // LoginActivity and ChangePasswordActivity send this as pwd / old_password / new_password
        assertEquals("e14fcd72fc01736928c70c08a0328de5", SysUtil.calcPasswordMd5("123456"));
        // Twelve hex digits become six upper-case pairs joined by colons.
        assertEquals("AA:BB:CC:0D:0E:0F", SysUtil.getMacString("aabbcc0d0e0f"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String appId = SysUtil.getPhoneUniqueId(new AppPreferences(activity));
        // A second AppPreferences on the same activity must give the same id, so the id is stable
        // across calls.
        assertEquals(appId, SysUtil.getPhoneUniqueId(new AppPreferences(activity)));
        // the QR code of a device, as DupMainActivity reads it
        Map<String, String> map = HttpUtil.getParameter("http://x.example/bind?jyname=GS%20380&mac=AA:BB");
        // "%20" in the query is decoded to a space.
        assertEquals("GS 380", map.get("jyname"));
        assertEquals("AA:BB", map.get("mac"));
    }

    @Test
    public void permissionChecks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String camera = Manifest.permission.CAMERA;
        assertFalse(CheckUtil.hasPermission(activity, "", camera, 0));
        // hasPermission only checks: with the permission missing, it returns false and requests
        // nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(CheckUtil.checkPermission(activity, "", camera, 7));
        // checkPermission, with the permission missing, requests it with the caller's request
        // code, 7 here.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(camera);
        // Once the permission is granted, both checks pass.
        assertTrue(CheckUtil.checkPermission(activity, "", camera, 7));
        assertTrue(CheckUtil.hasPermission(activity, "", camera, 0));
    }

    @Test
    public void bluetoothCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(false);
        assertFalse(CheckUtil.checkBluetooth(activity, "Bluetooth is off"));
        // With Bluetooth off, checkBluetooth returns false and shows the text it was given as a
        // toast.
        assertEquals("Bluetooth is off", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        assertTrue(CheckUtil.checkBluetooth(activity, "Bluetooth is off"));
    }
}
