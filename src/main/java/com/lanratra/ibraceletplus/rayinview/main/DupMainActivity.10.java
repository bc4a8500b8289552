package com.lanratra.ibraceletplus.rayinview.main;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.SmsManager;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.device.ScanWifiActivity;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.keeprapid.serverdataload.model.Key;
import com.keeprapid.serverdataload.server.ServerDataDownload;
import com.keeprapid.serverdataload.util.OrmUtil;
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.DeviceProfile;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.UserProfile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener {
    @BindView(R.id.tvNewFileCount)
    TextView tvNewFileCount;

    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    public static IRemoteService mService;

    private ActivityResultLauncher<Intent> launcher;

    private void initParam() throws RemoteException {

        saveLog("initParam...");
        if (mService == null) {
            saveLog("initParam mService is Null. ");
            return;
        }

        getMacid();


        try {
            String phoneUniqueId ="";
            phoneUniqueId = SysUtil.getPhoneUniqueId(sharedPreferences);
            saveLog("set appId first : " + phoneUniqueId);
            // The app id is sent before any other setting.
            mService.setAppId(phoneUniqueId); // set phone unique id

            // A non-numeric stored value throws NumberFormatException, which the RemoteException
            // catch below does not handle.
            int hourFormat = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
            boolean isEnableTime = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TIME", "false"));

            // The stored hour format is only applied when the time function is enabled. Otherwise
            // 0 is sent.
            if (isEnableTime) {
                mService.setHourFormat(DateUtil.getHourFormat(this, hourFormat));
            } else {
                mService.setHourFormat(0);
            }

            setUserProfile();

            setTarget();

            // set alarm, 5 by default
            ArrayList<AlarmInfoItem> list = iBraceletplusHelper.queryAlarmInfos(1, macid);

            // On the first run for this device there are no type-1 alarms. Five disabled alarms
            // (ids 0 to 4) are seeded at 09:00 with weekly 0b11111 and snooze 5. They are stored,
            // so later runs find them and do not seed again.
            if (list.size() == 0) {
                for (int i = 0; i < 5; i++) {
                    AlarmInfoItem item = new AlarmInfoItem();
                    item.setAlarm_id(i);
                    item.setName(getString(R.string.setting_notify_alarm_notify));

                    item.setType(1);
                    item.setEnable(0);
                    item.setHour(9);
                    item.setMinute(0);
                    item.setWeekly(0b11111);
                    item.setSnooze(5);
                    item.setSnooze_repeat(5);
                    iBraceletplusHelper.insertAlarmInfo(item, macid);
                    list.add(item);
                }
            }

            // convert local alarm item type to BLE sdk alarm type
            ArrayList<com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem> alarm_list = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                alarm_list.add(AlarmInfoItem.setAlarm(list.get(i)));
            }

            // idle reminder: interval, startTime, endTime
            list = iBraceletplusHelper.queryAlarmInfos(5, macid);
            if (list.size() > 0 && list.get(0).getEnable() != 0) {
                AlarmInfoItem item = list.get(0);
                // Snooze holds minutes, and the device takes seconds. For example, a snooze of 30
                // sends 1800.
                mService.setIdleTime(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute());
            } else {
                AlarmInfoItem item1 = new AlarmInfoItem();
                // When the idle reminder is missing or disabled, the interval sent is 0 and the
                // other fields come from a fresh item.
                mService.setIdleTime(item1.getSnooze() * 0, item1.getStarthour(), item1.getStartminute(), item1.getEndhour(), item1.getEndminute());
            }

            // reminder of type 1
            list = iBraceletplusHelper.queryAlarmInfos(3, macid);
            if (list.size() > 0 && list.get(0).getEnable() != 0) {
                AlarmInfoItem item = list.get(0);
                mService.setReminder(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 1, 1);
            } else {
                AlarmInfoItem item = new AlarmInfoItem();
                mService.setReminder(item.getSnooze() * 0, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 1, 1);

            }

            // reminder of type 2
            ArrayList<AlarmInfoItem> drinkList = iBraceletplusHelper.queryAlarmInfos(2, macid);
            if (drinkList.size() > 0 && drinkList.get(0).getEnable() != 0) {
                AlarmInfoItem item = drinkList.get(0);
                mService.setReminder(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 2, 2);

            } else {
                AlarmInfoItem item = new AlarmInfoItem();
                mService.setReminder(item.getSnooze() * 0, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 2, 2);
            }


            // set quite mode
            AlarmInfoItem quite_mode_temp = new AlarmInfoItem();
            ArrayList<AlarmInfoItem> quite_mode = iBraceletplusHelper.queryAlarmInfos(0, macid);

            if (quite_mode.size() > 0)
                quite_mode_temp = quite_mode.get(0);
            else {
                // The default quiet mode is 22:00 to 08:00 and is disabled. Snooze and
                // snooze_repeat of 1 turn vibration and light on through the mapping below.
                quite_mode_temp.setEnable(0);
                quite_mode_temp.setStarthour(22);
                quite_mode_temp.setStartminute(0);
                quite_mode_temp.setEndhour(8);
                quite_mode_temp.setEndminute(0);
                quite_mode_temp.setSnooze(1);
                quite_mode_temp.setSnooze_repeat(1);
            }

            // set Device Profile
            DeviceProfile deviceProfile = new DeviceProfile();
            deviceProfile.setEnableQuite(quite_mode_temp.getEnable() == 1);
            deviceProfile.setQuiteStartHour(quite_mode_temp.getStarthour());
            deviceProfile.setQuiteStartMin(quite_mode_temp.getStartminute());
            deviceProfile.setQuiteEndHour(quite_mode_temp.getEndhour());
            deviceProfile.setQuiteEndMin(quite_mode_temp.getEndminute());
            // Vibration and light reuse the snooze and snooze_repeat fields of the quiet-mode row.
            // Only the value 1 enables them.
            deviceProfile.setEnableVibrate(quite_mode_temp.getSnooze() == 1);
            deviceProfile.setEnableLight(quite_mode_temp.getSnooze_repeat() == 1);
            deviceProfile.setEnableCalling(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));

            boolean enableShortVideo = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ALWAYS", "false"));
            deviceProfile.setEnableShortVideo(enableShortVideo);

            Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ENABLE", String.valueOf(false)));
            // When short video is not always on, the enable flag is stored as "false".
            if (!enableShortVideo) {

                iBraceletplusHelper.addRunningData("P_SHORTVIDEO_ENABLE", String.valueOf(enableShortVideo));
            }

            // set auto heart mode
            ArrayList<AlarmInfoItem> auto_enable = iBraceletplusHelper.queryAlarmInfos(258, macid);
            AlarmInfoItem auto_enable_temp = new AlarmInfoItem();

            if (auto_enable.size() > 0)
                auto_enable_temp = auto_enable.get(0);
            else {
                // With no stored row, auto heart mode runs 00:00 to 23:59 but stays disabled.
                auto_enable_temp.setStarthour(0);
                auto_enable_temp.setStartminute(0);
                auto_enable_temp.setEndhour(23);
                auto_enable_temp.setEndminute(59);
                auto_enable_temp.setSnooze(2);
                auto_enable_temp.setSnooze_repeat(60);
                auto_enable_temp.setEnable(0);
            }


            // The last two arguments go in the order snooze_repeat, then snooze. With the defaults
            // that is 60, then 2.
            mService.setAutoHeartMode(auto_enable_temp.getEnable() == 1, auto_enable_temp.getStarthour(), auto_enable_temp.getStartminute(), auto_enable_temp.getEndhour(), auto_enable_temp.getEndminute(), auto_enable_temp.getSnooze_repeat(), auto_enable_temp.getSnooze());

            // set option
            BleClientOption client = new BleClientOption(null, deviceProfile, alarm_list);
            // The option has to be set before setAlarm and setDeviceInfo. Those calls take no
            // arguments, so they rely on the profile and alarm list held here.
            mService.setOption(client);
            mService.setAlarm();
            mService.setDeviceInfo();



            mService.getDeviceSystemStateInfo();

            String ai_lang = iBraceletplusHelper.getRunningData("P_USER_AI_CHAT_SRC_STRING", "zh-CN");

            mService.setAILang(ai_lang);


            boolean offline_speech_recgonition_state = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_USER_OFFLINE_SPEECH_RECOGONITION", "false"));

            mService.setOfflineSpeechRecognitionState(offline_speech_recgonition_state);

            checkOta();


            // refresh the last stored location
            saveLog("calling initLastLocation function ...");
            initLastLocation();


        } catch (RemoteException e) {
            e.printStackTrace();

        }


    }

    private String getBluetoothAddressSdk23(BluetoothAdapter defAdapter) {
        // Returns null with no adapter, and an empty string otherwise.
        if (defAdapter == null)
            return null;

        String address = "";

        return address;
    }

    /**
     * Get bluetooth address
     */
    public String getLocalAddress() {
        BluetoothAdapter defAdapter = BluetoothAdapter.getDefaultAdapter();

        // From API 23 the adapter no longer reports the real hardware address, so another lookup
        // is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return defAdapter.getAddress();
        } else {
            return getBluetoothAddress();
        }
    }


    private void requestBlePermission() {

        List<String> permissions = new ArrayList<>();
        // From API 33 media access needs these granular permissions in place of external-storage
        // access.
        if (Build.VERSION.SDK_INT >= 33) {

            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);

        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant still continues, after a notice.
                        if (!all) {
                            toast(getString(R.string.permission_not_all_granted));
                        }

                        String ssid = sharedPreferences.getString("P_WIFI_SSID", "");
                        String pwd = sharedPreferences.getString("P_WIFI_PASSWORD", "");
                        // Without a stored SSID and password the user picks a network first.
                        // Otherwise syncing starts straight away.
                        if (ssid == null || ssid.isEmpty() || pwd == null || pwd.isEmpty()) {
                            Intent intent = new Intent(getActivity(), ScanWifiActivity.class);
                            launcher.launch(intent);
                        } else {

                            startSyncFile();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast(getString(R.string.permission_all_denied_forever));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            toast(getString(R.string.permission_all_denied) + "(" + permissions.toString() + ")");
                        }
                    }
                });
    }

    public void toast(String strMsg) {
        Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.llMediaFileTips)
    void OnClickllMediaFileTips() {
        try {
            // With no service bound, the connection check is skipped and permissions are requested
            // anyway.
            if (mService != null && !mService.isConnectBt()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.state_disconnected_tips))
                        .setPositiveButton(R.string.action_ok, null)
                        .create()
                        .show();

                return;
            }
        } catch (RemoteException e) {
            // The RemoteException is rethrown unchecked, because a click handler cannot declare
            // it.
            throw new RuntimeException(e);
        }

        requestBlePermission();
    }

    private void startSyncFile() {

        setWifiHotSpotInfo(sharedPreferences.getString("P_WIFI_SSID", ""),
                sharedPreferences.getString("P_WIFI_PASSWORD", ""));


        String text = getString(R.string.wifi_connected);

        // The status text is kept so it can be shown again later.
        sharedPreferences.put("P_CUR_MEDIA_INFO", text);

        tvNewFileCount.setText(text);

        this.updateAnimateState(true);
    }

    protected void sendMessage1(String number, String msg) {
        SmsManager manager = SmsManager.getDefault();
        saveLog("sendMessage1 phoneNumber = " + number + " , message = " + msg);
        // A single SMS holds 70 UCS-2 characters. This version sends each divided part as an
        // independent message.
        if (msg.length() > 70) {
            List<String> contents = manager.divideMessage(msg);
            for (String content : contents) {
                manager.sendTextMessage(number, null, content, null, null);
            }

        } else {
            manager.sendTextMessage(number, null, msg, null, null);
        }
    }

    protected void sendMessage2(String number, String msg) {
        SmsManager manager = SmsManager.getDefault();
        saveLog("sendMessage2 phoneNumber = " + number + " , message = " + msg);
        // Parts are sent as one multipart message, so the receiver can join them back together.
        if (msg.length() > 70) {
            ArrayList<String> contents = manager.divideMessage(msg);
            manager.sendMultipartTextMessage(number, null, contents, null, null);
        } else {
            manager.sendTextMessage(number, null, msg, null, null);
        }
    }

    public void sendSMS(String phoneNumber, String sms) {
        SmsManager smsManager = SmsManager.getDefault();
        List<String> divideContents = smsManager.divideMessage(sms);
        saveLog("sendSMS divideContents size = " + divideContents.size());
        for (String text : divideContents) {
            saveLog("phoneNumber = " + phoneNumber + " , text = " + text);
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12. Every part uses
            // request code 0 with the same action, so the parts share one PendingIntent.
            smsManager.sendTextMessage(phoneNumber, null, text, PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE), null);
        }
    }

    public void sendSMSBySystem(String number, String sms) {
        // This opens the messaging app with the text filled in, and the user sends it there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", sms);
        startActivity(intent);
    }

    // 发送心电进度
    private void sendEcgProgress(float progress, int state) {
        Intent intent = new Intent("rayinview.ECG_PROGRESS");
        intent.putExtra("progress", progress);
        intent.putExtra("state", state);
        sendBroadcastWithPackage(intent);
    }


    private void tryBondDevice(BluetoothDevice bd, int leftTimes) {
        // Each attempt runs one second after the previous one, whatever it returned. A leftTimes
        // of 2 gives three attempts. The Handler binds to the calling thread's looper, so this
        // must be called from a looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isBonded = SysUtil.boundDeviceAPI(DupMainActivity.this, bd);
                saveLog("create bond device " + leftTimes + " : " + isBonded);

                if (leftTimes > 0) {
                    tryBondDevice(bd, leftTimes - 1);
                }
            }
        }, 1000);

    }

    /**
     * 简单提示,log依旧保留为关键详情信息
     *
     * @param m   msg
     * @param tip 简单显示与否,true 显示
     */
    private void showToast(final String m, boolean tip) {
        saveLog(m);

        if (!tip) return;

        // The log is always written. The toast is posted to the UI thread, so this can be called
        // from background callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DupMainActivity.this, m, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * 设置需要提交给底层的用户信息
     */
    public static void setUserProfile() {

        // Height and weight may be stored with decimals. They are parsed as float and truncated,
        // so "172.6" becomes 172.
        int height = (int) Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        int weight = (int) Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
        int unit = Integer.parseInt(iBraceletplusHelper.getRunningData("DistanceUnit", "0"));
        int gender = Integer.parseInt(iBraceletplusHelper.getRunningData("Gender", "1"));
        String birthday = iBraceletplusHelper.getRunningData("Birthday", "1990-01-01");
        int age = 20;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // Age counts calendar years only; month and day are ignored. A birthday that fails to
            // parse leaves the default of 20.
            age = new Date().getYear() - simpleDateFormat.parse(birthday).getYear();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        UserProfile up = new UserProfile(0, height, weight, 0, unit, gender, age);
        BleClientOption option = new BleClientOption(up, null, null);

        // The profile is built even when there is no service. It is simply not sent.
        if (mService == null) return;
        try {
            // As in initParam, setUserInfo takes no arguments, so the option carrying the profile
            // is set first.
            mService.setOption(option);
            mService.setUserInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 根据分钟数 返回label
     */
    public static String getSleepLabel(int curMins) {

        // Minute 0 maps to 21:00, so the label clock starts at 21:00 and wraps past midnight. For
        // example, 0 gives "21:00 " and 200 gives (3 + 21) % 24 = 0, so "00:20 ". Hour and minute
        // are zero-padded to two digits, and the trailing space is part of the label.
        return (((curMins / 60 + 21) % 24) < 10 ? "0" : "") + ((curMins / 60 + 21) % 24) + ":" + ((curMins % 60) < 10 ? "0" : "") + (curMins % 60) + " ";

    }

    private void downloadData() {
        ServerDataDownload download = new ServerDataDownload(getActivity());

        this.mid = getMid();

        // Without a member id nothing is downloaded.
        if (this.mid.isEmpty()) return;

        download.setId(tid, "00000100112B", mid)
                .setDownloadParam(new JSONObject())
                .setOnDownloadListener(new ServerDataDownload.OnDownloadListener() {
                    @Override
                    public boolean onDownload(String category, Key key, JSONObject jobj) {

                        // Category "1" rows are members and "100" rows are fitness data. Other
                        // categories are accepted and ignored.
                        if (category.equals("1")) {
                            saveMember(jobj);
                        } else if (category.equals("100")) {
                            saveFitness(jobj);
                        }

                        return true;
                    }

                    @Override
                    public void afterDownload(String category, int count, JSONObject jObj) {
                        saveLog("afterDownload " + category + " " + count);
                        // The download runs as a chain: keys finish with category "0" and then
                        // members are fetched; members finish with category "1" and then fitness
                        // is fetched.
                        if (category.equals("0")) {

                            if (OrmUtil.getKey(mid.toUpperCase()).member == 0) {
                                Key key = OrmUtil.getKey(mid.toLowerCase());
                                key.member = -1;
                                OrmUtil.updateObject(key);
                            }

                            download.downloadMember();

                        } else if (category.equals("1")) {
                            download.downloadFitness();
                        }
                    }
                })
                .downloadKey();
    }

    private void saveFitness(JSONObject jobj) {
        try {
            JSONArray jData = jobj.getJSONArray("datalist");

            // All rows are written in one transaction. Any exception skips
            // setTransactionSuccessful, so the whole batch rolls back.
            iBraceletplusHelper.getWritableDatabase().beginTransaction();
            try {
                for (int i = 0; i < jData.length(); i++) {
                    jobj = jData.getJSONObject(i);
                    // Rows carrying a different vid are skipped. Rows without a vid are kept.
                    if (jobj.has("vid") && !jobj.getString("vid").equals("00000100112B"))
                        continue;

                    SportHistoryItem item = new SportHistoryItem();
                    // Rows that come from the server are marked as already synced.
                    item.setSync(1);
                    if (jobj.has("mac_id")) {
                        item.setMacid(jobj.getString("mac_id"));
                    }
                    if (jobj.has("step")) {
                        item.setStep(jobj.getInt("step"));
                    }
                    if (jobj.has("distance")) {
                        item.setDistance(jobj.getInt("distance"));
                    }
                    if (jobj.has("calorie")) {
                        item.setCalorie(jobj.getInt("calorie"));
                    }
                    if (jobj.has("timezone")) {
                        item.setTimezone(jobj.getString("timezone"));
                    }
                    if (jobj.has("timestamp")) {
                        item.setTimestamp(jobj.getLong("timestamp"));
                    }

                    if (jobj.has("mode")) {
                        item.setType(ConvertUtil.getModeClient(jobj.getInt("mode")));
                    }
                    iBraceletplusHelper.insertSportHistory(macid, mid, item, false, false);
                }
                iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
            } finally {
                iBraceletplusHelper.getWritableDatabase().endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveServiceSyncState(boolean isSyncing) {

        // The flag is stored as "1" while syncing and "0" otherwise.
        if (isSyncing)
            iBraceletplusHelper.addRunningData("rayinview.SYNC_PROCESSING", "1");
        else
            iBraceletplusHelper.addRunningData("rayinview.SYNC_PROCESSING", "0");

    }

}
