/*
 * Lists Bluetooth devices reported through a scan broadcast and connects to either the one the
 * user taps or the first report that matches a requested name and MAC. startSearch checks
 * Bluetooth and permissions, then requestBlePermission clears the list, re-announces bonded
 * devices seen in earlier scans, asks the remote service to scan and schedules an automatic stop.
 * The receiver either merges each report into alhmDevice, which backs saDevice, or, when a target
 * name and MAC are set, builds device from a match and connects at once. OnClickivConnect stops
 * scanning, stores the device, asks the service to connect and opens DeviceActivity.
 */
package com.lanratra.ibraceletplus.rayinview.device;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.bean.ComparatorDevice;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ScanDeviceActivity extends BaseActivity {

    /**
     * Permission set that requestBlePermission asks for on every SDK level, including those where
     * startSearch only checked coarse location.
     */
    public static final String[] MIN_BLUETOOTH = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};

    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;

    @BindView(R.id.llHint)
    LinearLayout llHint;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvHint2)
    TextView tvHint2;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.lvDevice)
    ListView lvDevice;

    private SimpleAdapter saDevice;
    /**
     * Handles only the scan-data action registered in initView. It uses saDevice, so it must be
     * registered after the adapter is created.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "rayinviewSCANDEVICEDATA_BROADCAST":
                    String deviceName = intent.getStringExtra("device_name");
                    if (deviceName == null)
                        deviceName = "";

                    String deviceAddress = intent.getStringExtra("device_mac_address");
                    int deviceRssi = intent.getIntExtra("device_rssi", 0);
                    String ver = intent.getStringExtra("device_ver");
                    String cid = intent.getStringExtra("device_cid");
                    String did = intent.getStringExtra("device_did");
                    String bindFlag = intent.getStringExtra("device_bindflag");
                    String bindState = intent.getStringExtra("device_bindstate");

                    Log.i(TAG, deviceName + ", " + deviceAddress + " - " + bondDeviceName + ", " + bondDeviceMac);
                    // Target mode applies when both bondDeviceName and bondDeviceMac are
                    // non-empty; otherwise each report goes into the list.
                    if (bondDeviceName.length() > 0 && bondDeviceMac.length() > 0) {
                        // The reported address has its colons removed before a case-insensitive
                        // compare, so the target MAC is given without colons: "AA:BB:CC:DD:EE:FF"
                        // matches "aabbccddeeff". Matches are ignored unless a scan is running.
                        if (bSearch && bondDeviceName.equalsIgnoreCase(deviceName) && bondDeviceMac.equalsIgnoreCase(deviceAddress.replace(":", ""))) {
                            device = new BleDeviceItem();
                            device.setBleDeviceName(deviceName);
                            device.setBleDeviceAddress(deviceAddress);
                            device.setVer(ver);
                            device.setCid(cid);
                            device.setDid(did);
                            device.setBindFlag(bindFlag);
                            device.setBindState(bindState);

                            saDevice.notifyDataSetChanged();
                            // Connects at once; OnClickivConnect also stops the scan.
                            OnClickivConnect();
                        }
                    } else {
                        boolean bBle = false;
                        // Rows are keyed by address. A repeat report updates only RSSI and signal
                        // icon, so the name and other fields keep their first values.
                        for (int i = 0; i < alhmDevice.size(); i++) {
                            HashMap<String, Object> hmDevice = alhmDevice.get(i);
                            if (hmDevice.get("tvMac").equals(deviceAddress)) {
                                bBle = true;
                                hmDevice.put("tvRssi", deviceRssi);
                                hmDevice.put("ivSignal", getSignal(deviceRssi));
                                break;
                            }
                        }
                        if (!bBle) {
                            HashMap<String, Object> hmDevice = new HashMap<>();
                            hmDevice.put("tvRssi", deviceRssi);
                            hmDevice.put("ivSignal", getSignal(deviceRssi));
                            hmDevice.put("tvName", deviceName);
                            hmDevice.put("tvMac", deviceAddress);
                            hmDevice.put("ver", ver);
                            hmDevice.put("cid", cid);
                            hmDevice.put("did", did);
                            hmDevice.put("bindFlag", bindFlag);
                            hmDevice.put("bindState", bindState);
                            // Every new row starts unselected.
                            hmDevice.put("ivConnect", R.mipmap.unselect);
                            alhmDevice.add(hmDevice);
                        }
                        // Re-sorted after each report, so a row's position can change between
                        // taps.
                        Collections.sort(alhmDevice, new ComparatorDevice());
                        saDevice.notifyDataSetChanged();

                        // Marks the address as seen so later searches re-announce it if it is
                        // bonded.
                        iBraceletplusHelper.addRunningData("P_SCAN_DEVICE_CHECK_" + deviceAddress, String.valueOf(true));
                    }
                    break;
            }
        }
    };

    /**
     * Empty placeholder until initSearch replaces it with the ripple background, so start and stop
     * calls before then act on this empty animation.
     */
    private AnimationDrawable ad = new AnimationDrawable();

    /**
     * Target name and MAC for auto-connect; empty strings mean list mode.
     */
    private String bondDeviceName = "", bondDeviceMac = "";

    private BleDeviceItem device;
    /**
     * Each row holds the displayed keys ivSignal, tvRssi, tvName, tvMac and ivConnect, plus ver,
     * cid, did, bindFlag and bindState, which are carried for building a BleDeviceItem on tap.
     */
    private ArrayList<HashMap<String, Object>> alhmDevice = new ArrayList<>();

    /**
     * True from a permission grant until OnClickbStop runs.
     */
    private boolean bSearch = false;

    private final Handler stopHandler = new Handler();
    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            OnClickbStop();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_device);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        device = iBraceletplusHelper.getBleDeviceInfo();
        saDevice = new SimpleAdapter(getActivity(), alhmDevice, R.layout.item_listview_device,
                new String[]{"ivSignal", "tvRssi", "tvName", "tvMac", "ivConnect"},
                new int[]{R.id.ivSignal, R.id.tvRssi, R.id.tvName, R.id.tvMac, R.id.ivConnect});

        // The list, its adapter and its tap handler are set up only when the stored device has no
        // address.
        if (device.getBleDeviceAddress().isEmpty()) {
            initSearch();
        } else {
            CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));
            initDevice(device);
        }

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("rayinviewSCANDEVICEDATA_BROADCAST");

        // From API 26 the receiver is registered with the not-exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            registerReceiver(br, iFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(br, iFilter);
    }

    @Override
    protected void onDestroy() {
        // Also cancels a pending auto-stop so OnClickbStop cannot run against a destroyed screen.
        unregisterReceiver(br);
        stopHandler.removeCallbacks(stopRunnable);

        super.onDestroy();
    }

    @OnClick(R.id.tvHint)
    void OnClickivSearch() {
        startSearch("", "");
    }

    public void startSearch(String name, String mac) {
        // The target is stored before the toggle check, so a call made while scanning still
        // replaces it even though it only stops.
        this.bondDeviceName = name;
        this.bondDeviceMac = mac;

        if (bSearch) {
            OnClickbStop();
        } else {
            tvHint.setText(R.string.action_scanning);
            tvHint2.setText(R.string.device_add_desc);

            if (!CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error)))
                return;

            // From API 31 the scan and connect permissions are checked; lower levels check coarse
            // location. If one is missing, an explanation dialog comes first and OK starts the
            // request; otherwise the request starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!CheckUtil.hasPermission(getActivity(), "", Manifest.permission.BLUETOOTH_SCAN, 0)
                        || !CheckUtil.hasPermission(getActivity(), "", Manifest.permission.BLUETOOTH_CONNECT, 0)) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.permission_ble_scan)
                            .setNegativeButton(R.string.action_cancel, null)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        requestBlePermission();
                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .show();
                } else {
                    try {
                        requestBlePermission();
                    } catch (Exception e) {
                    }
                }
            } else {
                if (!CheckUtil.hasPermission(getActivity(), "", Manifest.permission.ACCESS_COARSE_LOCATION, 0)) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.permission_ble_scan)
                            .setNegativeButton(R.string.action_cancel, null)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        requestBlePermission();
                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .show();
                } else {
                    try {
                        requestBlePermission();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void OnClickbStop() {
        // Cancels the scheduled auto-stop so a manual stop is not followed by a second stop from
        // the timer.
        stopHandler.removeCallbacks(stopRunnable);
        bSearch = false;
        DupMainActivity.callRemoteScanDevice(bSearch);
        ad.stop();

        // The empty-list hint comes back only when the scan found nothing.
        if (alhmDevice.size() == 0) {
            if (llHint != null)
                llHint.setVisibility(View.VISIBLE);
        }

        tvHint.setText(R.string.action_scan);
        tvHint2.setText(R.string.device_add_error_desc);
    }

    private void requestBlePermission() {
        XXPermissions.with(this)
                .permission(MIN_BLUETOOTH)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant shows a toast and starts no scan.
                        if (!all) {
                            toast(getString(R.string.permission_not_all_granted));
                            return;
                        }
                        bSearch = true;

                        alhmDevice.clear();
                        saDevice.notifyDataSetChanged();
                        // Clears any earlier selection, so a row tap or a target match must supply
                        // the device again.
                        ScanDeviceActivity.this.device = null;

                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

                        for (BluetoothDevice pairedDevice : bondedDevices) {
                            saveLog("startSearch : " + pairedDevice.getAddress()
                                    + " type: " + pairedDevice.getType());

                            String deviceName = pairedDevice.getName();
                            String deviceAddress = pairedDevice.getAddress();

                            // Only re-announce bonded devices that were seen in an earlier scan
                            boolean scanChecked = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SCAN_DEVICE_CHECK_" + deviceAddress, String.valueOf(false)));

                            // Marks are written by the receiver in list mode, so only addresses
                            // reported in an earlier scan are re-announced.
                            if (!scanChecked) continue;

                            Intent scanIntent = new Intent("rayinviewSCANDEVICEDATA_BROADCAST");
                            scanIntent.putExtra("device_name", deviceName);
                            scanIntent.putExtra("device_mac_address", deviceAddress);
                            // The fixed RSSI of 50 maps to the strongest icon in getSignal (50 >
                            // -50 gives icon_signal4).
                            scanIntent.putExtra("device_rssi", 50);
                            scanIntent.putExtra("device_ver", "");
                            scanIntent.putExtra("device_cid", "");
                            scanIntent.putExtra("device_did", "");
                            scanIntent.putExtra("device_bindflag", "0");
                            scanIntent.putExtra("device_bindstate", "0");

                            // Bonded devices with a null or empty name are skipped.
                            if (deviceName != null && !deviceName.equals(""))
                                sendBroadcastWithPackage(scanIntent);

                        }

                        // Starts the remote scan only after the list has been reset and the bonded
                        // devices re-announced.
                        DupMainActivity.callRemoteScanDevice(bSearch);
                        ad.start();
                        llHint.setVisibility(View.GONE);

                        // Scanning stops automatically after 10000 ms unless OnClickbStop runs
                        // first.
                        stopHandler.postDelayed(stopRunnable, 10000);

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // For a permanent denial, the app's permission settings page opens after
                        // the toast.
                        if (never) {
                            toast(getString(R.string.permission_all_denied_forever));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            toast(getString(R.string.permission_all_denied));
                        }
                    }
                });
    }

    void OnClickivConnect() {
        if (device == null) {
            Toast.makeText(getActivity(), getString(R.string.app_device_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            // Stops the scan and empties the list before connecting.
            OnClickbStop();
            alhmDevice.clear();
            saDevice.notifyDataSetChanged();

            try {
                iBraceletplusHelper.insertDeviceInfo(device);
                // Resets the stored last-time value to "0" for the newly saved device.
                iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", "0");

                // mService is a static reference held by DupMainActivity.
                DupMainActivity.mService.connectBt(device.getBleDeviceName(), device.getBleDeviceAddress());
                sharedPreferences.put("macid", device.getBleDeviceAddress());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // DeviceActivity opens even when the remote call threw, because the catch only prints
            // the trace.
            startActivity(new Intent(getActivity(), DeviceActivity.class));
        }
    }

    private void initDevice(BleDeviceItem device) {
    }

    private void initSearch() {
        llHint.setVisibility(View.VISIBLE);
        tvHint2.setVisibility(View.INVISIBLE);
        tvHint2.setText(R.string.device_add_desc);
        llSearch.setBackgroundResource(R.drawable.animation_ripple);
        // ad is taken from the view's background so that starting and stopping the scan also
        // drives the ripple animation.
        ad = (AnimationDrawable) llSearch.getBackground();
        lvDevice.setAdapter(saDevice);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                device = new BleDeviceItem();

                for (int i = 0; i < alhmDevice.size(); i++) {
                    HashMap<String, Object> hmDevice = alhmDevice.get(i);
                    // Every row is reset to unselected while the loop looks for the tapped
                    // position.
                    hmDevice.put("ivConnect", R.mipmap.unselect);

                    if (i == position) {
                        device.setBleDeviceName(hmDevice.get("tvName").toString());
                        device.setBleDeviceAddress(hmDevice.get("tvMac").toString());
                        device.setVer(hmDevice.get("ver").toString());
                        device.setCid(hmDevice.get("cid").toString());
                        device.setDid(hmDevice.get("did").toString());
                        device.setBindFlag(hmDevice.get("bindFlag").toString());
                        device.setBindState(hmDevice.get("bindState").toString());
                    }
                }

                saDevice.notifyDataSetChanged();
                OnClickivConnect();
                // Closes this screen after OnClickivConnect has started DeviceActivity.
                finish();
            }
        });
    }

    public void toast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps RSSI in dBm to one of five icons using strict greater-than thresholds. For example, -70
     * is not above -65 but is above -80, giving icon_signal2; exactly -95 gives icon_signal0; the
     * default extra value 0 gives icon_signal4.
     */
    private int getSignal(int rssi) {
        if (rssi > -50)
            return R.mipmap.icon_signal4;
        else if (rssi > -65)
            return R.mipmap.icon_signal3;
        else if (rssi > -80)
            return R.mipmap.icon_signal2;
        else if (rssi > -95)
            return R.mipmap.icon_signal1;

        return R.mipmap.icon_signal0;
    }

    private void initData() {
    }

}
