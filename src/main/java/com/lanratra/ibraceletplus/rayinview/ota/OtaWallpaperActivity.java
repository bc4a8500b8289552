/*
 * Sends a wallpaper file to the paired watch over Bluetooth and shows a preview of the dial while
 * it runs. mUpdateReceiver drives the work through a chain of local broadcasts. A delayed
 * DOWNLOAD_SUCCESS resolves the device from its stored address, and UPGRADE_START connects to it.
 * UPGRADE_PROCEEDING loads wallpaper.bin into bluetoothManager and sends step 1, and every later
 * BluetoothGattUpdate step goes to bluetoothManager.processStep until SUCCESS or ERROR arrives.
 * Scan and connect timeouts are Handler runnables that broadcast ERROR when they fire, and a
 * non-null bluetoothDevice marks a transfer in progress, so only then does a disconnect count as a
 * failure.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.DownloadFile;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogLoading;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * With bAuto left true, the screen starts the transfer by itself as soon as it opens, hides its
 * back arrow and withholds the back key, so leaving it depends on the final success or error
 * dialog.
 */
public class OtaWallpaperActivity extends BaseActivity {

    @BindView(R.id.bCheck)
    Button bCheck;
    @BindView(R.id.tvDeviceVersion)
    TextView    tvDeviceVersion;
    @BindView(R.id.tvServerVersion)
    TextView    tvServerVersion;
    @BindView(R.id.tvMessage)
    TextView    tvMessage;
    @BindView(R.id.pbOta)
    ProgressBar pbOta;
    /**
     * Two preview views share the same image: civWallpaper for round watches and ivWallpaper for
     * rectangular ones, and initView makes exactly one of them visible from the stored shape.
     */
    CircleImageView civWallpaper;
    ImageView ivWallpaper, ivWallpaperTop, ivWallpaperTime, ivWallpaperBottom;
    RelativeLayout rlWallpaperPanel;
    /**
     * Read by initView and onKeyDown. Nothing in this class changes it, so the manual bCheck path
     * only shows up after a success or error.
     */
    private boolean bAuto = true;

