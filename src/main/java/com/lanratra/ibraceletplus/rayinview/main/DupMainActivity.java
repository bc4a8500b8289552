package com.lanratra.ibraceletplus.rayinview.main;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.WeatherUtil;
import com.lanratra.ibraceletplus.rayinview.widget.BatteryView;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener  {
    //region ====variables declaration===
    private static int[] bits = new int[]{0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80};

    public static boolean mResolvingError = false;
    private static final int REQUEST_RESOLVE_ERROR = 1001;

    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Half the normal interval: 10000 / 2 = 5000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private static final int REQUEST_CHECK_SETTINGS = 1;

    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 2000;
    private static final int PERMISSIONS_REQUEST_ACTIVITY_RECOGNITION = 2001;

    private String mClassicBtDeviceBtName = "";
    public BleDeviceItem bleDeviceItem;
    private static final String TAG = "DupMainActivity";

    private Context mContext;

    /**
     * Static and shared by every instance of this activity, so it outlives any single one.
     */
    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private Calendar calenderToday = Calendar.getInstance();

    private LocationCallback mLocationCallback;
    private Boolean mRequestingLocationUpdates = false;
    private Location mCurrentLocation;
    private long mLastUpdateTime = 0;
    private FitnessOptions fitnessOptions;

    private ShareDialog shareDialog = null;

    private static boolean isExit = false;
    private String btBondDeviceMac = "";

    private BottomSheetBehavior mDialogBehavior;

    private boolean bAlerted = false;

    private AnimationDrawable ad = new AnimationDrawable();

    public static String[] week = new String[9];

    private FusedLocationProviderClient mFusedLocationClient;

    private SettingsClient mSettingsClient;

    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Static, so it stays visible to other code after this activity instance is gone. It is null
     * whenever the service is not bound.
     */
    public static IRemoteService mService;

    private ComponentName mNotifyReceiveService;

    @BindView(R.id.tvDistance) TextView tvDistance;
    @BindView(R.id.tvCalories) TextView tvCalories;
    @BindView(R.id.tvSteps) TextView tvSteps;
    @BindView(R.id.ivSyncImage) ImageView ivSyncImage;
    @BindView(R.id.tvDeviceSync) TextView tvDeviceSync;
    @BindView(R.id.tvNewFileCount) TextView tvNewFileCount;
    @BindView(R.id.tvDeviceName) TextView tvDeviceName;
    @BindView(R.id.tvDeviceMac) TextView tvDeviceMac;
    @BindView(R.id.tvDeviceVersion) TextView tvDeviceVersion;
    @BindView(R.id.bvBattery) BatteryView bvBattery;
    @BindView(R.id.tvBattery) TextView tvBattery;
    @BindView(R.id.llHelpMusicAndPhone) LinearLayout llHelpMusicAndPhone;
    @BindView(R.id.llMediaFileTips) LinearLayout llMediaFileTips;
    @BindView(R.id.cvTipsDeviceNeedOta) CardView cvTipsDeviceNeedOta;

    @BindView(R.id.llBackgroundTitleBar) LinearLayout llBackgroundTitleBar;
    @BindView(R.id.cvTipsDeviceNone) CardView cvTipsDeviceNone;
    @BindView(R.id.cvTipsDeviceDisconnected) CardView cvTipsDeviceDisconnected;
    @BindView(R.id.cvMediaSetting) LinearLayout cvMediaSetting;
    @BindView(R.id.cvAi) CardView cvAi;
    @BindView(R.id.cvMask) CardView cvMask;
    @BindView(R.id.cvBindDevice) CardView cvBindDevice;

    private BluetoothAdapter mBluetoothadapter;
    private BluetoothManager mBluetoothManager;
    private BluetoothA2dp mBluetoothA2dp;
    private BluetoothHeadset mBluetoothHeadset;
    private CallbackManager callbackManager;
    private boolean isA2dpComplete = false;
    private boolean isHeadsetComplete = false;

    /**
     * Created with the no-looper constructor, so it runs on the thread that builds the activity.
     * The upload reply is therefore parsed and acted on there, not on the thread that ran
     * gpsUploadRunnable.
     */
    Handler gpsUploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            Bundle bundle = message.getData();
            String result = bundle.getString("result");

            saveLog("gpsUpload result " + result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                int nStatusCode = jsonObject.getInt("error_code");
                // Only an error_code of 200 carries a usable body. Any other code is logged above
                // and otherwise ignored, and a malformed reply ends in the JSONException branch.
                if(nStatusCode == 200) {
                    JSONObject resultJsonObject = jsonObject.getJSONObject("body");
                    String weatherKey = resultJsonObject.getString("weather_key");
                    // The key has to be set before sendWeather() runs. weatherUtil starts as null,
                    // so it must be assigned before a 200 reply arrives.
                    weatherUtil.setAPI_KEY(weatherKey);
                    sendWeather();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    });

    private WeatherUtil weatherUtil = null;

    Runnable gpsUploadRunnable = new Runnable() {
        @Override
        public void run() {
            Double latitude = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "0.0"));
            Double longitude = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "0.0"));
            // 0.0 is the default when no coordinate was ever stored, so the upload is skipped if
            // either value is exactly 0.0. A real position on the equator or prime meridian is
            // skipped too. A stored value that is not a number throws NumberFormatException from
            // Double.valueOf above.
            if(latitude != 0.0 && longitude != 0.0) {
                String latitudeString = String.valueOf(latitude);
                String longitudeString = String.valueOf(longitude);
                String result = gpsUpload(longitudeString, latitudeString);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                message.setData(bundle);
                // The result goes to gpsUploadHandler as the "result" string, which is the key
                // handleMessage reads back.
                gpsUploadHandler.sendMessage(message);
            }
        }
    };

    private FacebookCallback facebookCallback = new FacebookCallback() {
        @Override
        public void onSuccess(Object o) {
            saveLog("onSuccess");
        }

        @Override
        public void onCancel() {
            saveLog("onCancel");
        }

        @Override
        public void onError(FacebookException error) {
            saveLog("onError");
        }
    };

    private MediaSessionManager mediaSessionManager;

    private Intent intentService;

    private VolumeChangeObserver mVolumeChangeObserver;
    private int curMusicVolume = 0;
    private int curVoiceCallVolume = 0;
    private int maxMusicVolume = 0;
    private int maxVoiceCallVolume = 0;

    private Handler mBatteryHandler;
    private Handler mOtaHandler;

    private long lastSendTimestamp = 0L;

    public boolean bSync = false;
    public long timeSyncStart = 0L;
    public long timeSyncEnd = 0L;

    private Handler handlerSync = null;
    private Handler handlerTimeout = null;

    /**
     * Clears the sync flag and persists it through saveServiceSyncState, so the stored state
     * matches bSync.
     */
    private Runnable runnableSync = new Runnable() {
        @Override
        public void run() {
            bSync = false;

            saveServiceSyncState(bSync);
        }
    };

    private BluetoothProfile.ServiceListener mProfileServiceListener =
            new BluetoothProfile.ServiceListener() {
                // Each proxy arrives on its own callback. The matching flag is set to true here
                // and no shown code sets it back, so after a disconnect the flag stays true while
                // the proxy is null.
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    Log.i(TAG, "onServiceConnected profile=" + profile);
                    if (profile == BluetoothProfile.A2DP) {
                        mBluetoothA2dp = (BluetoothA2dp) proxy;
                        isA2dpComplete = true;
                    }else if (profile == BluetoothProfile.HEADSET) {
                        mBluetoothHeadset = (BluetoothHeadset) proxy;
                        isHeadsetComplete = true;
                    }
                }

                // Only the proxy is cleared here, so callers should test mBluetoothA2dp or
                // mBluetoothHeadset for null rather than rely on the flags.
                public void onServiceDisconnected(int profile) {
                    Log.i(TAG, "onServiceDisconnected profile=" + profile);
                    if (profile == BluetoothProfile.A2DP) {
                        mBluetoothA2dp = null;
                    } else if (profile == BluetoothProfile.HEADSET) {
                        mBluetoothHeadset = null;
                    }
                }
            };

    // Binds to the service that handles the device connection and registers the callback on it.
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            showToast("onServiceConnected",false);
            mService = IRemoteService.Stub.asInterface(service);
            try {
                if (null == mService) {
                    return;
                }
                // The callback is registered before isConnectBt() is read. A change after this
                // point then reaches mServiceCallback rather than being lost between the read and
                // the registration.
                mService.openSDKLog(false, "/rayinview/log/", "bluetooth.log");
                mService.registerCallback(mServiceCallback);

                BleDeviceItem deviceItem = iBraceletplusHelper.getBleDeviceInfo();

                boolean connected = mService.isConnectBt();
                // 2 = connected, 0 = disconnected
                int state = connected ? 2 : 0;

                saveLog("cvMask onServiceConnected state -> " + state);

                // The stored running value and the broadcast below carry the same state, 2 or 0,
                // so readers of either see one answer.
                iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(state));

                // Receivers must match this action string exactly and read the int extra "state".
                Intent intentProcess = new Intent("rayinviewBLESTATECHANGED_BROADCAST");
                intentProcess.putExtra("state", state);
                sendBroadcastWithPackage(intentProcess);

                // Reconnect only when a device was bound before, meaning a non-empty address, and
                // the service reports it disconnected. An already connected link is left alone.
                if (!deviceItem.getBleDeviceAddress().isEmpty()) {
                    if (state == 0) {
                        mService.connectBt(deviceItem.getBleDeviceName(), deviceItem.getBleDeviceAddress());
                    }
                }
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            showToast("onServiceDisconnected",false);
            // Cleared so nothing calls into a binding that no longer exists. Code using the static
            // mService must check it for null.
            mService = null;
            // Returned to its initial value together with the binding.
            lastSendTimestamp = 0L;
        }
    };

    private Handler handlerAlarm = null;

    private Runnable runnableResetAlarm = new Runnable() {
        @Override
        public void run() {
            Intent bleNotifyIntent = new Intent("rayinviewACTION_RESET_MUSIC_VOLUME");
            sendBroadcastWithPackage(bleNotifyIntent);
        }
    };

    private ActivityResultLauncher<Intent> launcher;

    private BottomSheetDialog bottomSheetDialog;

    /**
     * SimpleDateFormat keeps mutable state, so this instance should only be used from one thread.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private boolean bNotifyBatteryFull = false;
    private boolean bNotifyBatteryLow = false;
    //endregion
}
