package com.lanratra.ibraceletplus.rayinview.main;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.SoundPlayUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.BatteryView;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;

/**
 * Main screen activity that also listens for volume changes. Its receiver drives the device cards,
 * battery view and media sync tips from Bluetooth and app broadcasts.
 */
public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener {

    @BindView(R.id.cvMask)
    CardView cvMask;

    @BindView(R.id.cvTipsDeviceDisconnected)
    CardView cvTipsDeviceDisconnected;
    @BindView(R.id.cvTipsDeviceNone)
    CardView cvTipsDeviceNone;
    @BindView(R.id.cvBindDevice)
    CardView cvBindDevice;
    @BindView(R.id.cvTipsDeviceNeedOta)
    CardView cvTipsDeviceNeedOta;
    @BindView(R.id.bvBattery)
    BatteryView bvBattery;
    @BindView(R.id.tvBattery)
    TextView tvBattery;
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    @BindView(R.id.tvNewFileCount)
    TextView tvNewFileCount;
    @BindView(R.id.llMediaFileTips)
    LinearLayout llMediaFileTips;
    @BindView(R.id.llHelpMusicAndPhone)
    LinearLayout llHelpMusicAndPhone;

    /**
     * Static and shared across instances. Every call site checks it for null before use, because
     * the remote service may not be bound yet.
     */
    public static IRemoteService mService = null;
    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private BluetoothA2dp mBluetoothA2dp;
    private BluetoothHeadset mBluetoothHeadset;

    private String mClassicBtDeviceBtName = "";

    /**
     * Address of the classic Bluetooth device to bond when discovery finds it. While it stays
     * empty, no discovered device matches.
     */
    private String btBondDeviceMac = "";

    public BleDeviceItem bleDeviceItem;

    /**
     * Reloaded from FUNCTION_SHOW_BATTERY_LOW_FULL each time the device functions are refreshed.
     */
    private boolean bShowBatteryLowFull = false;

    /**
     * Receives dial market JSON under "result", with "isLocal" true when it came from the local
     * cache. Returning true marks the message as handled.
     */
    private Handler checkDialServerInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return true;
        }
    });

    /**
     * Standard Bluetooth actions and app actions prefixed with "rayinview" are handled in one
     * switch.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    String version = intent.getStringExtra("version");
                    // Shows only the last four characters. "V1.0.1234" (length 9) becomes
                    // substring(5, 9) = "1234". A version of four characters or fewer leaves the
                    // label unchanged.
                    if (version != null && version.length() > 4) {
                        tvDeviceVersion.setText(getString(R.string.device_version) + " : " + version.substring(version.length() - 4, version.length()));
                    }
                }
                break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                    saveLog("starting scan...");
                }
                break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                    saveLog("finish scan...");
                }
                break;
                case BluetoothDevice.ACTION_FOUND: {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (bluetoothDevice.getAddress() != null) {
                        saveLog("ACTION_FOUND : " + bluetoothDevice.getAddress() + " type: " + bluetoothDevice.getType());
                        // Addresses are compared case-insensitively, so upper and lower case forms
                        // of the same address still match.
                        if (bluetoothDevice.getAddress().equalsIgnoreCase(btBondDeviceMac)) {
                            saveLog("device match : " + bluetoothDevice.getAddress() + " name: " + bluetoothDevice.getName() + " type: " + bluetoothDevice.getType());
                            boolean bonding = SysUtil.boundDeviceAPI(DupMainActivity.this, bluetoothDevice);
                            saveLog("create bound device: " + bonding);
                            // If the bond request cannot be started, a broadcast asks the user to
                            // pair by hand through the system settings dialog.
                            if (!bonding) {
                                sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_CLASSIC_BT_NEED_CONNECT"));
                            }
                        }
                    }
                }
                break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    saveLog("bond state changed...");
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String deviceName = bluetoothDevice.getName();
                    String deviceMac = bluetoothDevice.getAddress();
                    saveLog("device[" + deviceName + "][" + deviceMac + "]bond state change to : " + bluetoothDevice.getBondState());
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                        saveLog("device bond success...");
                    }
                    // Both the headset and the A2DP profile are connected once bonding completes,
                    // so calls and media audio both route to the device.
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                        if (connectA2dpAndHeadSet(BluetoothHeadset.class, mBluetoothHeadset, bluetoothDevice)) {
                            saveLog("connectA2dpAndHeadSet headset.");
                        }
                        if (connectA2dpAndHeadSet(BluetoothA2dp.class, mBluetoothA2dp, bluetoothDevice)) {
                            saveLog("connectA2dpAndHeadSet a2dp.");
                        }
                    }
                }
                break;
                case "rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION": {
                    String version = intent.getStringExtra("version");
                    if (version != null && version.length() > 4) {
                        tvDeviceVersion.setText(getString(R.string.device_version) + " : " + version.substring(version.length() - 4, version.length()));
                    }
                }
                break;
                case "rayinviewACTION_NOTIFY_PACKAGE_ON_BAR": {
                    String packageName = intent.getStringExtra("package_name");
                    boolean isClearable = intent.getBooleanExtra("isClearable", false);
                    boolean isPosted = intent.getBooleanExtra("isPosted", false);
                }
                break;
                case "rayinviewACTION_NOTIFY_CLASSIC_BT_RETRY_BOND": {
                    String deviceMac = intent.getStringExtra("deviceMac");
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // getRemoteDevice throws IllegalArgumentException for a malformed address, so
                    // "deviceMac" must be a valid address string.
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceMac);
                    tryBondDevice(device, 10);
                } break;
                case "rayinviewACTION_NOTIFY_CLASSIC_BT_CREATE_BOND": {
                    final BluetoothDevice bd = intent.getParcelableExtra("device");
                    // The bond is requested one second after the broadcast, not inside onReceive.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean bonding = SysUtil.boundDeviceAPI(DupMainActivity.this, bd);
                            saveLog("create bond device: " + bonding);
                        }
                    }, 1000);
                } break;
                case "rayinviewACTION_NOTIFY_CLASSIC_BT_NEED_CONNECT": {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The device name is appended to the message. It stays empty if no
                            // classic device name was set.
                            AlertDialog mAlert = new AlertDialog.Builder(getActivity())
                                    .setMessage(getString(R.string.msg_bt_pair_error) + mClassicBtDeviceBtName)
                                    .setPositiveButton(R.string.action_bt_setting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                            startActivity(intent);
                                        }
                                    })
                                    //设置负面的按钮返回的信息
                                    .setNegativeButton(R.string.action_cancel, null)
                                    .create();
                            mAlert.show();
                        }
                    }, 1000);
                } break;
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END":
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATE_TIME":
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END": {
                    // goAsync keeps the broadcast alive after onReceive returns. BleTask now owns
                    // the pending result and must call finish on it, or the broadcast is never
                    // completed.
                    final BroadcastReceiver.PendingResult pendingResult = goAsync();
                    BleTask task = new BleTask(pendingResult, intent);
                    task.execute();
                } break;
                case "rayinviewACTION_NOTIFY_SYNC_TIME": {
                    if (mService != null) {
                        try {
                            // The app id is sent only after the device time has been set. A
                            // RemoteException stops both calls.
                            mService.setDeviceTime();
                            String appid = SysUtil.getPhoneUniqueId(sharedPreferences);
                            saveLog("set appId after setDeviceTime : " + appid);

                            mService.setAppId(appid);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } break;
                case "rayinviewBLESTATECHANGED_BROADCAST": {
                    // A missing extra defaults to 1. Only state 2 takes the connected branch;
                    // every other value is handled as disconnected.
                    int state = intent.getIntExtra("state", 1);
                    setBle(state);

                    if (state == 2) {
                        saveLog("receive ble state changed set battery image");
                        // With no bound device address, the mask and bind card stay visible even
                        // while connected.
                        if (bleDeviceItem == null || bleDeviceItem.getBleDeviceAddress().isEmpty()) {
                            cvTipsDeviceNone.setVisibility(View.VISIBLE);
                            cvTipsDeviceDisconnected.setVisibility(View.GONE);
                            saveLog("cvMask visible when ble empty");
                            cvMask.setVisibility(View.VISIBLE);
                            cvBindDevice.setVisibility(View.VISIBLE);
                            cvTipsDeviceNeedOta.setVisibility(View.GONE);
                        }
                        else {
                            cvTipsDeviceNone.setVisibility(View.GONE);
                            cvTipsDeviceDisconnected.setVisibility(View.GONE);
                            saveLog("cvMask gone when ble connected in ACTION_NOTIFY_BLE_STATE_CHANGED -> " + state);
                            cvMask.setVisibility(View.GONE);
                            cvBindDevice.setVisibility(View.GONE);
                            cvTipsDeviceNeedOta.setVisibility(View.GONE);
                        }
                        autoSync();
                    } else {
                        saveLog("receive ble state changed set disconnect image");
                        // The battery display is cleared to 0% on any non-connected state, so a
                        // stale level is never shown.
                        bvBattery.setProgress(0, 0.0f, 0.0f);
                        tvBattery.setText("0%");
                        if (bleDeviceItem == null || bleDeviceItem.getBleDeviceAddress().isEmpty()) {
                            cvTipsDeviceNone.setVisibility(View.VISIBLE);
                            cvTipsDeviceDisconnected.setVisibility(View.GONE);
                            saveLog("cvMask visible when ble empty 2");
                            cvMask.setVisibility(View.VISIBLE);
                            cvBindDevice.setVisibility(View.VISIBLE);
                            cvTipsDeviceNeedOta.setVisibility(View.GONE);
                            // The view is reinitialised only when no device is bound.
                            initView();
                        }
                        else {
                            // A bound but disconnected device keeps the mask and shows the
                            // disconnected tip instead of the bind card.
                            cvTipsDeviceNone.setVisibility(View.GONE);
                            cvTipsDeviceDisconnected.setVisibility(View.VISIBLE);
                            saveLog("cvMask visible when ble connected in ACTION_NOTIFY_BLE_STATE_CHANGED -> " + state);
                            cvMask.setVisibility(View.VISIBLE);
                            cvBindDevice.setVisibility(View.GONE);
                            cvTipsDeviceNeedOta.setVisibility(View.GONE);
                        }
                    }
                }
                // a BLE state change also refreshes the device functions
                case "rayinviewFUNCTION_CHANGED": {
                    // Device info is reloaded here. A BLE state change reaches this code too, so
                    // the cached item follows every connection change.
                    bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
                    boolean dialFeatureOpened = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_DIAL", "false"));
                    if (dialFeatureOpened) {
                        // Both values are in seconds. An expire timestamp of 1,000 with now at
                        // 1,500 triggers a server fetch. A missing timestamp defaults to 0, so the
                        // first run always fetches.
                        long  nowTime = (long) (System.currentTimeMillis() / 1000);
                        long expireTime = Long.parseLong(iBraceletplusHelper.getRunningData("DIALMARKET_EXPIRE_TIMESTAMP", "0"));
                        String localData = iBraceletplusHelper.getRunningData("DIALMARKET_JSON", "");
                        // An empty cached JSON also forces a fetch, even if the timestamp has not
                        // expired.
                        if (nowTime > expireTime || localData.length() == 0) {
                            Thread checkDialServerInfoThread = new Thread(checkDialServerInfoRunnable);
                            checkDialServerInfoThread.start();
                        } else {
                            // A valid cache is delivered through the same handler as server data,
                            // flagged local so the two can be told apart.
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("result", localData);
                            bundle.putBoolean("isLocal", true);
                            msg.setData(bundle);
                            checkDialServerInfoHandler.sendMessage(msg);
                        }
                    }
                    bShowBatteryLowFull = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_BATTERY_LOW_FULL", "false"));

                    boolean showShortVideo = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_SHORTVIDEO", "false"));
                    saveLog("read short video flag: " + String.valueOf(showShortVideo));
                    // Short video needs the classic connection to the bound device's address. It
                    // is skipped when no device is bound or the address is empty.
                    if (showShortVideo && bleDeviceItem != null) {
                        if (!bleDeviceItem.getBleDeviceAddress().isEmpty()) {
                            saveLog("try to create bond device: " + bleDeviceItem.getBleDeviceAddress());
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(bleDeviceItem.getBleDeviceAddress());
                            connect(device);
                        }
                    }

                    updateAiControl();
                    updateMediaFileinfo();
                }
                break;
                case "rayinviewBATTERYDATA_BROADCAST": {
                    // Missing extras default to 0. Only state 1 shows charging.
                    int battery = intent.getIntExtra("battery", 0);
                    int state = intent.getIntExtra("state", 0);
                    bvBattery.setProgress(0, battery, 0.0f);
                    tvBattery.setText(String.valueOf(battery) + "%");
                    saveLog("Receive action ACTION_NOTIFY_BATTERY_DATA : battery = " + battery + ", state = " + state);
                    if (state == 1) {
                        bvBattery.setCharging(true);
                    } else {
                        bvBattery.setCharging(false);
                    }
                } break;
                case "rayinviewACTION_NOTIFY_DEVICE_OTA_DISABLE": {
                    Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_HIDE_SETTINGMORE", "false"));
                }
                break;
                case "rayinviewACTION_NOTIFY_DEVICE_OTA_ENABLE": {
                    Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_HIDE_SETTINGMORE", "false"));
                }
                break;
                case "rayinviewWALK_DATA_BROADCAST": {
                    initStepTask(true);
                }
                break;
                case "rayinviewACTION_NOTIFY_FTP_DOWNLOADING": {
                    // The view is updated after 100 ms on the main looper. The captured intent is
                    // read at that time.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String filename = intent.getStringExtra("filename");
                            long size = intent.getLongExtra("size", 0);
                            int percent = intent.getIntExtra("percent", 0);

                            // Size is shown in KB by integer division: 2,560,000 bytes gives 2500.
                            // The format string expects name, KB and percent in that order.
                            String info = String.format(context.getResources().getString(R.string.media_tips_syncing_file), filename, size / 1024, percent);
                            SysUtil.saveLog(context, "mediaInfo: " + info);
                            sharedPreferences.put("P_CUR_MEDIA_INFO", info);
                            tvNewFileCount.setText(info);
                        }
                    }, 100);

                } break;
                case "rayinviewACTION_NOTIFY_FTP_DOWNLOAD_ERROR": {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Sync state, unsynced file count and media info are reset before the
                            // failure text is shown, so later refreshes do not bring back the
                            // progress tip.
                            sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", 0);
                            sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
                            sharedPreferences.put("P_CUR_MEDIA_INFO", "");
                            updateAnimateState(false);
                            tvNewFileCount.setText(R.string.media_tips_sync_failed);

                            try {
                                if (mService != null) {
                                    mService.getMediaFileState();
                                }
                            } catch (RemoteException e) {
                                saveLog("onNotifyFtpStateInfo getMediaFileState exception: " + e.getMessage());
                            }
                        }
                    }, 1000);
                    // Media info is refreshed two seconds after the state request, giving the
                    // device time to answer getMediaFileState.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateMediaFileinfo();
                        }
                    }, 3000);
                } break;
                case "rayinviewACTION_NOTIFY_FTP_DOWNLOAD_SUCCESS": {
                    // The outer delay stacks with the inner ones. The reset runs 2 s after the
                    // broadcast and the media refresh runs 4 s after it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", 0);
                                    sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
                                    sharedPreferences.put("P_CUR_MEDIA_INFO", "");
                                    SysUtil.saveLog(DupMainActivity.this, "mediaInfo set to empty.");
                                    updateAnimateState(false);
                                    tvNewFileCount.setText(R.string.media_tips_sync_success);

                                    try {
                                        if (mService != null) {
                                            mService.getMediaFileState();
                                        }
                                    } catch (RemoteException e) {
                                        saveLog("onNotifyFtpStateInfo getMediaFileState exception: " + e.getMessage());
                                    }
                                }
                            }, 1000);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateMediaFileinfo();
                                }
                            }, 3000);
                        }
                    }, 1000);
                } break;
                case "rayinviewACTION_NOTIFY_WIFI_STATE": {
                    int wifiState = intent.getIntExtra("state", 0);
                    // State 0, or a missing extra, clears the stored sync info and swaps the media
                    // tips for the help row.
                    if (wifiState == 0) {
                        // clean sync tips
                        saveLog("remove sync info when wifi state is off.");
                        sharedPreferences.put("P_CUR_MEDIA_INFO", "");
                        tvNewFileCount.setText("");
                        llMediaFileTips.setVisibility(View.GONE);
                        llHelpMusicAndPhone.setVisibility(View.VISIBLE);
                    }

                } break;
                case "rayinviewACTION_NOTIFY_WIFI_FILE_CHANGED": {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateMediaFileinfo();
                        }
                    }, 100);

                } break;
                case "rayinviewACTION_NOTIFY_DEVICE_SYSTEM_STATE_CHANGED": {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateMediaFileinfo();
                        }
                    }, 100);

                } break;
                case "rayinviewACTION_INCOMING_PHONE_NUM": {
                    String incomingNumber = intent.getStringExtra("incomingNumber");
                    // Only the most recent incoming number is kept under this key.
                    iBraceletplusHelper.addRunningData("P_LATEST_INCOMING_PHONE_NUM", incomingNumber);

                } break;
                case "rayinviewACTION_RESET_MUSIC_VOLUME": {
                    SoundPlayUtil.resetVolume();

                } break;
                case "rayinviewACTION_CHECK_PERMISSION": {
                    String needPermission = intent.getStringExtra("permission");
                    saveLog("listen call need permission now.");

                } break;
                default: {

                }
                break;
            }
        }
    };
}