    /**
     * Created in initView before OnClickbCheck runs, because OnClickbCheck shows it straight away;
     * it is dismissed in startUpdate and in firmwareUpgradeHandler.
     */
    private DialogLoading dialogLoading;
    /**
     * Holds a SuotaManager built in initData; it owns the device, the file, the memory and pin
     * settings and the step machine fed by BluetoothGattUpdate broadcasts.
     */
    public  BluetoothManager bluetoothManager = null;

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Set when a transfer target is known (address lookup or scan match) and cleared on success or
     * error; the connection-state case uses it to tell a transfer disconnect from one that doesn't
     * matter.
     */
    private BluetoothDevice bluetoothDevice    = null;
    private BluetoothGatt   gatt;
    private boolean bUpgrade   = false;
    private String  filename   = "";
    /**
     * Local path of the picture shown in both preview views, taken from the "newFilename" extra.
     */
    private String  imageurl   = "";
    private String  dialname   = "";
    /**
     * Corner code for the time panel, 0 to 3; see the switch in initView.
     */
    private int     timePos    = 0;
    /**
     * Codes 0 to 4 pick what is drawn above and below the time: 0 hides it, 1 to 4 choose one of
     * four icons.
     */
    private int     timeAboveContent    = 0;
    private int     timeBelowContent    = 0;
    /**
     * ARGB tint for the three overlay icons; the extra defaults to opaque white.
     */
    private int     fontColor  = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota_wallpaper);
        // Keeps the display awake for the whole transfer; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rlWallpaperPanel = findViewById(R.id.rlWallpaperPanel);
        ivWallpaperTop = findViewById(R.id.ivWallpaperTop);
        ivWallpaperTime = findViewById(R.id.ivWallpaperTime);
        ivWallpaperBottom = findViewById(R.id.ivWallpaperBottom);

        // initData must run first because initView reads the extras it loads, such as imageurl,
        // timePos and fontColor.
        initData();
        initView();
    }

    /**
     * Starts a run, either from the button or automatically from initView. When the service
     * reports no Bluetooth link, it shows a dialog that closes the screen and starts nothing. When
     * mService is null the check is skipped and the run starts anyway.
     */
    @OnClick(R.id.bCheck)
    void OnClickbCheck() {
        try {
            if (DupMainActivity.mService!=null) {
                if (!DupMainActivity.mService.isConnectBt()) {
                    String strInfo = getResources().getString(R.string.state_disconnected_tips);
                    new DialogPicker(this).showDialog(strInfo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }, false);
                    return;
                }
            }
            dialogLoading.show();
            bCheck.setVisibility(View.INVISIBLE);
            // After 100 ms this broadcasts DOWNLOAD_SUCCESS, so the run goes straight to the
            // device-lookup stage and no download happens on this path.
            handler.postDelayed(runnable, 100);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for image-read permission using the media permission on API 33 and up and the older
     * storage permission below that, then builds the manager and the two timeout handlers.
     */
    private void initData() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_MEDIA_IMAGES, 0);
        }else{
            CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_EXTERNAL_STORAGE, 0);
        }
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        bluetoothManager = new SuotaManager(this);
        scanLeDeviceHandler = new Handler();
        connectLeDeviceHandler = new Handler();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter it returns before reading the extras, so imageurl stays empty and
        // timePos and the other codes stay 0.
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), R.string.app_device_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // When Bluetooth is off it only asks to enable it; the intent extras are read only in the
        // else branch, so in that case the preview fields also keep their defaults.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, -1);
        } else {
            filename = getIntent().getStringExtra("filename");
            imageurl = getIntent().getStringExtra("newFilename");
            dialname = getIntent().getStringExtra("dialname");
            timePos = getIntent().getIntExtra("timePos", 0);
            timeAboveContent = getIntent().getIntExtra("timeAboveContent", 0);
            timeBelowContent = getIntent().getIntExtra("timeBelowContent", 0);
            fontColor = getIntent().getIntExtra("fontColor", 0xFFFFFFFF);
        }
    }

    /**
     * Sizes and shows the preview, registers the receiver that drives the transfer, kicks off the
     * automatic run, and then lays the time panel and icons over the picture.
     */
    private void initView() {
        civWallpaper = findViewById(R.id.civWallpaper);
        ivWallpaper = findViewById(R.id.ivWallpaper);
        // Watch size comes from per-device running data keyed by macid, with 240 as the default
        // for both sides, which gives a square preview.
        int w = Integer.valueOf(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_WIDTH-" + macid, "240"));
        int h = Integer.valueOf(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_HEIGHT-" + macid, "240"));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivWallpaper.getLayoutParams();
        int width = ViewUtil.dp2px(this, 160);
        int height = ViewUtil.dp2px(this, 160);
        // Keeps the 160 dp box on the shorter side and stretches the other side to the watch's
        // ratio. Example: a 240×280 watch at 480 px per 160 dp gives height 280×480/240 = 560 px;
        // a 320×240 watch gives width 320×480/240 = 640 px.
        if (w<h)
            height = h*width/w;
        else if (w>h)
            width = w*height/h;
        lp.width = width;
        lp.height = height;
        ivWallpaper.setLayoutParams(lp);

        // Shape 1 shows the rectangular view; 0 and every other value fall back to the round one.
        int shape = Integer.valueOf(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_SHAPE-" + macid, "0"));
        if (shape==0) {
            civWallpaper.setVisibility(View.VISIBLE);
            ivWallpaper.setVisibility(View.INVISIBLE);
        }
        else if (shape==1) {
            civWallpaper.setVisibility(View.INVISIBLE);
            ivWallpaper.setVisibility(View.VISIBLE);
        }
        else {
            civWallpaper.setVisibility(View.VISIBLE);
            ivWallpaper.setVisibility(View.INVISIBLE);
        }

        // These actions are the steps of the transfer; they are sent back to this activity with
        // sendBroadcastWithPackage, and the receiver is registered as not exported from API 26 up.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS");
        mFilter.addAction("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
        mFilter.addAction("rayinviewBluetoothGattUpdate");
        mFilter.addAction("rayinviewProgressUpdate");
        mFilter.addAction("rayinviewConnectionState");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mUpdateReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateReceiver, mFilter);
        }

        tvDeviceVersion.setText(bleDeviceItem.getNickname());
        dialogLoading = new DialogLoading(this);

        // Registration must come before this call, because OnClickbCheck schedules a broadcast
        // that only mUpdateReceiver handles.
        if (bAuto) {
            this.findViewById(R.id.ivBack).setVisibility(View.INVISIBLE);
            OnClickbCheck();
        }else {
            bCheck.setVisibility(View.VISIBLE);
        }

        civWallpaper.setImageURI(Uri.fromFile(new java.io.File(imageurl)));
        ivWallpaper.setImageURI(Uri.fromFile(new java.io.File(imageurl)));

        // Clears any alignment left by the layout file so that only the rules for the chosen
        // corner apply. A timePos outside 0 to 3 adds no rule and keeps the existing margins.
        RelativeLayout.LayoutParams lpPanel = (RelativeLayout.LayoutParams) rlWallpaperPanel.getLayoutParams();
        lpPanel.removeRule(RelativeLayout.ALIGN_LEFT);
        lpPanel.removeRule(RelativeLayout.ALIGN_RIGHT);
        lpPanel.removeRule(RelativeLayout.ALIGN_BOTTOM);
        // Despite their names, j5dp holds 20 dp and j40dp holds 35 dp in pixels; they are the side
        // and vertical insets of the panel.
        int j5dp = ViewUtil.dp2px(this, 20);
        int j40dp = ViewUtil.dp2px(this, 35);
        switch(timePos) {
            // Code 0 pins the panel to the right and bottom edges of the round view. Code 2 is the
            // same on the left. Codes 1 and 3 align only one side and use a top margin instead of
            // a bottom one.
            case 0:
                lpPanel.addRule(RelativeLayout.ALIGN_RIGHT, R.id.civWallpaper);
                lpPanel.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.civWallpaper);
                lpPanel.setMargins(0, 0, j5dp, j40dp);
                break;
            case 1:
                lpPanel.addRule(RelativeLayout.ALIGN_RIGHT, R.id.civWallpaper);
                lpPanel.setMargins(0, j40dp, j5dp, 0);
                break;
            case 2:
                lpPanel.addRule(RelativeLayout.ALIGN_LEFT, R.id.civWallpaper);
                lpPanel.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.civWallpaper);
                lpPanel.setMargins(j5dp, 0, 0, j40dp);
                break;
            case 3:
                lpPanel.addRule(RelativeLayout.ALIGN_LEFT, R.id.civWallpaper);
                lpPanel.setMargins(j5dp, j40dp, 0, 0);
                break;
        }
        rlWallpaperPanel.setLayoutParams(lpPanel);

        // Codes outside 0 to 4 leave the top icon as the layout set it; the switch below treats
        // the bottom icon the same way.
        switch(timeAboveContent) {
            case 0:
                ivWallpaperTop.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ivWallpaperTop.setImageResource(R.mipmap.wallpaper_date);
                ivWallpaperTop.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivWallpaperTop.setImageResource(R.mipmap.wallpaper_sleep);
                ivWallpaperTop.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivWallpaperTop.setImageResource(R.mipmap.wallpaper_hr);
                ivWallpaperTop.setVisibility(View.VISIBLE);
                break;
            case 4:
                ivWallpaperTop.setImageResource(R.mipmap.wallpaper_step);
                ivWallpaperTop.setVisibility(View.VISIBLE);
                break;
        }
        switch(timeBelowContent) {
            case 0:
                ivWallpaperBottom.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ivWallpaperBottom.setImageResource(R.mipmap.wallpaper_date);
                ivWallpaperBottom.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivWallpaperBottom.setImageResource(R.mipmap.wallpaper_sleep);
                ivWallpaperBottom.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivWallpaperBottom.setImageResource(R.mipmap.wallpaper_hr);
                ivWallpaperBottom.setVisibility(View.VISIBLE);
                break;
            case 4:
                ivWallpaperBottom.setImageResource(R.mipmap.wallpaper_step);
                ivWallpaperBottom.setVisibility(View.VISIBLE);
                break;
        }

        // The tint is applied after the images are chosen, and it also covers the fixed time
        // image.
        ivWallpaperTop.setColorFilter(fontColor);
        ivWallpaperTime.setColorFilter(fontColor);
        ivWallpaperBottom.setColorFilter(fontColor);
    }

    /**
     * During an automatic run the back key is not passed to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (bAuto&&keyCode==KeyEvent.KEYCODE_BACK)
            return false;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes every pending timeout and delayed step so that none fires after the activity is
     * gone, then unregisters the receiver that initView registered.
     */
    @Override
    protected void onDestroy() {
        if (scanLeDeviceHandler!=null)
            scanLeDeviceHandler.removeCallbacks(stopLeDeviceRunnable);
        if (connectLeDeviceHandler!=null)
            connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
        handler.removeCallbacksAndMessages(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }

    private Handler  handler  = new Handler();
    /**
     * Shared by OnClickbCheck (after 100 ms) and the DOWNLOAD_START case (after 3000 ms); the
     * DOWNLOAD_SUCCESS handler cancels it so a second queued copy doesn't run the lookup twice.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
                Intent firmwareDownloadIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
                sendBroadcastWithPackage(firmwareDownloadIntent);
        }
    };

    /**
     * Every case runs on the main thread, so the field changes and the UI updates here don't race
     * with the Handler runnables.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START":
                	// The result code of the download arrives as a string, and only "200" counts
                	// as success; that path switches the device to mode 1 and goes on after 3 s.
                	String code = intent.getStringExtra("code");
                    if(code.equals("200")) {
                        setText(getString(R.string.download_new_firmware_version_file_success));
                        try {
                            DupMainActivity.mService.setDeviceMode(1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        handler.postDelayed(runnable, 3000);
                    }else {
                        setText(getString(R.string.download_new_firmware_version_file_error));
                        Toast toast = Toast.makeText(getActivity(), R.string.download_new_firmware_version_file_error, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS":
                    handler.removeCallbacks(runnable);
                    setText(getString(R.string.upgrade_new_firmware_version));
                    try {
                        // Waits 8 s, then gets the device for the stored address and moves on to
                        // UPGRADE_START; if no device comes back, no further broadcast is sent
                        // from here.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice((bleDeviceItem.getBleDeviceAddress()));
                                if (bluetoothDevice!=null) {
                                    Intent firmwareUpgradeIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                                    sendBroadcastWithPackage(firmwareUpgradeIntent);
                                }
                            }
                        }, 8000);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START":
                    setText(getString(R.string.Download_Page_WaitingTip));
                    // startOtaService runs after 1 s; it reports its own failures as ERROR
                    // broadcasts.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startOtaService();
                        }
                    }, 1000);
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING":
                    setText(getString(R.string.Download_Page_WaitingTip));
                    // This is the point where the connection is up and the file can be loaded;
                    // startUpdate then sends step 1 to begin the transfer steps.
                    startUpdate();
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS":
                    setText(getString(R.string.upgrade_new_wallpaper_success));
                    bCheck.setVisibility(View.VISIBLE);
                    // The reboot signal goes out first. Disconnecting and resetting happen 500 ms
                    // later, and bluetoothDevice is cleared at that point so the disconnect that
                    // follows isn't treated as an error.
                    bluetoothManager.sendRebootSignal();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bluetoothManager.disableNotifications();
                            bluetoothDevice = null;
                            bluetoothManager.disconnect();
                            bluetoothManager.reset();

                            new DialogPicker(getActivity()).showDialog(getString(R.string.upgrade_new_wallpaper_success), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            }, false);
                        }
                    }, 500);
                    break;
                case "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR":
                    onError(intent);
                    break;
                case "rayinviewProgressUpdate":
                    // A missing extra reads as 0, and so does the first report; either one cancels
                    // the 25 s connect timeout set in startOtaService.
                    int progress = intent.getIntExtra("progress", 0);
                    setText(getString(R.string.Download_Page_WaitingTip) + " : " + progress + "%");
                    pbOta.setProgress(progress);

                    if(connectLeDeviceHandler != null) {
                        if(progress == 0) {
                            connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
                        }
                    }
                    break;
                case "rayinviewBluetoothGattUpdate":
                    // Each transfer step comes back here; bluetoothManager reads the step from the
                    // intent and, after startUpdate, begins at step 1.
                    bluetoothManager.processStep(intent);
                    break;
                case "rayinviewConnectionState":
                    int currentConnectionState = intent.getIntExtra("state", 0);
                    // A disconnect is only turned into an error while bluetoothDevice is set, that
                    // is, between target lookup and success or error.
                    if (currentConnectionState == 0) { // Disconnected
                        if (bluetoothDevice != null) {
                            Intent errorIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                            errorIntent.putExtra("error", getResources().getString(R.string.state_disconnected_tips));
                            onError(errorIntent);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Checks that a target device and the wallpaper.bin file exist, and broadcasts ERROR and stops
     * if either is missing. Otherwise it records the target in running data, connects in the
     * background and arms a 25 s timeout.
     */
    public void startOtaService(){
        if(bluetoothDevice == null){
            Toast toast = Toast.makeText(getApplicationContext(), R.string.upgrade_new_wallpaper_failure, Toast.LENGTH_SHORT);
            toast.show();

            Intent errorIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_wallpaper_failure));
            sendBroadcastWithPackage(errorIntent);
            return;
        }

        String localFilePath = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware") + "/wallpaper.bin";

        if(!(new java.io.File(localFilePath).exists())){
            Intent errorIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_wallpaper_failure));
            sendBroadcastWithPackage(errorIntent);
            return;
        }
        bluetoothManager.setDevice(bluetoothDevice);

        // Stores both the address being connected and the address from the device item, with
        // OTA_LAST_STATE set to "0".
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW", bluetoothDevice.getAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD", bleDeviceItem.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_NAME", bluetoothDevice.getName());
        iBraceletplusHelper.addRunningData("OTA_LAST_STATE", "0");
        // The task reports the BluetoothGatt it obtains through onProgressUpdate, which runs on
        // the main thread, and it is kept in BluetoothGattSingleton for the other transfer code.
        new DeviceConnectTask(this, bluetoothManager.getDevice(), bluetoothManager) {
            @Override
            protected void onProgressUpdate(BluetoothGatt... values) {
                // Set the BluetoothGatt into a global singleton object
                BluetoothGattSingleton.setGatt(values[0]);
            }
        }.execute();
        // If no progress report at 0 cancels it within 25 s, this clears itself and broadcasts
        // ERROR, which onError turns into the failure dialog.
        stopConnectDeviceRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "connect device timeout, stop device connect now.");
                stopDeviceConnect();
                Toast toast =Toast.makeText(getApplicationContext(), R.string.upgrade_new_wallpaper_failure, Toast.LENGTH_SHORT);
                toast.show();

                Intent errorIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_wallpaper_failure));
                sendBroadcastWithPackage(errorIntent);
            }
        };
        connectLeDeviceHandler.postDelayed(stopConnectDeviceRunnable, 25000);
    }

    /**
     * Loads the same wallpaper.bin that startOtaService checked, sets the fixed transfer options,
     * and then starts the steps with a BluetoothGattUpdate broadcast at step 1. If the file can't
     * be read it broadcasts ERROR and sends no step.
     */
    private void startUpdate() {
        dialogLoading.dismiss();
        try {
            bluetoothManager.setFile(File.getByFileName(SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware") + "/wallpaper.bin"));
        } catch (IOException e) {
            e.printStackTrace();
            Intent errorIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
            errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_wallpaper_failure));
            sendBroadcastWithPackage(errorIntent);
            return;
        }
        // Memory type 3, block size 240 and the four pin numbers are fixed here and not taken from
        // the device or the extras.
        int memType = 3;
        bluetoothManager.setMemoryType(memType);
        int blockSize = Integer.parseInt("240");
        bluetoothManager.setFileBlockSize(blockSize);

        bluetoothManager.setCS_GPIO(3);
        bluetoothManager.setMISO_GPIO(5);;
        bluetoothManager.setMOSI_GPIO(6);;
        bluetoothManager.setSCK_GPIO(0);;
        // Start the update sequence at step 1
        Intent intent = new Intent();
        intent.setAction("rayinviewBluetoothGattUpdate");
        intent.putExtra("step",1);
        sendBroadcastWithPackage(intent);

    }

    /**
     * Shared end of every failure: it sends the reboot signal and drops the connection, and
     * clearing bluetoothDevice first stops the disconnect from calling onError again. The dialog
     * then shows the intent's "error" text and closes the screen.
     */
    private void onError(Intent intent) {
        setText(getString(R.string.upgrade_new_wallpaper_failure));
        bCheck.setVisibility(View.VISIBLE);
        bluetoothManager.sendRebootSignal();
        bluetoothDevice = null;
        bluetoothManager.disconnect();
        bluetoothManager.reset();

        String strInfo = intent.getStringExtra("error");
        new DialogPicker(this).showDialog(strInfo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, false);
    }

    /**
     * Starts a background download into firmware.bin and names DOWNLOAD_START as the action to
     * broadcast with the result. The "?t=" timestamp makes every request URL different. When the
     * folder path is empty nothing is downloaded, but the button is still hidden.
     */
    private void downloadFirmware(String url) {
        String localFilePath = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware");
        if (localFilePath.length()!=0) {
            localFilePath += "/firmware.bin";
            Date date = new Date();
            url += "?t=" + String.valueOf(date.getTime());
            new DownloadFile(this, url, localFilePath, "rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START").execute();
            setText(getString(R.string.download_new_firmware_version_file_proceeding));
        }
        bCheck.setVisibility(View.GONE);
    }

    private Runnable stopLeDeviceRunnable = null;
    private Handler scanLeDeviceHandler   = null;

    /**
     * Scan results arrive off the main thread, so the matching runs inside runOnUiThread.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop body runs once for each service UUID found in the
                            // advertisement; an advertisement without any skips the address check.
                            // The first match against macid, compared without case, stops the scan
                            // and moves on to UPGRADE_START.
                            for(final UUID serviceUuid : Uuid.parseFromAdvertisementData(scanRecord)) {
                                String deviceName = device.getName();
                                setText(getString(R.string.device_mac) + " : " + deviceName);
                                Log.i(TAG, deviceName + " " + device.getAddress());
                                if (macid.equalsIgnoreCase(device.getAddress())) {
                                    Log.i(TAG, "found device: " + deviceName + " " + device.getAddress());
                                    bluetoothDevice = device;
                                    stopDeviceScan();

                                    Intent firmwareUpgradeIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                                    sendBroadcastWithPackage(firmwareUpgradeIntent);
                                    break;
                                }
                            }
                        }
                    });
                }
            };

    private boolean bScan = false;
    /**
     * Scans for up to 10 s; the timeout runnable stops the scan and broadcasts ERROR unless a
     * match cancels it first.
     */
    private void startDeviceScan(){
        bScan = true;
        setText(getResources().getString(R.string.state_connecting));
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        stopLeDeviceRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "scan device timeout, stop device scan now.");
                stopDeviceScan();
                Toast toast =Toast.makeText(getApplicationContext(), R.string.upgrade_new_wallpaper_failure, Toast.LENGTH_SHORT);
                toast.show();

                Intent errorIntent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
                errorIntent.putExtra("error", getResources().getString(R.string.upgrade_new_wallpaper_failure));
                sendBroadcastWithPackage(errorIntent);
            }
        };
        scanLeDeviceHandler.postDelayed(stopLeDeviceRunnable, 10000);
    }
    /**
     * bScan makes repeated calls harmless: only the first call after startDeviceScan stops the
     * scan and removes the timeout.
     */
    private void stopDeviceScan(){
        if(bScan) {
            bScan = false;
            scanLeDeviceHandler.removeCallbacks(stopLeDeviceRunnable);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }
    private Runnable stopConnectDeviceRunnable = null;
    private Handler connectLeDeviceHandler = null;

    /**
     * Only cancels the pending connect timeout; the connection itself is left to bluetoothManager.
     */
    private void stopDeviceConnect(){
        connectLeDeviceHandler.removeCallbacks(stopConnectDeviceRunnable);
    }

    /**
     * Every status line is also written to the log under TAG.
     */
    private void setText(String text){
        Log.i(TAG,text);
        tvMessage.setText(text);
    }

    /**
     * Built on the main thread, so it gets the server reply here and updates the UI. It reads
     * versionCode and fwUrl from the "updateInfo" object and broadcasts them. An empty or
     * malformed reply ends up in the catch, and the loading dialog is dismissed in every case.
     */
    private Handler firmwareUpgradeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            try {
                JSONObject json = new JSONObject(result);
                JSONObject firmWareUpgradeResultData = json.getJSONObject("updateInfo");
                String versionCode = (String) firmWareUpgradeResultData.get("versionCode");
                String fwUrl = (String) firmWareUpgradeResultData.get("fwUrl");

                Intent intent = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
                intent.putExtra("versionCode", versionCode);
                intent.putExtra("fwUrl", fwUrl);
                sendBroadcastWithPackage(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                dialogLoading.dismiss();
            }
            return true;
        }
    });

    private Runnable firmwareUpgradeRunnable = new Runnable() {
        @Override
        public void run() {
            // The product code is the first 8 characters of the nickname, so a shorter nickname
            // makes substring throw.
            String productCodeStart = bleDeviceItem.getNickname().substring(0, 8);
            // firmwareUpgrade does blocking network I/O, so this runnable has to run off the main
            // thread; the result goes back through firmwareUpgradeHandler.
            String jsonData = firmwareUpgrade(productCodeStart);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", jsonData);
            msg.setData(bundle);
            firmwareUpgradeHandler.sendMessage(msg);
        }
    };

    /**
     * POSTs to an update path built from the language and the product code. The language is "zh"
     * when the default language contains "zh" and "en" otherwise. Any failure is logged and
     * returns an empty string, which the handler then fails to parse.
     */
    private String firmwareUpgrade(String productCode) {
        String data = "";
        try {
            String locale = !Locale.getDefault().getLanguage().contains("zh")? "en": "zh";
            String URI = String.format("https://download.firmware.example/apps/smartband/bandapp/fwupdater/%1$s/%2$s/update.json", locale, productCode);
            HttpPost mPost = new HttpPost(URI);
            HttpClient mClient = new DefaultHttpClient();
            HttpResponse mResponse = mClient.execute(mPost);
            HttpEntity mHttpEntity = mResponse.getEntity();
            data = EntityUtils.toString(mHttpEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Loads a bitmap from a URL into the given view; the time query parameter gives each request a
     * distinct URL.
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownLoadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        /*
                doInBackground(Params... params)
                    Override this method to perform a computation on a background thread.
             */
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            Date date = new Date();
            // Only the first URL argument is used.
            String urlpath = urls[0] + "?t=" + String.valueOf(date.getTime());
            try {
                URL url = new URL(urlpath);
                try (java.io.InputStream is = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null when opening or decoding fails.
            return bitmap;
        }

        /*
            onPostExecute(Result result)
                Runs on the UI thread after doInBackground(Params...).
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result clears the image.
            if (imageView != null) {
                imageView.setImageBitmap(result);
            }
        }
    }

}
