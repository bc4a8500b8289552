package com.lanratra.ibraceletplus.rayinview.main;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.ai.AIAssistanceActivity;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.device.DeviceActivity;
import com.lanratra.ibraceletplus.rayinview.device.ScanDeviceActivity;
import com.lanratra.ibraceletplus.rayinview.introduction.ImageContentActivity;
import com.lanratra.ibraceletplus.rayinview.media.MediaActivity;
import com.lanratra.ibraceletplus.rayinview.music.EQActivity;
import com.lanratra.ibraceletplus.rayinview.music.ExcerciseActivity;
import com.lanratra.ibraceletplus.rayinview.music.FunctionSettingActivity;
import com.lanratra.ibraceletplus.rayinview.music.InstructionActivity;
import com.lanratra.ibraceletplus.rayinview.service.NLService;
import com.lanratra.ibraceletplus.rayinview.service.SampleBleService;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.user.AccountActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.WeatherUtil;
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.Weather;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DupMainActivity extends BaseActivity implements
        VolumeChangeObserver.VolumeChangeListener{

    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.cvTipsDeviceNone)
    CardView cvTipsDeviceNone;
    @BindView(R.id.cvTipsDeviceDisconnected)
    CardView cvTipsDeviceDisconnected;
    @BindView(R.id.cvTipsDeviceNeedOta)
    CardView cvTipsDeviceNeedOta;
    @BindView(R.id.ivSyncImage)
    ImageView ivSyncImage;
    @BindView(R.id.cvMask)
    CardView cvMask;
    private Context mContext;
    /**
     * This is static so the static helpers below can reach the bound service. It is shared by
     * every instance and is null until the binding completes.
     */
    public static IRemoteService mService = null;
    private boolean isA2dpComplete, isHeadsetComplete;
    public BleDeviceItem bleDeviceItem;

    // 位置请求权限相关
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private Boolean mRequestingLocationUpdates = false;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothadapter;
    private WeatherUtil weatherUtil = null;
    /**
     * A value of 0 means nothing has been sent yet, so the first interval looks very large.
     */
    private long lastSendTimestamp = 0;
    private Intent intentService;

    private Handler handlerSync = null;
    private Handler handlerTimeout = null;

    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    @BindView(R.id.cvBindDevice)
    CardView cvBindDevice;

    /**
     * Requests the fine location permission, showing a rationale first when needed.
     */
    private void requestPermissions() {
        // On the rationale path, the request is only made after the user taps OK on the snackbar.
        if (ActivityCompat.shouldShowRequestPermissionRationale(DupMainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {

            saveLog("Displaying permission rationale to provide additional context.");

            showSnackbar(R.string.permission_location,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(DupMainActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    34);
                        }
                    });

        } else {
            saveLog("Requesting permission");
            ActivityCompat.requestPermissions(DupMainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        saveLog("onRequestPermissionResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 34) {
            // An empty result array means the request was interrupted before the user answered.
            if (grantResults.length <= 0) {
                saveLog( "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                if (!mRequestingLocationUpdates) {
                    saveLog("Permission granted, updates requested, starting location updates");
                    mRequestingLocationUpdates = true;
                    startLocationUpdates();
                }
            } else {
                // Permission denied: offer a shortcut to the app settings screen.
                showSnackbar(R.string.permission_location,
                        R.string.dup_main_setting,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "com.lanratra.ibraceletplus.rayinview", null);
                                intent.setData(uri);
                                // NEW_TASK launches the settings screen in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }


    private void updateUI() {
        updateLocationUI();
    }

    private void stopLocationUpdates() {
        // Removal runs only if updates were started. The flag is cleared in the completion
        // callback, not immediately.
        if (!mRequestingLocationUpdates) {
            saveLog("stopLocationUpdates: updates never requested, no-op.");
            return;
        }

        saveLog("stopLocationUpdates");
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        saveLog("removeLocationUpdates: complete.");
                        mRequestingLocationUpdates = false;
                    }
                });
    }

    private void sendWeather() {
        // Coordinates are stored as strings. The defaults are used when no position has been
        // saved, and they are nonzero, so the check at the next try block does not reject them.
        Double latitude = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "1000.0"));
        Double longitude = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "1000.0"));

        if (weatherUtil == null) {
            return;
        }

        // 回调接口
        weatherUtil.setOnWeatherListener(new WeatherUtil.OnWeatherListener() {
            @Override
            public void getCurrentWeather(ArrayList<Weather> lWeatherWeeklyForecast) {
                Date date = new Date();
                SharedPreferences mSharedPreferences = getSharedPreferences("WeatherInfo", 0);
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                String json = new Gson().toJson(lWeatherWeeklyForecast);
                saveLog("saved json is " + json);
                mEditor.putString("lWeatherJson", json);
                mEditor.putString("latitude", String.valueOf(latitude));
                mEditor.putString("longitude", String.valueOf(longitude));
                mEditor.putString("timestamp", String.valueOf(date.getTime()));
                // commit() writes synchronously, so the cache is on disk before the forecast is
                // sent.
                mEditor.commit();

                sendWeather2Device(lWeatherWeeklyForecast);
            }

            @Override
            public void getWeatherError(VolleyError error) {

            }
        });

        Boolean bNeedRefreshWeather = true;
        ArrayList<Weather> lWeatherWeeklyForecast = new ArrayList<>();
        Date curDate = new Date();

        SharedPreferences mSharedPreferences = getSharedPreferences("WeatherInfo", 0);
        String json = mSharedPreferences.getString("lWeatherJson", null);
        // A missing timestamp reads as 0, which makes the cache age larger than any threshold and
        // forces a refresh.
        Long timestampLong = Long.valueOf(mSharedPreferences.getString("timestamp", "0"));
        Double latitude_recent = Double.valueOf(mSharedPreferences.getString("latitude","0.0"));
        Double longitude_recent = Double.valueOf(mSharedPreferences.getString("longitude","0.0"));

        try {
            // This only logs; it does not gate the fetch or the send below.
            if ((latitude!=0 && longitude!=0) && mService!=null && mService.isConnectBt()) {
                saveLog(latitude + " " + longitude + " " + mService.isConnectBt());
            }

            // With no cached JSON, bNeedRefreshWeather keeps its initial true, so a fresh fetch
            // always runs on first use.
            if (json != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Weather>>() {}.getType();
                // Gson materialises List as ArrayList, which is why the result can be assigned to
                // an ArrayList variable.
                lWeatherWeeklyForecast = gson.fromJson(json, type);
                for (int i = 0; i < lWeatherWeeklyForecast.size(); i++) {
                    saveLog("Weather " + i + " cur temp: " + lWeatherWeeklyForecast.get(i).getCurT() );
                }

                float[] distance = new float[3];
                // distanceBetween writes the distance in metres to distance[0]. With a length-3
                // array it also fills the initial and final bearings into [1] and [2].
                Location.distanceBetween(latitude, longitude, latitude_recent, longitude_recent, distance);

                saveLog("sendWeather distance: "+distance[0]);
                saveLog("sendWeather data count: " + lWeatherWeeklyForecast.size());
                saveLog("sendWeather time after last : " + (curDate.getTime()-timestampLong)/(1000*60));

                // Refresh when the stored forecast was fetched more than 2000 m from the current
                // position, holds no entries, or is older than 0.5 h (60*60*1000*0.5 = 1,800,000
                // ms). The age comparison is done in double arithmetic.
                if (distance[0] > 2000
                        || lWeatherWeeklyForecast.size() == 0
                        || curDate.getTime()-timestampLong > 60 * 60 *1000*0.5) {
                    bNeedRefreshWeather = true;
                } else {
                    bNeedRefreshWeather = false;
                }
            }
            saveLog("sendWeather bNeedRefreshWeather: " + bNeedRefreshWeather);

            if (bNeedRefreshWeather) {
                saveLog("getWeatherSpecial");
                weatherUtil.getWeatherSpecial(latitude,longitude);
            } else {
                saveLog("sendWeather2Device now");
                sendWeather2Device(lWeatherWeeklyForecast);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void sendWeather2Device(ArrayList<Weather> pWorthRemoteService) {
        if (mService == null) return;

        Date date = new Date();

        // This check only logs how many minutes have passed since the last send. It never skips
        // the send, so every call still pushes the forecast.
        if (date.getTime()-lastSendTimestamp < 60 * 60 *1000 * 0.5) {
            saveLog("sendWeather2Device time after last : " + (date.getTime()-lastSendTimestamp)/(1000*60));
        }

        // Only the weather list is supplied to the option; the other three arguments are passed as
        // null.
        BleClientOption bleClientOption = new BleClientOption(null,null,null, pWorthRemoteService);
        try {
            mService.setOption(bleClientOption);
            mService.sendWeather();
            // The timestamp only advances when both remote calls return without a RemoteException.
            lastSendTimestamp = date.getTime();
            saveLog("sendWeather2Device at time : " + lastSendTimestamp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.cvTipsDeviceNone)
    void OnClickCvTipsDeviceNone(View view) {
        // The device screen opens only for a stored device with a non-empty address; otherwise the
        // scan screen opens. The address itself is assumed non-null.
        if (bleDeviceItem != null && !bleDeviceItem.getBleDeviceAddress().isEmpty()) {
            startActivity(new Intent(getActivity(), DeviceActivity.class));
        } else {
            startActivity(new Intent(getActivity(), ScanDeviceActivity.class));
        }
    }

    @OnClick(R.id.cvTipsDeviceDisconnected)
    void OnClickCvTipsDeviceDisconnected(View view) {
        startActivity(new Intent(getActivity(), DeviceActivity.class));
    }

    @OnClick(R.id.llDevice)
    void OnClickLlDevice(View view) {
        if (bleDeviceItem != null && !bleDeviceItem.getBleDeviceAddress().isEmpty()) {
            startActivity(new Intent(getActivity(), DeviceActivity.class));
        } else {
            startActivity(new Intent(getActivity(), ScanDeviceActivity.class));
        }
    }

    @OnClick(R.id.ivAccount)
    void OnClickIvAccount(View view) {
        startActivity(new Intent(getActivity(), AccountActivity.class));
    }

    @OnClick(R.id.cvMusicSetting)
    void OnClickCvMusicSetting(View view) {
        try {
            // This blocks only when the service is bound and reports a disconnection. With no
            // service bound, the screen opens anyway. A RemoteException is rethrown unchecked and
            // crashes the click handler.
            if (mService != null && ! mService.isConnectBt()) {
            // 让用户连接蓝牙
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.state_disconnected_tips))
                            .setPositiveButton(R.string.action_ok, null)
                            .create()
                            .show();
                return;
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        startActivity(new Intent(getActivity(), EQActivity.class));
    }

    @OnClick(R.id.cvFunctionSetting)
    void OnClickCvFunctionSetting(View view) {
        try {
            // Same gate as the music setting: this blocks only when the service is bound and
            // reports a disconnection.
            if (mService != null && ! mService.isConnectBt()) {
                // 让用户连接蓝牙
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.state_disconnected_tips))
                        .setPositiveButton(R.string.action_ok, null)
                        .create()
                        .show();
                return;
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        startActivity(new Intent(getActivity(), FunctionSettingActivity.class));
    }

    @OnClick(R.id.cvInstruction)
    void OnClickCvInstruction(View view) {
        startActivity(new Intent(getActivity(), InstructionActivity.class));
    }

    @OnClick(R.id.cvAi)
    void OnClickCvAi(View view) {
        startActivity(new Intent(getActivity(), AIAssistanceActivity.class));
    }

    @OnClick(R.id.tvHelp)
    void OnClickTvHelp(View view) {
        Intent intent;
        intent = new Intent(getActivity(), ImageContentActivity.class);
        Bundle bd2 = new Bundle();
        bd2.putString("title_name", "manual");
        intent.putExtras(bd2);
        startActivity(intent);
    }

    @OnClick(R.id.tvHelpMusicAndPhone)
    void OnClickTvHelpMusicAndPhone(View view) {
        Intent intent;
        intent = new Intent(getActivity(), ImageContentActivity.class);
        Bundle bd2 = new Bundle();
        bd2.putString("title_name", "ble_introduction");
        intent.putExtras(bd2);
        startActivity(intent);
    }

    @OnClick(R.id.ivHelpMusicAndPhone)
    void OnClickIvHelpMusicAndPhone(View view) {
        Intent intent;
        intent = new Intent(getActivity(), ImageContentActivity.class);
        Bundle bd2 = new Bundle();
        bd2.putString("title_name", "ble_introduction");
        intent.putExtras(bd2);
        startActivity(intent);
    }

    @OnClick(R.id.cvExcercise)
    void OnClickCvExcercise(View view) {
        startActivity(new Intent(getActivity(), ExcerciseActivity.class));
    }

    @OnClick(R.id.cvMediaSetting)
    void OnClickCvMediaSetting(View view) {
        startActivity(new Intent(getActivity(), MediaActivity.class));
    }



    public void initView() {
        initStepTask(true);

        // The stored state is a string. A non-numeric value throws NumberFormatException here.
        int nBleState = Integer.valueOf(iBraceletplusHelper.getRunningData("cur_ble_state", "0"));
        setBle(nBleState);

        // set title background alpha
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        // When the service is bound, its live connection state replaces the stored one. Otherwise
        // the stored value decides which tip cards and mask are shown.
        if (null != bleDeviceItem && !bleDeviceItem.getBleDeviceAddress().isEmpty()) {
            try {
                if (mService != null) {
                    if (mService.isConnectBt()) {
                        nBleState = BluetoothProfile.STATE_CONNECTED;
                    } else {
                        nBleState = BluetoothProfile.STATE_DISCONNECTED;
                    }
                    setBle(nBleState);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // cvTipsDeviceNone and cvTipsDeviceNeedOta are not touched on the connected path and
            // keep their previous visibility.
            if (nBleState == BluetoothProfile.STATE_CONNECTED) {
                saveLog("cvMask gone when ble connected initView");
                cvMask.setVisibility(View.GONE);
                cvTipsDeviceDisconnected.setVisibility(View.GONE);
            } else {
                cvTipsDeviceNone.setVisibility(View.GONE);
                cvTipsDeviceDisconnected.setVisibility(View.VISIBLE);
                saveLog("cvMask visible when ble disconnect initView");
                cvMask.setVisibility(View.VISIBLE);
                cvTipsDeviceNeedOta.setVisibility(View.GONE);
            }
            cvBindDevice.setVisibility(View.GONE);
        } else {
            cvTipsDeviceNone.setVisibility(View.VISIBLE);
            cvTipsDeviceDisconnected.setVisibility(View.GONE);
            saveLog("cvMask visible when ble empty initView");
            cvMask.setVisibility(View.VISIBLE);
            cvBindDevice.setVisibility(View.VISIBLE);
            cvTipsDeviceNeedOta.setVisibility(View.GONE);
        }
        updateAiControl();
        updateMediaFileinfo();
        ivSyncImage.setImageResource(R.mipmap.icon_media_sync);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // At the root with no fragments on the back stack, back moves the task to the
            // background instead of finishing this activity.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 0){
                // Send the task to the background instead of closing the activity
                moveTaskToBack(false);
                return  false;
            } else {
                return super.onKeyDown(keyCode,event);
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    public void postClick() {
        // At most one delayed run is pending per handler. The field is not cleared when the
        // runnable fires, so no new run is scheduled until removeClick() is called.
        if (handlerSync == null) {
            handlerSync = new Handler();
            handlerSync.postDelayed(runnableSync, 10000);
        }
    }

    private void removeClick() {
        if (handlerSync != null) {
            // removeCallbacks only drops posts made through this handler. The 5-minute post from
            // postSync() stays pending even though both use runnableSync.
            handlerSync.removeCallbacks(runnableSync);
            handlerSync = null;
        }
    }

    public void postSync() {
        if (handlerTimeout == null) {
            handlerTimeout = new Handler();
            // This uses the same runnable as postClick(), with a 5-minute delay instead of 10
            // seconds. Either one firing clears the sync flag.
            handlerTimeout.postDelayed(runnableSync, 5 * 60 * 1000);
        }
    }

    private void removeSync() {
        if (handlerTimeout != null) {
            handlerTimeout.removeCallbacks(runnableSync);
            handlerTimeout = null;
        }
    }

    private Runnable runnableSync = new Runnable(){
        public void run() {
            //execute the task
            bSync = false;
            // Clears the sync flag and persists it, so the service-side state matches.
            saveServiceSyncState(bSync);
        }
    };

    private void initBluetoothSDK() {
        if (bleDeviceItem != null && !bleDeviceItem.getBleDeviceAddress().isEmpty()) {
            CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));
        }


        intentService = new Intent(this, SampleBleService.class);
        // BIND_AUTO_CREATE creates SampleBleService if it is not already running. mService stays
        // null until the binding completes.
        bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);

        // 启动监听通知栏服务
        toggleNotificationListenerService();
    }

    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        // Disabling and then re-enabling the listener component makes the system rebind NLService.
        // DONT_KILL_APP keeps this process alive during the toggle.
        pm.setComponentEnabledSetting(new ComponentName(this, NLService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NLService.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Registers the profile listener for the A2DP and headset profiles.
     */
    private void initBtBond() {

        mContext = getActivity().getApplicationContext();
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothadapter = mBluetoothManager.getAdapter();
        // Both flags are reset before the proxies are requested. getProfileProxy answers
        // asynchronously through mProfileServiceListener, once per profile.
        isA2dpComplete = false;
        isHeadsetComplete = false;
        // getAdapter() returns null on devices without Bluetooth; in that case no profile listener
        // is registered.
        if (mBluetoothadapter != null) {
            // 设置a2dp蓝牙监听
            mBluetoothadapter.getProfileProxy(mContext, mProfileServiceListener, BluetoothProfile.A2DP);
            // 设置headset蓝牙监听
            mBluetoothadapter.getProfileProxy(mContext, mProfileServiceListener, BluetoothProfile.HEADSET);
        }

    }

    // API
    public static void callRemoteScanDevice(boolean scan) {
        if (mService != null) {
            try {
                mService.scanDevice(scan);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void scanWifi() {
        if (mService != null) {
            try {
                mService.scanWifi();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setWifiHotSpotInfo(String soleId, String password) {
        if (mService != null) {
            try {
                mService.setWifiHotSpotInfo(soleId, password);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setTarget() {
        if (mService != null) {
            try {
                // The goal is stored as a string with a default of 4000 steps. A non-numeric value
                // makes parseInt throw NumberFormatException, which is not caught here.
                String step = iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000");
                int setGoalStep = Integer.parseInt(step);
                mService.setGoalStep(setGoalStep);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
