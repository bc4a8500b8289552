/*
 * Shows the bound wearable's name, MAC, battery level, charging state, last sync time and firmware
 * version, and lets the user unbind it. On create it fills these from stored running data, then
 * registers a receiver whose broadcasts keep battery, sync time and version current while the
 * screen is open; onDestroy unregisters it. Unbinding deletes the stored device, resets related
 * preferences, asks the service to disconnect, and after a delay removes the Bluetooth bond. It
 * then returns a result whose "disconnect" extra is 1, while the back arrow returns 0.
 */
package com.lanratra.ibraceletplus.rayinview.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.BatteryView;

import java.util.Date;

public class DeviceActivity extends BaseActivity {

    @BindView(R.id.bvBattery)
    BatteryView bvBattery;

    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;

    @BindView(R.id.tvBattery)
    TextView tvBattery;

    @BindView(R.id.tvDeviceMac)
    TextView tvDeviceMac;

    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;

    @BindView(R.id.tvDeviceSync)
    TextView tvDeviceSync;

    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;

    /**
     * Read from preferences in initDevice when connected.
     */
    private boolean bShowBatteryData = false;
    /**
     * Loaded from the helper in initView and reloaded, then cleared, in the unbind handler.
     */
    private BleDeviceItem device;

    /**
     * Handles four app-specific actions. Each updates only the labels or battery view that it
     * concerns, and any other action is ignored.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "rayinviewBLESTATECHANGED_BROADCAST":
                    int ble_state = intent.getIntExtra("state", 1);
                    // A state of 2 counts as connected and keeps the current battery image; any
                    // other value, including the default 1, clears the battery display to zero.
                    if (ble_state == 2) {
                        saveLog("receive ble state changed set battery image");
                    } else {
                        saveLog("receive ble state changed set disconnect image");
                        bvBattery.setProgress(0, 0, 0);
                    }
                    break;
                case "rayinviewBATTERYDATA_BROADCAST":
                    int battery = intent.getIntExtra("battery", 0);
                    int state = intent.getIntExtra("state", 0);
                    bvBattery.setProgress(0, battery, 0);
                    tvBattery.setText(battery + "%");
                    saveLog("Receive action ACTION_NOTIFY_BATTERY_DATA : battery = " + battery + ", state = " + state);
                    // A state of 1 marks charging; 0 or any other value shows the battery as not
                    // charging.
                    if (state == 1) {
                        bvBattery.setCharging(true);
                    } else {
                        bvBattery.setCharging(false);
                    }
                    break;
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END":
                    // The sync-end broadcast carries no timestamp, so the current time stands in
                    // as the last sync.
                    Date d = new Date();
                    tvDeviceSync.setText(getActivity().getString(R.string.device_sync) + " : " + DateUtil.getDateString(d, 1, 4));
                    break;
                case "rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    String version = intent.getStringExtra("version");
                    // A missing version leaves the label showing whatever initDevice or an earlier
                    // broadcast wrote.
                    if (version == null) {
                        break;
                    }
                    // Keeps only the last four characters, so a version such as "V1.02.0135"
                    // displays as "0135"; versions of four characters or fewer are shown whole.
                    if (version.length() > 4) {
                        version = version.substring(version.length() - 4, version.length());
                    }
                    tvDeviceVersion.setText(getString(R.string.device_version) + " : " + version);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);

        // bind view
        ButterKnife.bind(this);

        // init data
        initData();

        // init view
        initView();
    }

    private void initData() {
    }

    private void initView() {
        // back
        ImageView ivBack = findViewById(R.id.ivBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent();
                    // 0 tells the caller the device was not unbound, in contrast with 1 set after
                    // an unbind.
                    it.putExtra("disconnect", 0);
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
        }

        // status bar
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        // device
        device = iBraceletplusHelper.getBleDeviceInfo();
        // Only a stored address enables the Bluetooth check and the device labels; with an empty
        // address the labels keep their layout defaults.
        if (!device.getBleDeviceAddress().isEmpty()) {
            CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));
            initDevice(device);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        filter.addAction("rayinviewBATTERYDATA_BROADCAST");
        filter.addAction("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END");
        filter.addAction("rayinviewBLESTATECHANGED_BROADCAST");
        // From Android O the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // sent from inside the app reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; each onCreate registers exactly one receiver.
        unregisterReceiver(br);
    }

    private void initDevice(BleDeviceItem device) {
        tvDeviceName.setText(device.getBleDeviceName());
        tvDeviceMac.setText(getString(R.string.device_mac) + ": " + device.getBleDeviceAddress());

        // The running value is stored as a string and parsed; the default "0" means disconnected,
        // and 2 means connected, matching the broadcast handler.
        int ble_state = Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0"));
        if (ble_state == 2) {
            saveLog("initDevice connect state.");
            // Battery level and charge state are cached per device under keys suffixed with the
            // BLE address, so the last known values appear before any new broadcast.
            int temp_battery = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY" + device.getBleDeviceAddress(), "0"));
            int temp_battery_state = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY_STATE" + device.getBleDeviceAddress(), "0"));
            bShowBatteryData = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_BATTERY_DATA", "false"));
            bvBattery.setProgress(0, temp_battery, 0);
            saveLog("initDevice : battery = " + temp_battery + ", state = " + temp_battery_state);
            if (temp_battery_state == 1) {
                saveLog("initDevice update charging image");
                bvBattery.setCharging(true);
            } else {
                saveLog("initDevice set battery image");
                bvBattery.setCharging(false);
            }
            tvBattery.setText(String.valueOf(temp_battery) + "%");
        } else {
            saveLog("initDevice disconnect state.");
            bvBattery.setProgress(0, 0, 0);
            saveLog("initDevice update disconnect image");
        }

        // The stored sync time is in seconds and Date needs milliseconds, so 1,700,000,000 seconds
        // becomes 1,700,000,000,000 ms; the default "0" yields the epoch.
        long sync = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + device.getBleDeviceAddress(), "0"));
        Date d = new Date(sync * 1000L);
        tvDeviceSync.setText(getActivity().getString(R.string.device_sync) + ": " + DateUtil.getDateString(d, 1, 4));

        // device model: 替換為固件版本，由廣播回傳機制更新tvDeviceVersion
        String nickname = "";
        // Only a 12-character nickname yields a value, its last four characters, such as "3456"
        // from "ABCDEF123456"; any other length shows an empty version until the firmware
        // broadcast arrives.
        if ((device.getNickname() != null) && (device.getNickname().length() == 12)) {
            nickname = device.getNickname().substring(device.getNickname().length() - 4, device.getNickname().length());
        }
        tvDeviceVersion.setText(getString(R.string.device_version) + ": " + nickname);
    }

    @OnClick(R.id.cvUnbindDevice)
    void OnClickCvUnbindDevice(View view) {
        try {
            device = iBraceletplusHelper.getBleDeviceInfo();
            if (device == null) {
                return;
            }
            // The BLE address is captured before deleteDeviceInfoData, because the delayed
            // runnable still needs it after the stored record is gone.
            String finalDeviceBleMac = device.getBleDeviceAddress();

            iBraceletplusHelper.deleteDeviceInfoData();
            device = null;
            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_BATTERY_DATA", String.valueOf(false));
            sharedPreferences.put("FUNCTION_SHOW_BATTERY_DATA", String.valueOf(false));
            sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", 0);
            sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
            sharedPreferences.put("P_CUR_MEDIA_INFO", "");
            sharedPreferences.put("FUNCTION_SHOW_WIFI", "false");

            // Asks the shared service to drop the link before the bond is removed; a
            // RemoteException here skips the rest and leaves the activity open.
            DupMainActivity.mService.disconnectBt(true);

            // Without an address on bleDeviceItem the activity closes at once and sets no result,
            // so the caller receives no "disconnect" extra.
            if ((bleDeviceItem == null) || (bleDeviceItem.getBleDeviceAddress() == null) || bleDeviceItem.getBleDeviceAddress().isEmpty()) {
                finish();
            } else {
                // disconnect device
                final String str = bleDeviceItem.getBleDeviceAddress();

                // read btMac
                String finalDeviceBtMac = iBraceletplusHelper.getRunningData("P_DEVICE_BT_MAC" + str, "00:00:00:00:00:00");
                saveLog("disconnectDevice mac: " + finalDeviceBtMac);

                // Waits 2000 ms after the disconnect request before removing the bond. The result
                // and finish() still run even if the bond removal throws, because that exception
                // is caught inside the runnable.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            final BluetoothDevice device;
                            // Falls back to the BLE address when no classic MAC is stored, so the
                            // bond is removed for whichever address the device was paired under.
                            if (finalDeviceBtMac.equalsIgnoreCase("00:00:00:00:00:00")) {
                                device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(finalDeviceBleMac);
                            } else {
                                device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(finalDeviceBtMac);
                            }
                            dicconnect(device);
                        } catch (Exception e) {
                            saveLog("disconnectDevice exception: " + finalDeviceBtMac);
                        }

                        Intent it = new Intent();
                        // 1 tells the caller the device was unbound.
                        it.putExtra("disconnect", 1);
                        setResult(RESULT_OK, it);

                        finish();
                    }
                }, 2000);
            }
        } catch (RemoteException e) {
            saveLog("disconnectDevice RemoteException: " + e.getMessage());
        } catch (Exception e) {
            saveLog("disconnectDevice exception: " + e.getMessage());
        }
    }

    private void dicconnect(final BluetoothDevice device) {
        // From Android S the BLUETOOTH_CONNECT permission is required; without it the bond is left
        // in place and only a log entry records why.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            saveLog("Manifest.permission.BLUETOOTH_CONNECT not granted.");
            return;
        }

        saveLog("call removeBoundDeviceAPI.");
        SysUtil.removeBoundDeviceAPI(getActivity(), device);
    }
}
