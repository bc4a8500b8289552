/*
 * Runs a watch-dial upgrade screen: it downloads a firmware.bin file from a URL built from the
 * launching intent's extras, checks its MD5, and then streams it to the bracelet over Bluetooth LE
 * through bluetoothManager, while also showing a preview image of the dial. The steps are chained
 * through app-internal broadcasts that mUpdateReceiver turns into calls: download start, download
 * success, upgrade start (connect), upgrade proceeding (send file), Gatt step updates, progress,
 * and success or error. Delayed work runs on three Handlers: handler for step delays and retries,
 * connectLeDeviceHandler for a 60 s connect timeout, and scanLeDeviceHandler for a 10 s scan
 * timeout. Errors go to onError, which retries the whole download a limited number of times before
 * resetting the link and offering to close the screen.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.MD5Util;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogLoading;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OtaDialActivity extends BaseActivity {
    /**
     * Created in initData as a SuotaManager; the receiver, startOtaService and startUpdate all act
     * on this one instance, so its device, file and transfer settings persist across the steps.
     */
    public BluetoothManager bluetoothManager = null;
    @BindView(R.id.tvMessage) TextView tvMessage;
    @BindView(R.id.tvDeviceVersion) TextView tvDeviceVersion;
    @BindView(R.id.bCheck) Button bCheck;
    private DialogLoading loadingDialog;
    @BindView(R.id.dial_img) ImageView dial_img;

    @BindView(R.id.pbOta) ProgressBar pbOta;
    @BindView(R.id.tvServerVersion) TextView tvServerVersion;

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Target of the upgrade: set from the stored address in the download-success step or by the
     * scan callback, read by startOtaService, and set back to null on success or final failure; a
     * non-null value is what makes a disconnect count as an error.
     */
    private BluetoothDevice bluetoothDevice  = null;

    private boolean bUpgrade = false;
    /**
     * Base download URL (domain extra plus filename extra); startDownload adds a timestamp query
     * to it each time.
     */
    private String filename = "";
    private String imageurl = "";
    /**
     * Bare image name, used as the cache file name under the dial image directory, while imageurl
     * is the domain-prefixed URL it is fetched from.
     */
    private String imagefilename = "";
    private String dialname = "";
    /**
     * Expected checksum from the intent, compared case-insensitively with the MD5 of the
     * downloaded firmware.bin.
     */
    private String md5String = "";

    private Runnable stopLeDeviceRunnable = null;
    private Handler scanLeDeviceHandler = null;

    /**
     * Retry counter for onError; reset to 0 when it gives up.
     */
    private int errorCnt = 0;
    /**
     * Set true once a download starts; from then on onKeyDown swallows the Back key so the
     * transfer cannot be left midway.
     */
    private boolean bAuto= false;
    private Runnable stopConnectDeviceRunnable = null;
    /**
     * Holds the 60 s connect timeout posted by startOtaService; progress 0 or stopDeviceConnect
     * cancels it.
     */
    private Handler connectLeDeviceHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ota_dial);

        // keep the screen on while the dial is transferred
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initData must run first because initView reads imageurl and imagefilename, which
        // initData fills from the intent.
        initData();
        initView();
    }
    private void initData() {
        // Android 13 and later use the media-images permission in place of external-storage read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_MEDIA_IMAGES,0);
        }else {
            CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_EXTERNAL_STORAGE,0);
        }
        // Bluetooth objects and the scan handler are created before any receiver is registered,
        // since receiver cases call straight into bluetoothManager.
        bluetoothManager = new SuotaManager(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        scanLeDeviceHandler = new Handler();
        String domain = getIntent().getStringExtra("domain");
        // Both domain and filename extras are expected; string concatenation of a missing extra
        // yields the text null inside the URL.
        filename = domain+getIntent().getStringExtra("filename");
        imagefilename = getIntent().getStringExtra("imagefilename");
        imageurl = domain+getIntent().getStringExtra("imagefilename");
        md5String = getIntent().getStringExtra("md5String");
        dialname = getIntent().getStringExtra("dialname");
        saveLog("filename: " + filename);
        saveLog("md5String: " + md5String);
        saveLog("imageurl: " + imageurl);

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), R.string.app_device_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
            // fire an intent to display a dialog asking the user to grant permission to enable it.
            if (!mBluetoothAdapter.isEnabled()) {
                final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Only asks the user to turn Bluetooth on; the screen carries on and a later
                // connect simply fails and times out if the user refuses.
                startActivityForResult(enableBtIntent, Activity.RESULT_OK);
            }
        }
    }

    @OnClick(R.id.bCheck)
    void OnClickbCheck() {
        try {
            // A download is only started while the main service reports a live Bluetooth link;
            // otherwise a dialog explains the disconnection and closes the screen on confirm.
            if ((DupMainActivity.mService!=null) && DupMainActivity.mService.isConnectBt()) {
                startDownload();
            } else {
                String copyRight = getResources().getString(R.string.state_disconnected_tips);
                new DialogPicker(this).showDialog(copyRight, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }, false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            saveLog("start download exception occured.");
            // The error broadcast has no finish extra, so onError treats it as retryable and
            // schedules startDownload again after 5 s.
            final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            intent.putExtra("error", getResources().getString(R.string.upgrade_new_dial_failure));
            sendBroadcastWithPackage(intent);
        }

    }

    /**
     * Registers for every step broadcast of the chain and sets up the preview; the receiver stays
     * registered until onDestroy.
     */
    private void initView() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
        intentFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");

        intentFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
        intentFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING");
        intentFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS");
        intentFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
        intentFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION");

        intentFilter.addAction("rayinviewBluetoothGattUpdate");
        intentFilter.addAction("rayinviewProgressUpdate");
        intentFilter.addAction("rayinviewConnectionState");

        // Registered as not exported, so other apps cannot inject these step actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            registerReceiver(mUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(mUpdateReceiver, intentFilter);
        }
        tvDeviceVersion.setText(bleDeviceItem.getNickname());
        loadingDialog = new DialogLoading(this);
        // When bAuto is set the Back arrow is hidden and the check runs at once; otherwise the
        // user must press the check button.
        if (bAuto) {
            findViewById(R.id.ivBack).setVisibility(View.INVISIBLE);
            OnClickbCheck();
        } else {
            bCheck.setVisibility(View.VISIBLE);
        }
        // show the cached dial preview, or fetch it
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/dailimgs");
        // The preview is decoded from the local cache if present; a decode returning null leaves
        // the view unchanged, and a missing file starts a background fetch.
        java.io.File fileDial = new java.io.File(path + "/" + imagefilename);
        if (!fileDial.exists()) {
            new DownLoadImageTask(dial_img).execute(imageurl);
        } else {
            final Bitmap bitmap = BitmapFactory.decodeFile(path + "/" + imagefilename);
            if (bitmap != null) {
                dial_img.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for Back while bAuto is set means the key is not consumed by the
        // activity's default handling, so it does not close the screen.
        if (bAuto && (keyCode == KeyEvent.KEYCODE_BACK)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // All pending timeouts and delayed steps are cancelled before teardown so none fires
        // against a destroyed activity.
        if (scanLeDeviceHandler != null) {
            scanLeDeviceHandler.removeCallbacks(stopLeDeviceRunnable);
        }
        if (connectLeDeviceHandler != null) {
            connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
        }
        // Passing null clears every runnable and message on handler, including pending retries,
        // the 100 ms download-success post and the 500 ms success step.
        handler.removeCallbacksAndMessages(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must match the registration in initView; unregistering twice or without registering
        // throws.
        unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Starts the connect phase for a downloaded file: records the device in running data, launches
     * a DeviceConnectTask and arms a 60 s timeout that reports a non-retryable error.
     */
    public void startOtaService() {
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware");
        String filename = path + "/firmware.bin";
        saveLog("startOtaService with file: " + filename);

        java.io.File file = new java.io.File(filename);
        // Without firmware.bin there is nothing to send, so the loading dialog is closed and no
        // connection is tried.
        if (!file.exists()) {
            saveLog("startOtaService file not found.");
            loadingDialog.dismiss();

            return;
        }
        // Uses whatever device the field holds at this moment; it is filled by the
        // download-success step before the upgrade-start broadcast that leads here.
        bluetoothManager.setDevice(bluetoothDevice);

        // The same address is stored under both the new and old keys, with state 0, before the
        // connection begins.
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW", bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD",
                bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_NAME", bleDeviceItem.getBleDeviceName());
        iBraceletplusHelper.addRunningData("OTA_LAST_STATE", String.valueOf(0));

        // The task's progress update carries the connected gatt, which is published to
        // BluetoothGattSingleton for later steps.
        DeviceConnectTask deviceConnectTask = new DeviceConnectTask(OtaDialActivity.this,
                bluetoothManager.getDevice(), bluetoothManager) {
            @Override
            protected void onProgressUpdate(BluetoothGatt... progress) {
                // Hand the connected gatt to the shared singleton.
                BluetoothGattSingleton.setGatt(progress[0]);
            }
        };
        deviceConnectTask.execute();
        saveLog("startOtaService connectTask execute.");

        // fail the upgrade if the connection does not progress in time
        stopConnectDeviceRunnable = new Runnable() {
            @Override
            public void run() {
                saveLog("connect device timeout, stop device connect now.");

                stopDeviceConnect();
                Toast.makeText(getApplicationContext(), R.string.upgrade_new_dial_failure, Toast.LENGTH_SHORT).show();
                final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                intent.putExtra("error", getResources().getString(R.string.upgrade_new_dial_failure));
                // finish=true makes onError give up at once instead of retrying the download.
                intent.putExtra("finish", true);
                sendBroadcastWithPackage(intent);
            }
        };

        if (connectLeDeviceHandler != null) {
            // 60000 ms, so the upgrade fails if no progress 0 broadcast or startUpdate cancels
            // this within one minute.
            connectLeDeviceHandler.postDelayed(stopConnectDeviceRunnable, 60000);
        }
    }

    /**
     * Cancels the connect timeout; called by startUpdate once the transfer begins.
     */
    private void stopDeviceConnect() {
        connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
    }

    /**
     * Variant that skips the connection task: it stores the running data, resolves the device from
     * the saved address and fires upgrade-start, whose handler then calls startOtaService.
     */
    public void startOtaServiceWithoutConnect() {
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware");
        String filename = path+"/firmware.bin";

        java.io.File file = new java.io.File(filename);
        if(!file.exists()) {
            loadingDialog.dismiss();

            return;
        }
        bluetoothManager.setDevice(bluetoothDevice);

        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW", bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD", bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_NAME", bleDeviceItem.getBleDeviceName());
        iBraceletplusHelper.addRunningData("OTA_LAST_STATE", String.valueOf(0));

        // bluetoothManager has already been given the old field value above; only the field is
        // replaced here.
        bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDeviceItem.getBleDeviceAddress());
        final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
        sendBroadcastWithPackage(intent);
    }
    /**
     * Highest progress shown so far, reset to 0 by startDownload so a new attempt's percentages
     * are displayed.
     */
    private int curProgress = 0;
    /**
     * Central dispatcher of the upgrade chain: each case updates the message text and triggers the
     * next step or an error path.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();

            final String action = intent.getAction();
            switch (action) {
                case  "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START": {
                    String code = intent.getStringExtra("code");
                    // The code is the HTTP status as text; only exactly 200 continues, so any
                    // other success status such as 206 takes the error branch.
                    if (code.equals("200")) {
                        setText(getString(R.string.download_new_firmware_version_file_success));
                        // After 100 ms runnable broadcasts download-success, which moves the flow
                        // to checksum verification.
                        handler.postDelayed(runnable, 100);
                    } else {
                        loadingDialog.dismiss();
                        setText(getString(R.string.download_new_firmware_version_file_error));
                        saveLog("download error code: "+code);
                        Toast.makeText(getActivity(), R.string.download_new_firmware_version_file_error, Toast.LENGTH_SHORT).show();

                        final Intent intentError = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION");
                        intentError.putExtra("error", getResources().getString(R.string.download_new_firmware_version_file_error));
                        context.sendBroadcast(intentError);
                    }
                }
                    break;
                // Removes a still-pending success runnable so the verification step is not
                // triggered twice.
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS": {
                    handler.removeCallbacks(runnable);
                    setText(getString(R.string.upgrade_new_firmware_version));
                    try {
                        String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware");
                        // An empty path means the firmware directory could not be made; break
                        // leaves the switch with nothing scheduled.
                        if(path.length() == 0) break;
                        String filename = path+"/firmware.bin";
                        java.io.File firmwareFile = new java.io.File(filename);
                        String fileMd5 = MD5Util.getFileMD5(firmwareFile);

                        // Checksum mismatch reports a no-action error, which onError handles as
                        // retryable, so the file is fetched again.
                        if (!fileMd5.equalsIgnoreCase(md5String)) {
                            saveLog("cur filename: " + filename);
                            saveLog("unmatch curFileMd5: " + fileMd5+" , md5String: "+md5String);
                            Toast.makeText(getApplicationContext(), R.string.download_new_firmware_version_file_error, Toast.LENGTH_SHORT).show();

                            final Intent intentError = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION");
                            intentError.putExtra("error", getResources().getString(R.string.download_new_firmware_version_file_error));
                            context.sendBroadcast(intentError);

                            return;
                        }

                        // After a 500 ms pause the device is resolved from the stored address; a
                        // successful lookup sends upgrade-start, which calls startOtaService.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String macid = bleDeviceItem.getBleDeviceAddress();
                                saveLog("start ota action without reboot device, mac: "+macid);

                                saveLog("getRemoteDevice ...");
                                bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macid);
                                saveLog("getRemoteDevice success");

                                if (bluetoothDevice != null) {
                                    saveLog("start upgrade ...");
                                    final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                                    sendBroadcastWithPackage(intent);
                                } else {
                                    saveLog("start device is null with mac: "+macid);

                                    final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                                    // This error carries only a code extra, so onError's dialog
                                    // gets no error text if it gives up here.
                                    intent.putExtra("code", "device is null");
                                    sendBroadcastWithPackage(intent);
                                }
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        final Intent errorIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                        errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_dial_failure));
                        sendBroadcastWithPackage(errorIntent);
                    }

                }
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING": {
                    setText(getString(R.string.Download_WaitingTip));
                    // Proceeding is the cue to start sending the file: startUpdate closes the
                    // dialog, cancels the connect timeout and configures the transfer.
                    startUpdate();
                }
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START": {
                    setText(getString(R.string.Download_WaitingTip));
                    // Upgrade-start only opens the connection; the file transfer begins later on
                    // the proceeding action.
                    startOtaService();
                }
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS": {
                    setText(getString(R.string.upgrade_new_dial_success));
                    bCheck.setVisibility(View.VISIBLE);
                    // The reboot signal is sent first, and notifications, link and manager state
                    // are torn down 500 ms later before the success dialog appears.
                    bluetoothManager.sendRebootSignal();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            bluetoothManager.disableNotifications();

                            bluetoothDevice = null;
                            bluetoothManager.disconnect();
                            bluetoothManager.reset();

                            String copyRight = getString(R.string.upgrade_new_dial_success);
                            new DialogPicker(getActivity()).showDialog(copyRight, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    finish();
                                }
                            }, false);
                        }
                    }, 500);
                }
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR": {
                    // Only an explicit finish=true stops retries; errors without the extra default
                    // to false and go back to startDownload.
                    final Boolean finish = intent.getBooleanExtra("finish", false);
                    onError(intent, finish);

                }
                    break;
                // No-action errors are always retryable, whatever extras they carry.
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR_NOACTION": {
                    onError(intent, false);
                }
                    break;
                case "rayinviewBluetoothGattUpdate": {
                    // Each Gatt update, including the step 1 sent by startUpdate, is passed to the
                    // manager to advance its transfer state machine.
                    bluetoothManager.processStep(intent);
                }
                    break;
                case "rayinviewConnectionState": {
                    final int connectionState = intent.getIntExtra("state", 0);
                    // State 0 only counts as a failure while bluetoothDevice is non-null, so
                    // disconnects after success or give-up, where the field is cleared, are
                    // ignored; this one ends without retry.
                    if (connectionState == 0)
                        if (bluetoothDevice != null) {
                            final Intent intentPop = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                            intentPop.putExtra("error", getResources().getString(R.string.state_disconnected_tips));
                            onError(intentPop, true);
                        }
                }
                    break;
                case "rayinviewProgressUpdate": {
                    final int iprogress = intent.getIntExtra("progress", 0);
                    // Only rising values update the text and bar, so a repeated or lower progress
                    // value is ignored; for example after 40 a value of 35 changes nothing.
                    if (curProgress<iprogress) {
                        curProgress = iprogress;
                        final String s = getString(R.string.Download_WaitingTip)+" : " + iprogress + "%";
                        setText(s);

                        pbOta.setProgress(iprogress);
                    }
                    if (connectLeDeviceHandler != null) {
                        // A progress of 0 is taken as the transfer having begun, which cancels the
                        // 60 s connect timeout.
                        if (iprogress==0) {
                            connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
                        }
                    }
                }
                    break;
            }
        }
    };

    /**
     * Scan callback: hops to the UI thread, shows each seen device and, when its address matches
     * macid, stores it, stops scanning and broadcasts upgrade-start.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, final byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loop runs once per UUID in the advertisement, so a record with no UUIDs
                    // is never checked against macid.
                    for (UUID u : Uuid.parseFromAdvertisementData(scanRecord)) {

                        final String devAddr = bluetoothDevice.getName();
                        setText(getString(R.string.device_mac)+" : " + devAddr);
                        saveLog(devAddr+" "+bluetoothDevice.getAddress());

                        if (macid.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                            saveLog("found device: "+devAddr+" "+bluetoothDevice.getAddress());
                            OtaDialActivity.this.bluetoothDevice = bluetoothDevice;
                            setText(getString(R.string.state_connected));
                            stopDeviceScan();

                            final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                            sendBroadcastWithPackage(intent);

                            // Breaks after the first match so upgrade-start is broadcast at most
                            // once per advertisement.
                            break;
                        }
                    }
                }
            });
        }
    };

    /**
     * Prepares the file transfer: the manager receives the firmware file and its settings before
     * step 1 is broadcast to start processing.
     */
    private void startUpdate() {
        loadingDialog.dismiss();

        // Transfer has started, so the connect timeout must not fire anymore.
        stopDeviceConnect();

        try {
            String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware");
            String filename = path+"/firmware.bin";
            // A read failure is reported as a retryable error and the method returns before any
            // settings are applied or step 1 is sent.
            File firmwareFile = File.getByFileName(filename);
            bluetoothManager.setFile(firmwareFile);
        } catch (IOException e) {
            e.printStackTrace();
            final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            intent.putExtra("error", getResources().getString(R.string.upgrade_new_dial_failure));
            sendBroadcastWithPackage(intent);
            return;
        }

        bluetoothManager.setMemoryType(3);
        int ibyteCnt = Integer.parseInt("240");
        // Block size is 240 bytes per write.
        bluetoothManager.setFileBlockSize(ibyteCnt);
        bluetoothManager.setCS_GPIO(3);
        bluetoothManager.setMISO_GPIO(5);
        bluetoothManager.setMOSI_GPIO(6);
        bluetoothManager.setSCK_GPIO(0);

        // Step 1 is sent as a Gatt update broadcast, so it is processed through the receiver like
        // later steps.
        final Intent intent = new Intent();
        intent.setAction("rayinviewBluetoothGattUpdate");
        intent.putExtra("step", 1);
        sendBroadcastWithPackage(intent);
    }

    /**
     * Guards stopDeviceScan so the scan is stopped and logged only once.
     */
    private boolean bScan = false;

    private void startDeviceScan() {
        bScan = true;
        setText(getResources().getString(R.string.state_connecting));
        mBluetoothAdapter.startLeScan(mLeScanCallback);

        stopLeDeviceRunnable = new Runnable() {
            @Override
            public void run() {
                saveLog("scan device timeout, stop device scan now.");
                stopDeviceScan();

                final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                intent.putExtra("error", getResources().getString(R.string.upgrade_new_dial_failure));
                sendBroadcastWithPackage(intent);
            }
        };

        // 10000 ms, so a device not found within ten seconds stops the scan and reports a
        // retryable error.
        scanLeDeviceHandler.postDelayed(stopLeDeviceRunnable, 10000);
    }

    private void stopDeviceScan() {
        // Both the timeout and the scan callback call this; the flag makes the second call a
        // no-op.
        if (!bScan) return;
        bScan = false;
        saveLog("stopDeviceScan");

        scanLeDeviceHandler.removeCallbacks(stopLeDeviceRunnable);
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }
    private Handler handler = new Handler();
    /**
     * Posted 100 ms after a 200 download result; broadcasts download-success to trigger the MD5
     * check.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
            sendBroadcastWithPackage(intent);
        }
    };

    /**
     * Entry point of each attempt, including every retry from onError; any exception here is
     * turned into a retryable error broadcast.
     */
    void startDownload() {
        try {
            curProgress = 0;
            loadingDialog.show();

            Date dt = new Date();
            long time = dt.getTime();
            String timestamp = String.valueOf(time);
            // A current-time query is appended so each attempt requests a distinct URL, for
            // example filename?t=1700000000000.
            String downloadUrl = filename+"?t="+timestamp;

            saveLog("start download url: "+downloadUrl);
            downloadFirmware(downloadUrl);

        } catch (Exception e) {
            e.printStackTrace();
            saveLog("start download url exception: "+e.getMessage());

            final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            intent.putExtra("error", getResources().getString(R.string.upgrade_new_dial_failure));
            sendBroadcastWithPackage(intent);
        }
    }
    /**
     * Retries when errorCnt is at most 3 and finish is false: counts 0, 1, 2 and 3 each retry, so
     * there are four retries 5 s apart and the fifth error gives up.
     */
    private void onError(Intent intent, boolean finish) {
        // retry the download a few times unless asked to give up
        if ((errorCnt<=3) && !finish) {
            errorCnt++;
            saveLog("onError retry times: "+errorCnt);
            handler.postDelayed(new Runnable() {
                public void run() {
                    startDownload();
                }
            }, 5000);
        } else {
            // Giving up resets the counter so a later manual check gets a fresh set of retries.
            errorCnt = 0;
            setText(getString(R.string.upgrade_new_dial_failure));

            bCheck.setVisibility(View.VISIBLE);
            // Clears the field before disconnecting so the resulting connection-state broadcast is
            // not treated as another error.
            bluetoothManager.sendRebootSignal();
            bluetoothDevice = null;
            bluetoothManager.disconnect();
            bluetoothManager.reset();

            // The dialog text comes from the error extra of the intent that caused the give-up.
            final String errorMsg = intent.getStringExtra("error");
            new DialogPicker(this).showDialog(errorMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }, false);
        }
    }
    /**
     * Fetches the file asynchronously and copies it to firmware.bin in the firmware directory; on
     * success it broadcasts download-start with the status code, and on failure a retryable error.
     */
    private void downloadFirmware(final String url) {
        saveLog("downloadFirmware url: "+url);
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware");
        // If the directory cannot be made no request is sent, but the buttons are still hidden and
        // bAuto set below.
        if (path.length() != 0) {
            final String firmwareFilename = path+"/firmware.bin";

            Date dt = new Date();
            long time = dt.getTime();
            String timestamp = String.valueOf(time);
            AsyncHttpClient client = new AsyncHttpClient();
            // The library first writes the response to its own temporary file; onSuccess copies it
            // to the fixed firmware path that later steps read.
            client.get(url+"?t="+timestamp, new FileAsyncHttpResponseHandler(this) {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, java.io.File file) {
                    saveLog("downloadFirmware onFailure");
                    setText("AsyncHttpClient download onFailure");
                    final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                    intent.putExtra("code", statusCode);
                    intent.putExtra("error", getResources().getString(R.string.upgrade_new_dial_failure));
                    sendBroadcastWithPackage(intent);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, java.io.File file) {
                    //下载成功后需要做的工作
                    try {
                        saveLog("downloadFirmware onSuccess");
                        setText("AsyncHttpClient download onSuccess");
                        try (FileInputStream fis = new FileInputStream(file)) {
                            final java.io.File firmwareFile = new java.io.File(firmwareFilename);
                            // Creates the firmware directory if needed, since FileOutputStream
                            // does not create parent directories.
                            firmwareFile.getParentFile().mkdirs();
                            try (FileOutputStream fos = new FileOutputStream(firmwareFile)) {
                                // Copies in 10 KB chunks; read returns -1 at end of stream, and
                                // try-with-resources closes both streams even if a write fails.
                                byte[] buf = new byte[1024 * 10];//每次读10KB，
                                int len;
                                while ((len = fis.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                        intent.putExtra("error", e.getMessage());
                        sendBroadcastWithPackage(intent);

                        return;
                    }
                    saveLog("downloadFirmware completed");
                    setText("AsyncHttpClient download completed");
                    // Download-start with the code is sent only after the copy completes, so the
                    // checksum step always sees the whole file.
                    final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
                    intent.putExtra("code", String.valueOf(statusCode));
                    sendBroadcastWithPackage(intent);
                }

            });

            setText(getString(R.string.download_new_firmware_version_file_proceeding));
        }
        // Hides the controls and sets bAuto so the user cannot leave or start a second download
        // while this one runs.
        bCheck.setVisibility(View.INVISIBLE);
        findViewById(R.id.ivBack).setVisibility(View.INVISIBLE);
        bAuto = true;
    }
    /**
     * Loads the dial preview on a background thread and sets it on the view on the UI thread.
     */
    private class DownLoadImageTask extends AsyncTask<String,Void,Bitmap> {
        ImageView imageView = null;
        public DownLoadImageTask(ImageView imageView){
            this.imageView = imageView;
        }
        @Override
        protected Bitmap doInBackground(String... urls) {
            // Any failure leaves bitmap null, and setting a null bitmap clears the preview.
            Bitmap bitmap = null;
            try {Date dt = new Date();
                long time = dt.getTime();
                String timestamp = String.valueOf(time);
                // A timestamp query makes each fetch URL unique.
                String imageUrl = urls[0]+"?t="+timestamp;

                URL url2 = new URL(imageUrl);
                try (java.io.InputStream is = url2.openStream()) {
                    bitmap = BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            if(imageView != null){
                imageView.setImageBitmap(result);
            }
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler firmwareUpgradeHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            try {
                // Expects an updateInfo object with string fields versionCode and fwUrl; a missing
                // key, non-string value or empty result throws and is reported as a retryable
                // error.
                JSONObject json = new JSONObject(result);
                JSONObject versionInfo = json.getJSONObject("updateInfo");
                String versionCode = (String) versionInfo.get("versionCode");
                String firmwareUrl = (String) versionInfo.get("fwUrl");

                final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
                intent.putExtra("versionCode", versionCode);
                intent.putExtra("fwUrl", firmwareUrl);
                sendBroadcastWithPackage(intent);

            } catch (Exception e) {
                e.printStackTrace();

                final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                intent.putExtra("error", getResources().getString(R.string.upgrade_new_dial_failure));
                sendBroadcastWithPackage(intent);
            } finally {
                // Runs on both paths so the loading dialog is closed whether parsing succeeded or
                // not.
                loadingDialog.dismiss();
            }
            return true;
        }
    });
    private Runnable firmwareUpgradeRunnable = new Runnable() {
        public void run() {
            // The model is the first eight characters of the nickname, so a nickname shorter than
            // 8 throws; the blocking network call runs on whatever thread runs this runnable.
            String result = firmwareUpgrade(bleDeviceItem.getNickname().substring(0,8));

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            msg.setData(bundle);
            firmwareUpgradeHandler.sendMessage(msg);
        }
    };

    private String firmwareUpgrade(String model) {
        String result = "";
        try {
            // Any default language containing zh selects the zh path, everything else en.
            String language = Locale.getDefault().getLanguage().contains("zh") ? "zh" : "en";
            String url = "https://download.vendor.example/apps/smartband/bandapp/fwupdater/%1$s/%2$s/update.json";
            // %1$s takes the language and %2$s the model.
            url = String.format(url, language, model);

            HttpPost httppost = new HttpPost(url);
            HttpResponse response = new DefaultHttpClient().execute(httppost);
            result = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();

            final Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            intent.putExtra("error", getResources().getString(R.string.upgrade_new_dial_failure));
            sendBroadcastWithPackage(intent);
        }

        // Returns an empty string when the request fails, after sending an error broadcast.
        return result;
    }

    /**
     * Every status text is also written to the log, so the log records the full step sequence.
     */
    private void setText(final String s) {
        saveLog(s);
        tvMessage.setText(s);
    }
}
