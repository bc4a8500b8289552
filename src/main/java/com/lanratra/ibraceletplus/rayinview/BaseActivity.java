/*
 * Base class for the app's activities. On create it loads preferences, registers with AppMng,
 * waits for the database helper and reads the session values and the bound BLE device address into
 * public fields. setContentView binds ButterKnife views and wires an optional back button. The
 * notification helpers read the secure setting that lists enabled notification listeners, and the
 * reset writes false to each per-app notification flag in both the database and the preferences,
 * then broadcasts the change inside this package.
 */
package com.lanratra.ibraceletplus.rayinview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class BaseActivity extends FragmentActivity {

    private static BaseActivity instance;
    public BleDeviceItem bleDeviceItem;
    public AppPreferences sharedPreferences;
    public Typeface typeface;
    private AppMng am = AppMng.getInstance();
    public IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    public String TAG = getClass().getSimpleName();
    /**
     * These stay empty if the database helper is still unavailable after onCreate's retries.
     */
    public String macid = "", uid = "", tid = "", mid = "";
    /**
     * Computed once, when the activity is constructed, as the device's offset, for example
     * "+0800".
     */
    public String timezone = new SimpleDateFormat("Z", Locale.getDefault()).format(new Date());

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        sharedPreferences = new AppPreferences(this);
        saveLog("Current appId in onCreate : " + SysUtil.getPhoneUniqueId(sharedPreferences));

        // getInstance returns the most recently created activity. The field is cleared when that
        // activity is destroyed.
        instance = this;

        if (am != null) am.addActivity(this);

        // Each pass calls init, sleeps one second and re-reads the helper in finally, so the value
        // is refreshed even if the sleep is interrupted. The loop stops at the first non-null
        // helper or after 5 passes, which blocks this thread for about five seconds. For example,
        // if the helper appears during the second pass, the loop ends with mRetry at 2.
        int mRetry = 0;

        // Wait for the database helper to be initialised, at most 5 tries
        while (iBraceletplusHelper == null) {
            IBraceletplusSQLiteHelper.init(getApplicationContext());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
            }
            mRetry++;
            if (mRetry >= 5) break;
        }
        if (iBraceletplusHelper != null) {
            tid = iBraceletplusHelper.getRunningData("Token", "");
            mid = iBraceletplusHelper.getRunningData("memberid", "");
            uid = iBraceletplusHelper.getRunningData("userid", "");

            bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
            if (bleDeviceItem != null) macid = bleDeviceItem.getBleDeviceAddress();
        }

        // getActivity returns this activity, so the typeface is loaded with this activity as the
        // context.
        typeface = ViewUtil.getTypeface(getActivity());
    }

    public static BaseActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        if (am != null) am.removeActivity(this);
        // The field is cleared only if it still points here, so destroying an older activity does
        // not wipe a newer activity's reference.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView, because the views must exist before
        // ButterKnife can find them.
        ButterKnife.bind(this);

        //set status bar visibility
        setStatusMain();

        // Layouts without an ivBack view skip the back-button wiring.
        ImageView ivBack = findViewById(R.id.ivBack);

        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public String getMid() {
        // Reads the database on each call and refreshes the cached field.
        mid = iBraceletplusHelper.getRunningData("memberid", "");
        return mid;
    }

    public String getMacid() {
        bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
        if (bleDeviceItem != null) {
            macid = bleDeviceItem.getBleDeviceAddress();
        } else {
            // Cleared when no device is stored, so a stale address is not returned.
            macid = "";
        }

        return macid;
    }

    public int getState() {
        // Defaults to "0" when unset; Integer.parseInt throws NumberFormatException if the stored
        // text is not an integer.
        return Integer.parseInt(iBraceletplusHelper.getRunningData(
                "cur_ble_state", String.valueOf(0)));
    }

    public void saveLog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Send the broadcast of ourself.
     */
    public void sendBroadcastWithPackage(Intent intent) {
        // setPackage limits delivery to receivers in this package.
        intent.setPackage(AppMng.PROCESS_NAME);
        sendBroadcast(intent);
    }

    public void sendOrderedBroadcastWithPackage(Intent intent) {
        intent.setPackage(AppMng.PROCESS_NAME);
        // The null permission means receivers need no permission to get this ordered broadcast.
        sendOrderedBroadcast(intent, null);
    }

    /**
     * Returns true at the first key whose stored string parses as true, ignoring case; missing
     * keys count as "false". This set adds P_ENABLE_MUSIC and leaves out the Tumblr key, unlike
     * resetNotificationSetting's list.
     */
    protected boolean isAppNotifyEnable() {

        boolean isEnabled = false;

        String[] mNotify = {
                "Enable_New_Sms",
                "P_ENABLE_NEW_WECHAT",
                "P_ENABLE_NEW_MOBILEQQ",
                "P_ENABLE_NEW_FACEBOOK",
                "P_ENABLE_NEW_SKYPE",
                "P_ENABLE_NEW_TWITTER",
                "P_ENABLE_NEW_WHATSAPP",
                "P_ENABLE_NEW_LINE",
                "P_ENABLE_NEW_KAKAOTALK",
                CommonAttributes.NOTIFICATION_PACKAGE_DINGDING,
                CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG,
                CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM,
                CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN,
                CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT,
                CommonAttributes.NOTIFICATION_PACKAGE_WEIBO,
                CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE,
                CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST,
                CommonAttributes.NOTIFICATION_PACKAGE_GMAIL,
                "P_ENABLE_MUSIC"
        };

        for (String notify : mNotify) {
            isEnabled = Boolean.parseBoolean(sharedPreferences.getString(notify, "false"));

            if (isEnabled) {
                break;
            }
        }

        return isEnabled;
    }

    public void checkNotificationPermission() {

        // If no APP is using notification sending, no need to check.
        if (!isAppNotifyEnable()) return;

        boolean isGranted = false;
        String mNotify = getPackageName();
        // The setting holds colon-separated flattened component names, for example
        // "a.b/.Svc:c.d/.Listener", which split into two entries. Access counts as granted if any
        // entry's package equals this app's package.
        String flat = Settings.Secure.getString(this.getContentResolver(),
                "enabled_notification_listeners");
        final boolean enabled = !TextUtils.isEmpty(flat);

        if (enabled) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn2 = ComponentName.unflattenFromString(names[i]);
                if (cn2 != null && TextUtils.equals(mNotify, cn2.getPackageName())) isGranted = true;
            }
        }
        // Without a match, the user is sent to the notification listener settings screen.
        if (!isGranted) {
            // Start Setting
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

    protected boolean isSysNotifyEnabled() {

        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        // Runs the same listener check as checkNotificationPermission but without the preference
        // gate. It returns at the first match and gives false for a null or empty setting.
        if (flat != null && flat.length() > 0) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lets code written for fragments call getActivity() on an activity as well.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Reset device notification settings
     */
    protected void resetNotificationSetting() {

        String[] notifyArr = {"Enable_New_Sms", "P_ENABLE_NEW_WECHAT",
                "P_ENABLE_NEW_MOBILEQQ", "P_ENABLE_NEW_FACEBOOK",
                "P_ENABLE_NEW_SKYPE", "P_ENABLE_NEW_TWITTER",
                "P_ENABLE_NEW_WHATSAPP", "P_ENABLE_NEW_LINE",
                "P_ENABLE_NEW_KAKAOTALK", CommonAttributes.NOTIFICATION_PACKAGE_DINGDING,
                CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG,
                CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM,
                CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN,
                CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT,
                CommonAttributes.NOTIFICATION_PACKAGE_WEIBO,
                CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR,
                CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE,
                CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST,
                CommonAttributes.NOTIFICATION_PACKAGE_GMAIL};

        // Each flag is written as false to both the database and the preferences, and one
        // broadcast follows, after all flags are written.
        for (String notify : notifyArr) {
            // Add notification record detail
            iBraceletplusHelper.addRunningData(notify, String.valueOf(false));

            // Add record to setting database at the same time
            sharedPreferences.put(notify, String.valueOf(false));
        }
        // Send notification changed broadcast
        sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_SETTING_CHANGED"));
    }

    public void reportError(String msg) {

    }

    /**
     * These hooks are empty here; setContentView calls setStatusMain for every layout, so
     * subclasses override it to style the status bar.
     */
    public void setStatusMain() {
    }

    public void setStatusFemaleRemind() {
    }

    public void setStatusEcg() {
    }
}
