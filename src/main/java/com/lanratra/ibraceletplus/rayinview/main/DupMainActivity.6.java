package com.lanratra.ibraceletplus.rayinview.main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.ota.OtaActivity;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.util.WeatherUtil;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Main screen activity. It registers the app's broadcast receiver, shows battery and firmware
 * prompts, shows or hides the bind, media and AI cards, and forwards phone volume changes to the
 * bound device service.
 */
public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener {
    /**
     * Holds nine labels in a fixed order: Monday to Sunday at indexes 0 to 6, then workday at 7
     * and everyday at 8. initData refills it with localized strings, so code reading by index must
     * keep this order.
     */
    public static String[] week = new String[9];
    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    public static IRemoteService mService;
    public BleDeviceItem bleDeviceItem;
    @BindView(R.id.cvBindDevice)
    CardView cvBindDevice;
    @BindView(R.id.llHelpMusicAndPhone)
    LinearLayout llHelpMusicAndPhone;
    @BindView(R.id.llMediaFileTips)
    LinearLayout llMediaFileTips;
    @BindView(R.id.tvNewFileCount)
    TextView tvNewFileCount;
    @BindView(R.id.cvMediaSetting)
    LinearLayout cvMediaSetting;
    @BindView(R.id.cvAi)
    CardView cvAi;
    private Calendar calenderToday = Calendar.getInstance();
    private int curMusicVolume = 0;
    private int curVoiceCallVolume = 0;
    private int maxMusicVolume = 0;
    private int maxVoiceCallVolume = 0;
    private Handler mBatteryHandler;
    private Handler mOtaHandler;
    private WeatherUtil weatherUtil = null;
    private ActivityResultLauncher<Intent> launcher;
    private long eventtime = 0;
    private Intent intentService;
    private AudioManager vAudioManager = null;
    private VolumeChangeObserver mVolumeChangeObserver;
    private float height = 0.0f;
    private float weight = 0.0f;

    private void initData() {

        // registerForActivityResult must be called before the activity reaches STARTED, so
        // initData has to run during creation. The callback reads the result code but ignores it.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        result.getResultCode();
                    }
                });

        calenderToday = Calendar.getInstance();
        calenderToday.setTime(new Date());
        // Defaults are 170 and 60 when nothing is stored. A stored value that is not numeric makes
        // Float.parseFloat throw NumberFormatException.
        height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));

        // Bound to the main looper so the toast and dialog run on the UI thread. batteryState 0
        // means low and 1 means full; any other value is only logged.
        mBatteryHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                int batteryState = bundle.getInt("batteryState");
                saveLog("battery state: " + batteryState);
                if (batteryState == 0) {
                    showToast(getResources().getString(R.string.notify_battery_low), false);
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.notify_battery_low))
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(true).create();
                    alertDialog.show();
                } else if (batteryState == 1) {
                    showToast(getResources().getString(R.string.notify_battery_full), false);
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.notify_battery_full))
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(true).create();
                    alertDialog.show();
                }
            }
        };

        // The "auto" flag from the message is passed through unchanged to OtaActivity. The
        // "version" string is appended after the localized message.
        mOtaHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                Boolean auto = bundle.getBoolean("auto");
                String fwVer = bundle.getString("version");
                saveLog("ota auto: " + auto);
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.action_new_firmware_message_fmt)
                                + " " + fwVer)
                        .setPositiveButton(R.string.action_upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), OtaActivity.class);
                                intent.putExtra("auto", auto);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.action_cancel, null)
                        .setCancelable(true).create();
                alertDialog.show();

                // Must come after show(), because the dialog's buttons exist only once it has been
                // shown.
                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setTextColor(getResources().getColor(R.color.blue));
            }
        };

        week = new String[]{getString(R.string.week_mon), getString(R.string.week_tue),
                getString(R.string.week_wed), getString(R.string.week_thu),
                getString(R.string.week_fri), getString(R.string.week_sat),
                getString(R.string.week_sun), getString(R.string.week_workday),
                getString(R.string.week_everyday)};

        // With no stored token, the cached head image is deleted, but only when the image
        // directory path comes back non-empty.
        String token = iBraceletplusHelper.getRunningData("Token", "");
        if (token.length() == 0) {
            String head_image_file = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/imgs");
            if (head_image_file.length() != 0) {
                head_image_file = head_image_file + "/headimg.jpg";
                SysUtil.deleteFile(head_image_file);
            }
        }

        // Resets the device state, unsynced file count and media text at start-up. Until new
        // broadcasts arrive, updateMediaFileinfo shows the idle help panel.
        sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", 0);
        sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
        sharedPreferences.put("P_CUR_MEDIA_INFO", "");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rayinviewFUNCTION_CHANGED");
        intentFilter.addAction("rayinviewACTION_NOTIFY_SYNC_TIME");
        intentFilter.addAction("rayinviewACTION_NOTIFY_CLASSIC_BT_NEED_CONNECT");
        intentFilter.addAction("rayinviewACTION_NOTIFY_CLASSIC_BT_RETRY_BOND");
        intentFilter.addAction("rayinviewACTION_NOTIFY_CLASSIC_BT_CREATE_BOND");
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction("rayinviewACTION_CHECK_PERMISSION");
        intentFilter.addAction("rayinviewACTION_NOTIFY_PERMISSION_REQUIRED");
        intentFilter.addAction("rayinviewACTION_INCOMING_PHONE_NUM");
        intentFilter.addAction("rayinviewACTION_RESET_MUSIC_VOLUME");
        intentFilter.addAction("rayinviewACTION_NOTIFY_PACKAGE_ON_BAR");
        intentFilter.addAction("rayinviewACTION_NOTIFY_DEVICE_OTA_ENABLE");
        intentFilter.addAction("rayinviewACTION_NOTIFY_DEVICE_OTA_DISABLE");
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        intentFilter.addAction("rayinviewBATTERYDATA_BROADCAST");
        intentFilter.addAction("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END");
        intentFilter.addAction("rayinviewBLESTATECHANGED_BROADCAST");
        intentFilter.addAction("rayinviewACTION_NOTIFY_BLE_SYNC_DATE_TIME");
        intentFilter.addAction("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END");
        intentFilter.addAction("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END");
        intentFilter.addAction("rayinviewWALK_DATA_BROADCAST");

        intentFilter.addAction("rayinviewACTION_NOTIFY_FTP_DOWNLOADING");
        intentFilter.addAction("rayinviewACTION_NOTIFY_FTP_DOWNLOAD_SUCCESS");
        intentFilter.addAction("rayinviewACTION_NOTIFY_FTP_DOWNLOAD_ERROR");

        intentFilter.addAction("rayinviewACTION_NOTIFY_WIFI_FILE_CHANGED");
        intentFilter.addAction("rayinviewACTION_NOTIFY_DEVICE_SYSTEM_STATE_CHANGED");

        // Priority only affects ordered broadcasts. Normal broadcasts ignore it.
        intentFilter.setPriority(500);

        // The three-argument overload exists from API 26. RECEIVER_NOT_EXPORTED keeps other apps
        // from sending to this receiver; protected system broadcasts are still delivered.
        if (Build.VERSION.SDK_INT >= 26) {
            getActivity().registerReceiver(br, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(br, intentFilter);
        }

        bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
        initDevice(bleDeviceItem);

        weatherUtil = new WeatherUtil(this);

        if (!startLocation()) {
            saveLog("request location permissions.");
            CheckUtil.checkPermission(DupMainActivity.this, getString(R.string.permission_location),
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    0);
            // This returns false both on the first request and after the user chose not to be
            // asked again. In both cases the reason is shown as a toast.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(DupMainActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Toast.makeText(DupMainActivity.this, getString(R.string.permission_location), Toast.LENGTH_SHORT).show();
            }
        }

        downloadData();

        initPhotoError();

        eventtime = SystemClock.uptimeMillis();

        vAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(this);
        mVolumeChangeObserver.registerReceiver();

        // The flag is stored as a string. Boolean.parseBoolean yields true only for "true" in any
        // case, so a missing or odd value keeps Google sign-in off.
        boolean bGoogleApi = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
        Log.i("DupMainActivity", "bGoogleApi " + bGoogleApi);

        if (bGoogleApi) {
            googleSignin(true);
        }
    }


    /**
     * get the most accurate last known location
     * @return Location
     */
    private Location getLastLocation() {
        // Only enabled providers are checked. A smaller getAccuracy() radius wins: for example,
        // gps at 12 m beats network at 30 m. Returns null when there is no manager or no provider
        // has a last fix.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        if (locationManager == null) {
            return null;
        }
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) continue;
            if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    private void initPhotoError() {
        android.os.StrictMode.VmPolicy.Builder builder = new android.os.StrictMode.VmPolicy.Builder();
        android.os.StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    @Override
    protected void onResume() {
        saveLog("onResume");
        super.onResume();

        initDevice(bleDeviceItem);

        this.mid = iBraceletplusHelper.getRunningData("memberid", "");

        getMacid();

        Boolean bHideSettingMore = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_HIDE_SETTINGMORE", "false"));

        boolean ota_indicator = iBraceletplusHelper.getRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_DISABLE").equalsIgnoreCase("P_OTA_INDICATOR_ENABLE");

        // BIND_AUTO_CREATE starts the service if needed. The connection arrives asynchronously, so
        // on the first resume mService may still be null and the device queries below are skipped.
        bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);

        checkNotification();

        try {
            if (mService != null) {
                mService.getMediaFileState();

                // The battery query runs 2000 ms after the media file state request. It reads the
                // static mService again when it runs, not the value checked above.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mService.getDeviceBatery();
                        } catch (RemoteException e) {
                            saveLog("onResume getDeviceBatery exception: " + e.getMessage());
                        }
                    }
                }, 2000);

            }
        } catch (RemoteException e) {
            saveLog("onResume getMediaFileState exception: " + e.getMessage());
        }

        reconnectDevice();

        autoSync();

        updateMaskControl();

        updateMediaFileinfo();

        updateAiControl();
    }

    /**
     * The AI card is shown only when a device with a non-empty address is bound and either the AI
     * or the translation feature flag is "true".
     */
    private void updateAiControl() {

        boolean bShowAi = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_AI", "false"));
        boolean bShowTranslate = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_TRANSLATION", "false"));


        boolean bDeviceExist = bleDeviceItem!=null && !bleDeviceItem.getBleDeviceAddress().isEmpty();
        cvAi.setVisibility( (bDeviceExist && (bShowAi||bShowTranslate) ) ? View.VISIBLE : View.GONE );

    }

    private void updateMediaFileinfo() {

        boolean bShowWifi = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_WIFI", "false"));
        cvMediaSetting.setVisibility(bShowWifi ? View.VISIBLE : View.GONE);

        if (bShowWifi) {

            // States 1, 2 and 4 show that the device is recording video, recording audio or in AI
            // chat. These cases leave the animation state as it was. Any other state falls back to
            // the unsynced file count.
            int curState = sharedPreferences.getInt("P_CUR_DEVICE_SYSTEM_STATE", 0);
            switch (curState) {
                case 1:
                    llHelpMusicAndPhone.setVisibility(View.GONE);
                    llMediaFileTips.setVisibility(View.VISIBLE);
                    tvNewFileCount.setText(R.string.Device_In_Record_Video);

                    break;
                case 2:
                    llHelpMusicAndPhone.setVisibility(View.GONE);
                    llMediaFileTips.setVisibility(View.VISIBLE);
                    tvNewFileCount.setText(R.string.Device_In_Record_Audio);

                    break;
                case 4:
                    llHelpMusicAndPhone.setVisibility(View.GONE);
                    llMediaFileTips.setVisibility(View.VISIBLE);
                    tvNewFileCount.setText(R.string.Device_In_AIChat);

                    break;
                default:

                    int newUnsyncedCount = sharedPreferences.getInt("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);

                    // A zero or negative count, or no bound device, shows the help panel and stops
                    // the animation.
                    if (newUnsyncedCount <= 0) {

                        llHelpMusicAndPhone.setVisibility(View.VISIBLE);
                        llMediaFileTips.setVisibility(View.GONE);
                        updateAnimateState(false);
                        tvNewFileCount.setText("");

                    } else {

                        if (bleDeviceItem == null || bleDeviceItem.getBleDeviceAddress().isEmpty()) {

                            llHelpMusicAndPhone.setVisibility(View.VISIBLE);
                            llMediaFileTips.setVisibility(View.GONE);
                            updateAnimateState(false);
                            tvNewFileCount.setText("");

                        } else {

                            llHelpMusicAndPhone.setVisibility(View.GONE);
                            llMediaFileTips.setVisibility(View.VISIBLE);

                            String mediaInfo = sharedPreferences.getString("P_CUR_MEDIA_INFO", "");
                            // An empty media text shows the formatted unsynced count and leaves
                            // the animation unchanged. Otherwise the media text is shown and the
                            // animation is started.
                            if (mediaInfo != null && mediaInfo.isEmpty()) {
                                tvNewFileCount.setText(String.format(getResources().getString(
                                        R.string.media_tips_need_sync_file_detail), newUnsyncedCount));
                            } else {
                                tvNewFileCount.setText(mediaInfo);

                                updateAnimateState(true);
                           }
                        }
                    }

                    break;
            }

        } else {
            llHelpMusicAndPhone.setVisibility(View.VISIBLE);
            llMediaFileTips.setVisibility(View.GONE);
            updateAnimateState(false);
            tvNewFileCount.setText("");
        }
    }

    private void updateMaskControl() {
        // The bind-device prompt stays visible while no device is stored or its address is empty.
        if (bleDeviceItem != null && !bleDeviceItem.getBleDeviceAddress().isEmpty()) {
            cvBindDevice.setVisibility(View.GONE);
        } else {
            cvBindDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onVolumeChanged(int volume) {

        // The volume argument is not used. Both stream levels are read from the observer instead.
        int newMusicVolume = mVolumeChangeObserver.getCurrentMusicVolume();
        Log.e("DupMainActivity", "newMusicVolume = " + newMusicVolume);
        int newVoiceCallVolume = mVolumeChangeObserver.getCurrentVoiceCallVolume();
        // Returns before updating the cached levels, so changes made without a service are sent
        // with the first change after it connects.
        if (mService == null) {
            return;
        }
        try {
            // Sends only when the music or call level differs from the last sent pair. The cached
            // levels start at 0, so the first non-zero change is always sent.
            if (!(curMusicVolume == newMusicVolume && curVoiceCallVolume == newVoiceCallVolume)) {
                mService.sendPhoneVolume(newMusicVolume, maxMusicVolume, newVoiceCallVolume, maxVoiceCallVolume);
                // The cache is updated only after a successful send. If the remote call throws,
                // the same levels are retried on the next change.
                curMusicVolume = newMusicVolume;
                curVoiceCallVolume = newVoiceCallVolume;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

}
