package com.lanratra.ibraceletplus.rayinview.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime checks: Bluetooth on, and permissions.
 */
public class CheckUtil {

    /** True when the phone has Bluetooth and it is on; otherwise shows errMsg. */
    public static boolean checkBluetooth(Activity activity, String errMsg) {
        BluetoothAdapter adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        if (adapter != null && adapter.isEnabled()) return true;
        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * True when the permission is granted. Otherwise requests it with requestCode (answered in the
     * activity's onRequestPermissionsResult) and returns false; the rationale, when given, is shown
     * if the user has already declined once.
     */
    public static boolean checkPermission(Activity activity, String rationale, String permission, int requestCode) {
        if (hasPermission(activity, rationale, permission, requestCode)) return true;
        if (!rationale.isEmpty() && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /** Whether the permission is granted; asks for nothing. */
    public static boolean hasPermission(Activity activity, String rationale, String permission, int requestCode) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
