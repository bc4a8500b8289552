package com.lanratra.ibraceletplus.rayinview.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.util.Log;

import com.lanratra.ibraceletplus.rayinview.BuildConfig;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;

import net.grandcentrix.tray.AppPreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

/**
 * Phone, app and account facts for the servers and the watch, app storage, and the phone's call
 * and Bluetooth bond controls.
 */
public class SysUtil {
    private static final String TAG = "SysUtil";

    /** The password as the member server receives it: MD5 of its UTF-8 bytes, 32 lower-case hex digits. */
    public static String calcPasswordMd5(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getApiVersion() {
        return CommonAttributes.IPSVR_VERSION;
    }

    public static String getVID() {
        return CommonAttributes.VID;
    }

    public static String getPhoneId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneName() {
        return String.format(CommonAttributes.PHONENAME_FMT, Build.MANUFACTURER, Build.MODEL);
    }

    public static String getPhoneOS(Context context) {
        return String.format(CommonAttributes.PHONENAME_FMT, CommonAttributes.OS, Build.VERSION.RELEASE);
    }

    public static String getAppVersion(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /** The country code of the phone's locale, e.g. "US". */
    public static String getNationName(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The app id the watch knows this phone by: made once and kept under APP_UNIQUEID. */
    public static String getPhoneUniqueId(AppPreferences preferences) {
        String id = preferences.getString(CommonAttributes.APP_UNIQUEID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.put(CommonAttributes.APP_UNIQUEID, id);
        }
        return id;
    }

    /** "AABBCCDDEEFF" as the watch sends it becomes "AA:BB:CC:DD:EE:FF". */
    public static String getMacString(String mac) {
        return mac.toUpperCase().replaceAll("(.{2})(?!$)", "$1:");
    }

    /** The directory path under the app's external files directory, created if missing; "" if it can't be. */
    public static String createSDCardDir(Context context, String path) {
        File dir = new File(context.getExternalFilesDir(null), path);
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : "";
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** Appends a timestamped line to app.log in the log directory (P_LOG_PATH). */
    public static void saveLog(Context context, String msg) {
        Log.i(TAG, msg);
        String dir = createSDCardDir(context, CommonAttributes.P_LOG_PATH);
        if (dir.isEmpty()) return;
        try (FileWriter writer = new FileWriter(new File(dir, "app.log"), true)) {
            writer.write(DateUtil.getDateString(new Date(), 0, 5) + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "saveLog: " + e);
        }
    }

    /** The contact's display name for a phone number, or "" when none is known or readable. */
    public static String getContactName(Context context, String number) {
        if (number == null || number.isEmpty() || !granted(context, Manifest.permission.READ_CONTACTS)) return "";
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : "";
        }
    }

    public static String getSmsPackage(Context context) {
        return Telephony.Sms.getDefaultSmsPackage(context);
    }

    public static void endCall(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && granted(context, Manifest.permission.ANSWER_PHONE_CALLS)) {
            context.getSystemService(TelecomManager.class).endCall();
        }
    }

    public static void answerRinging(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && granted(context, Manifest.permission.ANSWER_PHONE_CALLS)) {
            context.getSystemService(TelecomManager.class).acceptRingingCall();
        }
    }

    /** Starts pairing with the classic Bluetooth device; false if it could not start. */
    public static boolean boundDeviceAPI(Context context, BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !granted(context, Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }
        return device.createBond();
    }

    /** Removes the phone's bond with the device (BluetoothDevice.removeBond is hidden, so by reflection). */
    public static void removeBoundDeviceAPI(Activity activity, BluetoothDevice device) {
        try {
            Object removed = device.getClass().getMethod("removeBond").invoke(device);
            Log.i(TAG, "removeBond " + device.getAddress() + ": " + removed);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "removeBond: " + e);
        }
    }

    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
