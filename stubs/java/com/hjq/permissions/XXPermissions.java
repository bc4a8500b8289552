// Stand-in for XXPermissions: asks Android for runtime permissions and reports the result to a callback.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        boolean allGranted = true;
        for (String p : permissions) allGranted &= isGranted(activity, p);
        if (allGranted) {
            report(activity, permissions, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * The permissions argument is ignored: this stub always opens the app's system details screen,
     * whereas XXPermissions picks the settings page that suits the permissions it is given.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    // A permission newer than the device's Android is not a runtime permission there: it counts as granted.
    private static boolean isGranted(Context context, String permission) {
        int since;
        switch (permission) {
            case Manifest.permission.BLUETOOTH_SCAN:
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_ADVERTISE:
                since = 31;
                break;
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                since = 29;
                break;
            default:
                since = 1;
        }
        return Build.VERSION.SDK_INT < since
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void report(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) (isGranted(activity, p) ? granted : denied).add(p);
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (denied.isEmpty()) return;
        // Android shows no rationale for a permission denied for good.
        boolean never = false;
        for (String p : denied) never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
        callback.onDenied(denied, never);
    }

    /** Headless fragment that runs the system request on the activity and reports when it is answered. */
    public static final class RequestFragment extends Fragment {
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> next());
        private final Set<String> asked = new HashSet<>();
        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated with its activity, the caller's callback is gone: nothing is left to report to.
            if (callback == null) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            else next();
        }

        private void next() {
            List<String> ask = new ArrayList<>();
            for (String p : permissions) if (!asked.contains(p) && !isGranted(requireContext(), p)) ask.add(p);
            // From Android 11 background location is granted only in a request of its own.
            if (ask.size() > 1 && Build.VERSION.SDK_INT >= 30) ask.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if (!ask.isEmpty()) {
                asked.addAll(ask);
                launcher.launch(ask.toArray(new String[0]));
                return;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(requireActivity(), permissions, callback);
        }
    }
}
