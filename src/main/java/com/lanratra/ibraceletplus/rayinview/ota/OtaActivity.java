/*
 * Drives an over-the-air firmware update of a Bluetooth LE device. It asks the bound service for
 * the device's firmware version, fetches the server's update info for that model, downloads the
 * new image and hands it to a SuotaManager that writes it to the device. Each stage ends by
 * sending a broadcast that this activity's own receiver picks up, so the receiver's switch acts as
 * the state machine: DEVICE_FIRMWARE_VERSION, SERVER_FIRMWARE_VERSION, DOWNLOAD_START,
 * DOWNLOAD_SUCCESS and UPGRADE_START, then proceeding, progress, GATT step and connection updates
 * until UPGRADE_SUCCESS or UPGRADE_ERROR. Network work runs on a plain thread and returns through
 * a main-thread Handler, while timeouts and delays share the handler field. The bAuto flag, read
 * from the launching intent, runs the whole chain without confirmation and blocks leaving the
 * screen until a failure clears it.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogLoading;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OtaActivity extends BaseActivity {
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    @BindView(R.id.tvServerVersion)
    TextView tvServerVersion;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.bCheck)
    Button bCheck;
    @BindView(R.id.pbOta)
    ProgressBar pbOta;

    /**
     * Holds the SuotaManager created in initData. Every stage after the download (device, file,
     * block size, pins, GATT steps, reboot) goes through this one instance, so it must not be
     * replaced during an update.
     */
    public BluetoothManager bluetoothManager = null;


    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Remote device for the update. It is resolved from the stored MAC when DOWNLOAD_SUCCESS
     * arrives, or set by the scan callback. startOtaService dereferences it, so it must be set
     * before UPGRADE_START is handled.
     */
    private BluetoothDevice bd = null;
    /**
     * Set when the device reports revision V100. It forces an upgrade even when the server
     * revision is not newer, turns a disconnect into an upgrade error and widens the scan name
     * match. Both success and error reset it to false.
     */
    private boolean bUpgrade = false;
    private DialogLoading dl;
    /**
     * Taken from the intent's auto extra. It hides the back icon, blocks the back key and skips
     * the confirmation dialog before downloading.
     */
    private boolean bAuto = false;
    /**
     * Created during construction on the main thread, so checkFailed and runnable run on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Posted 3 s after a download that answered 200. Its DOWNLOAD_SUCCESS broadcast moves the flow
     * on to resolving the device.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
            sendBroadcastWithPackage(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持螢幕點亮
        initData();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        //自動更新時不可退出
        if(bAuto && keyCode == KeyEvent.KEYCODE_BACK){
            // Returning false without calling super skips the default back handling, so the screen
            // stays open. checkFailed clears bAuto to lift this block.
            return false;
        }
        return super.onKeyDown(keyCode,keyEvent);
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 取消保持螢幕配置
        // Pairs with the registration in initView. Removing checkFailed stops a pending 10 s
        // timeout from touching views after the activity is destroyed.
        unregisterReceiver(mUpdateReceiver);
        handler.removeCallbacks(checkFailed);
        super.onDestroy();
    }

    /**
     * Must run before initView, because it sets bAuto, which initView reads to start the automatic
     * check, and creates bluetoothManager, which the receiver uses.
     */
    private void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_MEDIA_IMAGES, 0);
        } else {
            CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_EXTERNAL_STORAGE, 0);
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        bluetoothManager = new SuotaManager(this);

        //藍牙初始化
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //判斷手機是否支援藍牙
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), R.string.app_device_unavailable, Toast.LENGTH_SHORT).show();
        }
        // Turn on Bluetooth 啟用藍牙裝置
        else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Asks the user to turn Bluetooth on. The code does not wait for the answer and goes
            // on to build the screen.
            startActivityForResult(enableBtIntent, -1);
        }

        // With no extra, bAuto keeps its default of false.
        if (getIntent().hasExtra("auto")) {
            bAuto = getIntent().getBooleanExtra("auto", false);
        }

    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
        // The filter includes actions this class sends to itself, so every stage is driven by a
        // broadcast arriving here. Registration happens before the automatic check below can
        // start.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
        mFilter.addAction("rayinviewACTION_NOTIFY_DIALOG_DISMISS");
        mFilter.addAction("rayinviewBluetoothGattUpdate");
        mFilter.addAction("rayinviewProgressUpdate");
        mFilter.addAction("rayinviewConnectionState");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With RECEIVER_NOT_EXPORTED, other apps cannot deliver these actions to the receiver.
            registerReceiver(mUpdateReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateReceiver,mFilter);
        }
        // Shows whatever nickname the current device item holds. Once the device answers, the
        // receiver overwrites that nickname with the reported firmware version.
        tvDeviceVersion.setText(bleDeviceItem.getNickname());

        dl = new DialogLoading(this);
        if (bAuto) {
            //自動下載時不能退出
            findViewById(R.id.ivBack).setVisibility(View.INVISIBLE);
            //自動檢查韌體
            OnClickbCheck();
        }
    }

    /**
     * Starts a version check: shows the loading dialog, arms a timeout and asks the bound service
     * for device info. The DEVICE_FIRMWARE_VERSION case cancels the timeout. A missing service, a
     * RemoteException or a NullPointerException fails at once through checkFailed.
     */
    @OnClick(R.id.bCheck)
    void OnClickbCheck() {
        dl.show();
        setText(getString(R.string.check_new_version));
        // If no version reaches the receiver within 10 000 ms, checkFailed closes the dialog and
        // reports the failure.
        handler.postDelayed(checkFailed, 10000);

        try {
            if (DupMainActivity.mService != null) {
                //取得裝置韌體版本
                DupMainActivity.mService.getDeviceInfo();
            } else {
                checkFailed.run();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            checkFailed.run();
        } catch (NullPointerException e) {
            e.printStackTrace();
            checkFailed.run();
        }


    }

    // the check failed or the device never answered: the loading dialog closes and the screen can be left
    private final Runnable checkFailed = new Runnable() {
        @Override
        public void run() {
            // Removes any pending copy of itself, so a direct call from the catch blocks or from
            // firmwareUpgradeHandler does not leave the timeout to fire a second time.
            handler.removeCallbacks(this);
            dl.dismiss();
            setText(getString(R.string.upgrade_new_firmware_version_failure));
            // Clearing bAuto also unblocks the back key in onKeyDown.
            bAuto = false;
            findViewById(R.id.ivBack).setVisibility(View.VISIBLE);
        }
    };

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Intent nintent;
            // Actions not matched by any case are ignored.
            switch (action) {
                //取得裝置韌體版本
                case "rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    // Cancels the 10 s timeout armed in OnClickbCheck.
                    handler.removeCallbacks(checkFailed);
                    // The device item is reloaded and its nickname replaced with the full version
                    // string. The server comparison and firmwareUpgradeRunnable read that string
                    // later.
                    bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
                    String version = intent.getStringExtra("version");
                    bleDeviceItem.setNickname(version);
                    // Characters 8 to 11 hold the revision, so the version is expected to have at
                    // least 12 characters.
                    if (version.substring(8, 12).equals("V100")) {
                        //舊版韌體
                        bUpgrade = true;
                    }
                    // The server query blocks on the network, so it runs on a new thread. The
                    // result comes back through firmwareUpgradeHandler.
                    new Thread(firmwareUpgradeRunnable).start();
                    break;


                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_VERSION":
                    String versionCode = intent.getStringExtra("versionCode");
                    final String url = intent.getStringExtra("fwUrl");
                    tvServerVersion.setText(versionCode);
                    setText(getString(R.string.action_new_firmware_message_fmt) + versionCode);
                    // A string is cut to its last four characters only when it is exactly 12 long,
                    // and the two results are compared lexicographically. For example, server
                    // ABCD1234V105 and device ABCD1234V103 give V105 against V103; compareTo
                    // returns 2, so the upgrade is offered. Strings of any other length are
                    // compared whole.
                    if (versionCode.length() == 12) {
                        versionCode = versionCode.substring(8,12);
                    }
                    String deviceVersion = bleDeviceItem.getNickname();
                    if (deviceVersion.length() == 12) {
                        deviceVersion = deviceVersion.substring(8,12);
                    }
                    // bUpgrade forces the download even when the two revisions are equal.
                    if (versionCode.compareTo(deviceVersion) > 0 || bUpgrade) {
                        if (bAuto) {
                            downloadFirmware(url);
                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(OtaActivity.this)
                                    .setMessage(getString(R.string.action_new_firmware_message_fmt) + versionCode)
                                    .setPositiveButton(R.string.action_upgrade,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    downloadFirmware(url);
                                                }
                                            }).setNegativeButton(R.string.action_cancel, null).create();
                            dialog.show();
                            // The dialog's buttons exist only after show(), so the colour is set
                            // afterwards.
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources()
                                    .getColor(R.color.blue));
                        }
                    } else {
                        //已是最新韌體
                        setText(getString(R.string.cur_firmware_version_is_newest));
                        if (!bUpgrade) {
                            new DialogPicker(getActivity()).showDialog(getString(R.string.cur_firmware_version_is_newest),
                                    null,false);
                        }
                    }
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START":
                    String code = intent.getStringExtra("code");
                    // The code extra is the HTTP status as a string, so only a 200 download
                    // continues. Any other status shows an error and ends the chain there.
                    if (code.equals("200")) {
                        setText(getString(R.string.download_new_firmware_version_file_success));
                        saveLog("send enter switch ota mode command 1");
                        // 3 秒之後再進入韌體更新模式
                        handler.postDelayed(runnable, 3000);
                    } else {
                        setText(getString(R.string.download_new_firmware_version_file_error));
                        Toast.makeText(getActivity(), R.string.download_new_firmware_version_file_error,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS":
                    // Cancels the delayed runnable in case this action arrived before it fired.
                    handler.removeCallbacks(runnable);
                    setText(getString(R.string.upgrade_new_firmware_version));
                    try {
                        String mac = bleDeviceItem.getBleDeviceAddress();
                        saveLog("start ota action without reboot device, mac: " + mac);
                        saveLog("getRemoteDevice ...");
                        // Resolves the device straight from the saved MAC without scanning.
                        // getRemoteDevice throws IllegalArgumentException for a malformed address,
                        // and the catch only logs it, so no further broadcast is sent.
                        bd = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
                        saveLog("getRemoteDevice success");
                        if (bd != null) {
                            saveLog("start upgrade ...");
                            nintent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                            sendBroadcastWithPackage(nintent);
                        } else {
                            saveLog("start device is null with mac: " + mac);
                            nintent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                            nintent.putExtra("code","device is null");
                            sendBroadcastWithPackage(nintent);
                        }
                    } catch (Exception e) {
                        saveLog("getRemoteDevice: \n" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START":
                    setText(getString(R.string.upgrade_new_firmware_version_proceed));
                    saveLog("start upgrade service ...");
                    // Requires bd to be set by the DOWNLOAD_SUCCESS case or the scan callback.
                    startOtaService();
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING":
                    setText(getString(R.string.upgrade_new_firmware_version_proceed));
                    saveLog("start upgrade service 2 ...");
                    startUpdate();
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS":
                    saveLog("ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS update P_OTA_INDICATOR: P_OTA_INDICATOR_DISABLE");
                    iBraceletplusHelper.addRunningData("P_OTA_INDICATOR","P_OTA_INDICATOR_VIEWED");
                    setText(getString(R.string.upgrade_new_firmware_version_success));
                    bCheck.setVisibility(View.VISIBLE);

                    bUpgrade = false;
                    try {
                        // Reboots the device through the manager, then asks the service to
                        // reconnect to the same name and address. A RemoteException is only
                        // logged, and the dialog still appears.
                        bluetoothManager.sendRebootSignal();
                        DupMainActivity.mService.connectBt(bleDeviceItem.getBleDeviceName(), bleDeviceItem.getBleDeviceAddress());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Closing this dialog finishes the activity.
                    new DialogPicker(getActivity()).showDialog(getString(R.string.upgrade_new_firmware_version_success),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            },false);

                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR":
                    setText(getString(R.string.upgrade_new_firmware_version_failure) );
                    bCheck.setVisibility(View.VISIBLE);
                    bUpgrade = false;
                    String error = intent.getStringExtra("error");

                    try {
                        // This is the same reboot and reconnect as on success, so the device is
                        // rejoined whichever way the update ends.
                        bluetoothManager.sendRebootSignal();
                        DupMainActivity.mService.connectBt(bleDeviceItem.getBleDeviceName(),
                                bleDeviceItem.getBleDeviceAddress());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    new DialogPicker(getActivity()).showDialog(getResources().getString(R.string.OTA_FailTip),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            },false);
                    break;
                case "rayinviewACTION_NOTIFY_DIALOG_DISMISS":
                    dl.dismiss();
                    break;
                case "rayinviewProgressUpdate":
                    // The progress extra is used as a percent and is 0 when absent. For example,
                    // 45 appends ' : 45%' to the message and moves the bar to 45.
                    int cnt = intent.getIntExtra("progress", 0);
                    setText(getString(R.string.upgrade_new_firmware_version_proceed) + " : " + cnt + "%");
                    pbOta.setProgress(cnt);
                    break;
                case "rayinviewBluetoothGattUpdate":
                    // Each GATT step is passed to the manager's processStep, starting with step 1,
                    // which startUpdate sends.
                    bluetoothManager.processStep(intent);
                    break;
                case "rayinviewConnectionState":
                    int state = intent.getIntExtra("state", 0);
                    // A disconnect counts as an upgrade failure only while bUpgrade is set. Other
                    // states, and disconnects without it, are ignored.
                    if (state == BluetoothGatt.STATE_DISCONNECTED && bUpgrade) {
                        nintent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                        nintent.putExtra("code", String.valueOf(state));
                        nintent.putExtra("error", getResources().getString(
                                R.string.state_disconnected_tips));
                        sendBroadcastWithPackage(nintent);
                    }
                    break;
            }
        }
    };

    /**
     * Runs on UPGRADE_START. If firmware.bin is missing, it returns without an error broadcast and
     * leaves the proceeding message on screen. Otherwise it binds bd to the manager, stores the
     * new and old address, the name and state "2" in running data, and opens the GATT connection
     * in a DeviceConnectTask. That task's progress callback stores the resulting BluetoothGatt in
     * BluetoothGattSingleton.
     */
    public void startOtaService() {
        // This is the same path downloadFirmware writes and startUpdate reads.
        String filePath = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware") + "/firmware.bin";
        java.io.File file = new java.io.File(filePath);
        if (!file.exists()){
            saveLog("startOtaService : firmware bin file does not exist.");
            return;
        }

        saveLog("startOtaService address new: " + bd.getAddress());
        saveLog("startOtaService address old: " + bleDeviceItem.getBleDeviceAddress());
        bluetoothManager.setDevice(bd);

        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW",bd.getAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD",bleDeviceItem.getBleDeviceAddress());

        saveLog("startOtaService ble device name: " + bleDeviceItem.getBleDeviceName());
        iBraceletplusHelper.addRunningData("OTA_LAST_NAME",bleDeviceItem.getBleDeviceName());
        iBraceletplusHelper.addRunningData("OTA_LAST_STATE","2");

        new DeviceConnectTask(this, bluetoothManager.getDevice(), bluetoothManager) {
            @Override
            protected void onProgressUpdate(BluetoothGatt... values) {
                BluetoothGattSingleton.setGatt(values[0]);
            }
        }.execute();
    }

    /**
     * Runs on UPGRADE_PROCEEDING. It loads firmware.bin into the manager, sets the fixed memory
     * type, block size and pin numbers, then broadcasts step 1, which the receiver hands to
     * processStep. If loading the file throws IOException, the error is only logged and the
     * settings and step 1 still go out.
     */
    private void startUpdate() {
        try {
            saveLog("call startUpdate ...");
            bluetoothManager.setFile(File.getByFileName(SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware") +
                                                       "/firmware.bin"));
        } catch (IOException e) {
            e.printStackTrace();
            saveLog("call startUpdate exception : " + e.toString());
        }

        bluetoothManager.setMemoryType(3);

        //FILE_BLOCK_SIZE
        int fileBlockSize = 240;
        bluetoothManager.setFileBlockSize(fileBlockSize);

        //SPI_PATCH
        bluetoothManager.setCS_GPIO(3);
        bluetoothManager.setMISO_GPIO(5);
        bluetoothManager.setMOSI_GPIO(6);
        bluetoothManager.setSCK_GPIO(0);

        saveLog("call startUpdate broadcast BLUETOOTH_GATT_UPDATE action.");
        Intent intent = new Intent();
        intent.setAction("rayinviewBluetoothGattUpdate");
        intent.putExtra("step", 1);
        sendBroadcastWithPackage(intent);

    }

    /**
     * Starts an asynchronous download and returns at once. The check button is hidden even when
     * the firmware directory path is empty and no request is made.
     */
    private void downloadFirmware(String url) {
        saveLog("downloadFirmware: " + url);
        String firmwarePath = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware");
        if (!firmwarePath.isEmpty()) {
            String filePath = firmwarePath + "/firmware.bin";
            Date now = new Date();
            String nd = String.valueOf(now.getTime());
            AsyncHttpClient client = new AsyncHttpClient();
            // Appending ?t= and the current time in milliseconds makes every request URL distinct.
            String queryUrl = url + "?t=" + nd;
            //先下载
            client.get(queryUrl, new FileAsyncHttpResponseHandler(this) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, java.io.File file) {
                    setText("AsyncHttpClient download onFailure");
                    Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                    // Sends UPGRADE_ERROR with the status as code, so the receiver reboots the
                    // device, reconnects it and offers to close the screen.
                    intent.putExtra("code", String.valueOf(statusCode));
                    sendBroadcastWithPackage(intent);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, java.io.File file) {
                    try {
                        setText("AsyncHttpClient download onSuccess");
                        // Copies the downloaded temporary file into firmware.bin in 10 KB chunks,
                        // overwriting any earlier image. try-with-resources closes both streams
                        // even if a read or write fails.
                        try (FileInputStream isfile = new FileInputStream(file)) {
                            java.io.File mfile = new java.io.File(filePath);
                            mfile.getParentFile().mkdirs();
                            try (FileOutputStream outstream = new FileOutputStream(mfile)) {
                                byte[] buf = new byte[10240];     //緩衝內存空間大小10kb

                                while (true) {
                                    int read = isfile.read(buf);
                                    if (read == -1) {
                                        break;      //讀完跳出。
                                    }
                                    outstream.write(buf, 0, read);
                                }

                                outstream.flush();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any copy error sends UPGRADE_ERROR and returns before DOWNLOAD_START, so
                        // a failed copy is never reported as downloaded.
                        Intent nintent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                        nintent.putExtra("error", e.getMessage());
                        sendBroadcastWithPackage(nintent);
                        return;
                    }
                    setText("AsyncHttpClient download completed");
                    Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
                    // The receiver continues only when this value equals "200".
                    intent.putExtra("code", String.valueOf(statusCode));
                    sendBroadcastWithPackage(intent);
                }

            });
            setText(getString(R.string.download_new_firmware_version_file_proceeding));
        }
        bCheck.setVisibility(View.GONE);
    }

    /**
     * Scans with the legacy LE scan API and stops after 10 s through stopDeviceScan. A match stops
     * the scan sooner, and the bScan flag makes the later timed stop do nothing.
     */
    private void startDeviceScan() {
        bScan = true;
        // 開始搜尋裝置
        setText(getResources().getString(R.string.state_connecting));

        mBluetoothAdapter.startLeScan(mLeScanCallback);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopDeviceScan();
            }
        }, 10000);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice btDevice, final int rssi, final byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The name test does not depend on which UUID was advertised. The loop
                            // only repeats it once per parsed UUID until a match breaks out, so a
                            // record with no parsable UUIDs is never checked.
                            List<UUID> advertisedUUIDs = Uuid.parseFromAdvertisementData(scanRecord);

                            for (UUID advertisedUUID : advertisedUUIDs) {
                                String name = btDevice.getName();
                                setText(getString(R.string.device_mac) + " : " + name);
                                Log.i(TAG,name + " " + btDevice.getAddress());
                                // Matches a name equal to the MAC without colons, ignoring case;
                                // for example, AA:BB:CC:DD:EE:FF matches aabbccddeeff. While
                                // bUpgrade is set, the stored device name also matches.
                                if (name != null && (name.equalsIgnoreCase(bleDeviceItem.getBleDeviceAddress().replace(":", ""))
                                                     || (bUpgrade && bleDeviceItem.getBleDeviceName().equals(name)))) {
                                    bd = btDevice;
                                    setText(getString(R.string.state_connected));
                                    // 停止搜尋
                                    stopDeviceScan();

                                    Intent nintent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                                    sendBroadcastWithPackage(nintent);

                                    break;
                                }
                            }
                        }
                    });

                }
            };

    private boolean bScan = false;

    private void stopDeviceScan() {
        // The guard keeps stopLeScan from being called twice when a match and the 10 s timer both
        // stop the scan.
        if (bScan) {
            bScan = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Every status line also goes to saveLog, so the log records the same sequence the user sees.
     */
    private void setText(String msg) {
        saveLog(msg);
        tvMessage.setText(msg);
    }

    /*
     * 取得更新韌體資訊
     */
    private String firmwareUpgrade(String model) {
        String lang = Locale.getDefault().getLanguage().contains("zh") ? "zh" : "en";
        String destUrl = String.format("https://download.firmware-host.example/apps/smartband/keepfit/fwupdater/%1$s/%2$s/update.json", lang, model);
        try {
            HttpPost request = new HttpPost(destUrl);

            HttpClient httpClient = new org.apache.http.impl.client.DefaultHttpClient();
            HttpResponse response = httpClient.execute(request);

            return EntityUtils.toString(response.getEntity());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Built during construction on the main thread, so handleMessage runs on the UI thread and can
     * update views. It expects JSON with an updateInfo object holding string versionCode and
     * fwUrl; bad JSON, a missing key or a non-string value goes to checkFailed. dl is dismissed on
     * both paths.
     */
    private Handler firmwareUpgradeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            Log.i(TAG, "upgrade result:" + result);
            try {
                JSONObject json = new JSONObject(result);
                json = json.getJSONObject("updateInfo");

                String vc = (String) json.get("versionCode");
                String fwUrl = (String) json.get("fwUrl");

                Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
                intent.putExtra("versionCode",vc);
                intent.putExtra("fwUrl", fwUrl);
                sendBroadcastWithPackage(intent);
            } catch (Exception e) {
                e.printStackTrace();
                checkFailed.run();
            } finally {
                dl.dismiss();
            }
            return true;
        }
    });
    /**
     * Runs off the main thread because firmwareUpgrade blocks on the network, and Android throws
     * NetworkOnMainThreadException for such calls on the UI thread. The reply goes back as a
     * Message whose bundle holds it under the key result.
     */
    private Runnable firmwareUpgradeRunnable = new Runnable() {
        @Override
        public void run() {
            //前8碼為機種
            String result = firmwareUpgrade(bleDeviceItem.getNickname().substring(0,8));
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result",result);
            msg.setData(bundle);
            firmwareUpgradeHandler.sendMessage(msg);
        }
    };
}
