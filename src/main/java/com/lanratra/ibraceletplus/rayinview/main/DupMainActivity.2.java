package com.lanratra.ibraceletplus.rayinview.main;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.camera.CameraActivity;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.util.SoundPlayUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfo;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfo;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfo;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * Activity that receives the volume observer's changes and owns the remote-service callback below.
 */
public class DupMainActivity extends BaseActivity implements
        VolumeChangeObserver.VolumeChangeListener {

    /**
     * Static, so the binding is shared by every instance of this activity.
     */
    public static IRemoteService mService = null;
    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    public BleDeviceItem bleDeviceItem;
    @BindView(R.id.tvNewFileCount)
    TextView tvNewFileCount;
    private Handler mBatteryHandler;
    private String mClassicBtDeviceBtName = "";
    private VolumeChangeObserver mVolumeChangeObserver;

    /**
     * 当前手机设置中的媒体音量
     */
    private int curMusicVolume = 0;
    /**
     * 当前手机设置中的通话音量
     */
    private int curVoiceCallVolume = 0;
    /**
     * 手机最大媒体音量
     */
    private int maxMusicVolume = 0;
    /**
     * 手机最大通话音量
     */
    private int maxVoiceCallVolume = 0;

    /**
     * Reset to 0 on disconnect.
     */
    private long lastSendTimestamp = 0;

    /**
     * Cleared on disconnect, on unbind acks and at the end of history sync; each change is saved
     * through saveServiceSyncState.
     */
    public boolean bSync = false;
    public long timeSyncEnd = 0;
    private Handler handlerAlarm = null;
    /**
     * Broadcast 2000 ms after the find-phone alarm sound; see onGetDeviceAction type 1.
     */
    private Runnable runnableResetAlarm = new Runnable() {

        @Override
        public void run() {
            Intent it = new Intent("rayinviewACTION_RESET_MUSIC_VOLUME");
            sendBroadcastWithPackage(it);
        }
    };
    /**
     * This one formatter is shared by binder callbacks. SimpleDateFormat is not thread-safe, so
     * parse with it from one thread at a time.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private boolean bNotifyBatteryFull = false;
    private boolean bNotifyBatteryLow = false;
    /**
     * 上传数据用的handler
     */
    private Handler handlerUpload = new Handler();
    /**
     * The low and full battery notices only fire while this is true.
     */
    private boolean bShowBatteryLowFull = false;
    /**
     * Binder callbacks from the remote service. They are not called on the UI thread, which is why
     * UI work below goes through runOnUiThread or a main-looper Handler. Most events are stored
     * and then rebroadcast inside the package.
     */
    private IServiceCallback mServiceCallback = new IServiceCallback.Stub() {
        @Override
        public void onGetDeviceCode(byte[] tel) throws RemoteException {
            showToast("onSetDeviceCode : " + tel.length, false);

            Intent it = new Intent("rayinviewACTION_NOTIFY_GET_DEVICE_CODE");
            it.putExtra("bytes", tel);
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onSetDeviceCode(int code) throws RemoteException {
            showToast("onSetDeviceCode : " + code, false);
        }

        @Override
        public void onGetOtaInfo(boolean haveUpdate, String version, String content) throws RemoteException {
            showToast("onGetOtaInfo : " + haveUpdate + " " + version + " " + content, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no update available, the OTA indicator is marked viewed.
                    if (haveUpdate) {
                        showOta(version);
                    } else {
                        saveLog("onGetOtaInfo update P_OTA_INDICATOR: P_OTA_INDICATOR_VIEWED");
                        iBraceletplusHelper.addRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_VIEWED");
                    }

                }
            });
        }

        @Override
        public void onSetNotify(int code) throws RemoteException {
            showToast("onSetNotify : " +code, false);
        }

        @Override
        public void onSensorStateChange(final int type, final int state) throws RemoteException {
            showToast(String.format("onSensorStateChange : %s %s", type, state), false);
            // Only state 0 is forwarded, with a "state" extra and no data.
            if (type == 1) {
                if (state == 0) {
                    Intent it = new Intent("rayinviewSENSORDATA_BROADCAST");
                    it.putExtra("state", 0);
                    sendBroadcastWithPackage(it);

                }
            } else if (type == 2) {
                if (state == 0) {
                    Intent it = new Intent("rayinviewBLOOD_DATA_BROADCAST");
                    it.putExtra("state", 0);
                    sendBroadcastWithPackage(it);

                }
            }
        }

        @Override
        public void onSetIdleTime(int code) throws RemoteException {
            showToast("onSetIdleTime : " + code, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onSetSleepTime(int code) throws RemoteException {
            showToast("onSetSleepTime : " + code, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onGetSenserData(int type, long time, int value, int state) throws RemoteException {
            showToast("onGetSenserData : " + type + " , " + value, false);
            // Only positive values are recorded. HR_UPDATETIME is in seconds.
            if (value > 0) {
                Date date = new Date();
                sharedPreferences.put("HR_UPDATETIME", date.getTime() / 1000);

                Intent it = new Intent("rayinviewSENSORDATA_BROADCAST");
                it.putExtra("type", type);
                it.putExtra("data", value);
                sendBroadcastWithPackage(it);
                iBraceletplusHelper.insertHeart(mid, macid, 1, value, 0f, time);
            }
        }

        @Override
        public void onGetDeviceBatery(int percent, int state) throws RemoteException {
            // macid is refreshed first because the keys below are suffixed with it, so each device
            // keeps its own battery values.
            macid = getMacid();
            iBraceletplusHelper.addRunningData("P_TEMP_BATTERY" + macid, String.valueOf(percent));
            iBraceletplusHelper.addRunningData("P_TEMP_BATTERY_STATE" + macid, String.valueOf(state));
            Intent it = new Intent("rayinviewBATTERYDATA_BROADCAST");
            it.putExtra("battery", percent);
            it.putExtra("state", state);
            sendBroadcastWithPackage(it);
            // Each notice fires at most once while its flag stays false. Full needs state 1 and
            // percent >= 100; low needs state 0 and percent <= 10. Both also need
            // bShowBatteryLowFull. Full is tested first, so one report can't raise both.
            // mBatteryHandler must be set before a qualifying report arrives.
            if (bShowBatteryLowFull && !bNotifyBatteryFull && state == 1 && percent >= 100) {
                bNotifyBatteryFull = true;
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("batteryState", 1);
                message.setData(bundle);
                mBatteryHandler.sendMessage(message);
            } else if (bShowBatteryLowFull && !bNotifyBatteryLow && state == 0 && percent <= 10) {
                bNotifyBatteryLow = true;
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("batteryState", 0);
                message.setData(bundle);
                mBatteryHandler.sendMessage(message);
            }
        }

        @Override
        public void onAuthSdkResult(int param) throws RemoteException {
            showToast("onAuthSdkResult : " + param, false);
        }

        @Override
        public void onAuthDeviceResult(int param) throws RemoteException {
            showToast("onAuthDeviceResult : " + param, false);
        }

        @Override
        public void onConnectStateChanged(int state) throws RemoteException {
            showToast("onConnectStateChanged : " + state, false);
            saveLog("cvMask onConnectStateChanged state -> " + state);
            // Stored before the broadcast so receivers that read cur_ble_state see the new value.
            iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(state));//保存当前广播出去的蓝牙连接状态
            Intent it = new Intent("rayinviewBLESTATECHANGED_BROADCAST");
            it.putExtra("state", state);
            sendBroadcastWithPackage(it);
            getMacid();

            // State 0 clears the sync flag, the send timestamp and the stored charging state,
            // plays the lost-device sound if enabled for this device, then resets the media state
            // before releasing FTP resources.
            if (state == 0) {
                bSync = false;
                lastSendTimestamp = 0; //断开连接时重置时间戳
                saveServiceSyncState(bSync);
                iBraceletplusHelper.addRunningData("P_TEMP_BATTERY_STATE" + macid, String.valueOf(0));
                if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_LOST" + macid, "false"))) {
                    SoundPlayUtil.playSystem(2);
                }
                sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", 0);
                sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
                sharedPreferences.put("P_CUR_MEDIA_INFO", "");
                releaseFtpRes();
            } else if (state == 2) {
                sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", 0);
                sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
                sharedPreferences.put("P_CUR_MEDIA_INFO", "");
                initParam();
                CheckUtil.checkPermission(DupMainActivity.this, getString(R.string.permission_post_notification), "android.permission.POST_NOTIFICATIONS", 0);
                checkNotification();
            }
        }

        @Override
        public void onScanCallback(String devName, String mac, int rssi, String version, String cid, String did, String bindFlag, String bindState, String deviceType) throws RemoteException {

            // Only scan results whose deviceType equals F5FE, ignoring case, are forwarded; a null
            // type is dropped. deviceType itself is not put in the intent.
            if(deviceType!=null && deviceType.equalsIgnoreCase("F5FE")) {
                showToast("onScanCallback : " + devName + " , " + mac + " , " + rssi + " , "
                        + version + " , " + cid + " , " + did + " , " + bindFlag + " , " + bindState + " , " + deviceType, false);
                Intent it = new Intent("rayinviewSCANDEVICEDATA_BROADCAST");
                it.putExtra("device_name", devName);
                it.putExtra("device_mac_address", mac);
                it.putExtra("device_rssi", rssi);
                it.putExtra("device_ver", version);
                it.putExtra("device_cid", cid);
                it.putExtra("device_did", did);
                it.putExtra("device_bindflag", bindFlag);
                it.putExtra("device_bindstate", bindState);
                // Results with a null or empty name are not broadcast.
                if (devName != null && !devName.equals("")) {
                    sendBroadcastWithPackage(it);
                }
            }
        }

        @Override
        public void onSetDeviceTime(int code) throws RemoteException {
            showToast("onSetDeviceTime : " + code, false);
        }

        @Override
        public void onGetDeviceTime(int errorCode, String time) throws RemoteException {
            showToast("onGetDeviceTime : " + time, false);
        }

        @Override
        public void onSetDeviceInfo(int code) throws RemoteException {
            showToast("onSetDeviceInfo : " + code, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            Intent it = new Intent("rayinviewNOTIFY_QUITE");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onSetHourFormat(int format) throws RemoteException {
            showToast("onSetHourFormat : " + format, false);
        }

        @Override
        public void onSetUserInfo(int code) throws RemoteException {
            showToast("onSetUserInfo : " + code, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_PERSONAL_INFO");
            it.putExtra("code", code);
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onGetCurSportData(int errorCode, long time, int step, int distance, int calorie, int sensitive, int manner, int target) throws RemoteException {
            showToast("onGetCurSportData : " + errorCode + ", " + step + ", " + distance + ", " + calorie, false);
            // Step data is kept only when a device MAC is known and errorCode is 0. Keys are
            // suffixed with macid, so each device keeps its own values.
            if (!macid.equals("")) {
                if (errorCode == 0) {
                    iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIMESTAMP" + macid, String.valueOf(time));
                    iBraceletplusHelper.addRunningData("P_TEMP_STEP" + macid, String.valueOf(step));
                    iBraceletplusHelper.addRunningData("P_TEMP_DISTANCE" + macid, String.valueOf(distance));
                    iBraceletplusHelper.addRunningData("P_TEMP_CALORIE" + macid, String.valueOf(calorie));
                    Intent it = new Intent("rayinviewWALK_DATA_BROADCAST");
                    it.putExtra("step", step);
                    sendBroadcastWithPackage(it);
                }
            }

        }

        @Override
        public void onSetPhontMode(int mode) throws RemoteException {
            showToast("onSetPhontMode : " + mode, false);
        }

        @Override
        public void onGetDataByDay(int state, long time, int step, int hr) throws RemoteException {
            showToast("onGetDataByDay : " + time + " , " + state + " , " + step + " , " + hr, false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SYNC_DATE_TIME");
            it.putExtra("timestamp", time);
            it.putExtra("type", state);
            it.putExtra("step", step);
            it.putExtra("heart", hr);
            sendBroadcastWithPackage(it);

            removeClick();
        }

        @Override
        public void onGetTemperatureData(int temp, int temp_base)
                throws RemoteException {
            showToast("onGetTemperatureData : " + temp + " , " + temp_base, false);
            // The device sends hundredths: 3650 is stored as 36.5. The record is stamped with the
            // phone's current time in seconds.
            iBraceletplusHelper.insertHeart(mid, macid, 16, temp / 100f, temp_base / 100f, (System.currentTimeMillis() / 1000));
            Intent it = new Intent("rayinviewTEMPERATURE_DATA_BROADCAST");
            it.putExtra("surfaceTemp", temp);
            it.putExtra("bodyTemp", temp_base);
            sendBroadcastWithPackage(it);

            removeClick();
        }

        @Override
        public void onGetDataByDayEnd(int state, long time) throws RemoteException {
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END");
            it.putExtra("type", state);
            it.putExtra("timestamp", time);
            sendBroadcastWithPackage(it);
        }

        @Override
        public void setAutoHeartMode(int mode) throws RemoteException {
            showToast("setAutoHeartMode : " + mode, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onSetAlarm(int code) throws RemoteException {
            showToast("onSetAlarm : " + code, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onSetDeviceMode(int mode) throws RemoteException {
            showToast("onSetDeviceMode : " + mode, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            if (mode == 1) {
                Intent it = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
                sendBroadcastWithPackage(it);
            }

        }

        @Override
        public void onGetDeviceAction(int type) throws RemoteException {
            showToast("onGetDeviceAction : " + type, false);
            // Types are matched exactly, not as bits: 65 is the camera action, not 64 plus 1.
            if (type == 1) {
                // 播放提示音
                SoundPlayUtil.playShortMax("alarm.mp3", 1f);
                // The handler is created lazily on the main looper, so the reset runs on the UI
                // thread even though this callback does not.
                if(handlerAlarm == null){
                    handlerAlarm = new Handler(Looper.getMainLooper());
                    Log.i("DupMainActivity", "playShortMax new handle");
                }
                // Removing before posting restarts the 2000 ms window on each find request, so the
                // volume reset runs once, 2 s after the last one.
                handlerAlarm.removeCallbacks(runnableResetAlarm);
                handlerAlarm.postDelayed(runnableResetAlarm, 2000);
            } else if (type == 2) {
                Intent it = new Intent("rayinviewDEVICE_ACTION");
                it.putExtra("type", type);
                DupMainActivity.this.sendBroadcastWithPackage(it);

            } else if (type == 4) {
                // 挂断电话
                SysUtil.endCall(DupMainActivity.this);
            } else if (type == 5) {
                // 更新天气
                if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_WEATHER", "false")))
                    startLocation();
            } else if (type == 32) {
                // 下一首
                opMusic("next");
            } else if (type == 64) {
                // 上一首
                opMusic("pre");
            } else if (type == 16) {
                // 播放/暂停
                opMusic("togglepause");
            } else if (type == 65) {
                // 切换到手机上的拍照界面。
                if (CheckUtil.checkPermission(getActivity(), "", "android.permission.CAMERA",
                        0)) {
                    Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
                    cameraIntent.putExtra("notifyBle", false);
                    startActivity(cameraIntent);
                }
            } else if (type == 66) {
                Intent closeCameraIntent = new Intent("rayinviewCLOSE_CAMERA_BROADCAST");
                sendBroadcastWithPackage(closeCameraIntent);
            } else if (type == 67) {
                Intent syncTimeIntent = new Intent("rayinviewACTION_NOTIFY_SYNC_TIME");
                sendBroadcastWithPackage(syncTimeIntent);
            } else if (type == 68) {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            } else if (type == 69) {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            } else if (type == 8) {

                SysUtil.answerRinging(DupMainActivity.this);

            }
        }

        @Override
        public void onSendVibrationSignal(int state) throws RemoteException {
            showToast("onSendVibrationSignal : " + state, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
        }

        @Override
        public void onGetBandFunction(int errorCode, boolean[] flags) throws RemoteException {
            saveLog("onGetBandFunction");
            String mLog = "";
            for (int i = 0, len = flags.length; i < len; i++) {
                mLog = mLog + flags[i] + ",";
            }
            // Indexes up to 73 are read below, so flags must hold at least 74 entries or this
            // throws ArrayIndexOutOfBoundsException before any later key is written.
            iBraceletplusHelper.addRunningData("FUNCTION_TIME", String.valueOf(flags[3]));
            iBraceletplusHelper.addRunningData("FUNCTION_LOST", String.valueOf(flags[4]));
            iBraceletplusHelper.addRunningData("FUNCTION_BLOOD", String.valueOf(flags[5]));
            iBraceletplusHelper.addRunningData("FUNCTION_BLOOD_ONLY", String.valueOf(flags[28]));
            iBraceletplusHelper.addRunningData("FUNCTION_BLOOD_OXYGEN", String.valueOf(flags[29]));
            iBraceletplusHelper.addRunningData("FUNCTION_BLOOD_BOTH", String.valueOf(flags[30]));
            iBraceletplusHelper.addRunningData("FUNCTION_HEART", String.valueOf(flags[6]));
            sharedPreferences.put("FUNCTION_HEART", String.valueOf(flags[6]));
            iBraceletplusHelper.addRunningData("FUNCTION_SPORT", String.valueOf(flags[24]));
            iBraceletplusHelper.addRunningData("FUNCTION_WEATHER", String.valueOf(flags[2]));
            iBraceletplusHelper.addRunningData("FUNCTION_ECG", String.valueOf(flags[9]));
            iBraceletplusHelper.addRunningData("FUNCTION_REMINDER", String.valueOf(flags[20]));
            iBraceletplusHelper.addRunningData("FUNCTION_HEART_AUTO_INTERVAL", String.valueOf(flags[18]));
            sharedPreferences.put("FUNCTION_HEART_AUTO_INTERVAL", String.valueOf(flags[18]));
            iBraceletplusHelper.addRunningData("FUNCTION_NOTIFY", String.valueOf(flags[19]));
            sharedPreferences.put("FUNCTION_NOTIFY", String.valueOf(flags[19]));
            iBraceletplusHelper.addRunningData("FUNCTION_WECHAT", String.valueOf(flags[0]));
            iBraceletplusHelper.addRunningData("FUNCTION_ECG_XT", String.valueOf(flags[21]));
            iBraceletplusHelper.addRunningData("FUNCTION_BLOOD_ADJUST", String.valueOf(flags[22]));
            iBraceletplusHelper.addRunningData("FUNCTION_TEMPERATURE", String.valueOf(flags[10]));
            // The non-short-circuit & on two booleans is true only when both the reminder bit and
            // bit 30 are set.
            iBraceletplusHelper.addRunningData("FUNCTION_REMINDER_NATEON", String.valueOf(flags[20] & flags[30]));

            iBraceletplusHelper.addRunningData("FUNCTION_DIAL",
                    String.valueOf(flags[25]));//是否支持自定义表盘数据同步
            iBraceletplusHelper.addRunningData("FUNCTION_WALLPAPER",
                    String.valueOf(flags[26]));//是否支持自定义壁纸数据同步
            iBraceletplusHelper.addRunningData("FUNCTION_DIAL_CUSTOM",
                    String.valueOf(flags[31]));//是否支持自定义表盘样式
            iBraceletplusHelper.addRunningData("FUNCTION_FEMALE_REMINDER",
                    String.valueOf(flags[32]));//是否支持女性安全期提醒
            iBraceletplusHelper.addRunningData("FUNCTION_REMINDER_VIBER_TELEGRAM",
                    String.valueOf(flags[20] & flags[33]));//是否支持viber和telegram提醒
            iBraceletplusHelper.addRunningData("FUNCTION_CLASSIC_BT",
                    String.valueOf(flags[34]));//是否支持经典蓝牙
            iBraceletplusHelper.addRunningData("FUNCTION_VIBRATE",
                    String.valueOf(flags[35]));//是否支持震动

            String morecontact = iBraceletplusHelper.getRunningData("FUNCTION_MORE_CONTACT", "false");
            // More contacts counts as supported only when both bit 34 and bit 40 are set.
            String morecontact_new = String.valueOf(flags[34] & flags[40]);
            // 不再支持更多联系人时清空联系人数据并重置CRC
            if (!morecontact_new.equalsIgnoreCase(morecontact) && !Boolean.parseBoolean(morecontact_new)) {
                iBraceletplusHelper.deleteContactInfoData();
                // A CRC of "0" reads back as hex "0" in onNotifyContactCrc, so the next device CRC
                // other than 0 resends the now-empty list.
                String lastCrc = String.valueOf(0);
                Log.i("lastCrc", lastCrc);
                iBraceletplusHelper.addRunningData("P_LATEST_CONTACT_CRC", lastCrc);
            }
            iBraceletplusHelper.addRunningData("FUNCTION_MORE_CONTACT",
                    morecontact_new);//是否支持更多联系人

            iBraceletplusHelper.addRunningData("FUNCTION_NEW_DISTANCE",
                    String.valueOf(flags[41]));//是否支持新距离计算方法
            iBraceletplusHelper.addRunningData("FUNCTION_CUSTOM_NOTIFY",
                    String.valueOf(flags[42]));//是否支持自定义通知
            iBraceletplusHelper.addRunningData("FUNCTION_NEW_DISTANCE3",
                    String.valueOf(flags[43]));//是否支持新距离计算方法3
            iBraceletplusHelper.addRunningData("FUNCTION_SMS_AUTO_RSP",
                    String.valueOf(flags[44]));//是否支持短信快速回复
            iBraceletplusHelper.addRunningData("FUNCTION_ECARD",
                    String.valueOf(flags[45]));//是否支持电子名片
            iBraceletplusHelper.addRunningData("FUNCTION_NEW_NOTIFY",
                    String.valueOf(flags[47]));//是否支持新通知提醒
            sharedPreferences.put("FUNCTION_NEW_NOTIFY", String.valueOf(flags[47]));
            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_CHATGPT",
                    String.valueOf(flags[48]));//是否显示ChatGPT菜单
            sharedPreferences.put("FUNCTION_SHOW_CHATGPT", String.valueOf(flags[48]));

            iBraceletplusHelper.addRunningData("FUNCTION_HIDE_CALL",
                    String.valueOf(flags[49]));//是否屏蔽来电
            sharedPreferences.put("FUNCTION_HIDE_CALL", String.valueOf(flags[49]));
            iBraceletplusHelper.addRunningData("FUNCTION_HIDE_SMS",
                    String.valueOf(flags[50]));//是否屏蔽短信
            sharedPreferences.put("FUNCTION_HIDE_SMS", String.valueOf(flags[50]));
            iBraceletplusHelper.addRunningData("FUNCTION_HIDE_NOTIFICATION",
                    String.valueOf(flags[51]));//是否屏蔽其他通知
            sharedPreferences.put("FUNCTION_HIDE_NOTIFICATION", String.valueOf(flags[51]));
            iBraceletplusHelper.addRunningData("FUNCTION_HIDE_ALARM",
                    String.valueOf(flags[52]));//是否屏蔽闹钟
            sharedPreferences.put("FUNCTION_HIDE_ALARM", String.valueOf(flags[52]));
            iBraceletplusHelper.addRunningData("FUNCTION_HIDE_SEDENTARY",
                    String.valueOf(flags[53]));//是否屏蔽久坐
            sharedPreferences.put("FUNCTION_HIDE_SEDENTARY", String.valueOf(flags[53]));
            iBraceletplusHelper.addRunningData("FUNCTION_HIDE_FINDDEVICE",
                    String.valueOf(flags[54]));//是否屏蔽找手环
            sharedPreferences.put("FUNCTION_HIDE_FINDDEVICE", String.valueOf(flags[54]));
            iBraceletplusHelper.addRunningData("FUNCTION_HIDE_QUIETMODE",
                    String.valueOf(flags[55]));//是否屏蔽勿扰
            sharedPreferences.put("FUNCTION_HIDE_QUIETMODE", String.valueOf(flags[55]));

            iBraceletplusHelper.addRunningData("FUNCTION_SPORT_FROM_APP",
                    String.valueOf(flags[56]));//是否只显示app运动数据
            sharedPreferences.put("FUNCTION_SPORT_FROM_APP", String.valueOf(flags[56]));

            iBraceletplusHelper.addRunningData("FUNCTION_HIDE_SETTINGMORE",
                    String.valueOf(flags[57]));//是否隐藏show more
            sharedPreferences.put("FUNCTION_HIDE_SETTINGMORE", String.valueOf(flags[57]));

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_BATTERY_LOW_FULL",
                    String.valueOf(flags[59]));//是否显示低电量和充满电量提醒
            sharedPreferences.put("FUNCTION_SHOW_BATTERY_LOW_FULL", String.valueOf(flags[59]));

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_BATTERY_DATA",
                    String.valueOf(flags[60]));//是否显示电量数据
            sharedPreferences.put("FUNCTION_SHOW_BATTERY_DATA", String.valueOf(flags[60]));

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_SPORT_STEP",
                    String.valueOf(flags[61]));//是否显示实时步数
            sharedPreferences.put("FUNCTION_SHOW_SPORT_STEP", String.valueOf(flags[61]));

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_MEASUREMENT",
                    String.valueOf(flags[62]));//是否显示测量UI
            sharedPreferences.put("FUNCTION_SHOW_MEASUREMENT", String.valueOf(flags[62]));

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_SHORTVIDEO",
                    String.valueOf(flags[63]));//是否显示短视频
            sharedPreferences.put("FUNCTION_SHOW_SHORTVIDEO", String.valueOf(flags[63]));
            saveLog("onGetBandFunction FUNCTION_SHOW_SHORTVIDEO : " + String.valueOf(flags[63]));

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_WIFI",
                    String.valueOf(flags[68]));//是否显示wifi
            sharedPreferences.put("FUNCTION_SHOW_WIFI", String.valueOf(flags[68]));
            saveLog("onGetBandFunction FUNCTION_SHOW_WIFI : " + String.valueOf(flags[68]));

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_WEARMODE",
                    String.valueOf(flags[69]));//是否显示切换戴手
            sharedPreferences.put("FUNCTION_SHOW_WEARMODE", String.valueOf(flags[69]));
            saveLog("onGetBandFunction FUNCTION_SHOW_SWITCHHAND : " + String.valueOf(flags[69]));

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_LIGHTDEGREE",
                    String.valueOf(flags[70]));//是否显示亮度设置
            sharedPreferences.put("FUNCTION_SHOW_LIGHTDEGREE", String.valueOf(flags[70]));
            saveLog("onGetBandFunction FUNCTION_SHOW_LIGHTDEGREE : " + String.valueOf(flags[70]));

            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_AI",
                    String.valueOf(flags[71]));//是否显示AI功能
            sharedPreferences.put("FUNCTION_SHOW_AI", String.valueOf(flags[71]));
            saveLog("onGetBandFunction FUNCTION_SHOW_AI : " + String.valueOf(flags[71]));
            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_TRANSLATION",
                    String.valueOf(flags[72]));//是否显示翻译功能
            sharedPreferences.put("FUNCTION_SHOW_TRANSLATION", String.valueOf(flags[72]));
            saveLog("onGetBandFunction FUNCTION_SHOW_TRANSLATION : " + String.valueOf(flags[72]));
            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_OFFLINE_SPEECH_RECOGONITION",
                    String.valueOf(flags[73]));//是否显示离线语音识别控制
            sharedPreferences.put("FUNCTION_SHOW_OFFLINE_SPEECH_RECOGONITION", String.valueOf(flags[73]));
            saveLog("onGetBandFunction FUNCTION_SHOW_OFFLINE_SPEECH_RECOGONITION : " + String.valueOf(flags[73]));

            // The broadcast goes out only after every capability key is written, so receivers read
            // a complete set.
            saveLog("onGetBandFunction ACTION_NOTIFY_FUNCTION_CHANGED");
            Intent it = new Intent("rayinviewFUNCTION_CHANGED");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onSetLanguage(int state) throws RemoteException {
            showToast("onSetLanguage : " + state, false);
        }

        @Override
        public void onSendWeather(int state) throws RemoteException {
            showToast("onSendWeather : " + state, false);

        }

        @Override
        public void onSetAntiLost(int code) throws RemoteException {
            showToast("onSetAntiLost : " + code, false);
        }

        @Override
        public void onSetBloodPressureMode(int code) throws RemoteException {
            showToast("onSetBloodPressureMode : " + code, false);
        }

        @Override
        public void onSetReminder(int type) throws RemoteException {
            showToast("onSetReminder : " + type, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onReceiveSensorData(int hr, int bp_high, int bp_low, int sop, int fatigue) throws RemoteException {
            showToast(String.format("onReceiveSensorData : %s %s %s %s %s", hr, bp_high, bp_low, sop, fatigue), false);
            // A reading is kept only when both pressures are nonzero. Pressure, oxygen and fatigue
            // share one timestamp, and heart rate is added only when it is above 0.
            if (bp_high != 0 && bp_low != 0) {
                Date date = new Date();
                sharedPreferences.put("BP_UPDATETIME", date.getTime() / 1000);

                Intent it = new Intent("rayinviewBLOOD_DATA_BROADCAST");
                it.putExtra("systolic", bp_high);
                it.putExtra("diastolic", bp_low);
                it.putExtra("oxygen", sop);
                it.putExtra("fatigue", fatigue);
                sendBroadcastWithPackage(it);
                long timestamp = System.currentTimeMillis() / 1000;
                iBraceletplusHelper.insertHeart(mid, macid, 4, bp_high,
                        bp_low, timestamp);
                iBraceletplusHelper.insertHeart(mid, macid, 15, sop, 0f,
                        timestamp);
                iBraceletplusHelper.insertHeart(mid, macid, 13, fatigue, 0f,
                        timestamp);
                if (hr > 0) {
                    iBraceletplusHelper.insertHeart(mid, macid, 1, hr, 0f,
                            timestamp);
                }
            }

        }

        @Override
        public void onGetMultipleSportData(int type, String madeTime, int step, int value) throws RemoteException {
            showToast(String.format("onGetMultipleSportData %s %s %s %s", type, madeTime, step, value), false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SYNC_DATE_TIME");
            long timestamp = 0;
            try {
                // A failed parse leaves timestamp at 0. The first intent then has no "timestamp"
                // extra at all, while the end-of-sync intent below still carries 0.
                Date date = simpleDateFormat.parse(madeTime);
                timestamp = date.getTime() / 1000;
                it.putExtra("timestamp", timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Adding 100 keeps these types apart from the types sent by onGetDataByDay on the same
            // action. Type 2 arrives as 102.
            int newType = type + 100;
            it.putExtra("type", newType);
            it.putExtra("step", step);
            it.putExtra("heart", 0);
            sendBroadcastWithPackage(it);

            if (type == 2) {
                String syncDayStr = iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1");
                // P_SYNC_HISTORY_DAY counts down one day per completed type-2 record. If it is 3,
                // this run requests day 2, then 1, then 0, and the run after day 0 finishes the
                // sync. The default "-1" finishes at once, since -1 - 1 < 0. A non-numeric stored
                // value makes parseInt throw.
                int syncDay = Integer.parseInt(syncDayStr);
                Date date = new Date();
                // todayTimestamp only feeds the toast below. With syncDay 3 it is two days before
                // now (offset -3 + 1 = -2).
                Date today = DateUtil.getDateOffset(date, -syncDay + 1);
                long todayTimestamp = today.getTime() / 1000;
                showToast("onSyncEnd : " + newType + " " + timestamp + " " + syncDay + "=" + todayTimestamp, false);
                Intent it1 = new Intent("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END");
                it1.putExtra("timestamp", timestamp);
                it1.putExtra("type", newType);
                sendBroadcastWithPackage(it1);

                // 逐天向前同步历史数据，直到第0天
                syncDay--;
                showToast("syncDay " + syncDay, false);
                // The day is saved before the request goes out, so the next type-2 callback
                // continues from it.
                if (syncDay >= 0) {
                    iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY", String.valueOf(syncDay));
                    try {
                        mService.getDataByDay(1, syncDay);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Completion path. The end time is stored under a key joined from macid and
                    // mid, and the sync flag is cleared before weather and upload start. The
                    // upload is posted through handlerUpload, so it runs on that handler's looper,
                    // not on the binder thread.
                    iBraceletplusHelper.addRunningData("rayinviewACTION_START_HISTORY_END" + macid +
                            mid, String.valueOf(timeSyncEnd));
                    bSync = false;
                    saveServiceSyncState(bSync);

                    sendWeather();
                    handlerUpload.post(() -> uploadData());
                    removeSync();
                }
            }
        }

        @Override
        public void onSetGoalStep(int state) throws RemoteException {
            showToast("onSetGoalStep : " + state, false);
        }

        @Override
        public void onSetDeviceHeartRateArea(int errorCode) throws RemoteException {

        }

        @Override
        public void onGetDeviceRssi(int rssi) throws RemoteException {

        }

        @Override
        public void onSetEcgMode(int errorCode, int state) throws RemoteException {
            showToast("onSetEcgMode : " + errorCode + " " + state, false);
        }

        @Override
        public void onGetEcgStartEnd(int type, int len, long time) throws RemoteException {
            showToast("onGetEcgStartEnd : " + type + " " + len + " " + time, false);
        }

        @Override
        public void onDeviceTestCmd() throws RemoteException {

        }

        @Override
        public void onGetGSensorData(int result_flag, int[] result) throws RemoteException {
        }

        @Override
        public void onGetEcgHistory(long time, int gain_value) throws RemoteException {
            showToast("onGetEcgHistory : " + time + " " + gain_value, false);
        }

        @Override
        public void onGetEcgValue(int result_flag, int[] result) throws RemoteException {
            Intent it = new Intent("rayinviewECG_DATA_BROADCAST");
            it.putExtra("state", result_flag).putExtra("values", result);
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onGetEcgHistoryData(int result_flag, int[] result) throws RemoteException {

        }

        @Override
        public void onGetFactoryTestData(byte[] result) throws RemoteException {

        }

        @Override
        public void onSetReminderText(int state) throws RemoteException {
            showToast("onSetReminderText : " + state, false);
        }

        @Override
        public void onSetBPAdjust(int state) throws RemoteException {
            showToast("onSetBpAdjust : " + state, false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_BPADJUST_SUCCESS");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onSetTemperatureMode(int state) throws RemoteException {
            showToast("onSetTemperatureMode : " + state, false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS");
            it.putExtra("state", state);
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onTemperatureModeChange(int state) throws RemoteException {
            showToast("onTemperatureModeChange : " + state, false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED");
            it.putExtra("state", state);
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onReadCurrentSportData(int type, String time, int step, int value) throws RemoteException {
        }

        @Override
        public void onGetChatgptAction(int action)
                throws RemoteException {

        }

        @Override
        public void onEditDeviceDialCustom()
                throws RemoteException {
            showToast("onEditDeviceDialCustom", false);

        }

        @Override
        public void onGetDeviceDialCustom(int timePos, int timeAboveContent, int timeBelowContent, int fontColorType)
                throws RemoteException {
            showToast("onGetDeviceDialCustom " + timePos + "," + timeAboveContent + "," + timeBelowContent + "," + fontColorType, false);
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_TIME_POS-" + macid,
                    String.valueOf(timePos));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_TIME_ABOVE_CONTENT-" + macid,
                    String.valueOf(timeAboveContent));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_TIME_BELOW_CONTENT-" + macid,
                    String.valueOf(timeBelowContent));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_FONT_COLOR_TYPE-" + macid,
                    String.valueOf(fontColorType));
        }

        @Override
        public void onGetDeviceDial(String productType, String productId, int width, int height, int unitWidth,
                                    int colorMode, int isCustom, int dialId, int reviewWidth, int reviewHeight, int shape) throws RemoteException {
            saveLog("onGetDeviceDial macid:  " + macid);
            iBraceletplusHelper.addRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + macid, productType);
            iBraceletplusHelper.addRunningData("FUNCTION_DIAL_PRODUCTID-" + macid, productId);
            iBraceletplusHelper.addRunningData("FUNCTION_DIAL_ID-" + macid, String.valueOf(dialId));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_COLORMODE-" + macid,
                    String.valueOf(colorMode));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_SHAPE-" + macid,
                    String.valueOf(shape));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_WIDTH-" + macid,
                    String.valueOf(width));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_HEIGHT-" + macid,
                    String.valueOf(height));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_UNITWIDTH-" + macid,
                    String.valueOf(unitWidth));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_REVIEWWIDTH-" + macid,
                    String.valueOf(reviewWidth));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_REVIEWHEIGHT-" + macid,
                    String.valueOf(reviewHeight));
            iBraceletplusHelper.addRunningData("WALLPAPER_WATCH_IS_CUSTOM-" + macid,
                    String.valueOf(isCustom));
            Intent it = new Intent("rayinviewDEVICE_DIALINFO_CHANGED");
            sendBroadcastWithPackage(it);
            saveLog("ACTION_NOTIFY_DEVICE_DIALINFO_CHANGED init macid:  " + macid);
        }

        @Override
        public void onSetDeviceDialState()
                throws RemoteException {
            showToast("onSetDeviceDialState", false);
        }

        @Override
        public void onSetDeviceWallpaperState()
                throws RemoteException {
            showToast("onSetDeviceWallpaperState", false);
        }

        @Override
        public void onSetFemaleReminder()
                throws RemoteException {
            showToast("onSetFemaleReminder", false);
        }

        @Override
        public void onNotifyClassicBtName(String btName)
                throws RemoteException {
            saveLog("onNotifyClassicBtName : " + btName);
            mClassicBtDeviceBtName = btName;
        }

        @Override
        public void onNotifyClassicBtInfo(int state, int bondState, String btMac, String btName)
                throws RemoteException {
            saveLog("onNotifyClassicBtInfo : " + state + ", " + bondState + ", " + btMac + ", " + btName);
            // Any earlier name from onNotifyClassicBtName is cleared when full info arrives.
            mClassicBtDeviceBtName = "";
            // The classic MAC is stored under the BLE address, so it needs a non-empty BLE
            // address.
            if (bleDeviceItem != null && !bleDeviceItem.getBleDeviceAddress().isEmpty()) {
                String bleDeviceAddress = bleDeviceItem.getBleDeviceAddress();
                iBraceletplusHelper.addRunningData("P_DEVICE_BT_MAC" + bleDeviceAddress, SysUtil.getMacString(btMac));
            }

            if (state == 1) {
                //直接配对
                Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();

                if ((devices.size() > 0)) {
                    for (BluetoothDevice device : devices) {
                        saveLog("onNotifyClassicBtInfo : " + device.getAddress() + " type: " + device.getType());
                        if (device.getAddress().equalsIgnoreCase(btMac)) {
                            saveLog("device bonded already");
                        }
                    }

                }

                // A bond request is broadcast only when bondState isn't 1. The bonded-device loop
                // above only logs.
                if (bondState != 1) {
                    // 每两个字符之间插入冒号
                    String macAdress = btMac.replaceAll("(.{2})", "$1:");
                    macAdress = macAdress.substring(0, macAdress.length() - 1);
                    saveLog("device mac: " + macAdress);
                    // 获取远程蓝牙
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAdress);

                    Intent itnotify = new Intent("rayinviewACTION_NOTIFY_CLASSIC_BT_CREATE_BOND");
                    itnotify.putExtra("device", device);

                    sendBroadcastWithPackage(itnotify);
                }


            }
        }

        @Override
        public void onNotifyContactCrc(String crc) throws RemoteException {
            saveLog("onNotifyContactCrc : " + crc);
            try {
                // The stored CRC is a decimal long, while the device reports hex. It is converted
                // before the case-insensitive compare, so a stored "255" matches a reported "FF".
                // A stored value that isn't a number throws NumberFormatException, which the
                // RemoteException catch below doesn't handle.
                String lastCrc = Long.toHexString(Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_CONTACT_CRC", "0")));

                if (!crc.equalsIgnoreCase(lastCrc)) {
                    saveLog("setContactCrc : " + lastCrc);
                    // The CRC goes out before the contact list, and both are skipped when the
                    // device already reports the same CRC.
                    mService.setContactCrc(lastCrc);
                    ArrayList<ContactInfoItem> infoItems = iBraceletplusHelper.queryContactInfos();
                    int count = infoItems.size();
                    ContactInfoItem item;
                    for (int i = 0; i < count; i++) {
                        item = infoItems.get(i);
                        saveLog((i + 1) + ": " + item.getContactName());
                    }
                    ContactInfo contactInfoItems = new ContactInfo(infoItems);
                    mService.setContactInfo(contactInfoItems);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNotifyAppId(String appId)
                throws RemoteException {
            saveLog("onNotifyAppId : " + appId);

        }

        @Override
        public void onGetPhoneVolume()
                throws RemoteException {

            //获取当前媒体音量
            curMusicVolume = mVolumeChangeObserver.getCurrentMusicVolume();
            Log.e("DupMainActivity", "curMusicVolume = " + curMusicVolume);
            //获取最大媒体音量
            maxMusicVolume = mVolumeChangeObserver.getMaxMusicVolume();
            Log.e("DupMainActivity", "maxMusicVolume = " + maxMusicVolume);
            //获取当前通话音量
            curVoiceCallVolume = mVolumeChangeObserver.getCurrentVoiceCallVolume();
            Log.e("DupMainActivity", "curVoiceCallVolume = " + curVoiceCallVolume);
            //获取最大通话音量
            maxVoiceCallVolume = mVolumeChangeObserver.getMaxVoiceCallVolume();
            Log.e("DupMainActivity", "maxVoiceCallVolume = " + maxVoiceCallVolume);
            try {
                mService.sendPhoneVolume(curMusicVolume,
                        maxMusicVolume, curVoiceCallVolume, maxVoiceCallVolume);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNotifyBindedInfo(int type, int state) throws RemoteException {
            saveLog("onNotifyBindedInfo : " + type + ", " + state);
            switch (type) {
                case 0:
                    // Bind type 0 gets a reply only for state 0; type 2 always gets one.
                    if (state == 0) {
                        try {
                            mService.setBindedInfo(1, 0, 1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    try {
                        mService.setBindedInfo(4, 0, 1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                // Cases 3 and 6 handle the same way: clear sync and broadcast the unbind ack.
                case 3: {
                    saveLog("onNotifyBindedInfo : disconnect device");
                    bSync = false;
                    saveServiceSyncState(bSync);
                    Intent it = new Intent("rayinviewACTION_NOTIFY_UNBOND_ACK");
                    sendBroadcastWithPackage(it);
                }
                    break;
                case 4:
                    saveLog("onNotifyBindedInfo : bonded confirm");
                    break;
                case 6: {
                    saveLog("onNotifyBindedInfo : unbond device ack");
                    bSync = false;
                    saveServiceSyncState(bSync);
                    Intent it = new Intent("rayinviewACTION_NOTIFY_UNBOND_ACK");
                    sendBroadcastWithPackage(it);
                }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onGetDeviceState(boolean repeat, boolean snooze, boolean enable) throws RemoteException {
            saveLog("onGetDeviceState : " + String.valueOf(repeat) + ", " + String.valueOf(snooze) + ", " + String.valueOf(enable));
            AlarmInfoItem item = new AlarmInfoItem();
            ArrayList<AlarmInfoItem> list = iBraceletplusHelper.queryAlarmInfos(0, macid);
            // With no stored entry, a default is created and inserted (22:00–08:00, disabled). The
            // device's three flags then overwrite enable, snooze and repeat in both cases.
            if (list.size() == 0) {
                item.setAlarm_id(0);
                item.setType(0);
                item.setEnable(0);
                item.setStarthour(22);
                item.setStartminute(0);
                item.setEndhour(8);
                item.setEndminute(0);
                item.setSnooze(1);
                item.setSnooze_repeat(1);
                list.add(item);
                iBraceletplusHelper.insertAlarmInfo(item, macid);
            } else {
                item = list.get(0);
            }
            item.setEnable(enable ? 1 : 0);
            item.setSnooze(snooze ? 1 : 0);
            item.setSnooze_repeat(repeat ? 1 : 0);
            iBraceletplusHelper.updateAlarmInfo(item, macid);

            Intent it = new Intent("rayinview.DEVICE_STATE_CHANGED");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onNotifyECardNeedUpdate(byte[] flags)
                throws RemoteException {
            try {
                // Bit i of the device's flag word selects stored card i, so 0b101 sends cards 1
                // and 3. The loop stops at 32 because an int holds 32 bits, and Java masks int
                // shift distances to five bits: i = 32 would read bit 0 again and pick a card
                // twice.
                int flag = ConvertUtil.byte2int(flags);
                ArrayList<ECardInfoItem> infoItems = iBraceletplusHelper.queryECardInfos();
                int count = infoItems.size();
                ECardInfoItem item;
                ArrayList<ECardInfoItem> infoItemsSend = new ArrayList<>();
                // 只发送标志位为1的名片，最多32张
                for (int i = 0; i < count; i++) {
                    // The cap applies even when more cards are stored; cards beyond the 32nd are
                    // never offered to the device from this path.
                    if (i >= 32) {
                        break;
                    }
                    item = infoItems.get(i);
                    if (((flag >> i) & 1) == 1) {
                        saveLog((i + 1) + ": " + item.getContent());
                        infoItemsSend.add(item);
                    }
                }
                if (infoItemsSend.size() > 0) {
                    ECardInfo eCardInfoItems = new ECardInfo(infoItemsSend);
                    mService.setECardInfoContent(eCardInfoItems);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNotifySmsRspNeedUpdate(byte[] flags)
                throws RemoteException {
            try {
                int flag = ConvertUtil.byte2int(flags);
                ArrayList<SmsRspInfoItem> infoItems = iBraceletplusHelper.querySmsRspInfos();
                int count = infoItems.size();
                SmsRspInfoItem item;
                ArrayList<SmsRspInfoItem> infoItemsSend = new ArrayList<>();
                // Bit i of flag marks stored reply i.
                for (int i = 0; i < count; i++) {
                    item = infoItems.get(i);
                    if (((flag >> i) & 1) == 1) {
                        saveLog((i + 1) + ": " + item.getContent());
                        infoItemsSend.add(item);
                    }
                }
                if (infoItemsSend.size() > 0) {
                    SmsRspInfo infoItem = new SmsRspInfo(infoItems);
                    mService.setSmsRspInfoContent(infoItem);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNotifySmsRspSend(int id, String phoneNum) throws RemoteException {
            saveLog("onNotifySmsRspSend id = " + id + ", phoneNum = " + phoneNum);
        }

        @Override
        public void onGetSportSteps(int sportSteps) throws RemoteException {
            Intent sportsIntent = new Intent("rayinviewACTION_NOTIFY_SPORTS_STEPS");
            sportsIntent.putExtra("steps", sportSteps);
            sendBroadcastWithPackage(sportsIntent);
        }

        // Get and set both broadcast the same action and return 0.
        @Override
        public int onGetEqInfo2(int mode, int gain, int eqCount, int[] equation) throws RemoteException {
            Intent equationIntent = new Intent("rayinviewACTION_NOTIFY_EQINFO");
            equationIntent.putExtra("mode", mode);
            equationIntent.putExtra("gain", gain);
            equationIntent.putExtra("eqCount", eqCount);
            equationIntent.putExtra("eqs", equation);
            sendBroadcastWithPackage(equationIntent);
            return 0;
        }

        @Override
        public int onSetEqInfo2(int mode, int gain, int eqCount, int[] equation) throws RemoteException {
            Intent equationIntent = new Intent("rayinviewACTION_NOTIFY_EQINFO");
            equationIntent.putExtra("mode", mode);
            equationIntent.putExtra("gain", gain);
            equationIntent.putExtra("eqCount", eqCount);
            equationIntent.putExtra("eqs", equation);
            sendBroadcastWithPackage(equationIntent);
            return 0;
        }

        @Override
        public void onGetWifiState(int connectState, String ipaddr, String username, String password, int port) throws RemoteException {
            // The password is masked in the log.
            saveLog("onGetWifiState connectState = " + connectState + " , " + "onGetWifiState ipaddr = " + ipaddr + " , "
                    + "username = " + username + " , password = ***" + " , port = " + port);
            sharedPreferences.put("P_WIFI_STATE", connectState);
            switch (connectState) {
                case 0: {
                    Intent intent = new Intent("rayinviewACTION_NOTIFY_WIFI_STATE");
                    intent.putExtra("state", 0);
                    sendBroadcastWithPackage(intent);
                }
                break;
                case 1: {
                    Intent intent = new Intent("rayinviewACTION_NOTIFY_WIFI_STATE");
                    intent.putExtra("state", 1);
                    sendBroadcastWithPackage(intent);
                }
                break;
                // State 3 clears the same three media keys as a disconnect. The dialog is posted
                // to the main looper because this callback runs off the UI thread.
                case 3: {
                    showToast(getString(R.string.wifi_connect_error), true);
                    sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", 0);
                    sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
                    sharedPreferences.put("P_CUR_MEDIA_INFO", "");
                    SysUtil.saveLog(DupMainActivity.this, "mediaInfo set to empty.");

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getString(R.string.wifi_connect_error))
                                    .setPositiveButton(R.string.action_ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    // After OK, the UI is reset and the file state is
                                                    // requested again 100 ms later. The media info
                                                    // refreshes after 3000 ms.
                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            updateAnimateState(false);
                                                            tvNewFileCount.setText(R.string.media_tips_sync_failed);
                                                            try {
                                                                // The only mService use here that checks for null,
                                                                // since it runs after a user delay.
                                                                if (mService != null)
                                                                    mService.getMediaFileState();
                                                            } catch (RemoteException e) {
                                                                saveLog("onNotifyFtpStateInfo getMediaFileState exception: " + e.getMessage());
                                                            }
                                                        }
                                                    }, 100);

                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            updateMediaFileinfo();
                                                        }
                                                    }, 3000);
                                                }
                                            }).create().show();
                        }
                    }, 100);
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onGetWifiSsidCount(int ssidCount) throws RemoteException {
            saveLog("onGetWifiSsidCount ssidCount = " + ssidCount);
        }

        @Override
        public void onGetWifiSsid(int isFinish, int partId, int currentId, int signLevel, String ssidContent) throws RemoteException {
            saveLog("onGetWifiSsid endFlag = " + isFinish + " , partId = " + partId + " , curId = " + currentId + " , signal = "
                    + signLevel + " , ssidContent = " + ssidContent);
            Intent it = new Intent("rayinviewSCANWIFIDATA_BROADCAST");
            it.putExtra("ssid", ssidContent);
            it.putExtra("signal", signLevel);
            it.putExtra("endFlag", isFinish);
            it.putExtra("partId", partId);
            it.putExtra("curId", currentId);
            // Empty or null SSIDs are not broadcast.
            if (ssidContent != null && !ssidContent.isEmpty()) {
                DupMainActivity.this.sendBroadcastWithPackage(it);
            }
        }

        @Override
        public void onGetDeviceFileState(int fileCount) throws RemoteException {
            saveLog("onGetDeviceFileState fileCount = " + fileCount);
            // The file count is stored before the change broadcast.
            sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", fileCount);
            Intent it = new Intent("rayinviewACTION_NOTIFY_WIFI_FILE_CHANGED");
            sendBroadcastWithPackage(it);
        }

        @Override
        public void onNotifyDeviceSystemStateInfo(int state) throws RemoteException {
            saveLog("onNotifyDeviceSystemStateInfo state : " + state);
            sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", state);
            // The state goes to both preferences and running data, so readers of either see it.
            iBraceletplusHelper.addRunningData("P_CUR_DEVICE_SYSTEM_STATE", String.valueOf(state));
            Intent intent = new Intent("rayinviewACTION_NOTIFY_DEVICE_SYSTEM_STATE_CHANGED");
            intent.putExtra("state", state);
            sendBroadcastWithPackage(intent);
        }

        @Override
        public void onNotifyFtpStateInfo(int type, String filename, long fileSize, int percent) throws RemoteException {
            saveLog("onNotifyFtpStateInfo state = " + type + ", filename = " + filename + ", size = " + fileSize + ", percent = " + percent);
            switch (type) {
                case -1: {
                    Intent intent = new Intent("rayinviewACTION_NOTIFY_FTP_DOWNLOAD_ERROR");
                    // Error and success go out as ordered broadcasts, so receivers run one at a
                    // time by priority. Progress updates in case 0 use a normal broadcast.
                    sendOrderedBroadcastWithPackage(intent);
                }
                break;
                case 0: {
                    Intent intent = new Intent("rayinviewACTION_NOTIFY_FTP_DOWNLOADING");
                    intent.putExtra("filename", filename);
                    intent.putExtra("size", fileSize);
                    intent.putExtra("percent", percent);
                    sendBroadcastWithPackage(intent);
                }
                break;
                case 1: {
                    Intent intent = new Intent("rayinviewACTION_NOTIFY_FTP_DOWNLOAD_SUCCESS");
                    sendOrderedBroadcastWithPackage(intent);
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onCharacteristicChanged(String uuid, byte[] value) throws RemoteException {
        }

        @Override
        public void onCharacteristicWrite(String uuid, byte[] value, int status) throws RemoteException {
        }

        @Override
        public void onGetOtaUpdate(int step, int progress) throws RemoteException {
        }

        @Override
        public void onNotifyDialJsonContent(String content) throws RemoteException {
        }

        @Override
        public void onReceiveSensorOxygenData(int oxygen) throws RemoteException {
        }

        @Override
        public void onSetBloodOxygenMode(int code) throws RemoteException {
        }

        @Override
        public void onSetDeviceName(int code) throws RemoteException {
        }
    };
}
