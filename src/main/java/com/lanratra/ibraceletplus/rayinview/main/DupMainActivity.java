package com.lanratra.ibraceletplus.rayinview.main;

import android.Manifest;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.keeprapid.serverdataload.model.Key;
import com.keeprapid.serverdataload.server.ServerDataDownload;
import com.keeprapid.serverdataload.server.ServerDataUpload;
import com.keeprapid.serverdataload.util.OrmUtil;
import com.lanratra.ibraceletplus.rayinview.AppMng;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.ai.AIAssistanceActivity;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.camera.CameraActivity;
import com.lanratra.ibraceletplus.rayinview.device.DeviceActivity;
import com.lanratra.ibraceletplus.rayinview.device.ScanDeviceActivity;
import com.lanratra.ibraceletplus.rayinview.device.ScanWifiActivity;
import com.lanratra.ibraceletplus.rayinview.introduction.ImageContentActivity;
import com.lanratra.ibraceletplus.rayinview.media.MediaActivity;
import com.lanratra.ibraceletplus.rayinview.music.EQActivity;
import com.lanratra.ibraceletplus.rayinview.music.ExcerciseActivity;
import com.lanratra.ibraceletplus.rayinview.music.FunctionSettingActivity;
import com.lanratra.ibraceletplus.rayinview.music.InstructionActivity;
import com.lanratra.ibraceletplus.rayinview.ota.OtaActivity;
import com.lanratra.ibraceletplus.rayinview.service.NLService;
import com.lanratra.ibraceletplus.rayinview.service.SampleBleService;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmClockActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmClockInfoActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmSedentaryInfoActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.HeartrateTestActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.QuiteModeActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.SettingMoreActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.UserInfoActivity;
import com.lanratra.ibraceletplus.rayinview.user.AccountActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.util.DownloadFile;
import com.lanratra.ibraceletplus.rayinview.util.HttpUtil;
import com.lanratra.ibraceletplus.rayinview.util.MusicInfo;
import com.lanratra.ibraceletplus.rayinview.util.SoundPlayUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.util.WeatherUtil;
import com.lanratra.ibraceletplus.rayinview.widget.BatteryView;
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfo;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.DeviceProfile;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfo;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfo;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.UserProfile;
import com.sxr.sdk.ble.keepfit.aidl.Weather;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Implements VolumeChangeListener so that onVolumeChanged can forward phone volume changes to the
 * band. Fields such as macid, mid, tid, timezone and sharedPreferences, and helpers such as
 * saveLog, getMacid, getMid, getActivity and sendBroadcastWithPackage, are inherited from
 * BaseActivity and are used throughout without being declared here.
 */
public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener  {
    //region ====variables declaration===

    private static final int REQUEST_RESOLVE_ERROR = 1001;

    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
    /**
     * Location updates are requested every 10000 ms, with low-power priority set in
     * createLocationRequest.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Half of the normal interval, so updates can arrive no faster than every 5000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Passed to startResolutionForResult when location settings need the user's consent;
     * onActivityResult retries startLocationUpdates when this request returns RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * Request code for the fine-location permission request, matched in onRequestPermissionsResult
     * to decide whether to start location updates.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request code for the Google Fit permission request; a RESULT_OK answer makes
     * onActivityResult start InsertGoogleFitTask.
     */
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 2000;
    private static final int PERMISSIONS_REQUEST_ACTIVITY_RECOGNITION = 2001;

    /**
     * Classic Bluetooth name reported by the band in onNotifyClassicBtName; it is appended to the
     * pairing-error dialog text and cleared again by onNotifyClassicBtInfo.
     */
    private String mClassicBtDeviceBtName = "";
    /**
     * The bound device record from local storage; a null item or an empty address means no band is
     * bound, which most UI branches test before showing device details. It is reloaded in the
     * FUNCTION_CHANGED branch of the receiver.
     */
    public BleDeviceItem bleDeviceItem;
    private static final String TAG = "DupMainActivity";

    private Context mContext;

    /**
     * Static so that the static helpers setTarget and setUserProfile can read stored settings
     * without an instance.
     */
    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Reused by initStepTask on a worker thread, which resets it to the current time before
     * computing today's range.
     */
    private Calendar calenderToday = Calendar.getInstance();

    private LocationCallback mLocationCallback;
    /**
     * Guards location update start and stop; set true before startLocationUpdates and set false
     * only when removal completes or the settings cannot be fixed.
     */
    private Boolean mRequestingLocationUpdates = false;
    private Location mCurrentLocation;
    private FitnessOptions fitnessOptions;

    /**
     * Created in initOtherSdk and registered with callbackManager, so its results arrive through
     * onActivityResult.
     */
    private ShareDialog shareDialog = null;

    private static boolean isExit = false;

    /**
     * Behavior of the share bottom sheet, obtained once when the sheet is built in
     * showShareDialog.
     */
    private BottomSheetBehavior mDialogBehavior;

    /**
     * Makes the notification-permission dialog in checkNotification appear at most once per
     * activity instance.
     */
    private boolean bAlerted = false;

    /**
     * Holds the sync animation; updateAnimateState replaces it with the drawable loaded into
     * ivSyncImage before starting it.
     */
    private AnimationDrawable ad = new AnimationDrawable();

    private FusedLocationProviderClient mFusedLocationClient;

    private SettingsClient mSettingsClient;

    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Notification listener component passed to getActiveSessions, which only returns media
     * sessions when that listener has notification access.
     */
    private ComponentName mNotifyReceiveService;

    /**
     * These views are filled by ButterKnife.bind in onCreate, so no code may touch them before
     * that call.
     */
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
    /**
     * Overlay card shown whenever no band is bound or the band is disconnected, and hidden only
     * when a bound band is connected.
     */
    @BindView(R.id.cvMask) CardView cvMask;
    @BindView(R.id.cvBindDevice) CardView cvBindDevice;

    private BluetoothAdapter mBluetoothadapter;
    private BluetoothManager mBluetoothManager;
    private BluetoothA2dp mBluetoothA2dp;
    private BluetoothHeadset mBluetoothHeadset;
    private CallbackManager callbackManager;
    /**
     * Set true once the A2DP proxy arrives through mProfileServiceListener; initBtBond resets both
     * flags before asking for the proxies.
     */
    private boolean isA2dpComplete = false;
    private boolean isHeadsetComplete = false;

    /**
     * Receives the gpsUpload result that gpsUploadRunnable posts from its worker thread. When the
     * JSON error_code is 200, the weather_key inside body is installed in weatherUtil before
     * sendWeather runs, so a later weather fetch uses that key. An empty result from a failed
     * request fails JSON parsing and is only logged.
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
                if(nStatusCode == 200) {
                    JSONObject resultJsonObject = jsonObject.getJSONObject("body");
                    String weatherKey = resultJsonObject.getString("weather_key");
                    // The key has to be set before sendWeather, which may ask weatherUtil for a
                    // fresh forecast.
                    weatherUtil.setAPI_KEY(weatherKey);
                    sendWeather();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returning true tells the Handler that the message was consumed here.
            return true;
        }
    });

    /**
     * Created in initData; while it is still null, sendWeather returns without doing anything.
     */
    private WeatherUtil weatherUtil = null;

    /**
     * Runs on a new Thread started from the location callback, because gpsUpload performs a
     * blocking HTTP request. It reads the coordinates saved just before, defaulting to "0.0", and
     * skips the upload when either coordinate is zero.
     */
    Runnable gpsUploadRunnable = new Runnable() {
        @Override
        public void run() {
            Double latitude = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "0.0"));
            Double longitude = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "0.0"));
            if(latitude != 0.0 && longitude != 0.0) {
                String latitudeString = String.valueOf(latitude);
                String longitudeString = String.valueOf(longitude);
                // Note the argument order: gpsUpload takes the longitude first and the latitude
                // second.
                String result = gpsUpload(longitudeString, latitudeString);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                message.setData(bundle);
                gpsUploadHandler.sendMessage(message);
            }
        }
    };

    /**
     * Facebook share results only produce log lines; no state changes.
     */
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

    /**
     * Set in initBluetoothSDK and reused by onResume to bind again; onDestroy also uses it to
     * start the service so it keeps running after unbinding.
     */
    private Intent intentService;

    private VolumeChangeObserver mVolumeChangeObserver;

    /**
     * Created on the main looper in initData, because the battery callback runs on a binder thread
     * and cannot show dialogs itself.
     */
    private Handler mBatteryHandler;

    /**
     * Start and end, in epoch seconds, of the window autoSync asks the band for; BleTask turns
     * record timestamps into a percentage of this window.
     */
    public long timeSyncStart = 0L;
    public long timeSyncEnd = 0L;

    /**
     * Two watchdogs that both post runnableSync: handlerSync fires after 10 s without day data,
     * and handlerTimeout caps a whole sync at 5 minutes. A null handler means that watchdog is not
     * armed.
     */
    private Handler handlerSync = null;
    private Handler handlerTimeout = null;

    /**
     * Clears the sync flag so that a stalled sync does not block the next autoSync call.
     */
    private Runnable runnableSync = new Runnable() {
        @Override
        public void run() {
            bSync = false;

            saveServiceSyncState(bSync);
        }
    };

    /**
     * Receives the A2DP and headset proxies requested in initBtBond; the receiver's bond handler
     * uses them to connect classic audio, and onDestroy closes them.
     */
    private BluetoothProfile.ServiceListener mProfileServiceListener =
            new BluetoothProfile.ServiceListener() {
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
        // Converts the binder into the remote interface, registers mServiceCallback and publishes
        // the band's current state the same way onConnectStateChanged does, so the receiver
        // updates the screen. If a band is bound but not connected, it asks the service to connect
        // to the stored name and address.
        public void onServiceConnected(ComponentName className, IBinder service) {
            showToast("onServiceConnected",false);
            mService = IRemoteService.Stub.asInterface(service);
            try {
                if (null == mService) {
                    return;
                }
                // Turns off the SDK's own file logging.
                mService.openSDKLog(false, "/rayinview/log/", "bluetooth.log");
                // The callback has to be registered before connectBt below, otherwise the
                // connection-state callback that follows the connect would not reach this
                // activity.
                mService.registerCallback(mServiceCallback);

                // An empty address in this record means no band is bound, and the auto-connect
                // below is skipped.
                BleDeviceItem deviceItem = iBraceletplusHelper.getBleDeviceInfo();

                boolean connected = mService.isConnectBt();
                // 2 = connected, 0 = disconnected
                int state = connected ? 2 : 0;

                saveLog("cvMask onServiceConnected state -> " + state);

                // Stored so that initDevice, initView and reconnectDevice can read the last known
                // state without asking the service.
                iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(state));

                // The receiver handles this action by updating the mask and tip cards and, for
                // state 2, by starting autoSync.
                Intent intentProcess = new Intent("rayinviewBLESTATECHANGED_BROADCAST");
                intentProcess.putExtra("state", state);
                sendBroadcastWithPackage(intentProcess);

                if (!deviceItem.getBleDeviceAddress().isEmpty()) {
                    if (state == 0) {
                        mService.connectBt(deviceItem.getBleDeviceName(), deviceItem.getBleDeviceAddress());
                    }
                }
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }

        // Clearing lastSendTimestamp marks weather as never sent, so the next connection pushes it
        // again.
        public void onServiceDisconnected(ComponentName className) {
            showToast("onServiceDisconnected",false);
            mService = null;
            lastSendTimestamp = 0L;
        }
    };

    /**
     * Created lazily on the main looper the first time the band asks the phone to ring.
     */
    private Handler handlerAlarm = null;

    /**
     * Registered in initData, which onCreate calls, because activity result launchers must be
     * registered before the activity is started; requestBlePermission uses it to open
     * ScanWifiActivity.
     */
    private ActivityResultLauncher<Intent> launcher;

    /**
     * Built once on the first showShareDialog call and reused; bitmapShared carries the image each
     * time.
     */
    private BottomSheetDialog bottomSheetDialog;
    private Bitmap bitmapShared;

    /**
     * Parses the band's sport timestamps in onGetMultipleSportData, which arrive as "yyyy-MM-dd
     * HH:mm:ss" in the phone's locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * One-shot flags for the battery-full and battery-low alerts: both are only ever set to true,
     * so each alert fires at most once per activity instance.
     */
    private boolean bNotifyBatteryFull = false;
    private boolean bNotifyBatteryLow = false;
    //endregion


    public static IRemoteService mService = null;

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
     * Time in milliseconds of the last weather push; 0 means nothing has been sent since the last
     * disconnect.
     */
    private long lastSendTimestamp = 0;

    /**
     * True while a history sync is in flight; autoSync returns early while it is set, and every
     * change is mirrored into running data by saveServiceSyncState.
     */
    public boolean bSync = false;
    /**
     * Broadcasts the volume-reset action, which the receiver turns into SoundPlayUtil.resetVolume;
     * it is posted 2 s after the find-phone sound starts.
     */
    private Runnable runnableResetAlarm = new Runnable() {

        @Override
        public void run() {
            Intent it = new Intent("rayinviewACTION_RESET_MUSIC_VOLUME");
            sendBroadcastWithPackage(it);
        }
    };
    /**
     * 上传数据用的handler
     */
    private Handler handlerUpload = new Handler();
    /**
     * Read from preferences in the receiver's FUNCTION_CHANGED branch; battery alerts are raised
     * only while it is true.
     */
    private boolean bShowBatteryLowFull = false;
    /**
     * AIDL callback stub registered with the service. Its methods run on binder threads, so most
     * simply write storage and send package broadcasts, and anything that touches views goes
     * through runOnUiThread or a main-looper Handler.
     */
    private IServiceCallback mServiceCallback = new IServiceCallback.Stub() {
        // showToast with false only logs; the raw bytes are forwarded in the broadcast for
        // whichever screen asked for the device code.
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

        // The version argument is handed to showOta, which parses it as a JSON response. When
        // there is no update, the OTA indicator is marked as viewed. runOnUiThread is needed
        // because showOta may lead to a dialog.
        @Override
        public void onGetOtaInfo(boolean haveUpdate, String version, String content) throws RemoteException {
            showToast("onGetOtaInfo : " + haveUpdate + " " + version + " " + content, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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

        // Only a reported state of 0 is forwarded: type 1 goes to the sensor-data listeners and
        // type 2 to the blood-data listeners, each with state 0; other combinations are only
        // logged.
        @Override
        public void onSensorStateChange(final int type, final int state) throws RemoteException {
            showToast(String.format("onSensorStateChange : %s %s", type, state), false);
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

        // The idle-time, sleep-time, alarm, reminder and auto-heart acknowledgements all broadcast
        // the same success action, so settings screens wait on one action whatever was saved.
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

        // Only positive readings are kept. The update time is saved in seconds, and the reading is
        // stored as record kind 1 with the time supplied by the band, not the phone's clock.
        @Override
        public void onGetSenserData(int type, long time, int value, int state) throws RemoteException {
            showToast("onGetSenserData : " + type + " , " + value, false);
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

        // Refreshes macid first because the battery keys are per device: "P_TEMP_BATTERY" plus the
        // MAC. A full alert needs charging state 1 and at least 100 percent; a low alert needs
        // state 0 and at most 10 percent, so 8 percent while not charging posts batteryState 0
        // once. mBatteryHandler exists by then because initData runs before the service is bound.
        @Override
        public void onGetDeviceBatery(int percent, int state) throws RemoteException {
            macid = getMacid();
            iBraceletplusHelper.addRunningData("P_TEMP_BATTERY" + macid, String.valueOf(percent));
            iBraceletplusHelper.addRunningData("P_TEMP_BATTERY_STATE" + macid, String.valueOf(state));
            Intent it = new Intent("rayinviewBATTERYDATA_BROADCAST");
            it.putExtra("battery", percent);
            it.putExtra("state", state);
            sendBroadcastWithPackage(it);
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

        // State 0 (disconnected) clears the sync flag and weather timestamp, marks the battery as
        // not charging, plays the anti-lost sound if enabled for this band and resets the
        // media-sync preferences. State 2 (connected) resets the same media preferences, then
        // pushes all settings through initParam and checks notification permission. Other states
        // are only stored and broadcast.
        @Override
        public void onConnectStateChanged(int state) throws RemoteException {
            showToast("onConnectStateChanged : " + state, false);
            saveLog("cvMask onConnectStateChanged state -> " + state);
            iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(state));//保存当前广播出去的蓝牙连接状态
            Intent it = new Intent("rayinviewBLESTATECHANGED_BROADCAST");
            it.putExtra("state", state);
            sendBroadcastWithPackage(it);
            // Refreshes macid so the per-device keys written below use the current band.
            getMacid();

            if (state == 0) {
                bSync = false;
                lastSendTimestamp = 0; //断开连接时重置时间戳
                saveServiceSyncState(bSync);
                iBraceletplusHelper.addRunningData("P_TEMP_BATTERY_STATE" + macid, String.valueOf(0));
                // The anti-lost sound is opt-in per band, keyed by "P_ENABLE_LOST" plus the MAC.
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
                // initParam may throw RemoteException, which this callback's throws clause passes
                // on.
                initParam();
                CheckUtil.checkPermission(DupMainActivity.this, getString(R.string.permission_post_notification), "android.permission.POST_NOTIFICATIONS", 0);
                checkNotification();
            }
        }

        // A scan result for the band already in use supplies its firmware version, cid and did to
        // listeners. Only results whose deviceType is F5FE and whose name is non-empty are
        // forwarded to the scan screen.
        @Override
        public void onScanCallback(String devName, String mac, int rssi, String version, String cid, String did, String bindFlag, String bindState, String deviceType) throws RemoteException {
            if (getMacid().equalsIgnoreCase(mac)) {
                Intent fw = new Intent("rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
                fw.putExtra("version", version);
                fw.putExtra("cid", cid);
                fw.putExtra("did", did);
                sendBroadcastWithPackage(fw);
            }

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

        // Settings screens wait for this broadcast, and its code tells them whether the band
        // accepted the personal data.
        @Override
        public void onSetUserInfo(int code) throws RemoteException {
            showToast("onSetUserInfo : " + code, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SET_PERSONAL_INFO");
            it.putExtra("code", code);
            sendBroadcastWithPackage(it);
        }

        // Ignored until macid is known. With errorCode 0, the live step, distance and calorie
        // values are stored per band, and the walk broadcast makes the receiver rerun initStepTask
        // to redraw the totals.
        @Override
        public void onGetCurSportData(int errorCode, long time, int step, int distance, int calorie, int sensitive, int manner, int target) throws RemoteException {
            showToast("onGetCurSportData : " + errorCode + ", " + step + ", " + distance + ", " + calorie, false);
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

        // Each history record is forwarded as a sync broadcast that BleTask collects into alSport.
        // removeClick cancels the 10-second watchdog, since data is arriving.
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

        // The band reports temperatures in hundredths of a degree, so both are divided by 100 and
        // stored as record kind 16 with the phone's current time in seconds.
        @Override
        public void onGetTemperatureData(int temp, int temp_base)
                throws RemoteException {
            showToast("onGetTemperatureData : " + temp + " , " + temp_base, false);
            iBraceletplusHelper.insertHeart(mid, macid, 16, temp / 100f, temp_base / 100f, (System.currentTimeMillis() / 1000));
            Intent it = new Intent("rayinviewTEMPERATURE_DATA_BROADCAST");
            it.putExtra("surfaceTemp", temp);
            it.putExtra("bodyTemp", temp_base);
            sendBroadcastWithPackage(it);

            removeClick();
        }

        // BleTask receives this broadcast and picks which data type to request next for the same
        // day.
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

        // Only mode 1 is treated as a finished firmware download.
        @Override
        public void onSetDeviceMode(int mode) throws RemoteException {
            showToast("onSetDeviceMode : " + mode, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
            if (mode == 1) {
                Intent it = new Intent("rayinviewACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
                sendBroadcastWithPackage(it);
            }

        }

        // Dispatches the band's button actions. For type 1 the find-phone sound plays and a volume
        // reset is scheduled 2 s later; removing the pending reset first means repeated presses
        // extend the timer instead of stacking resets.
        @Override
        public void onGetDeviceAction(int type) throws RemoteException {
            showToast("onGetDeviceAction : " + type, false);
            if (type == 1) {
                // 播放提示音
                SoundPlayUtil.playShortMax("alarm.mp3", 1f);
                if(handlerAlarm == null){
                    handlerAlarm = new Handler(Looper.getMainLooper());
                    Log.i("DupMainActivity", "playShortMax new handle");
                }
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
                // Type 66 closes the camera screen opened by type 65, through a broadcast.
                Intent closeCameraIntent = new Intent("rayinviewCLOSE_CAMERA_BROADCAST");
                sendBroadcastWithPackage(closeCameraIntent);
            } else if (type == 67) {
                // The receiver handles this by setting the band's time and app id.
                Intent syncTimeIntent = new Intent("rayinviewACTION_NOTIFY_SYNC_TIME");
                sendBroadcastWithPackage(syncTimeIntent);
            } else if (type == 68) {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            } else if (type == 69) {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            } else if (type == 8) {

                // Type 8 answers a ringing call, the counterpart of type 4's hang-up.
                SysUtil.answerRinging(DupMainActivity.this);

            }
        }

        @Override
        public void onSendVibrationSignal(int state) throws RemoteException {
            showToast("onSendVibrationSignal : " + state, false);
            showToast(getString(R.string.alarm_info_saving_success), false);
        }

        // Each flag index is a feature bit reported by the band. Every flag is stored in running
        // data as "true" or "false", and the ones read from preferences elsewhere, such as by
        // updateMediaFileinfo and updateAiControl, are copied there too. The array must hold at
        // least 74 entries, because index 73 is read. The FUNCTION_CHANGED broadcast at the end
        // makes the receiver reload the device and refresh the screen.
        @Override
        public void onGetBandFunction(int errorCode, boolean[] flags) throws RemoteException {
            saveLog("onGetBandFunction");
            String mLog = "";
            for (int i = 0, len = flags.length; i < len; i++) {
                mLog = mLog + flags[i] + ",";
            }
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
            // The non-short-circuit & on two booleans makes this true only when both bit 20 and
            // bit 30 are set; the viber/telegram flag below uses the same rule with bits 20 and
            // 33.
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
            // More-contact support requires both the classic-Bluetooth bit 34 and bit 40.
            String morecontact_new = String.valueOf(flags[34] & flags[40]);
            // 不再支持更多联系人时清空联系人数据并重置CRC
            if (!morecontact_new.equalsIgnoreCase(morecontact) && !Boolean.parseBoolean(morecontact_new)) {
                // Runs only when support switches to false, for example stored "true" and new
                // "false". A stored "false" with new "false" leaves the contacts alone. Resetting
                // the stored CRC to 0 makes the next onNotifyContactCrc push contacts again.
                iBraceletplusHelper.deleteContactInfoData();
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

            // The receiver reacts to this by re-reading features such as the dial market, battery
            // alerts, short video and AI, so every flag above must be stored before it is sent.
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

        // Only readings with both blood-pressure values non-zero are kept. All entries share one
        // phone timestamp in seconds: kind 4 for blood pressure, 15 for oxygen, 13 for fatigue,
        // and kind 1 for heart rate when it is positive.
        @Override
        public void onReceiveSensorData(int hr, int bp_high, int bp_low, int sop, int fatigue) throws RemoteException {
            showToast(String.format("onReceiveSensorData : %s %s %s %s %s", hr, bp_high, bp_low, sop, fatigue), false);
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

        // Multi-sport records get 100 added to their type so BleTask can tell them from daily step
        // types; type 2 becomes 102. If the time string fails to parse, no timestamp extra is
        // added and the receiver reads 0.
        @Override
        public void onGetMultipleSportData(int type, String madeTime, int step, int value) throws RemoteException {
            showToast(String.format("onGetMultipleSportData %s %s %s %s", type, madeTime, step, value), false);
            Intent it = new Intent("rayinviewACTION_NOTIFY_BLE_SYNC_DATE_TIME");
            long timestamp = 0;
            try {
                Date date = simpleDateFormat.parse(madeTime);
                timestamp = date.getTime() / 1000;
                it.putExtra("timestamp", timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int newType = type + 100;
            it.putExtra("type", newType);
            it.putExtra("step", step);
            it.putExtra("heart", 0);
            sendBroadcastWithPackage(it);

            // Type 2 marks the end of one day's data. The day counter in P_SYNC_HISTORY_DAY then
            // steps back one day at a time: an autoSync offset of 2 requests days 2, 1 and 0, and
            // reaching -1 finishes the sync.
            if (type == 2) {
                String syncDayStr = iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1");
                int syncDay = Integer.parseInt(syncDayStr);
                Date date = new Date();
                // today is only used in the log line below.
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
                if (syncDay >= 0) {
                    iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY", String.valueOf(syncDay));
                    try {
                        // Restarts the per-day chain with data type 1 for the next, more recent
                        // day.
                        mService.getDataByDay(1, syncDay);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // autoSync reads this key, built from MAC and member id, to skip a new sync
                    // within 5 minutes of this one.
                    iBraceletplusHelper.addRunningData("rayinviewACTION_START_HISTORY_END" + macid +
                            mid, String.valueOf(timeSyncEnd));
                    bSync = false;
                    saveServiceSyncState(bSync);

                    sendWeather();
                    // Posting to handlerUpload moves the upload off this binder thread onto the
                    // main thread, where that handler was created.
                    handlerUpload.post(() -> uploadData());
                    // The whole sync finished, so the 5-minute watchdog is no longer needed.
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

        // ECG values go straight to the ECG screen with the result flag as state.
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

        // The blood-pressure calibration screen waits for this acknowledgement.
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

        // Custom dial layout values are stored per band; these keys use a "-" between the name and
        // the MAC.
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

        // Stores the dial geometry and product identity per band; macid must already be current,
        // because the dial market in the receiver later reads the product type and id under the
        // same keys.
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

        // Records the band's classic Bluetooth MAC under the bound BLE address. For state 1 with a
        // bond state other than 1, it rebuilds a colon-separated MAC and broadcasts a bond request
        // that the receiver carries out a second later.
        @Override
        public void onNotifyClassicBtInfo(int state, int bondState, String btMac, String btName)
                throws RemoteException {
            saveLog("onNotifyClassicBtInfo : " + state + ", " + bondState + ", " + btMac + ", " + btName);
            mClassicBtDeviceBtName = "";
            if (bleDeviceItem != null && !bleDeviceItem.getBleDeviceAddress().isEmpty()) {
                String bleDeviceAddress = bleDeviceItem.getBleDeviceAddress();
                iBraceletplusHelper.addRunningData("P_DEVICE_BT_MAC" + bleDeviceAddress, SysUtil.getMacString(btMac));
            }

            if (state == 1) {
                //直接配对
                Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();

                // This pass over the bonded devices only writes log lines; it does not change the
                // flow.
                if ((devices.size() > 0)) {
                    for (BluetoothDevice device : devices) {
                        saveLog("onNotifyClassicBtInfo : " + device.getAddress() + " type: " + device.getType());
                        if (device.getAddress().equalsIgnoreCase(btMac)) {
                            saveLog("device bonded already");
                        }
                    }

                }

                if (bondState != 1) {
                    // 每两个字符之间插入冒号
                    String macAdress = btMac.replaceAll("(.{2})", "$1:");
                    // The regex adds a colon after every two characters, so "112233445566" becomes
                    // "11:22:33:44:55:66:" and this drops the trailing colon.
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

        // The stored CRC is kept as a decimal string and turned into hex before the
        // case-insensitive comparison: a stored "255" gives "ff", which matches a band report of
        // "FF". On a mismatch the stored CRC is sent first, then every stored contact.
        @Override
        public void onNotifyContactCrc(String crc) throws RemoteException {
            saveLog("onNotifyContactCrc : " + crc);
            try {
                String lastCrc = Long.toHexString(Long.parseLong(iBraceletplusHelper.getRunningData("P_LATEST_CONTACT_CRC", "0")));

                if (!crc.equalsIgnoreCase(lastCrc)) {
                    saveLog("setContactCrc : " + lastCrc);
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

        // Caches all four volumes so onVolumeChanged can compare against them, then reports them
        // to the band in the order current music, max music, current call, max call.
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

        // Answers the band's binding handshake: type 0 with state 0 and type 2 each get their own
        // setBindedInfo reply, types 3 and 6 end any sync and tell listeners the band was unbound,
        // and type 4 is only logged.
        @Override
        public void onNotifyBindedInfo(int type, int state) throws RemoteException {
            saveLog("onNotifyBindedInfo : " + type + ", " + state);
            switch (type) {
                case 0:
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

        // Keeps the quiet-mode record in step with the band. Without a stored record, a disabled
        // 22:00 to 08:00 default is inserted first; the band's enable, vibrate and light values
        // then overwrite the record, and listeners are notified.
        @Override
        public void onGetDeviceState(boolean repeat, boolean snooze, boolean enable) throws RemoteException {
            saveLog("onGetDeviceState : " + String.valueOf(repeat) + ", " + String.valueOf(snooze) + ", " + String.valueOf(enable));
            AlarmInfoItem item = new AlarmInfoItem();
            ArrayList<AlarmInfoItem> list = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_quite, macid);
            if (list.size() == 0) {
                item.setAlarm_id(0);
                item.setType(CommonAttributes.alarm_type_quite);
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

        // The band sends a bitmask in which bit i asks for the i-th stored business card; flags
        // 0b101 send cards 0 and 2. The loop stops at 32 because an int holds 32 bits, and nothing
        // is sent when no bit matches a card.
        @Override
        public void onNotifyECardNeedUpdate(byte[] flags)
                throws RemoteException {
            try {
                int flag = ConvertUtil.byte2int(flags);
                ArrayList<ECardInfoItem> infoItems = iBraceletplusHelper.queryECardInfos();
                int count = infoItems.size();
                ECardInfoItem item;
                ArrayList<ECardInfoItem> infoItemsSend = new ArrayList<>();
                // 只发送标志位为1的名片，最多32张
                for (int i = 0; i < count; i++) {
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

        // Same bitmask rule as business cards: bit i of the band's flags selects the i-th stored
        // quick-reply text, and only selected texts are sent.
        @Override
        public void onNotifySmsRspNeedUpdate(byte[] flags)
                throws RemoteException {
            try {
                int flag = ConvertUtil.byte2int(flags);
                ArrayList<SmsRspInfoItem> infoItems = iBraceletplusHelper.querySmsRspInfos();
                int count = infoItems.size();
                SmsRspInfoItem item;
                ArrayList<SmsRspInfoItem> infoItemsSend = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    item = infoItems.get(i);
                    if (((flag >> i) & 1) == 1) {
                        saveLog((i + 1) + ": " + item.getContent());
                        infoItemsSend.add(item);
                    }
                }
                if (infoItemsSend.size() > 0) {
                    SmsRspInfo infoItem = new SmsRspInfo(infoItemsSend);
                    mService.setSmsRspInfoContent(infoItem);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Sends the stored reply text whose id the band chose to the given number, using the
        // multipart-capable sendMessage2.
        @Override
        public void onNotifySmsRspSend(int id, String phoneNum) throws RemoteException {
            saveLog("onNotifySmsRspSend id = " + id + ", phoneNum = " + phoneNum);
            for (SmsRspInfoItem item : iBraceletplusHelper.querySmsRspInfos()) {
                if (item.getSmsRspId() == id) sendMessage2(phoneNum, item.getContent());
            }
        }

        @Override
        public void onGetSportSteps(int sportSteps) throws RemoteException {
            Intent sportsIntent = new Intent("rayinviewACTION_NOTIFY_SPORTS_STEPS");
            sportsIntent.putExtra("steps", sportSteps);
            sendBroadcastWithPackage(sportsIntent);
        }

        // The get and set answers both publish the same action so the EQ screen refreshes from
        // either; the 0 return goes back to the service.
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

        // The state is stored before the switch so screens can read it later. States 0 and 1 are
        // broadcast. State 3 is a connection error: it resets the media-sync preferences and shows
        // a dialog whose OK button refreshes the sync status 100 ms and 3 s later.
        @Override
        public void onGetWifiState(int connectState, String ipaddr, String username, String password, int port) throws RemoteException {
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
                case 3: {
                    showToast(getString(R.string.wifi_connect_error), true);
                    sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", 0);
                    sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
                    sharedPreferences.put("P_CUR_MEDIA_INFO", "");
                    SysUtil.saveLog(DupMainActivity.this, "mediaInfo set to empty.");

                    // Dialogs need the main thread, and this callback runs on a binder thread.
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
                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            updateAnimateState(false);
                                                            tvNewFileCount.setText(R.string.media_tips_sync_failed);
                                                            try {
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

        // Entries without an SSID are dropped; endFlag tells the scan screen when the list is
        // complete.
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
            if (ssidContent != null && !ssidContent.isEmpty()) {
                DupMainActivity.this.sendBroadcastWithPackage(it);
            }
        }

        // The count is read by updateMediaFileinfo, which the receiver schedules when it gets this
        // broadcast.
        @Override
        public void onGetDeviceFileState(int fileCount) throws RemoteException {
            saveLog("onGetDeviceFileState fileCount = " + fileCount);
            sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", fileCount);
            Intent it = new Intent("rayinviewACTION_NOTIFY_WIFI_FILE_CHANGED");
            sendBroadcastWithPackage(it);
        }

        // Stored in both preferences and running data; updateMediaFileinfo switches on the
        // preference value to show recording or AI-chat status.
        @Override
        public void onNotifyDeviceSystemStateInfo(int state) throws RemoteException {
            saveLog("onNotifyDeviceSystemStateInfo state : " + state);
            sharedPreferences.put("P_CUR_DEVICE_SYSTEM_STATE", state);
            iBraceletplusHelper.addRunningData("P_CUR_DEVICE_SYSTEM_STATE", String.valueOf(state));
            Intent intent = new Intent("rayinviewACTION_NOTIFY_DEVICE_SYSTEM_STATE_CHANGED");
            intent.putExtra("state", state);
            sendBroadcastWithPackage(intent);
        }

        // Type -1 is a download error, 0 a progress report and 1 success. Error and success go out
        // as ordered broadcasts, which the receiver gets at its registered priority of 500.
        @Override
        public void onNotifyFtpStateInfo(int type, String filename, long fileSize, int percent) throws RemoteException {
            saveLog("onNotifyFtpStateInfo state = " + type + ", filename = " + filename + ", size = " + fileSize + ", percent = " + percent);
            switch (type) {
                case -1: {
                    Intent intent = new Intent("rayinviewACTION_NOTIFY_FTP_DOWNLOAD_ERROR");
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


    private float ecgTotal=0;
    private int ecgSingle=10920;
    private int numberEcg =0 ;
    private HashMap<Integer,ArrayList<Integer>> hmEcg = new HashMap<>();
    private HashMap<Integer,Long> hmEcgTime = new HashMap<>();

    private Class[] nameShow = {
            UserInfoActivity.class,
            AlarmClockActivity.class,
            SettingMoreActivity.class,
            AlarmClockInfoActivity.class,
            AlarmSedentaryInfoActivity.class,
            QuiteModeActivity.class,
            HeartrateTestActivity.class
    };

    private AudioManager vAudioManager = null;


    /**
     * Filled by getRunningApp from the active media sessions.
     */
    protected String lastMusicAppName ="";
    protected List<MusicInfo> listMusic = new ArrayList<>();


    // Receives step/calorie/distance updates and refreshes the walk info on the main thread
    Handler stepInfoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int step = bundle.getInt("step");
            int calorie = bundle.getInt("calorie");
            int distance = bundle.getInt("distance");
            bundle.getString("unitText");
            saveLog("step: "+step);
            updateWalkInfoUi(step,calorie,distance);
        }
    };

    private int progress = 0;
    /**
     * Highest sync percentage reported so far, shared by all BleTask runs; it is reset to 0 when a
     * sync ending today is saved.
     */
    private int progressSync=0;
    private int timeProgress=0;
    /**
     * Records collected by BleTask between a sync's first record and its DATA_END broadcast.
     * BleTask is started with execute, which runs AsyncTasks one at a time in order, so the
     * records are added before the DATA_END task copies and clears the list.
     */
    private ArrayList<SportHistoryItem> alSport = new ArrayList<>();


    /**
     * MAC searched for by startDiscovery; the ACTION_FOUND branch of the receiver starts bonding
     * when a found device matches it.
     */
    private String btBondDeviceMac = "";

    /**
     * Consumes the dial-server result and local-cache messages without acting on them.
     */
    private Handler checkDialServerInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return true;
        }
    });

    /**
     * Registered in initData and unregistered in onDestroy. Normal broadcasts reach it on the main
     * thread, so it can update views directly, while slow sync work goes to BleTask.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // Shares the version-label code with the firmware-version action: the label
                // changes only if a "version" extra longer than four characters is present, and it
                // shows the last four, so "ABC12345" shows "2345".
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    String version = intent.getStringExtra("version");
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
                // Starts bonding only for the device startDiscovery is looking for; if bonding
                // cannot start, the user is asked to pair by hand.
                case BluetoothDevice.ACTION_FOUND: {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (bluetoothDevice.getAddress() != null) {
                        saveLog("ACTION_FOUND : " + bluetoothDevice.getAddress() + " type: " + bluetoothDevice.getType());
                        if (bluetoothDevice.getAddress().equalsIgnoreCase(btBondDeviceMac)) {
                            saveLog("device match : " + bluetoothDevice.getAddress() + " name: " + bluetoothDevice.getName() + " type: " + bluetoothDevice.getType());
                            boolean bonding = SysUtil.boundDeviceAPI(DupMainActivity.this, bluetoothDevice);
                            saveLog("create bound device: " + bonding);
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
                    // Once the device is bonded, its headset and A2DP profiles are connected
                    // through the proxies from initBtBond. If a proxy has not arrived yet, the
                    // reflective call in connectA2dpAndHeadSet fails and returns false.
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
                // tryBondDevice with 10 makes 11 bonding attempts, one second apart.
                case "rayinviewACTION_NOTIFY_CLASSIC_BT_RETRY_BOND": {
                    String deviceMac = intent.getStringExtra("deviceMac");
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceMac);
                    tryBondDevice(device, 10);
                } break;
                // The one-second delay gives the classic device time after the band's request
                // before bonding starts.
                case "rayinviewACTION_NOTIFY_CLASSIC_BT_CREATE_BOND": {
                    final BluetoothDevice bd = intent.getParcelableExtra("device");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean bonding = SysUtil.boundDeviceAPI(DupMainActivity.this, bd);
                            saveLog("create bond device: " + bonding);
                        }
                    }, 1000);
                } break;
                // The dialog names the classic device through mClassicBtDeviceBtName and can open
                // the system Bluetooth settings.
                case "rayinviewACTION_NOTIFY_CLASSIC_BT_NEED_CONNECT": {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
                    // goAsync keeps the broadcast alive while BleTask does the database work off
                    // the main thread; BleTask.onPostExecute must call finish on this result.
                    final BroadcastReceiver.PendingResult pendingResult = goAsync();
                    BleTask task = new BleTask(pendingResult, intent);
                    task.execute();
                } break;
                // Sets the band's time, then re-sends the phone's app id, matching the sequence
                // autoSync uses.
                case "rayinviewACTION_NOTIFY_SYNC_TIME": {
                    if (mService != null) {
                        try {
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
                    // A missing state extra counts as 1, which setBle treats as not connected.
                    int state = intent.getIntExtra("state", 1);
                    setBle(state);

                    // State 2 means connected: when a band is bound, the mask and tip cards are
                    // hidden and a sync may start. Any other state resets the battery display and
                    // shows the disconnected or no-device tips.
                    if (state == 2) {
                        saveLog("receive ble state changed set battery image");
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
                        bvBattery.setProgress(0, 0.0f, 0.0f);
                        tvBattery.setText("0%");
                        if (bleDeviceItem == null || bleDeviceItem.getBleDeviceAddress().isEmpty()) {
                            cvTipsDeviceNone.setVisibility(View.VISIBLE);
                            cvTipsDeviceDisconnected.setVisibility(View.GONE);
                            saveLog("cvMask visible when ble empty 2");
                            cvMask.setVisibility(View.VISIBLE);
                            cvBindDevice.setVisibility(View.VISIBLE);
                            cvTipsDeviceNeedOta.setVisibility(View.GONE);
                            initView();
                        }
                        else {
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
                    // Reloaded because binding or unbinding can change the stored device.
                    bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
                    // The dial market JSON is cached with an expiry timestamp in seconds. When the
                    // cache has expired or is empty, a worker thread fetches it again; otherwise
                    // the cached text goes to the handler marked as local.
                    boolean dialFeatureOpened = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_DIAL", "false"));
                    if (dialFeatureOpened) {
                        long  nowTime = (long) (System.currentTimeMillis() / 1000);
                        long expireTime = Long.parseLong(iBraceletplusHelper.getRunningData("DIALMARKET_EXPIRE_TIMESTAMP", "0"));
                        String localData = iBraceletplusHelper.getRunningData("DIALMARKET_JSON", "");
                        if (nowTime > expireTime || localData.length() == 0) {
                            Thread checkDialServerInfoThread = new Thread(checkDialServerInfoRunnable);
                            checkDialServerInfoThread.start();
                        } else {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("result", localData);
                            bundle.putBoolean("isLocal", true);
                            msg.setData(bundle);
                            checkDialServerInfoHandler.sendMessage(msg);
                        }
                    }
                    // Written by onGetBandFunction; it gates the battery alerts in
                    // onGetDeviceBatery.
                    bShowBatteryLowFull = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_BATTERY_LOW_FULL", "false"));

                    boolean showShortVideo = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_SHORTVIDEO", "false"));
                    saveLog("read short video flag: " + String.valueOf(showShortVideo));
                    // With short video enabled, a classic Bluetooth bond is started with the bound
                    // band's address.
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
                    int battery = intent.getIntExtra("battery", 0);
                    int state = intent.getIntExtra("state", 0);
                    bvBattery.setProgress(0, battery, 0.0f);
                    tvBattery.setText(String.valueOf(battery) + "%");
                    saveLog("Receive action ACTION_NOTIFY_BATTERY_DATA : battery = " + battery + ", state = " + state);
                    // Charge state 1 means charging, the same value the full-battery alert checks.
                    if (state == 1) {
                        bvBattery.setCharging(true);
                    } else {
                        bvBattery.setCharging(false);
                    }
                } break;
                case "rayinviewACTION_NOTIFY_DEVICE_OTA_DISABLE": {
                    cvTipsDeviceNeedOta.setVisibility(View.GONE);
                }
                break;
                case "rayinviewACTION_NOTIFY_DEVICE_OTA_ENABLE": {
                    cvTipsDeviceNeedOta.setVisibility(View.VISIBLE);
                }
                break;
                // Redraws today's totals from the newly stored live values.
                case "rayinviewWALK_DATA_BROADCAST": {
                    initStepTask(true);
                }
                break;
                case "rayinviewACTION_NOTIFY_FTP_DOWNLOADING": {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String filename = intent.getStringExtra("filename");
                            long size = intent.getLongExtra("size", 0);
                            int percent = intent.getIntExtra("percent", 0);

                            // The size is shown in kilobytes, so 2048000 bytes appears as 2000.
                            // The text is also stored so updateMediaFileinfo can show it again
                            // later.
                            String info = String.format(context.getResources().getString(R.string.media_tips_syncing_file), filename, size / 1024, percent);
                            SysUtil.saveLog(context, "mediaInfo: " + info);
                            sharedPreferences.put("P_CUR_MEDIA_INFO", info);
                            tvNewFileCount.setText(info);
                        }
                    }, 100);

                } break;
                // One second after an error the media state is reset and the band is asked for its
                // file count again; after three seconds the card is refreshed from the answer.
                case "rayinviewACTION_NOTIFY_FTP_DOWNLOAD_ERROR": {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateMediaFileinfo();
                        }
                    }, 3000);
                } break;
                case "rayinviewACTION_NOTIFY_FTP_DOWNLOAD_SUCCESS": {
                    // The nested delays add up: the reset and file-count query run about 2 s after
                    // success, and the card refresh about 4 s after.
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
                    // A Wi-Fi state of 0 clears the sync text and restores the help row in place
                    // of the media tips.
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
                    // Kept in running data so other parts can read the number of the latest call.
                    iBraceletplusHelper.addRunningData("P_LATEST_INCOMING_PHONE_NUM", incomingNumber);

                } break;
                case "rayinviewACTION_RESET_MUSIC_VOLUME": {
                    SoundPlayUtil.resetVolume();

                } break;
                case "rayinviewACTION_CHECK_PERMISSION": {
                    String needPermission = intent.getStringExtra("permission");
                    saveLog("listen call need permission now.");
                    // On grant, the permission is echoed back in a broadcast so the part that
                    // asked can continue; a denial does nothing.
                    XXPermissions.with(DupMainActivity.this).permission(needPermission).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_PERMISSION").putExtra("permission", needPermission));
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
                } break;
                default: {

                }
                break;
            }
        }
    };


    /**
     * Single-bit masks, lowest bit first, used by getListByBit.
     */
    private static int[] bits = {1, 2, 4, 8, 16, 32, 64, 128};
    private float height = 0.0f;
    private float weight = 0.0f;
    /**
     * Delay in milliseconds before initStepTask hands its results to the UI.
     */
    protected int delay_show_ui_timeout = 10;

    /**
     * Runs on a worker thread because checkDialServerInfo blocks on HTTP. The serial is the band's
     * dial product type followed by its product id, each "default" when unknown.
     */
    private Runnable checkDialServerInfoRunnable = new Runnable() {
        @Override
        public void run() {
            saveLog("checkDialServerInfoRunnable in dial market activity");
            saveLog("checkDialServerInfoRunnable macid:  " + macid);
            String productType = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + macid, "default");
            String productIdStr = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTID-" + macid, "default");
            String str = checkDialServerInfo(productType + productIdStr);
            Message msg = new Message();
            Bundle bl = new Bundle();
            bl.putString("result", str);
            msg.setData(bl);
            checkDialServerInfoHandler.sendMessage(msg);
        }
    };

    /**
     * Expands the low 8 bits of b into flags, lowest bit first: b = 5 gives true, false, true,
     * then five false values.
     */
    public static boolean[] getListByBit(int b) {
        boolean[] bbb;
        bbb = new boolean[8];
        for (int j = 0; j < bits.length; j++) {
            bbb[j] = (bits[j] & b) != 0;
        }
        return bbb;
    }

    /**
     * Joins the arrays in argument order; lengths 8 and 8 give a 16-entry array whose second half
     * starts at index 8.
     */
    public static boolean[] concatAll(boolean[]... arrays) {
        int length = 0;

        for (boolean[] array : arrays) {
            length += array.length;
        }

        final boolean[] result = new boolean[length];

        int offset = 0;
        for (boolean[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }

    /**
     * Turns bytes 1 to 8 of a space-separated hex line into 64 flags: flag 8*(n-1)+k is bit k of
     * byte n, so flag 19 is bit 3 of byte 3.
     */
    private void testDemoData2() {
        String data = "20 6E E8 1B C7 07 BE 00 00 00 00 00 00 00 00 00 00 00 00 00";
        String[] dataArr = data.split(" ");
        int b1 = Integer.parseInt(dataArr[1], 16);
        int b2 = Integer.parseInt(dataArr[2], 16);
        int b3 = Integer.parseInt(dataArr[3], 16);
        int b4 = Integer.parseInt(dataArr[4], 16);
        int b5 = Integer.parseInt(dataArr[5], 16);
        int b6 = Integer.parseInt(dataArr[6], 16);
        int b7 = Integer.parseInt(dataArr[7], 16);
        int b8 = Integer.parseInt(dataArr[8], 16);

        boolean[] bb1 = getListByBit(b1);
        boolean[] bb2 = getListByBit(b2);
        boolean[] bb3 = getListByBit(b3);
        boolean[] bb4 = getListByBit(b4);
        boolean[] bb5 = getListByBit(b5);
        boolean[] bb6 = getListByBit(b6);
        boolean[] bb7 = getListByBit(b7);
        boolean[] bb8 = getListByBit(b8);
        boolean[] bbb = concatAll(bb1, bb2, bb3, bb4, bb5, bb6, bb7, bb8);
        saveLog(String.valueOf(bbb));

        saveLog(String.valueOf(bbb[19]));

        String str = "";
        for (int k = 0; k < bbb.length; k++) {
            str = str + bbb[k] + ",";
        }
        saveLog("onGetBandFunction " + str);
    }

    /**
     * Decodes test lines of 20 hex bytes. Bytes 1 to 4 hold a little-endian timestamp in seconds,
     * followed by six one-minute entries of two bytes each starting at byte 5; bytes 17 to 19
     * supply the upper halves of the entry modes.
     */
    private void testDemoData() {
        String data = "25 40 20 69 63 00 00 00 00 00 00 00 00 00 00 0B 00 00 00 00\n" +
                "25 E0 25 69 63 00 00 00 00 00 00 00 00 00 00 E1 07 00 00 01\n" +
                "25 48 27 69 63 61 04 31 02 51 01 31 02 11 03 21 06 11 11 11\n" +
                "25 B0 28 69 63 81 03 11 03 F1 03 61 04 E1 07 B1 0C 11 11 11\n" +
                "25 18 2A 69 63 61 04 61 04 A1 02 41 05 01 07 41 05 11 11 11\n" +
                "25 80 2B 69 63 A1 09 61 04 E9 00 D9 04 99 06 A9 09 11 11 11\n" +
                "25 E8 2C 69 63 E9 07 59 08 29 06 29 06 89 03 89 0A 11 11 11\n" +
                "25 50 2E 69 63 39 09 39 02 49 05 39 02 C9 01 59 01 11 11 11\n" +
                "25 B8 2F 69 63 E9 07 89 03 19 03 19 03 89 11 19 0A 11 11 11\n" +
                "25 20 31 69 63 19 03 69 04 69 04 09 00 49 05 69 04 11 11 11\n" +
                "25 88 32 69 63 79 0E 49 05 29 06 09 07 C7 01 C7 01 11 11 11\n" +
                "25 F0 33 69 63 47 05 57 01 F7 03 27 06 47 05 A7 02 11 11 11\n" +
                "25 58 35 69 63 67 04 67 0B 87 03 57 01 17 03 F7 03 11 11 11\n" +
                "25 C0 36 69 63 87 03 77 00 A7 02 27 06 C7 01 07 00 11 11 11\n" +
                "25 28 38 69 63 C7 01 07 00 07 00 77 00 07 00 B7 05 11 11 11\n" +
                "25 90 39 69 63 67 04 16 03 06 07 26 06 96 0D 46 13 11 11 11\n" +
                "25 F8 3A 69 63 16 F5 00 16 AB 01 00 00 00 00 00 00 00 00 00\n" +
                "25 98 9A 69 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00";
        String data2 = "25 98 54 64 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 18 A6 65 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 98 F7 66 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 18 49 68 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 98 9A 69 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 18 EC 6A 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 60 85 6B 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 98 3D 6C 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00\n" +
                "25 C8 86 6B 63 1E 7A 01 1E A4 01 1E 96 01 1E 81 01 00 00 00\n" +
                "25 98 3D 6C 63 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00";
        for (int i = 0; i < 10; i++) {
            String[] dataArr = data2.split("\n")[i].split(" ");
            int b1 = Integer.parseInt(dataArr[17], 16);
            int b2 = Integer.parseInt(dataArr[18], 16);
            int b3 = Integer.parseInt(dataArr[19], 16);
            // Joining bytes 4, 3, 2, 1 in that order reads the four bytes as a little-endian
            // number.
            long ts = Integer.parseInt(dataArr[4] + dataArr[3] + dataArr[2] + dataArr[1], 16);
            // 将时间戳转换为时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            for (int j = 0; j < 6; j++) {
                // Each entry lies j minutes after the line's timestamp.
                String date = sdf.format(new Date(ts * 1000 + j * 60000L));
                int index = j * 2;
                int mode = 0;
                int value = Integer.parseInt(dataArr[index + 5], 16);
                int value2 = Integer.parseInt(dataArr[index + 6], 16);
                // The low half of the mode comes from the entry's first byte. For an entry whose
                // bytes are 0x31 and 0x02, the low half is 1 and the value below is (0x02 << 4) +
                // (0x31 >> 4) = 32 + 3 = 35.
                mode = mode | (value & 0x0f);
                // the upper nibble of each mode comes from bytes 17..19, two entries per byte
                switch (j) {
                    case 1:
                        mode = mode | ((b1 & 0x0f)  << 4);
                        break;
                    case 3:
                        mode = mode | ((b2 & 0x0f) << 4);
                        break;
                    case 5:
                        mode = mode | ((b3 & 0x0f) << 4);
                        break;
                    case 2:
                        mode = mode | (b2 & 0xf0);
                        break;
                    case 4:
                        mode = mode | (b3 & 0xf0);
                        break;
                    default:

                        mode = mode | (b1 & 0xf0);
                        break;
                }
                Log.i("DupMainActivity", "testDemoData date = " + date + ", mode = " + mode + ", value = " + ((value2 << 4) + (value >> 4)));
            }
        }
    }

    /**
     * Fills the device card from the stored record. With no band bound, it hides the device
     * details and shows the bind prompt. With a band, it shows name and MAC; when the stored state
     * is 2, it shows the cached battery and asks the band for a fresh reading a second later,
     * otherwise it shows the disconnected overlay. It then shows the last sync time and protocol
     * version.
     */
    private void initDevice(BleDeviceItem deviceItem) {
        if (deviceItem == null || deviceItem.getBleDeviceAddress().isEmpty()) {
            tvDeviceName.setVisibility(View.INVISIBLE);
            tvDeviceMac.setVisibility(View.INVISIBLE);
            tvDeviceVersion.setVisibility(View.INVISIBLE);
            tvBattery.setVisibility(View.INVISIBLE);
            bvBattery.setVisibility(View.INVISIBLE);
            cvTipsDeviceNone.setVisibility(View.VISIBLE);
            cvTipsDeviceDisconnected.setVisibility(View.GONE);
            saveLog("cvMask visible when ble empty in initDevice");
            cvMask.setVisibility(View.VISIBLE);
            cvBindDevice.setVisibility(View.VISIBLE);
            cvTipsDeviceNeedOta.setVisibility(View.GONE);
            return;
        }
        tvDeviceName.setVisibility(View.VISIBLE);
        tvDeviceMac.setVisibility(View.VISIBLE);
        tvDeviceVersion.setVisibility(View.VISIBLE);
        tvBattery.setVisibility(View.VISIBLE);
        bvBattery.setVisibility(View.VISIBLE);
        tvDeviceName.setText(deviceItem.getBleDeviceName());
        tvDeviceMac.setText(getString(R.string.device_mac) + ": " + deviceItem.getBleDeviceAddress());
        // 2 is the connected value stored by onServiceConnected, onConnectStateChanged and
        // reconnectDevice.
        if (Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")) == 2) {
            saveLog("initDevice connect state.");
            int battery = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY" + deviceItem.getBleDeviceAddress(), "0"));
            int chargeState = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY_STATE" + deviceItem.getBleDeviceAddress(), "0"));
            bvBattery.setProgress(0, battery, 0.0f);
            saveLog("initDevice : battery = " + battery + ", state = " + chargeState);
            if (chargeState == 1) {
                saveLog("initDevice update charging image");
                bvBattery.setCharging(true);
            } else {
                saveLog("initDevice set battery image");
                bvBattery.setCharging(false);
            }

            saveLog("cvMask gone when ble connected initDevice");
            cvMask.setVisibility(View.GONE);
            cvTipsDeviceDisconnected.setVisibility(View.GONE);

            tvBattery.setText(String.valueOf(battery) + "%");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (mService != null) {
                            mService.getDeviceBatery();
                        }
                    } catch (Exception e) {
                        saveLog("initDevice getDeviceBatery exception: " + e.getMessage());
                    }
                }
            }, 1000L);
        } else {
            saveLog("initDevice disconnect state.");
            bvBattery.setProgress(0, 0.0f, 0.0f);
            saveLog("cvMask visible when ble disconnected initDevice");
            cvMask.setVisibility(View.VISIBLE);
            cvTipsDeviceDisconnected.setVisibility(View.VISIBLE);
            saveLog("initDevice update disconnect image");
        }
        long lastTime = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + deviceItem.getBleDeviceAddress(), "0"));
        // The stored sync time is in seconds, so it is multiplied by 1000 for Date.
        Date dt = new Date(lastTime * 1000L);
        tvDeviceSync.setText(getActivity().getString(R.string.device_sync) + ": " + DateUtil.getDateString(dt, 1, 4));
        String deviceProtocol = "";
        // Only a 12-character nickname yields a protocol label, made of its last four characters:
        // "ABCDEF123456" shows "3456", anything else shows an empty label.
        if (deviceItem.getNickname() != null && deviceItem.getNickname().length() == 12) {
            deviceProtocol = deviceItem.getNickname().substring(deviceItem.getNickname().length() - 4, deviceItem.getNickname().length());
        }
        tvDeviceVersion.setText(getString(R.string.device_version) + ": " + deviceProtocol);
    }

    /**
     * Nine labels, filled in initData: Monday through Sunday, then workdays and every day.
     */
    public static String[] week = new String[9];

    /**
     * One-time setup called from onCreate: registers the result launcher, creates the battery and
     * OTA dialog handlers, loads profile numbers, registers the receiver, shows the stored band,
     * starts location and the server download, and prepares volume tracking and Google Fit.
     */
    private void initData() {

        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        result.getResultCode();
                    }
                });

        calenderToday = Calendar.getInstance();
        calenderToday.setTime(new Date());
        // Defaults of 170 and 60 are used until the profile provides real height and weight for
        // the step conversions.
        height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));

        // Receives batteryState from onGetDeviceBatery: 0 shows the low-battery alert and 1 the
        // full-battery alert, each as a toast plus a dismissable dialog.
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

        // Shows the upgrade dialog that showOta requests; the "auto" flag is passed on to
        // OtaActivity when the user accepts.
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

                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setTextColor(getResources().getColor(R.color.blue));
            }
        };

        week = new String[]{getString(R.string.week_mon), getString(R.string.week_tue),
                getString(R.string.week_wed), getString(R.string.week_thu),
                getString(R.string.week_fri), getString(R.string.week_sat),
                getString(R.string.week_sun), getString(R.string.week_workday),
                getString(R.string.week_everyday)};

        String token = iBraceletplusHelper.getRunningData("Token", "");
        // Without a login token, the cached head image is deleted so a previous account's picture
        // is not shown.
        if (token.length() == 0) {
            String head_image_file = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/imgs");
            if (head_image_file.length() != 0) {
                head_image_file = head_image_file + "/headimg.jpg";
                SysUtil.deleteFile(head_image_file);
            }
        }

        // Media sync state starts empty on every launch until the band reports otherwise.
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
        intentFilter.addAction("rayinviewACTION_NOTIFY_WIFI_STATE");
        intentFilter.addAction("rayinviewACTION_NOTIFY_DEVICE_SYSTEM_STATE_CHANGED");

        // The priority decides this receiver's place when ordered broadcasts, such as the FTP
        // error and success actions, are delivered.
        intentFilter.setPriority(500);

        // On newer platforms the receiver is registered as not exported, so other apps' broadcasts
        // to these custom actions do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(br, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(br, intentFilter);
        }

        bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
        initDevice(bleDeviceItem);

        weatherUtil = new WeatherUtil(this);

        // startLocation returns false only when coarse location permission is missing; the
        // permission is then requested, with a toast when no rationale is due.
        if (!startLocation()) {
            saveLog("request location permissions.");
            CheckUtil.checkPermission(DupMainActivity.this, getString(R.string.permission_location),
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    0);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(DupMainActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Toast.makeText(DupMainActivity.this, getString(R.string.permission_location), Toast.LENGTH_SHORT).show();
            }
        }

        downloadData();

        initPhotoError();

        // Used as both down time and event time for the media key events built in
        // actionMediaButton and actionMediaButtonSpecial.
        eventtime = SystemClock.uptimeMillis();

        vAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(this);
        mVolumeChangeObserver.registerReceiver();

        // If Google Fit was enabled before, sign-in runs again so pending data can be pushed.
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

    /**
     * Installs the policy built from a new VmPolicy.Builder, which replaces the process's
     * StrictMode VM policy, so the default checks on file URIs shared with other apps do not
     * apply.
     */
    private void initPhotoError() {
        android.os.StrictMode.VmPolicy.Builder builder = new android.os.StrictMode.VmPolicy.Builder();
        android.os.StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    /**
     * Refreshes device info, member id and MAC on every return to the screen, binds the service
     * again, asks the band for its media file count and, 2 s later, its battery, then schedules a
     * reconnect and a possible sync before refreshing the cards.
     */
    @Override
    protected void onResume() {
        saveLog("onResume");
        super.onResume();

        initDevice(bleDeviceItem);

        this.mid = iBraceletplusHelper.getRunningData("memberid", "");

        getMacid();

        Boolean bHideSettingMore = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_HIDE_SETTINGMORE", "false"));

        boolean ota_indicator = iBraceletplusHelper.getRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_DISABLE").equalsIgnoreCase("P_OTA_INDICATOR_ENABLE");

        bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);

        checkNotification();

        try {
            if (mService != null) {
                mService.getMediaFileState();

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

        // Reconnects 5 s later, only if the band is still disconnected.
        reconnectDevice();

        autoSync();

        updateMaskControl();

        updateMediaFileinfo();

        updateAiControl();
    }

    /**
     * The AI card appears only for a bound band that reports AI or translation support.
     */
    private void updateAiControl() {

        boolean bShowAi = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_AI", "false"));
        boolean bShowTranslate = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_TRANSLATION", "false"));


        boolean bDeviceExist = bleDeviceItem!=null && !bleDeviceItem.getBleDeviceAddress().isEmpty();
        cvAi.setVisibility( (bDeviceExist && (bShowAi||bShowTranslate) ) ? View.VISIBLE : View.GONE );

    }

    /**
     * Chooses between the help row and the media-sync tips. Without Wi-Fi support, the help row is
     * always shown. Otherwise recording and AI-chat states show a status line; in other states
     * unsynced files, if any and if a band is bound, show either their count or the stored
     * transfer progress.
     */
    private void updateMediaFileinfo() {

        boolean bShowWifi = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_WIFI", "false"));
        cvMediaSetting.setVisibility(bShowWifi ? View.VISIBLE : View.GONE);

        if (bShowWifi) {

            int curState = sharedPreferences.getInt("P_CUR_DEVICE_SYSTEM_STATE", 0);
            switch (curState) {
                case CommonAttributes.DEVICE_SYSTEM_STATE_RECORDING_VIDEO:
                    llHelpMusicAndPhone.setVisibility(View.GONE);
                    llMediaFileTips.setVisibility(View.VISIBLE);
                    tvNewFileCount.setText(R.string.Device_In_Record_Video);

                    break;
                case CommonAttributes.DEVICE_SYSTEM_STATE_RECORDING_AUDIO:
                    llHelpMusicAndPhone.setVisibility(View.GONE);
                    llMediaFileTips.setVisibility(View.VISIBLE);
                    tvNewFileCount.setText(R.string.Device_In_Record_Audio);

                    break;
                case CommonAttributes.DEVICE_SYSTEM_STATE_AI_CHATING:
                    llHelpMusicAndPhone.setVisibility(View.GONE);
                    llMediaFileTips.setVisibility(View.VISIBLE);
                    tvNewFileCount.setText(R.string.Device_In_AIChat);

                    break;
                default:

                    int newUnsyncedCount = sharedPreferences.getInt("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);

                    // A count of 0 or less, including after a reset, shows the help row and stops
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
                            // With no transfer text stored, the count is shown, so 3 pending files
                            // show the "need sync" text with 3; with transfer text stored, that
                            // text is shown and the sync animation runs.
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

    /**
     * Shows the bind card only when no band address is stored.
     */
    private void updateMaskControl() {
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

    /**
     * Sends volumes to the band only when the music or call volume differs from the last values
     * sent. For example, moving music from 5 to 6 sends 6 along with the current maximums and then
     * caches 6.
     */
    @Override
    public void onVolumeChanged(int volume) {

        int newMusicVolume = mVolumeChangeObserver.getCurrentMusicVolume();
        Log.e("DupMainActivity", "newMusicVolume = " + newMusicVolume);
        int newVoiceCallVolume = mVolumeChangeObserver.getCurrentVoiceCallVolume();
        if (mService == null) {
            return;
        }
        try {
            if (!(curMusicVolume == newMusicVolume && curVoiceCallVolume == newVoiceCallVolume)) {
                maxMusicVolume = mVolumeChangeObserver.getMaxMusicVolume();
                maxVoiceCallVolume = mVolumeChangeObserver.getMaxVoiceCallVolume();
                mService.sendPhoneVolume(newMusicVolume, maxMusicVolume, newVoiceCallVolume, maxVoiceCallVolume);
                curMusicVolume = newMusicVolume;
                curVoiceCallVolume = newVoiceCallVolume;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the server's member record: member id, first source and profile fields. The userinfo
     * array decides where the fields come from: an empty array means they are read from the
     * top-level object, otherwise from its first element, with fallbacks of 1, 170, 60 and 60 when
     * gender, height, weight or stride have the wrong type. A head image URL is downloaded into
     * the app's image folder; if that folder cannot be created, the method returns.
     */
    private void saveMember(JSONObject jsonObj) {
        try {
            if (!jsonObj.isNull("memberid")){
                iBraceletplusHelper.addRunningData("memberid", jsonObj.getString("memberid"));
                sharedPreferences.put("memberid", jsonObj.getString("memberid"));
            }

            if (jsonObj.has("source")) {
                JSONArray jsonSourceArray = jsonObj.getJSONArray("source");
                if (jsonSourceArray.length() > 0 ) {
                    iBraceletplusHelper.addRunningData("source", jsonSourceArray.get(0).toString());
                }
            }

            if (jsonObj.isNull("userinfo"))
                return ;

            String userid = "";
            String name = "";
            String gender = "";
            String height = "";
            String weight = "";
            String stepStride = "";
            String birthday = "";
            String headimg = "";

            JSONArray jUserinfoArray = jsonObj.getJSONArray("userinfo");
            JSONObject jUserinfo = null;
            if (jUserinfoArray.length() == 0) {
                if (!jsonObj.isNull("uid")){
                    userid = jsonObj.getString("uid");
                    iBraceletplusHelper.addRunningData("userid", userid);
                }

                if (!jsonObj.isNull("name")) {
                    name = jsonObj.getString("name");
                    name = URLDecoder.decode(name, "utf-8");
                }
                if (!jsonObj.isNull("gender")) {
                    gender = jsonObj.getString("gender");
                    iBraceletplusHelper.addRunningData("Gender", gender);
                }
                if (!jsonObj.isNull("height")) {
                    height = jsonObj.getString("height");
                    iBraceletplusHelper.addRunningData("Height", height);
                }
                if (!jsonObj.isNull("weight")) {
                    weight = jsonObj.getString("weight");
                    iBraceletplusHelper.addRunningData("Weight", weight);
                }
                if (!jsonObj.isNull("stride")) {
                    stepStride= jsonObj.getString("stride");
                    iBraceletplusHelper.addRunningData("StepStride", stepStride);
                }
                if (!jsonObj.isNull("birth")) {
                    birthday = jsonObj.getString("birth");
                    iBraceletplusHelper.addRunningData("Birthday", birthday);
                }
                if (!jsonObj.isNull("headimg")) {
                    headimg = jsonObj.getString("headimg");
                    // Download the head image and save it
                    String savePath = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/imgs");
                    if (savePath.length() == 0)
                        return;
                    savePath += "/headimg.jpg";
                    DownloadFile downloadFile = new DownloadFile(DupMainActivity.this, headimg, savePath, "");
                    downloadFile.execute();
                }
            } else {
                jUserinfo = (JSONObject) jUserinfoArray.get(0);
                if (!jsonObj.isNull("uid")){
                    userid = jsonObj.getString("uid");
                    iBraceletplusHelper.addRunningData("userid", userid);
                }

                if (!jUserinfo.isNull("name")) {
                    name = jUserinfo.getString("name");
                    name = URLDecoder.decode(name, "utf-8");
                }
                if (!jUserinfo.isNull("gender")) {
                    try {
                        gender = String.valueOf(jUserinfo.getInt("gender"));
                        iBraceletplusHelper.addRunningData("Gender", gender);
                    } catch (Exception e) {
                        gender = "1";
                        iBraceletplusHelper.addRunningData("Gender", gender);
                    }
                }
                if (!jUserinfo.isNull("height")) {
                    try {
                        height = String.valueOf(jUserinfo.getDouble("height"));
                        iBraceletplusHelper.addRunningData("Height", height);
                    } catch (Exception e) {
                        height = "170";
                        iBraceletplusHelper.addRunningData("Height", height);
                    }
                }
                if (!jUserinfo.isNull("weight")) {
                    try {
                        weight = String.valueOf(jUserinfo.getDouble("weight"));
                        iBraceletplusHelper.addRunningData("Weight", weight);
                    } catch (Exception e) {
                        weight = "60";
                        iBraceletplusHelper.addRunningData("Weight", weight);
                    }
                }
                if (!jUserinfo.isNull("stride")) {
                    try {
                        stepStride = String.valueOf(jUserinfo.getInt("stride"));
                        iBraceletplusHelper.addRunningData("StepStride", stepStride);
                    } catch (Exception e) {
                        stepStride = "60";
                        iBraceletplusHelper.addRunningData("StepStride", stepStride);
                    }
                }
                if (!jUserinfo.isNull("birth")) {
                    birthday = jUserinfo.getString("birth");
                    iBraceletplusHelper.addRunningData("Birthday", birthday);
                }
                if (!jUserinfo.isNull("headimg")) {
                    headimg = jUserinfo.getString("headimg");

                    // Download the head image and save it
                    String savePath = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/imgs");
                    if (savePath.length() == 0)
                        return;
                    savePath += "/headimg.jpg";
                    DownloadFile downloadFile = new DownloadFile(DupMainActivity.this, headimg, savePath, "");
                    downloadFile.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the coordinates and phone details as JSON to the data-center endpoint and returns the
     * response body. Any failure returns an empty string. The call blocks, so it only runs from
     * gpsUploadRunnable's worker thread.
     */
    private String gpsUpload(String longitude, String latitude) {
        String api_url = "https://api.service.example:8081/data-center";
        HttpPost httppost = new HttpPost(api_url);

        JSONObject jRoot = new JSONObject();
        try {
            jRoot.put("action_cmd", "gps_upload");
            jRoot.put("seq_id", String.valueOf(System.currentTimeMillis()));
            jRoot.put("version", SysUtil.getApiVersion());
            String token = iBraceletplusHelper.getRunningData("Token", "");
            JSONObject jMsg = new JSONObject();
            jMsg.put("tid", token);
            jMsg.put("vid", SysUtil.getVID());
            jMsg.put("long", longitude);
            jMsg.put("lat", latitude);
            jMsg.put("phone_id", SysUtil.getPhoneId(DupMainActivity.this));
            jMsg.put("phone_name", SysUtil.getPhoneName());
            jMsg.put("phone_os", SysUtil.getPhoneOS(DupMainActivity.this));
            jMsg.put("app_version", SysUtil.getAppVersion(DupMainActivity.this));
            jMsg.put("nation", SysUtil.getNationName(DupMainActivity.this));

            jRoot.put("body", jMsg);

            saveLog("gpsUpload url "+ api_url);
            // The request body carries the token, so only its sequence id is logged
            saveLog("gpsUpload request seq_id " + jRoot.optString("seq_id"));
            httppost.setEntity(new StringEntity(jRoot.toString()));

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse responsePOST = httpclient.execute(httppost);
            HttpEntity resEntity = responsePOST.getEntity();
            return EntityUtils.toString(resEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Starting the service before unbinding keeps it running after this activity lets go of it,
     * since a started service outlives its bindings. The callback is unregistered before unbinding
     * so the service stops calling into this instance.
     */
    @Override
    protected void onDestroy() {
        try {
            intentService = new Intent(this, SampleBleService.class);
            startService(intentService);
            if (mService != null) {
                mService.unregisterCallback(mServiceCallback);
            }

            unbindService(mServiceConnection);
        } catch (Exception e) {
            saveLog("onDestroy exception occured: " + e.getMessage());
        }
        unregisterReceiver(br);
        mVolumeChangeObserver.unregisterReceiver();
        if (mBluetoothadapter != null) {
            if (mBluetoothA2dp != null) {
                mBluetoothadapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
                mBluetoothA2dp = null;
            }
            if (mBluetoothHeadset != null) {
                mBluetoothadapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
                mBluetoothHeadset = null;
            }
        }
        super.onDestroy();
        releaseFtpRes();
        AppMng.getInstance().removeActivity(this);
    }

    /**
     * The order matters: views are bound before any code touches them, the stored BLE state is
     * reset to 0 until the service reports, and initData must create the handlers and receiver
     * before initBluetoothSDK binds the service whose callbacks use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        saveLog("onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_dup);
        ButterKnife.bind(this);
        AppMng.getInstance().initSdk(this);
        AppMng.getInstance().addActivity(this);

        iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(0));
        // Records that the privacy prompt has been accepted.
        iBraceletplusHelper.addRunningData("bPrivacyConfirm", String.valueOf(true));

        if (!isIgnoringBatteryOptimizations())
            requestIgnoreBatteryOptimizations();

        initData();
        initMedia();
        initView();
        initBluetoothSDK();
        initOtherSdk();

        // Main activity 가 onCreate 된 다음에 bond 체크하자.
        initBtBond();
    }

    /**
     * False when the power service is unavailable, which leads onCreate to ask for the exemption.
     */
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    /**
     * Opens the system prompt asking to exempt this package from battery optimization; failures to
     * open it are only logged.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run in onCreate, because onActivityResult passes every result to callbackManager.
     */
    private void initOtherSdk() {
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, facebookCallback);
    }

    public void shareBmpByFacebook(Bitmap bmp) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bmp)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            try {
                shareDialog.show(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the file path column for a media URI; returns null if the query finds no row or fails,
     * and the cursor is closed either way.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return res;
    }

    public void showShareDialog(Bitmap bitmapScreen, String sharedText) {
        bitmapShared = bitmapScreen; // the sheet is built once: its listeners send the latest screenshot
        if (bottomSheetDialog == null) {
            View viewDialog = LayoutInflater.from(DupMainActivity.this).inflate(R.layout.dialog_bottomsheet, null, false);
            bottomSheetDialog = new BottomSheetDialog(DupMainActivity.this, R.style.BottomSheetDialog);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.setContentView(viewDialog);

            // The sheet opens at three quarters of the screen height, as computed by
            // getWindowHeight.
            mDialogBehavior = BottomSheetBehavior.from((View) viewDialog.getParent());
            mDialogBehavior.setPeekHeight(getWindowHeight());

            LinearLayout llFacebook = viewDialog.findViewById(R.id.llFacebook);
            llFacebook.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        shareBmpByFacebook(bitmapShared);

                        bottomSheetDialog.dismiss();
                        mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            LinearLayout llTwitter = viewDialog.findViewById(R.id.llTwitter);
            llTwitter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    // insertImage saves the bitmap into the media store and returns its content
                    // URI as a string.
                    String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapShared, null, null);
                    Uri bitmapUri = Uri.parse(bitmapPath);

                    try {
                        TweetComposer.Builder tbuilder= new TweetComposer.Builder(DupMainActivity.this)
                                .image(bitmapUri);

                        tbuilder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            LinearLayout llLine = viewDialog.findViewById(R.id.llLine);
            llLine.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);

                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapShared, null, null);
                        Uri uriImage = Uri.parse(path);
                        // The chat app's share link gets the image's file path, looked up from the
                        // media-store URI just created.
                        intent.setData(Uri.parse("https://line.me/R/share?image=" + getRealPathFromURI(uriImage)));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            LinearLayout llWhatsapp = viewDialog.findViewById(R.id.llWhatsapp);
            llWhatsapp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        bottomSheetDialog.dismiss();
                        mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                        // The share intent is limited to the messaging package named in
                        // CommonAttributes, and the chooser shows only its targets.
                        String packAgeName = CommonAttributes.NOTIFICATION_PACKAGE_WHATSAPP;
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);

                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapShared, null, null);
                        Uri uriImage = Uri.parse(path);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uriImage);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setPackage(packAgeName);
                        startActivity(Intent.createChooser(shareIntent, ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        bottomSheetDialog.show();

        // Set again on every show; dragging the sheet to hidden dismisses it and returns it to
        // collapsed for the next opening.
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            public void onSlide(@NonNull View bottomSheet, float offset) { }
        });
    }

    /**
     * Subtracts a quarter of the height, so a 2000-pixel screen gives 1500.
     */
    private int getWindowHeight () {
        int height = getResources().getDisplayMetrics().heightPixels;
        int heightThreeQuarter = height / 4;
        heightThreeQuarter = height - heightThreeQuarter;
        return heightThreeQuarter;
    }

    /** Code for Google Fit **/
    public void googleSignin(boolean isChecked) {
        if (isChecked) {
            fitnessOptions = FitnessOptions.builder()
                    .accessActivitySessions(FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                    .build();
            if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions)) {
                GoogleSignIn.requestPermissions(this, GOOGLE_FIT_PERMISSIONS_REQUEST_CODE, GoogleSignIn.getLastSignedInAccount(this), fitnessOptions);
                iBraceletplusHelper.addRunningData("P_ENABLE_GOOGLE_API", String.valueOf(true));
            } else {
                insertGoogleFitTask();
            }
        } else {
            Fitness.getConfigClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                    .disableFit()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i("DupMainActivity", "Disabled Google Fit");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w("DupMainActivity", "There was an error disabling Google Fit");
                        }
                    });
        }
    }

    /**
     * Runs insertGoogleFit off the main thread; the task re-reads the enable flag itself.
     */
    public void insertGoogleFitTask() {
        new InsertGoogleFitTask().execute(new Boolean[]{});
    }


    public static boolean mResolvingError = false;

    /**
     * Time in milliseconds of the last accepted location fix; fixes within 60 s of it are ignored.
     */
    private long mLastUpdateTime = 0;

    /**
     * Pushes up to 1000 pending rows to Google Fit, each row covering one minute from its start
     * second to start plus 59. Rows that already have a Fit id are queued as per-minute updates;
     * new type 1 rows go into the step, distance and calorie inserts, and new type 3 rows into
     * heart rate. Every row that gets through is marked as synced. While rows are pending, another
     * pass is scheduled 2 s later.
     */
    public void insertGoogleFit(boolean bGoogleApi) {

        Log.i("DupMainActivity", "bGoogleApi " + bGoogleApi);

        if (bGoogleApi) {
            DataSet dataSetInsertSteps = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .setStreamName("P_TEMP_STEP")
                    .setType(DataSource.TYPE_RAW)
                    .build());
            DataSet dataSetInsertHeartrate = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_HEART_RATE_BPM)
                    .setStreamName("P_TEMP_HEARTRATE")
                    .setType(DataSource.TYPE_RAW)
                    .build());
            DataSet dataSetInsertDistance = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_DISTANCE_DELTA)
                    .setStreamName("P_TEMP_DISTANCE")
                    .setType(DataSource.TYPE_RAW)
                    .build());
            DataSet dataSetInsertCalories = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                    .setStreamName("P_TEMP_CALORIE")
                    .setType(DataSource.TYPE_RAW)
                    .build());

            //***** 修正用
            HashMap<Long, DataSet> hashMapSteps = new HashMap<>();
            HashMap<Long, DataSet> hashMapDistance = new HashMap<>();
            HashMap<Long, DataSet> hashMapCalories = new HashMap<>();

            int iCntNeedSyncGoogleFit = iBraceletplusHelper.getSportHistoryNeedSyncGoogleFitCnt(mid, "sport_history", 0);
            if (iCntNeedSyncGoogleFit > 0) {

                ArrayList<SportHistoryItem> listSports = iBraceletplusHelper.getSportHistoryNeedSyncGoogleFit(mid, "sport_history", 0, 1000);

                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                for (int i = 0; i < listSports.size(); i++) {
                    try {
                        SportHistoryItem item = listSports.get(i);

                        int type = item.getType();
                        int nowstep = item.getStep();

                        // A step row with zero steps ends this pass at once, before anything
                        // collected so far is sent.
                        if (type == 1) {
                            if (nowstep <= 0) {
                                saveLog("insertGoogleFit steps is 0, cancel pushing");
                                return;
                            }
                        }

                        float nowdistance = item.getDistance();
                        float nowcalorie = item.getCalorie();

                        String addDate = item.getDate();
                        // A row whose date does not parse fails inside this try, so only that row
                        // is skipped and it is not marked as synced.
                        Date date = s.parse(addDate, new ParsePosition(0));
                        long startTime = date.getTime() / 1000;
                        long endTime = startTime + 59;
                        String strGoogleFitId = item.getSyncGoogleFitId();

                        saveLog("addDate: " + addDate + ", syncGoogleFitId: " + strGoogleFitId + "," +
                                " FIELD_STEPS: " + nowstep +
                                ", FIELD_DISTANCE: " + nowdistance +
                                ", FIELD_CALORIES: " + nowcalorie);

                        // Keyed by start second, so two rows for the same minute leave only the
                        // last update.
                        if (strGoogleFitId != null && !strGoogleFitId.isEmpty()) {        //　修正

                            DataSet setSteps = DataSet.create(new DataSource.Builder()
                                    .setAppPackageName(this)
                                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                                    .setStreamName("P_TEMP_STEP")
                                    .setType(DataSource.TYPE_RAW)
                                    .build());
                            DataPoint dpStep = setSteps.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                            dpStep.getValue(Field.FIELD_STEPS).setInt(nowstep);
                            setSteps.add(dpStep);
                            hashMapSteps.put(Long.valueOf(startTime), setSteps);
                            saveLog("insertGoogleFit addDate: " + addDate + ", update steps: " + nowstep);

                            DataSet setDistance = DataSet.create(new DataSource.Builder()
                                    .setAppPackageName(this)
                                    .setDataType(DataType.TYPE_DISTANCE_DELTA)
                                    .setStreamName("P_TEMP_DISTANCE")
                                    .setType(DataSource.TYPE_RAW)
                                    .build());
                            DataPoint dpDistance = setDistance.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                            dpDistance.getValue(Field.FIELD_DISTANCE).setFloat(nowdistance);
                            setDistance.add(dpDistance);
                            hashMapDistance.put(Long.valueOf(startTime), setDistance);

                            DataSet setCalories = DataSet.create(new DataSource.Builder()
                                    .setAppPackageName(this)
                                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                                    .setStreamName("P_TEMP_CALORIE")
                                    .setType(DataSource.TYPE_RAW)
                                    .build());
                            DataPoint dpCalories = setCalories.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                            dpCalories.getValue(Field.FIELD_CALORIES).setFloat(nowcalorie);
                            setCalories.add(dpCalories);
                            hashMapCalories.put(Long.valueOf(startTime), setCalories);
                        } else {      //　新規追加
                            if (type == 1) {
                                DataPoint dp1 = dataSetInsertSteps.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                                dp1.getValue(Field.FIELD_STEPS).setInt(nowstep);
                                dataSetInsertSteps.add(dp1);

                                DataPoint dp2 = dataSetInsertDistance.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                                dp2.getValue(Field.FIELD_DISTANCE).setFloat(nowdistance);
                                dataSetInsertDistance.add(dp2);

                                DataPoint dp3 = dataSetInsertCalories.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                                dp3.getValue(Field.FIELD_CALORIES).setFloat(nowcalorie);
                                dataSetInsertCalories.add(dp3);
                            } else if (type == 3) {
                                DataPoint dataPoint = dataSetInsertHeartrate.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                                dataPoint.getValue(Field.FIELD_BPM).setFloat(item.getHeartrate());
                                dataSetInsertHeartrate.add(dataPoint);
                            }
                        }
                        // 新規、修正に関わりなく更新する
                        iBraceletplusHelper.updateSportHistoryNeedSyncGoogleFitState("sport_history", addDate, mid, 1, addDate, nowstep);
                    } catch (Exception e) {
                        saveLog("insertGoogleFit error.");
                        e.printStackTrace();
                    }
                }

                // DataSetを送る
                if (!dataSetInsertSteps.isEmpty()) {
                    Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                            .insertData(dataSetInsertSteps)
                            .addOnSuccessListener(
                                    new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveLog("DataSet steps added successfully!");
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            saveLog("There was an error adding the steps DataSet");
                                        }
                                    });
                }

                // 修正分のDataSetを送る
                Iterator<Map.Entry<Long, DataSet>> iterSteps = hashMapSteps.entrySet().iterator();
                if (iterSteps.hasNext()) {
                    saveLog("update steps: " + hashMapSteps.size());
                    while (iterSteps.hasNext()) {
                        Map.Entry<Long, DataSet> entry = iterSteps.next();
                        long startTime = entry.getKey();
                        DataSet dataSet = entry.getValue();
                        DataUpdateRequest updateRequest = new DataUpdateRequest.Builder()
                                .setDataSet(dataSet)
                                .setTimeInterval(startTime, startTime + 59, TimeUnit.SECONDS)
                                .build();
                        Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                                .updateData(updateRequest)
                                .addOnSuccessListener(
                                        new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                saveLog("DataSet steps updated successfully!");
                                            }
                                        })
                                .addOnFailureListener(
                                        new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                saveLog("There was an error updating the steps DataSet");
                                            }
                                        });
                    }
                }

                if (!dataSetInsertHeartrate.isEmpty()) {
                    Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                            .insertData(dataSetInsertHeartrate)
                            .addOnSuccessListener(
                                    new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveLog("DataSet distance added successfully!");
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            saveLog("There was an error adding the distance DataSet");
                                        }
                                    });
                }

                if (!dataSetInsertDistance.isEmpty()) {
                    Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                            .insertData(dataSetInsertDistance)
                            .addOnSuccessListener(
                                    new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveLog("DataSet distance added successfully!");
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            saveLog("There was an error adding the distance DataSet");
                                        }
                                    });
                }

                Iterator<Map.Entry<Long, DataSet>> iterDistance = hashMapDistance.entrySet().iterator();
                if (iterDistance.hasNext()) {
                    while (iterDistance.hasNext()) {
                        Map.Entry<Long, DataSet> entry = iterDistance.next();
                        long startTime = entry.getKey();
                        DataSet dataSet = entry.getValue();
                        DataUpdateRequest updateRequest = new DataUpdateRequest.Builder()
                                .setDataSet(dataSet)
                                .setTimeInterval(startTime, startTime + 59, TimeUnit.SECONDS)
                                .build();
                        Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                                .updateData(updateRequest)
                                .addOnSuccessListener(
                                        new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                saveLog("DataSet distance updated successfully!");
                                            }
                                        })
                                .addOnFailureListener(
                                        new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                saveLog("There was an error updating the distance DataSet");
                                            }
                                        });
                    }
                }

                if (!dataSetInsertCalories.isEmpty()) {
                    Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                            .insertData(dataSetInsertCalories)
                            .addOnSuccessListener(
                                    new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveLog("DataSet calories added successfully!");
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            saveLog("There was an error adding the calories DataSet");
                                        }
                                    });
                }
                Iterator<Map.Entry<Long, DataSet>> iterCalories = hashMapCalories.entrySet().iterator();
                if (iterCalories.hasNext()) {
                    while (iterCalories.hasNext()) {
                        Map.Entry<Long, DataSet> entry = iterCalories.next();
                        long startTime = entry.getKey();
                        DataSet dataSet = entry.getValue();
                        DataUpdateRequest updateRequest = new DataUpdateRequest.Builder()
                                .setDataSet(dataSet)
                                .setTimeInterval(startTime, startTime + 59, TimeUnit.SECONDS)
                                .build();
                        Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                                .updateData(updateRequest)
                                .addOnSuccessListener(
                                        new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                saveLog("DataSet calories updated successfully!");
                                            }
                                        })
                                .addOnFailureListener(
                                        new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                saveLog("There was an error updating the calories DataSet");
                                            }
                                        });
                    }
                }

                //2秒後に次のステップへ進む
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        insertGoogleFitTask();
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook results have to go through callbackManager before this activity's own request
        // codes are checked.
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
        saveLog("requestCode: " + requestCode + ", resultCode: " + resultCode);
        switch (requestCode) {
            case CommonAttributes.RESULT_SCAN_QRCODE:
                if (resultCode == RESULT_OK) {
                    String strBackUrl = data.getStringExtra("url");
                    saveLog("qrcode scan result = " + strBackUrl);
                    // 取得結果の解析
                    Map<String, String> map = HttpUtil.getParameter(strBackUrl);
                    String jyname = "";
                    String jymac = "";
                    String jyid = "";
                    for (String key : map.keySet()) {
                        System.out.println(key + ":" + map.get(key));
                        saveLog("qrcode key " + key + ":" + map.get(key));
                        if (key.equalsIgnoreCase("jyname")) {
                            jyname = String.valueOf(map.get(key));
                        } else if (key.equalsIgnoreCase("mac")) {
                            jymac = String.valueOf(map.get(key));
                            showToast("find qrcode mac: " + jymac, true);
                        } else if (key.equalsIgnoreCase("jyid")) {
                            jyid = String.valueOf(map.get(key));
                        }
                    }
                }

                break;
            case REQUEST_RESOLVE_ERROR:
                if (resultCode == RESULT_OK) {
                    mResolvingError = false;
                }
                break;
            case GOOGLE_FIT_PERMISSIONS_REQUEST_CODE:
                // Consent granted, so the pending data can be pushed.
                if (resultCode == RESULT_OK) insertGoogleFitTask();
                break;
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK) startLocationUpdates();
                break;
            case CommonAttributes.REQUEST_RUN: // a run started by the sport tab (FragmentSport), which reloads its totals
                getSupportFragmentManager().findFragmentById(R.id.flFragment).onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    /**
     * Low-power updates every 10 s, at most every 5 s; the callback stops them after one usable
     * fix.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }

    /**
     * Each fix is stored, uploaded and used for weather at most once a minute. A fix 30 s after
     * the last accepted one just stops updates. A fix with a zero coordinate leaves updates
     * running until a usable one arrives.
     */
    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                saveLog("onLocationResult");
                // 最新のlocationを保持する
                mCurrentLocation = locationResult.getLastLocation();
                long nowTime = new Date().getTime();
                if ((nowTime - mLastUpdateTime) < 60*1000) {
                    stopLocationUpdates();
                    return;
                }
                updateLocationUI();
                double nowlat = mCurrentLocation.getLatitude();
                double nowlon = mCurrentLocation.getLongitude();
                showToast("lat "+nowlat+" lon "+nowlon, false);
                saveLog("onLocationChanged " +nowlat+" "+nowlon);
                if(nowlat != 0 && nowlon != 0){
                    iBraceletplusHelper.addRunningData("Latitude", String.valueOf(nowlat));
                    iBraceletplusHelper.addRunningData("Longitude", String.valueOf(nowlon));

                    // Uploading on a new thread keeps the blocking HTTP call off the main thread;
                    // the result comes back through gpsUploadHandler.
                    new Thread(gpsUploadRunnable).start();
                    mLastUpdateTime = nowTime;

                    stopLocationUpdates();
                }
                else{
                    saveLog("can not get location info now.");
                }
            }
        };
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Checks the location settings first. On success, updates are requested on the current looper,
     * the main one because these listeners are tied to the activity. A resolvable failure shows
     * the system dialog, whose answer returns through REQUEST_CHECK_SETTINGS; a failure that
     * cannot be fixed clears the request flag.
     */
    private void startLocationUpdates() {
        saveLog("startLocationUpdates.");
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        saveLog("All location settings are satisfied.");
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        updateUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                saveLog("Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(DupMainActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    saveLog("PendingIntent unable to execute request: "+sie.getMessage());
                                } catch (ClassCastException cce) {
                                    saveLog("ClassCastException occured: "+cce.getMessage());
                                } catch (Exception exception) {
                                    saveLog("Unknown occured: "+exception.getMessage());
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                saveLog("Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                                mRequestingLocationUpdates = false;
                        }

                        updateUI();
                    }
                });
    }

    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE).setAction(getString(actionStringId), listener).show();
    }
    // 権限チェック
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Requests the fine location permission, showing a rationale first when needed.
     */
    private void requestPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(DupMainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {

            saveLog("Displaying permission rationale to provide additional context.");

            showSnackbar(R.string.permission_location,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(DupMainActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });

        } else {
            saveLog("Requesting permission");
            ActivityCompat.requestPermissions(DupMainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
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
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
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

    /**
     * Does nothing unless updates were requested; the flag is cleared only after the client
     * confirms removal, so a quick restart before then is skipped by startLocation.
     */
    private void stopLocationUpdates() {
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

    /**
     * Stored coordinates default to 1000.0, outside any valid latitude, when none were saved. The
     * listener caches each fetched forecast in the WeatherInfo preferences along with its
     * coordinates and fetch time, then sends it to the band. Without a cache, a fetch always runs.
     */
    private void sendWeather() {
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
        Long timestampLong = Long.valueOf(mSharedPreferences.getString("timestamp", "0"));
        Double latitude_recent = Double.valueOf(mSharedPreferences.getString("latitude","0.0"));
        Double longitude_recent = Double.valueOf(mSharedPreferences.getString("longitude","0.0"));

        try {
            if ((latitude!=0 && longitude!=0) && mService!=null && mService.isConnectBt()) {
                saveLog(latitude + " " + longitude + " " + mService.isConnectBt());
            }

            if (json != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Weather>>() {}.getType();
                lWeatherWeeklyForecast = gson.fromJson(json, type);
                for (int i = 0; i < lWeatherWeeklyForecast.size(); i++) {
                    saveLog("Weather " + i + " cur temp: " + lWeatherWeeklyForecast.get(i).getCurT() );
                }

                float[] distance = new float[3];
                // distance[0] receives the distance in metres between the current and the cached
                // position.
                Location.distanceBetween(latitude, longitude, latitude_recent, longitude_recent, distance);

                saveLog("sendWeather distance: "+distance[0]);
                saveLog("sendWeather data count: " + lWeatherWeeklyForecast.size());
                saveLog("sendWeather time after last : " + (curDate.getTime()-timestampLong)/(1000*60));

                // The cache is refreshed after moving more than 2000 m, when it is empty or when
                // it is older than half an hour (1,800,000 ms). A 20-minute-old cache 500 m away
                // with entries is sent as it is.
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

    /**
     * Wraps the forecast in the option's weather slot, installs it with setOption and tells the
     * band to read it; lastSendTimestamp records when this happened.
     */
    private void sendWeather2Device(ArrayList<Weather> pWorthRemoteService) {
        if (mService == null) return;

        Date date = new Date();

        if (date.getTime()-lastSendTimestamp < 60 * 60 *1000 * 0.5) {
            saveLog("sendWeather2Device time after last : " + (date.getTime()-lastSendTimestamp)/(1000*60));
        }

        BleClientOption bleClientOption = new BleClientOption(null,null,null, pWorthRemoteService);
        try {
            mService.setOption(bleClientOption);
            mService.sendWeather();
            lastSendTimestamp = date.getTime();
            saveLog("sendWeather2Device at time : " + lastSendTimestamp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A bound band opens its device page; without one, the scan page opens.
     */
    @OnClick(R.id.cvTipsDeviceNone)
    void OnClickCvTipsDeviceNone(View view) {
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

    /**
     * Blocks only when the service is bound and reports no connection; with no service, the screen
     * opens anyway. A RemoteException is rethrown unchecked.
     */
    @OnClick(R.id.cvMusicSetting)
    void OnClickCvMusicSetting(View view) {
        try {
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

    /**
     * Each tab replaces the fragment and adds the change to the back stack, which onKeyDown counts
     * to decide between popping a tab and sending the app to the background.
     */
    @OnClick({R.id.tvTabMain, R.id.tvTabSport, R.id.tvTabSetting, R.id.tvTabPerson})
    void OnClickTab(View view) {
        int id = view.getId();
        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, id == R.id.tvTabMain ? new FragmentMain()
                : id == R.id.tvTabSport ? new FragmentSport() : id == R.id.tvTabSetting ? new FragmentSetting() : new FragmentPerson())
                .addToBackStack(null).commit();
    }

    @OnClick(R.id.cvMediaSetting)
    void OnClickCvMediaSetting(View view) {
        startActivity(new Intent(getActivity(), MediaActivity.class));
    }



    /**
     * Redraws the home screen from stored state, then from the live service when it is bound: step
     * totals, sync state, status bar, mask and tip cards, AI and media cards, and the sync icon.
     */
    public void initView() {
        initStepTask(true);

        int nBleState = Integer.valueOf(iBraceletplusHelper.getRunningData("cur_ble_state", "0"));
        setBle(nBleState);

        // set title background alpha
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        if (null != bleDeviceItem && !bleDeviceItem.getBleDeviceAddress().isEmpty()) {
            try {
                if (mService != null) {
                    if (mService.isConnectBt()) {
                        // BluetoothProfile.STATE_CONNECTED is 2 and STATE_DISCONNECTED is 0, the
                        // same values stored as cur_ble_state.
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
        // A count of 0 means no tab fragment is on the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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

    /**
     * Arms the 10-second watchdog only if it is not already armed; if no day data arrives,
     * runnableSync clears bSync so a later autoSync can retry.
     */
    public void postClick() {
        if (handlerSync == null) {
            handlerSync = new Handler();
            handlerSync.postDelayed(runnableSync, 10000);
        }
    }

    private void removeClick() {
        if (handlerSync != null) {
            handlerSync.removeCallbacks(runnableSync);
            handlerSync = null;
        }
    }

    /**
     * Arms the 5-minute cap on a whole sync only if it is not already armed;
     * onGetMultipleSportData removes it when the last day is done.
     */
    public void postSync() {
        if (handlerTimeout == null) {
            handlerTimeout = new Handler();
            handlerTimeout.postDelayed(runnableSync, 5 * 60 * 1000);
        }
    }

    private void removeSync() {
        if (handlerTimeout != null) {
            handlerTimeout.removeCallbacks(runnableSync);
            handlerTimeout = null;
        }
    }

    /**
     * Checks the Bluetooth stack only when a band is bound, then binds the service with
     * BIND_AUTO_CREATE, which also creates it if needed.
     */
    private void initBluetoothSDK() {
        if (bleDeviceItem != null && !bleDeviceItem.getBleDeviceAddress().isEmpty()) {
            CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));
        }


        intentService = new Intent(this, SampleBleService.class);
        bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);

        // 启动监听通知栏服务
        toggleNotificationListenerService();
    }

    /**
     * Disabling and re-enabling the listener component makes the system drop and re-establish its
     * binding to the notification listener.
     */
    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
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
        isA2dpComplete = false;
        isHeadsetComplete = false;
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

    /**
     * The step goal defaults to 4000 when none is stored.
     */
    public static void setTarget() {
        if (mService != null) {
            try {
                String step = iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000");
                int setGoalStep = Integer.parseInt(step);
                mService.setGoalStep(setGoalStep);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes all stored settings after a connection. The order is fixed: app id, hour format, user
     * profile, step goal, reminders and alarms, then the combined profile and alarm option with
     * setAlarm and setDeviceInfo, then system state, AI language, offline speech, the OTA check
     * and location. A null service ends it early.
     */
    private void initParam() throws RemoteException {

        saveLog("initParam...");
        if (mService == null) {
            saveLog("initParam mService is Null. ");
            return;
        }

        getMacid();


        try {
            String phoneUniqueId ="";
            phoneUniqueId = SysUtil.getPhoneUniqueId(sharedPreferences);
            saveLog("set appId first : " + phoneUniqueId);
            mService.setAppId(phoneUniqueId); // set phone unique id

            int hourFormat = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
            boolean isEnableTime = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TIME", "false"));

            // The stored hour format is used only if the band supports the time function;
            // otherwise 0 is sent.
            if (isEnableTime) {
                mService.setHourFormat(DateUtil.getHourFormat(this, hourFormat));
            } else {
                mService.setHourFormat(0);
            }

            setUserProfile();

            setTarget();

            // set alarm, 5 by default
            ArrayList<AlarmInfoItem> list = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_simple, macid);

            // A band without stored alarms gets five disabled ones at 09:00 with the five lowest
            // weekday bits set, saved before being sent.
            if (list.size() == 0) {
                for (int i = 0; i < 5; i++) {
                    AlarmInfoItem item = new AlarmInfoItem();
                    item.setAlarm_id(i);
                    item.setName(getString(R.string.setting_notify_alarm_notify));

                    item.setType(CommonAttributes.alarm_type_simple);
                    item.setEnable(0);
                    item.setHour(9);
                    item.setMinute(0);
                    item.setWeekly(0b11111);
                    item.setSnooze(5);
                    item.setSnooze_repeat(5);
                    iBraceletplusHelper.insertAlarmInfo(item, macid);
                    list.add(item);
                }
            }

            // convert local alarm item type to BLE sdk alarm type
            ArrayList<com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem> alarm_list = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                alarm_list.add(AlarmInfoItem.setAlarm(list.get(i)));
            }

            // idle reminder: interval, startTime, endTime
            list = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_sedentary, macid);
            // An enabled sedentary record sends its interval multiplied by 60, so 30 becomes 1800.
            // A missing or disabled record sends a blank item with an interval of 0.
            if (list.size() > 0 && list.get(0).getEnable() != 0) {
                AlarmInfoItem item = list.get(0);
                mService.setIdleTime(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute());
            } else {
                AlarmInfoItem item1 = new AlarmInfoItem();
                mService.setIdleTime(item1.getSnooze() * 0, item1.getStarthour(), item1.getStartminute(), item1.getEndhour(), item1.getEndminute());
            }

            // reminder of type 1
            list = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_drink, macid);
            // The last two arguments mark the reminder kind: 1 here and 2 for the second reminder
            // list below.
            if (list.size() > 0 && list.get(0).getEnable() != 0) {
                AlarmInfoItem item = list.get(0);
                mService.setReminder(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 1, 1);
            } else {
                AlarmInfoItem item = new AlarmInfoItem();
                mService.setReminder(item.getSnooze() * 0, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 1, 1);

            }

            // reminder of type 2
            ArrayList<AlarmInfoItem> pillList = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_pill, macid);
            if (pillList.size() > 0 && pillList.get(0).getEnable() != 0) {
                AlarmInfoItem item = pillList.get(0);
                mService.setReminder(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 2, 2);

            } else {
                AlarmInfoItem item = new AlarmInfoItem();
                mService.setReminder(item.getSnooze() * 0, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 2, 2);
            }


            // set quite mode
            AlarmInfoItem quite_mode_temp = new AlarmInfoItem();
            ArrayList<AlarmInfoItem> quite_mode = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_quite, macid);

            // Without a stored quiet-mode record, a disabled 22:00 to 08:00 default is sent
            // without being saved; snooze and repeat equal to 1 turn on vibration and the light.
            if (quite_mode.size() > 0)
                quite_mode_temp = quite_mode.get(0);
            else {
                quite_mode_temp.setEnable(0);
                quite_mode_temp.setStarthour(22);
                quite_mode_temp.setStartminute(0);
                quite_mode_temp.setEndhour(8);
                quite_mode_temp.setEndminute(0);
                quite_mode_temp.setSnooze(1);
                quite_mode_temp.setSnooze_repeat(1);
            }

            // set Device Profile
            DeviceProfile deviceProfile = new DeviceProfile();
            deviceProfile.setEnableQuite(quite_mode_temp.getEnable() == 1);
            deviceProfile.setQuiteStartHour(quite_mode_temp.getStarthour());
            deviceProfile.setQuiteStartMin(quite_mode_temp.getStartminute());
            deviceProfile.setQuiteEndHour(quite_mode_temp.getEndhour());
            deviceProfile.setQuiteEndMin(quite_mode_temp.getEndminute());
            deviceProfile.setEnableVibrate(quite_mode_temp.getSnooze() == 1);
            deviceProfile.setEnableLight(quite_mode_temp.getSnooze_repeat() == 1);
            deviceProfile.setEnableCalling(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));

            boolean enableShortVideo = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ALWAYS", "false"));
            deviceProfile.setEnableShortVideo(enableShortVideo);

            // Unless short video is set to always on, its enabled flag is cleared on every
            // connection.
            if (!enableShortVideo) {

                iBraceletplusHelper.addRunningData("P_SHORTVIDEO_ENABLE", String.valueOf(enableShortVideo));
            }

            // set auto heart mode
            ArrayList<AlarmInfoItem> auto_enable = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_heart, macid);
            AlarmInfoItem auto_enable_temp = new AlarmInfoItem();

            // Default auto heart mode: disabled, all day from 00:00 to 23:59, with snooze 2 and
            // repeat 60; the call passes repeat before snooze.
            if (auto_enable.size() > 0)
                auto_enable_temp = auto_enable.get(0);
            else {
                auto_enable_temp.setStarthour(0);
                auto_enable_temp.setStartminute(0);
                auto_enable_temp.setEndhour(23);
                auto_enable_temp.setEndminute(59);
                auto_enable_temp.setSnooze(2);
                auto_enable_temp.setSnooze_repeat(60);
                auto_enable_temp.setEnable(0);
            }


            mService.setAutoHeartMode(auto_enable_temp.getEnable() == 1, auto_enable_temp.getStarthour(), auto_enable_temp.getStartminute(), auto_enable_temp.getEndhour(), auto_enable_temp.getEndminute(), auto_enable_temp.getSnooze_repeat(), auto_enable_temp.getSnooze());

            // set option
            BleClientOption client = new BleClientOption(null, deviceProfile, alarm_list);
            mService.setOption(client);
            mService.setAlarm();
            mService.setDeviceInfo();



            mService.getDeviceSystemStateInfo();

            String ai_lang = iBraceletplusHelper.getRunningData("P_USER_AI_CHAT_SRC_STRING", "zh-CN");

            mService.setAILang(ai_lang);


            boolean offline_speech_recgonition_state = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_USER_OFFLINE_SPEECH_RECOGONITION", "false"));

            mService.setOfflineSpeechRecognitionState(offline_speech_recgonition_state);

            checkOta();


            // refresh the last stored location
            saveLog("calling initLastLocation function ...");
            initLastLocation();


        } catch (RemoteException e) {
            e.printStackTrace();

        }


    }

    /**
     * Returns null for a missing adapter and an empty string otherwise.
     */
    private String getBluetoothAddressSdk23(BluetoothAdapter defAdapter) {
        if (defAdapter == null)
            return null;

        String address = "";

        return address;
    }

    /**
     * Get bluetooth address
     */
    public String getLocalAddress() {
        BluetoothAdapter defAdapter = BluetoothAdapter.getDefaultAdapter();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return defAdapter.getAddress();
        } else {
            return getBluetoothAddress();
        }
    }


    /**
     * Asks for media or storage access, per platform version, before a Wi-Fi file sync. Once
     * granted, missing Wi-Fi credentials open the Wi-Fi scan screen; otherwise the sync starts. A
     * permanent denial opens the app's permission settings.
     */
    private void requestBlePermission() {

        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);

        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            toast(getString(R.string.permission_not_all_granted));
                        }

                        String ssid = sharedPreferences.getString("P_WIFI_SSID", "");
                        String pwd = sharedPreferences.getString("P_WIFI_PASSWORD", "");
                        if (ssid == null || ssid.isEmpty() || pwd == null || pwd.isEmpty()) {
                            Intent intent = new Intent(getActivity(), ScanWifiActivity.class);
                            launcher.launch(intent);
                        } else {

                            startSyncFile();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast(getString(R.string.permission_all_denied_forever));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            toast(getString(R.string.permission_all_denied) + "(" + permissions.toString() + ")");
                        }
                    }
                });
    }

    public void toast(String strMsg) {
        Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Like the music and function cards, this refuses while the bound service reports no
     * connection.
     */
    @OnClick(R.id.llMediaFileTips)
    void OnClickllMediaFileTips() {
        try {
            if (mService != null && !mService.isConnectBt()) {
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

        requestBlePermission();
    }

    /**
     * Sends the saved hotspot credentials to the band and stores the status text so
     * updateMediaFileinfo keeps showing it while the animation runs.
     */
    private void startSyncFile() {

        setWifiHotSpotInfo(sharedPreferences.getString("P_WIFI_SSID", ""),
                sharedPreferences.getString("P_WIFI_PASSWORD", ""));


        String text = getString(R.string.wifi_connected);

        sharedPreferences.put("P_CUR_MEDIA_INFO", text);

        tvNewFileCount.setText(text);

        this.updateAnimateState(true);
    }

    /**
     * Longer than 70 characters, the single-message limit for UCS-2 text, the message is split and
     * each part is sent as a separate SMS.
     */
    protected void sendMessage1(String number, String msg) {
        SmsManager manager = SmsManager.getDefault();
        saveLog("sendMessage1 phoneNumber = " + number + " , message = " + msg);
        if (msg.length() > 70) {
            List<String> contents = manager.divideMessage(msg);
            for (String content : contents) {
                manager.sendTextMessage(number, null, content, null, null);
            }

        } else {
            manager.sendTextMessage(number, null, msg, null, null);
        }
    }

    /**
     * Long messages are split and sent as one multipart SMS; onNotifySmsRspSend uses this path.
     */
    protected void sendMessage2(String number, String msg) {
        SmsManager manager = SmsManager.getDefault();
        saveLog("sendMessage2 phoneNumber = " + number + " , message = " + msg);
        if (msg.length() > 70) {
            ArrayList<String> contents = manager.divideMessage(msg);
            manager.sendMultipartTextMessage(number, null, contents, null, null);
        } else {
            manager.sendTextMessage(number, null, msg, null, null);
        }
    }

    /**
     * Always splits the text and sends each part with a SMS_SENT broadcast PendingIntent for its
     * status.
     */
    public void sendSMS(String phoneNumber, String sms) {
        SmsManager smsManager = SmsManager.getDefault();
        List<String> divideContents = smsManager.divideMessage(sms);
        saveLog("sendSMS divideContents size = " + divideContents.size());
        for (String text : divideContents) {
            saveLog("phoneNumber = " + phoneNumber + " , text = " + text);
            smsManager.sendTextMessage(phoneNumber, null, text, PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE), null);
        }
    }

    /**
     * Opens the messaging app prefilled with the number and text; the user sends it.
     */
    public void sendSMSBySystem(String number, String sms) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", sms);
        startActivity(intent);
    }

    // 发送心电进度
    private void sendEcgProgress(float progress, int state) {
        Intent intent = new Intent("rayinview.ECG_PROGRESS");
        intent.putExtra("progress", progress);
        intent.putExtra("state", state);
        sendBroadcastWithPackage(intent);
    }


    /**
     * Retries recursively on a Handler of the calling thread: leftTimes of 10 gives 11 attempts,
     * one second apart.
     */
    private void tryBondDevice(BluetoothDevice bd, int leftTimes) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isBonded = SysUtil.boundDeviceAPI(DupMainActivity.this, bd);
                saveLog("create bond device " + leftTimes + " : " + isBonded);

                if (leftTimes > 0) {
                    tryBondDevice(bd, leftTimes - 1);
                }
            }
        }, 1000);

    }

    /**
     * 简单提示,log依旧保留为关键详情信息
     *
     * @param m   msg
     * @param tip 简单显示与否,true 显示
     */
    private void showToast(final String m, boolean tip) {
        // Always logs; the toast itself is posted to the UI thread because most callers run on
        // binder threads.
        saveLog(m);

        if (!tip) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DupMainActivity.this, m, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * 设置需要提交给底层的用户信息
     */
    public static void setUserProfile() {

        int height = (int) Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        int weight = (int) Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
        int unit = Integer.parseInt(iBraceletplusHelper.getRunningData("DistanceUnit", "0"));
        int gender = Integer.parseInt(iBraceletplusHelper.getRunningData("Gender", "1"));
        String birthday = iBraceletplusHelper.getRunningData("Birthday", "1990-01-01");
        int age = 20;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            age = new Date().getYear() - simpleDateFormat.parse(birthday).getYear();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        UserProfile up = new UserProfile(0, height, weight, 0, unit, gender, age);
        BleClientOption option = new BleClientOption(up, null, null);

        // The option is built even when the service is unbound; it is sent only when a service is
        // present.
        if (mService == null) return;
        try {
            mService.setOption(option);
            mService.setUserInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 根据分钟数 返回label
     */
    public static String getSleepLabel(int curMins) {

        return (((curMins / 60 + 21) % 24) < 10 ? "0" : "") + ((curMins / 60 + 21) % 24) + ":" + ((curMins % 60) < 10 ? "0" : "") + (curMins % 60) + " ";

    }

    /**
     * Downloads the key first, then the member record, then fitness data: afterDownload chains
     * category 0 to downloadMember and category 1 to downloadFitness, while onDownload saves
     * category 1 as the member and category 100 as fitness. Without a member id, nothing is
     * fetched.
     */
    private void downloadData() {
        ServerDataDownload download = new ServerDataDownload(getActivity());

        this.mid = getMid();

        if (this.mid.isEmpty()) return;

        download.setId(tid, "00000100112B", mid)
                .setDownloadParam(new JSONObject())
                .setOnDownloadListener(new ServerDataDownload.OnDownloadListener() {
                    @Override
                    public boolean onDownload(String category, Key key, JSONObject jobj) {

                        if (category.equals("1")) {
                            saveMember(jobj);
                        } else if (category.equals("100")) {
                            saveFitness(jobj);
                        }

                        return true;
                    }

                    @Override
                    public void afterDownload(String category, int count, JSONObject jObj) {
                        saveLog("afterDownload " + category + " " + count);
                        if (category.equals("0")) {

                            // A key whose member value is 0 is set to -1 and saved before the
                            // member download starts.
                            if (OrmUtil.getKey(mid.toUpperCase()).member == 0) {
                                Key key = OrmUtil.getKey(mid.toLowerCase());
                                key.member = -1;
                                OrmUtil.updateObject(key);
                            }

                            download.downloadMember();

                        } else if (category.equals("1")) {
                            download.downloadFitness();
                        }
                    }
                })
                .downloadKey();
    }

    /**
     * Inserts server sport rows in one transaction, skipping rows from another product id and
     * marking each row as synced. The server's mode is mapped by getModeClient, the counterpart of
     * getModeServer used when uploading.
     */
    private void saveFitness(JSONObject jobj) {
        try {
            JSONArray jData = jobj.getJSONArray("datalist");

            iBraceletplusHelper.getWritableDatabase().beginTransaction();
            try {
                for (int i = 0; i < jData.length(); i++) {
                    jobj = jData.getJSONObject(i);
                    if (jobj.has("vid") && !jobj.getString("vid").equals("00000100112B"))
                        continue;

                    SportHistoryItem item = new SportHistoryItem();
                    item.setSync(1);
                    if (jobj.has("mac_id")) {
                        item.setMacid(jobj.getString("mac_id"));
                    }
                    if (jobj.has("step")) {
                        item.setStep(jobj.getInt("step"));
                    }
                    if (jobj.has("distance")) {
                        item.setDistance(jobj.getInt("distance"));
                    }
                    if (jobj.has("calorie")) {
                        item.setCalorie(jobj.getInt("calorie"));
                    }
                    if (jobj.has("timezone")) {
                        item.setTimezone(jobj.getString("timezone"));
                    }
                    if (jobj.has("timestamp")) {
                        item.setTimestamp(jobj.getLong("timestamp"));
                    }

                    if (jobj.has("mode")) {
                        item.setType(ConvertUtil.getModeClient(jobj.getInt("mode")));
                    }
                    iBraceletplusHelper.insertSportHistory(macid, mid, item, false, false);
                }
                iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
            } finally {
                iBraceletplusHelper.getWritableDatabase().endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the sync flag into running data as "1" or "0" for other readers.
     */
    private void saveServiceSyncState(boolean isSyncing) {

        if (isSyncing)
            iBraceletplusHelper.addRunningData("rayinview.SYNC_PROCESSING", "1");
        else
            iBraceletplusHelper.addRunningData("rayinview.SYNC_PROCESSING", "0");

    }



    /**
     * Milliseconds between the down and up key events of a synthesized media button press.
     */
    private int actionButtonTimeout = 500;
    private long eventtime = 0;

    /**
     * Both lists are filled in initMedia; nextMusic and lastMusic check the second to send an
     * extra play after a skip.
     */
    private List<String> listMusicAppSupported=new ArrayList<>();//apps whose media can be controlled
    private List<String> listMusicAppNeedAutoPlay=new ArrayList<>();



    /**
     * Media player package names, grouped into lists in initMedia and opMusic.
     */
    private String kugouPackageName="com.kugou.android";
    private String neteaseMusicPackageName="com.netease.cloudmusic";
    private String qqMusicPackageName="com.tencent.qqmusic";
    private String qqMusicPadPackageName="com.tencent.qqmusicpad";
    private String xiamiMusicPackageName="fm.xiami.main";
    private String miguMusicPackageName="cmccwm.mobilemusic";
    private String huaweiMusicPackageName="com.android.mediacenter";
    private String qingtingMusicPackageName="fm.qingting.qtradio";
    private String lizhiMusicPackageName="com.yibasan.lizhifm";
    private String tencentRadioMusicPackageName="com.tencent.radio";
    private String ximalayaMusicPackageName="com.ximalaya.ting.android";
    private String ximalayaKidMusicPackageName="com.ximalaya.ting.kid";
    private String youtubeMusicPackageName="com.google.android.apps.youtube.music";
    private String mixerBoxLiteMusicPackageName="mbinc12.mb32b";
    private String mixerBoxProMusicPackageName="mb32r.musica.gratis.music.player.free.download";
    private String jiubangMusicPackageName="com.jiubang.go.music";
    private String piMusicPackageName="com.Project100Pi.themusicplayer";
    private String audiomackMusicPackageName="com.audiomack";
    private String audifyMusicPackageName="com.musicplayer.playermusic";
    private String kuwoMusicPackageName="cn.kuwo.player";
    private String kuwohdMusicPackageName="cn.kuwo.kwmusichd";
    private String yuntinMusicPackageName="com.shinyv.cnr";
    private String doubanMusicPackageName="com.douban.radio";
    private String unknownMusicPackageName="com.android.bbkmusic";
    private String musicPlayerPackageName="com.vmons.mediaplayer.music";//music player music
    private String googleMusicPackageName="com.google.android.music";
    private String miuiMusicPackageName="com.miui.player";

    private String miuiVideoPackageName="com.miui.video";//小米视频

    private String melonPlayerPackageName="com.iloen.melon";//melon player
    private String ktMusicPackageName="com.ktmusic.geniemusic";//kt music
    private String bugsPlayerPackageName="com.neowiz.android.bugs";//bugs

    private String samsungChnPlayerPackageName="com.samsung.android.app.music.chn";//中国三星音乐app

    private String samsungChnPlayerPackageName2="com.sec.android.app.music";//中国三星音乐app2

    private String samsungChnPlayerPackageName3="com.samsung.musicplus";//中国三星音乐app3

    private String sonyericssonMusicPackageName="com.sonyericsson.music";//索尼音乐


    private String shaibanPlayerPackageName4="com.shaiban.audioplayer.mplayer";

    private String honorMusicPackageName="com.huawei.music";
    private String honorMusicPackageName2="com.huawei.mediacontroller";
    private String hongmiMusicPackageName="com.heytap.music";

    private String yandexMusicPackageName="ru.yandex.music";
    private String tidalMusicPackageName="com.aspiro.tidal";
    private String youtubeMusicPackageName2="com.google.android.youtube";

    private String oppoMusicPackageName="com.oppo.music";
    private String gaanaMusicPackageName="com.gaana";
    private String spotifyMusicPackageName="com.spotify.music";
    private String amazonMusicPackageName="com.amazon.mp3";

    //检查device是否有ota需求
    private void checkOta() {
        if (mService == null) return;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ComponentName f = runningTaskInfos.get(0).topActivity;
        String topActivity = f.getClassName();
        saveLog("topActivity " + topActivity);
        //OtaActivity界面时不请求后台ota状态
        if (topActivity.equals(OtaActivity.class.getName())) return;
        //请求后台ota状态
        try {
            mService.getOtaInfo(false);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //(ota)服务返回ota请求结果
    private void showOta(String response) {
        saveLog("showOta response:  " + response);
        int force = 0;
        String version = "";
        try {
            JSONObject data = new JSONObject(response);
            version = data.getString("versionCode").substring(8);
            //force
            force = data.getInt("force");
            saveLog("showOta version:  " + version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (force == 1) {
            //立即弹窗
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto", true);
            bundle.putString("version", version);
            message.setData(bundle);
            mOtaHandler.sendMessage(message);
        } else if (force == 2) {
            //显示状态栏ota资源
            saveLog("showOta update P_OTA_INDICATOR: P_OTA_INDICATOR_ENABLE");
            iBraceletplusHelper.addRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_ENABLE");
            sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_DEVICE_OTA_ENABLE"));
        }
    }

    //(ota)弹出ota升级提示
    private Handler mOtaHandler;

    /**
     * Resolves the default handler of the music-player intent and falls back to "android" when
     * none is found.
     */
    public String getDefaultPackage() {

        String direntPackage = null;
        Intent it = new Intent("android.intent.action.MUSIC_PLAYER");
        PackageManager pm = getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(it, 0);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            direntPackage = resolveInfo.activityInfo.packageName;

        }

        if (direntPackage == null) {

            direntPackage ="android";
        }

        return direntPackage;
    }

    /**
     * Sends a down event and, after actionButtonTimeout, an up event as ordered MEDIA_BUTTON
     * broadcasts; the sleep blocks the calling thread for that time.
     */
    private void actionMediaButton(int keyCode) {
        Intent downIntent_a = new Intent("android.intent.action.MEDIA_BUTTON", null);
        downIntent_a.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0));
        DupMainActivity.this.sendOrderedBroadcast(downIntent_a, null);
        saveLog("actionMediaButton: down");

        try {
            Thread.sleep(actionButtonTimeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent upIntent_a = new Intent("android.intent.action.MEDIA_BUTTON", null);
        upIntent_a.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode, 0));
        DupMainActivity.this.sendOrderedBroadcast(upIntent_a, null);
        saveLog("actionMediaButton: up");
    }
    /**
     * Lets AudioManager route the key to whichever media session is active, pausing the calling
     * thread between down and up. opMusic relies on this path.
     */
    private void actionMediaButton3(int keyCode) {
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,keyCode));
        saveLog("actionMediaButton3: down");

        try {
            Thread.sleep(actionButtonTimeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,keyCode));
        saveLog("actionMediaButton3: up");
    }

    private void actionMediaButtonSpecial(String packageName,int keyCode) {
        Intent downIntent_a = new Intent("android.intent.action.MEDIA_BUTTON", null);
        downIntent_a.setPackage(packageName);
        downIntent_a.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0));
        DupMainActivity.this.sendOrderedBroadcast(downIntent_a, null);
        saveLog("actionMediaButtonSpecial: down");

        try {
            Thread.sleep(actionButtonTimeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent upIntent_a = new Intent("android.intent.action.MEDIA_BUTTON", null);
        upIntent_a.setPackage(packageName);
        upIntent_a.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode, 0));
        DupMainActivity.this.sendOrderedBroadcast(upIntent_a, null);
        saveLog("actionMediaButtonSpecial: up");
    }

    /**
     * Delivers to receivers of the given package that hold the named permission; the up event
     * follows on a Timer thread 100 ms later.
     */
    private void actionMediaButtonSpecial2(final String packageName, final int keyCode) {
        Intent downIntent_a = new Intent(Intent.ACTION_MEDIA_BUTTON);
        downIntent_a.setPackage(packageName);
        downIntent_a.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        sendBroadcast(downIntent_a, ".playback.mediasession.MediaKeyReceiver");

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Intent upIntent_a = new Intent(Intent.ACTION_MEDIA_BUTTON);
                upIntent_a.setPackage(packageName);
                upIntent_a.putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                sendBroadcast(upIntent_a, ".playback.mediasession.MediaKeyReceiver");
            }
        }, 100);
    }

    /**
     * Toggles play for one package's session. If either button dispatch is refused, it falls back
     * to transport controls, pausing when audio is active and playing otherwise.
     */
    private void actionPlaySpecialMusicApp(String pkgName) {
        MediaControllerCompat mediaControllerCompat = findMediaControl(pkgName);
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean isActive = mAudioManager.isMusicActive();
        if (mediaControllerCompat != null) {
            saveLog("playOrPause->pkgName:" + mediaControllerCompat.getPackageName());
            boolean isDown = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            boolean isUp = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            if (!isDown || !isUp) {
                MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                if (transportControls != null) {
                    if (isActive) {
                        transportControls.pause();
                    } else {
                        transportControls.play();
                    }
                }
            }
        }
    }

    /**
     * Only the AudioManager route is used; the package lists are accepted but not consulted.
     */
    private void actionMediaButtonSpecialAll(List<String> packages1, List<String> packages2, List<String> packages3, List<String> packages4, int keyCode) {
        actionMediaButton3(keyCode);
        saveLog("try standard method.");
    }



    /**
     * These three packages take media keys through AudioManager instead of their own session
     * controller.
     */
    private boolean isUseAudioManagerKey(String packageName) {
        switch (packageName) {
            case "com.tencent.qqmusic":
                return true;
            case "com.ximalaya.ting.kid":
                return true;
            case "com.musicplayer.playermusic":
                return true;
        }
        return false;
    }

    private void initMedia() {
        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        mNotifyReceiveService = new ComponentName(this, NLService.class);

        listMusicAppSupported.add(kugouPackageName);
        listMusicAppSupported.add(neteaseMusicPackageName);
        listMusicAppSupported.add(yuntinMusicPackageName);
        listMusicAppSupported.add(huaweiMusicPackageName);
        listMusicAppSupported.add(qqMusicPackageName);
        listMusicAppSupported.add(qqMusicPadPackageName);
        listMusicAppSupported.add(xiamiMusicPackageName);
        listMusicAppSupported.add(qingtingMusicPackageName);
        listMusicAppSupported.add(lizhiMusicPackageName);
        listMusicAppSupported.add(ximalayaMusicPackageName);
        listMusicAppSupported.add(kuwoMusicPackageName);
        listMusicAppSupported.add(kuwohdMusicPackageName);
        listMusicAppSupported.add(doubanMusicPackageName);
        listMusicAppSupported.add(jiubangMusicPackageName);
        listMusicAppSupported.add(piMusicPackageName);
        listMusicAppSupported.add(spotifyMusicPackageName);
        listMusicAppSupported.add(mixerBoxLiteMusicPackageName);
        listMusicAppSupported.add(mixerBoxProMusicPackageName);
        listMusicAppSupported.add(youtubeMusicPackageName);
        listMusicAppSupported.add(miguMusicPackageName);
        listMusicAppSupported.add(tencentRadioMusicPackageName);
        listMusicAppSupported.add(audifyMusicPackageName);
        listMusicAppSupported.add(audiomackMusicPackageName);
        listMusicAppSupported.add(unknownMusicPackageName);
        listMusicAppSupported.add(musicPlayerPackageName);
        listMusicAppSupported.add(ximalayaKidMusicPackageName);
        listMusicAppSupported.add(googleMusicPackageName);
        listMusicAppSupported.add(miuiMusicPackageName);
        listMusicAppSupported.add(miuiVideoPackageName);
        listMusicAppSupported.add(melonPlayerPackageName);
        listMusicAppSupported.add(ktMusicPackageName);
        listMusicAppSupported.add(bugsPlayerPackageName);
        listMusicAppSupported.add(samsungChnPlayerPackageName);
        listMusicAppSupported.add(samsungChnPlayerPackageName2);
        listMusicAppSupported.add(samsungChnPlayerPackageName3);
        listMusicAppSupported.add(sonyericssonMusicPackageName);
        listMusicAppSupported.add(youtubeMusicPackageName2);
        listMusicAppSupported.add(hongmiMusicPackageName);
        listMusicAppSupported.add(honorMusicPackageName);
        listMusicAppSupported.add(honorMusicPackageName2);
        listMusicAppSupported.add(shaibanPlayerPackageName4);

        listMusicAppSupported.add(yandexMusicPackageName);
        listMusicAppSupported.add(tidalMusicPackageName);
        listMusicAppSupported.add(gaanaMusicPackageName);
        listMusicAppSupported.add(oppoMusicPackageName);
        listMusicAppSupported.add(amazonMusicPackageName);


        listMusicAppNeedAutoPlay.add(samsungChnPlayerPackageName);
        listMusicAppNeedAutoPlay.add(samsungChnPlayerPackageName2);
        listMusicAppNeedAutoPlay.add(samsungChnPlayerPackageName3);
        listMusicAppNeedAutoPlay.add(sonyericssonMusicPackageName);
    }

    /**
     * Returns the first active session owned by the package, or null. getActiveSessions requires
     * notification-listener access, and any exception, including a missing grant, is logged and
     * gives null.
     */
    public MediaControllerCompat findMediaControl(String pkgName){
        List<MediaController> list;
        MediaControllerCompat mediaControllerCompat;
        try {
            list = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
            for (MediaController controller : list
                    ) {
                mediaControllerCompat = new MediaControllerCompat(this, MediaSessionCompat.Token.fromToken((controller.getSessionToken())));
                if (pkgName.equals(mediaControllerCompat.getPackageName())) {
                    return mediaControllerCompat;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same dispatch-then-fallback pattern as actionPlaySpecialMusicApp, with the AudioManager
     * route for the packages isUseAudioManagerKey names.
     */
    private void playOrPause(String pkgName) {
        if (isUseAudioManagerKey(pkgName)) {
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        } else {
            MediaControllerCompat mediaControllerCompat = findMediaControl(pkgName);
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            boolean isActive = mAudioManager.isMusicActive();
            if (mediaControllerCompat != null) {
                saveLog("playOrPause->pkgName:" + mediaControllerCompat.getPackageName());
                boolean isDown = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                boolean isUp = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                if (!isDown || !isUp) {
                    MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                    if (transportControls != null) {
                        if (isActive) {
                            transportControls.pause();
                        } else {
                            transportControls.play();
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips forward through the app's session; for players in the auto-play list that were idle,
     * it also calls play after the skip falls back to transport controls.
     */
    private void nextMusic(String pkgName) {
        if (isUseAudioManagerKey(pkgName)) {
            saveLog("使用audioManger key方式");
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        } else {
            MediaControllerCompat mediaControllerCompat = findMediaControl(pkgName);
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            boolean isActive = mAudioManager.isMusicActive();
            if (mediaControllerCompat != null) {
                saveLog("nextMusic->pkgName:" + mediaControllerCompat.getPackageName());
                boolean isDown = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                boolean isUp = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
                if (!isDown || !isUp) {
                    MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToNext();
                    }
                    //部分播放器切歌后需要手动播放
                    if (listMusicAppNeedAutoPlay.contains(pkgName) && !isActive) {
                        transportControls.play();
                    }
                }
            }
        }
    }

    /**
     * Mirror of nextMusic for the previous track, with the same auto-play rule.
     */
    private void lastMusic(String pkgName) {
        if (isUseAudioManagerKey(pkgName)) {
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        } else {
            MediaControllerCompat mediaControllerCompat = findMediaControl(pkgName);
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            boolean isActive = mAudioManager.isMusicActive();
            if (mediaControllerCompat != null) {
                saveLog("lastMusic->pkgName:" + mediaControllerCompat.getPackageName());
                boolean isDown = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                boolean isUp = mediaControllerCompat.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                if (!isDown || !isUp) {
                    MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToPrevious();
                    }
                    if (listMusicAppNeedAutoPlay.contains(pkgName) && !isActive) {
                        transportControls.play();
                    }
                }
            }
        }
    }

    //(ServerDataLoad)上传数据到服务器
    private void uploadData() {

        // Nothing is uploaded without a member id or without local records.
        mid = getMid();
        if (mid.isEmpty()) {
            return;
        }
        ArrayList<SportHistoryItem> chacheList = iBraceletplusHelper.querySportHistoryLocal(mid);
        if (chacheList.size() == 0) {
            return;
        }
        JSONObject uploadJsonParam = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < chacheList.size(); i++) {
                SportHistoryItem sportHistoryItem = chacheList.get(i);
                JSONObject dataUpload = new JSONObject();
                long time = sportHistoryItem.getTimestamp();
                dataUpload.put("timestamp", time);
                dataUpload.put("id", String.valueOf(sportHistoryItem.getId()));
                // The server expects MAC addresses without colons.
                dataUpload.put("mac_id", sportHistoryItem.getMacid().replace(":",""));//mac without colons
                dataUpload.put("timezone", sportHistoryItem.getTimezone());
                dataUpload.put("datetime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                        .format(new Date(time * 1000L)));
                dataUpload.put("mode", ConvertUtil.getModeServer(sportHistoryItem.getType()));
                dataUpload.put("step", sportHistoryItem.getStep());
                dataUpload.put("distance", sportHistoryItem.getDistance());
                dataUpload.put("calorie", sportHistoryItem.getCalorie());
                jsonArray.put(dataUpload);
            }
            uploadJsonParam.put("datalist", jsonArray);
            // Format "Z" gives the phone's UTC offset, such as +0900.
            uploadJsonParam.put("timezone", new SimpleDateFormat("Z", Locale.getDefault()).format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ServerDataUpload(getActivity()).setId(tid, "00000100112B", mid).setUploadParam(uploadJsonParam)
                .setOnUploadListener(new ServerDataUpload.OnUploadListener() {
                    @Override
                    public boolean onUpload(String uri, List<String> idsList, Key res) {
                        saveLog("onUpload " + uri + " " + idsList.size() + " " + res);
                        iBraceletplusHelper.getWritableDatabase().beginTransaction();
                        for (int i = 0; i < idsList.size(); i++) {
                            iBraceletplusHelper.updateSportHistory(idsList.get(i));
                        }
                        iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
                        iBraceletplusHelper.getWritableDatabase().endTransaction();

                        return true;
                    }

                    @Override
                    public void afterUpload(String uri, int onUploadT, JSONObject res) {
                        saveLog("afterUpload " + uri + " " + res.toString());
                    }
                }).uploadFitness();
    }


    /**
     * Handles the band's media commands. togglepause sends PAUSE when music is active and PLAY
     * otherwise; next, pre and stop map to their keys, and any other string is ignored.
     */
    public void opMusic(String op){
         List<String> neteasePackages = new ArrayList<>();
        neteasePackages.add(kugouPackageName);
        neteasePackages.add(neteaseMusicPackageName);
        neteasePackages.add(yuntinMusicPackageName);
        neteasePackages.add(huaweiMusicPackageName);
        neteasePackages.add(miuiVideoPackageName);
        neteasePackages.add(melonPlayerPackageName);
        neteasePackages.add(ktMusicPackageName);
        neteasePackages.add(bugsPlayerPackageName);

        List<String> normalPackages = new ArrayList<>();
        normalPackages.add(qqMusicPackageName);
        normalPackages.add(qqMusicPadPackageName);
        normalPackages.add(xiamiMusicPackageName);
        normalPackages.add(qingtingMusicPackageName);
        normalPackages.add(lizhiMusicPackageName);
        normalPackages.add(ximalayaMusicPackageName);
        normalPackages.add(kuwoMusicPackageName);
        normalPackages.add(kuwohdMusicPackageName);
        normalPackages.add(doubanMusicPackageName);
        normalPackages.add(jiubangMusicPackageName);
        normalPackages.add(piMusicPackageName);
        normalPackages.add(spotifyMusicPackageName);
        normalPackages.add(mixerBoxLiteMusicPackageName);
        normalPackages.add(mixerBoxProMusicPackageName);
        normalPackages.add(honorMusicPackageName);
        normalPackages.add(honorMusicPackageName2);
        normalPackages.add(yandexMusicPackageName);
        normalPackages.add(amazonMusicPackageName);
        normalPackages.add(gaanaMusicPackageName);

        List<String> youtubePackages = new ArrayList<>();
        youtubePackages.add(youtubeMusicPackageName);
        youtubePackages.add(youtubeMusicPackageName2);

        List<String> specialPackages = new ArrayList<>();
        specialPackages.add(miuiMusicPackageName);
        specialPackages.add(miguMusicPackageName);
        specialPackages.add(tencentRadioMusicPackageName);
        specialPackages.add(audifyMusicPackageName);
        specialPackages.add(audiomackMusicPackageName);
        specialPackages.add(unknownMusicPackageName);
        specialPackages.add(musicPlayerPackageName);
        specialPackages.add(ximalayaKidMusicPackageName);
        specialPackages.add(samsungChnPlayerPackageName);
        specialPackages.add(samsungChnPlayerPackageName2);
        specialPackages.add(samsungChnPlayerPackageName3);
        specialPackages.add(sonyericssonMusicPackageName);
        specialPackages.add(shaibanPlayerPackageName4);
        specialPackages.add(hongmiMusicPackageName);
        specialPackages.add(tidalMusicPackageName);
        specialPackages.add(oppoMusicPackageName);

        if (op.equals("togglepause")){
            AudioManager mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager.isMusicActive()) {
                actionMediaButtonSpecialAll(neteasePackages, normalPackages, youtubePackages, specialPackages, KeyEvent.KEYCODE_MEDIA_PAUSE);
            } else {
                actionMediaButtonSpecialAll(neteasePackages, normalPackages, youtubePackages, specialPackages, KeyEvent.KEYCODE_MEDIA_PLAY);
            }
        }else if (op.equals("next")){
            actionMediaButtonSpecialAll(neteasePackages, normalPackages, youtubePackages, specialPackages, KeyEvent.KEYCODE_MEDIA_NEXT);
        }
        else if (op.equals("pre")){
            actionMediaButtonSpecialAll(neteasePackages, normalPackages, youtubePackages, specialPackages, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        }
        else if (op.equals("stop")){
            actionMediaButtonSpecialAll(neteasePackages, normalPackages, youtubePackages, specialPackages, KeyEvent.KEYCODE_MEDIA_STOP);
        }
    }
    /**
     * Package names of apps that currently have an active media session.
     */
    public List<String> getRunningApp() {
        List<String> listAppName = new ArrayList<>();
        listMusic = loadMusicRunningList();
        for (int i = 0; i < listMusic.size(); i++) {
            String packageName = listMusic.get(i).getPkgName();
            saveLog("getRunningApp running:  " + packageName);
            listAppName.add(packageName);
        }
        return listAppName;
    }
    /**
     * Returns an empty list unless notification access is enabled, because session lookup needs
     * it.
     */
    private List<MusicInfo> loadMusicRunningList() {
        List<MusicInfo> listMusicInfo = new ArrayList<>();
        if (isSysNotifyEnabled()) {
            try {
                List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
                if (mediaControllers.size() > 0) {
                    for (MediaController m : mediaControllers) {
                        MediaControllerCompat controllerCompat = new MediaControllerCompat(DupMainActivity.this, MediaSessionCompat.Token.fromToken(m.getSessionToken()));
                        MusicInfo musicInfo = new MusicInfo();
                        String packageName = controllerCompat.getPackageName();
                        musicInfo.setPkgName(packageName);
                        saveLog("loadMusicRunningList :  " + packageName);
                        listMusicInfo.add(musicInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  listMusicInfo;
    }


    /**
     * From Android S on, bonding needs BLUETOOTH_CONNECT; without it, this returns after a log
     * line.
     */
    private void connect(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                saveLog("Manifest.permission.BLUETOOTH_CONNECT not granted.");
                return;
            }
        }
        saveLog("call device create bond function.");
        try {
            device.createBond();
        } catch (Exception e) {
            saveLog("createBond failed" + e.getMessage());
        }
    }

    /**
     * Draws the three totals as a number span in style0 followed by a unit span in style1; a step
     * count of 0 uses the singular unit. Distance is divided by 10 as an integer, then by 100.0:
     * 12345 shows 12.34.
     */
    private void updateWalkInfoUi(int step, int calorie, int distance) {
        saveLog("updateWalkInfoUi step: " + step +", calorie = "+ calorie+", distance = "+distance);
        String unitStr;
        if (step > 0) {
            unitStr = getString(R.string.unit_steps);
        } else {
            unitStr = getString(R.string.unit_step);
        }
        String steps = step+"";

        SpannableString sp = new SpannableString(steps+unitStr);
        sp.setSpan(new TextAppearanceSpan(this,R.style.style0), 0, steps.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(this, R.style.style1), steps.length(),
                steps.length()+unitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSteps.setText(sp, TextView.BufferType.SPANNABLE);

        unitStr = getString(R.string.unit_kcal);
        steps = calorie+"";

        sp = new SpannableString(steps+unitStr);
        sp.setSpan(new TextAppearanceSpan(this,R.style.style0), 0, steps.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(this, R.style.style1), steps.length(),
                steps.length()+unitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCalories.setText(sp, TextView.BufferType.SPANNABLE);

        String sDistanceUnit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        unitStr = getString(R.string.unit_km);
        // Distance unit "1" means miles: the value is converted before formatting and the mile
        // label is used.
        if (sDistanceUnit.equals("1")) {
            distance = (int) (distance * CommonAttributes.KM2MILE);
            unitStr = getString(R.string.unit_mile);
        }
        steps = distance/10/100.0f+"";
        sp = new SpannableString(steps+unitStr);
        sp.setSpan(new TextAppearanceSpan(this,R.style.style0), 0, steps.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(this, R.style.style1), steps.length(),
                steps.length()+unitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDistance.setText(sp, TextView.BufferType.SPANNABLE);
    }

    /**
     * Without BLUETOOTH_CONNECT, nothing happens. Otherwise, 5 s later, the live state is stored
     * and a bound but disconnected band is disconnected and connected again.
     */
    private void reconnectDevice() {
        boolean granted = CheckUtil.hasPermission(getActivity(), "", Manifest.permission.BLUETOOTH_CONNECT, 0);
        if (!granted) {
            saveLog("reconnectDevice: BLUETOOTH_CONNECT permission not granted.");
            return;
        }

        // Reconnect after 5 s only if the bracelet is not connected yet.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mService != null) {
                        BleDeviceItem bleDeviceItem1 = iBraceletplusHelper.getBleDeviceInfo();
                        int bleState = mService.isConnectBt() ? 2 : 0;
                        saveLog("reconnectDevice current state -> " + bleState);
                        iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(bleState));

                        if (!bleDeviceItem1.getBleDeviceAddress().isEmpty()) {
                            if (bleState == 0) {
                                mService.disconnectBt(true);
                                mService.connectBt(bleDeviceItem1.getBleDeviceName(), bleDeviceItem1.getBleDeviceAddress());
                            }
                        }
                    }
                } catch (Exception e) {
                    saveLog("reconnectDevice connectBt exception: " + e.getMessage());
                }
            }
        }, 5000);
    }

    /**
     * true loads the animated sync drawable and starts it; false stops the running animation and
     * restores the static icon.
     */
    private void updateAnimateState(boolean b) {
        if (b) {
            ivSyncImage.setImageResource(R.drawable.animation_syncing);
            ad = (AnimationDrawable) ivSyncImage.getDrawable();
            if (ad != null)
                ad.start();
        } else {
            if (ad != null)
                ad.stop();
            ivSyncImage.setImageResource(R.mipmap.icon_media_sync);
        }
    }

    /**
     * Uses the thread pool executor, so step refreshes run alongside BleTask, which uses the
     * serial default.
     */
    public void initStepTask(boolean b) {
        new initStepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, b);
    }

    private void initLastLocation() {
    }

    // 判断类，HeadsetProfile.class 或者 A2dpProfile.class
    /**
     * 连接蓝牙设备
     */
    private boolean connectA2dpAndHeadSet(Class<?> cls,
                                                BluetoothProfile mBluetoothA2dp, BluetoothDevice mdevice) {
// 设置优先级为100
        setPriority(mdevice, 100);
        Method connect;
        try {
            connect = cls.getMethod("connect", BluetoothDevice.class);
            connect.setAccessible(true);
            connect.invoke(mBluetoothA2dp, mdevice);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 断开蓝牙设备
     */
    private boolean disConnectA2dpAndHeadSet(Class<?> cls,
                                                   BluetoothProfile mBluetoothA2dp, BluetoothDevice mdevice) {
// 设置优先级为0
        setPriority(mdevice, 0);
        Method disconnect;
        try {
            disconnect = cls.getMethod("disconnect", BluetoothDevice.class);
            disconnect.setAccessible(true);
            disconnect.invoke(mBluetoothA2dp, mdevice);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param priority 0：断开，100：连接
     */
    private void setPriority(BluetoothDevice device, int priority) {
        if (mBluetoothA2dp == null)
            return;
        Method setPriority;
        try {
            setPriority = BluetoothA2dp.class.getMethod("setPriority",
                    BluetoothDevice.class, int.class);
            setPriority.setAccessible(true);
            setPriority.invoke(mBluetoothA2dp, device, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the target MAC, restarts discovery from scratch, and lets the receiver's ACTION_FOUND
     * branch bond when the device shows up.
     */
    public void startDiscovery(String macid){
        btBondDeviceMac = macid;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter.isDiscovering()) {
            // 如果正在搜索，就先取消搜索
            mBluetoothAdapter.cancelDiscovery();
        }
        // 开始搜索蓝牙设备,搜索到的蓝牙设备通过广播返回
        mBluetoothAdapter.startDiscovery();
        saveLog("start class bt discovery to find the device mac: " + macid);
    }
    //check dial json
    private String checkDialServerInfo(String serial){
        String dialInfoJsonUrl = "https://download.vendor.example/apps/smartband/keepfit/dialinfo/%1$s/dail.json";
        String url = String.format(dialInfoJsonUrl, serial);
        String data = "";
        try {
            HttpPost get = new HttpPost(url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(get);
            data = EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception ed) {
            ed.printStackTrace();
        }
        return data;
    }

    private String getBluetoothAddress() {
        return null;
    }

    // Offset in seconds (-3 hours).
    public static int getSleepOffset() {
        // The same three-hour shift back that getSleepLabel applies with +21 hours modulo 24.
        return -10800;
    }

    /**
     * The current time in milliseconds is appended as a query parameter so each request gets a new
     * URL; DownloadFile receives the save path and an action name.
     */
    private void downloadFirmware(String url, String fileName) {
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/firmware");
        if (path.length() != 0) {
            String fileSavePath = path + "/" + fileName;
            Date now = new Date();
            url = url + "?t=" + String.valueOf(now.getTime());
            DownloadFile download = new DownloadFile(this, url,
                    fileSavePath, "rayinviewACTION_NOTIFY_DEVICE_DIALINFO_CHANGED_TEST");
            download.execute();
        }
    }

    private void downloadDialImg(String url, String fileName) {
        String path = SysUtil.createSDCardDir(getApplicationContext(), "/rayinview/dailimgs");
        if (path.length() != 0) {
            String fileSavePath = path + "/" + fileName;
            Date now = new Date();
            url = url + "?t=" + String.valueOf(now.getTime());
            DownloadFile download = new DownloadFile(this, url,
                    fileSavePath, "rayinviewACTION_NOTIFY_DEVICE_DIALINFO_CHANGED_TEST");
            download.execute();
        }
    }

    private void releaseFtpRes() {
    }

    /**
     * When notifications are off, a dialog offers the app's notification settings, falling back to
     * its details page if that screen cannot open, and it appears at most once per instance. When
     * they are on, listeners are told permission is available.
     */
    private void checkNotification() {
        boolean notify = NotificationManagerCompat.from(this).areNotificationsEnabled();

        if (notify == false) {
            if (bAlerted)
                return;
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.permission_post_notification)
                    .setNegativeButton(R.string.action_cancel, null)
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();

                            try {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                                } else {
                                    intent.putExtra("app_package", getPackageName());
                                    intent.putExtra("app_uid", getApplicationInfo().uid);
                                }
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }
                    })
                    .show();
            bAlerted = true;
        } else {
            {
                Intent intent = new Intent("rayinviewACTION_NOTIFY_ENABLE_PERMISSION");
                sendBroadcastWithPackage(intent);
            }
        }
    }

    /**
     * Any state other than connected ends a sync in progress.
     */
    private void setBle(int button) {
        if(button != BluetoothProfile.STATE_CONNECTED) {
            bSync = false;
            saveServiceSyncState(bSync);
        }
    }

    /**
     * Starts a history sync unless one is already running, the last one ended less than 5 minutes
     * ago, macid is unknown or the service is unbound. The offset is the number of whole days from
     * the last sync's day to today, clamped to 0 to 6: ending two days ago requests day 2, and a
     * band never synced starts at day 6.
     */
    private void autoSync() {
        long timeEnd = Long.parseLong(
                iBraceletplusHelper.getRunningData("rayinviewACTION_START_HISTORY_END"
                        + macid + mid, "0"));
        long interval = System.currentTimeMillis() / 1000 - timeEnd;
        Log.i("DupMainActivity", String.format("sync: interval=%s mac=%s service=%s bSync=%s", interval, macid, mService, bSync));
        if (bSync) {
            return;
        }

        if (interval < 5 * 60 || macid.equals("") || mService == null) {
            return;
        }

        long t1 = DateUtil.getDateOffset(new Date(timeEnd * 1000), 0).getTime() / 1000;
        int offset;
        // Both ends are day starts in seconds, so dividing by 86400 counts whole days between
        // them.
        offset = (int)(DateUtil.getDateOffset(new Date(), 0).getTime() / 1000 - t1) / 86400;
        if (offset > 6) offset = 6;
        if (offset < 0) offset = 0;
        timeSyncEnd = System.currentTimeMillis() / 1000;
        timeSyncStart = DateUtil.getDateOffset(new Date(), offset * -1).getTime() / 1000;
        Log.i("DupMainActivity", offset + " " + timeSyncStart + " -> " + timeSyncEnd);
        try {
            if (mService != null){
                bSync = true;
                saveServiceSyncState(bSync);
                // The band's time and app id are set before the first request, so the records it
                // returns line up with the phone.
                mService.setDeviceTime();
                String app_id = SysUtil.getPhoneUniqueId(sharedPreferences);
                saveLog("set appId before autoSync : " + app_id);
                mService.setAppId(app_id);
                mService.getDataByDay(1, offset);
                postClick();
                postSync();
                iBraceletplusHelper.addRunningData("rayinview.SYNC_PROGRESS","0");
            }
            iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY",String.valueOf(offset));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the location client, request and callback only once. Returns false when coarse
     * permission is missing, after requesting it; otherwise it starts updates if they are not
     * already running and returns true.
     */
    private boolean startLocation() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mSettingsClient = LocationServices.getSettingsClient(this);
            createLocationRequest();
            createLocationCallback();
            buildLocationSettingsRequest();
        }
        if (!checkPermissions()) {
            requestPermissions();
            return false;
        }
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        }
        return true;
    }

    private void updateLocationUI() {

    }

    @OnClick(R.id.cvTipsDeviceNeedOta)
    void OnClickCvTipsDeviceNeedOta(View v) {
        startActivity(new Intent(getActivity(), OtaActivity.class));
    }

    private class InsertGoogleFitTask extends AsyncTask<Boolean, Integer, String> {

        @Override
        protected String doInBackground(Boolean... booleans) {
            boolean bEnable = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));

            insertGoogleFit(bEnable);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Computes today's step, distance and calorie totals off the main thread. The band's live
     * values are preferred; when they show 0 steps and the flag is set, the sum of today's stored
     * step records is used instead. Distance and calories use the formula the band's feature flags
     * select.
     */
    private class initStepTask extends AsyncTask<Boolean, Integer, String> {
        private int step = 0;
        private int distance = 0;
        private int calorie = 0;
        private int time = 0;
        @SuppressWarnings("unused")
        private int target = 0;

        private String note = "";
        private String note2 = "";
        private String unitText = "";

        @Override
        protected String doInBackground(Boolean... booleans) {
            try {
            if(booleans.length == 0) {
                return "";
            }

            boolean bResetIfZero = booleans[0];

            calenderToday.setTime(new Date());
            // Today runs from the day start in seconds to 86399 seconds later.
            long start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
            long end = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000 + 86399;

            saveLog("initStep today: " + calenderToday.getTime() + ", resetIfZero = " + bResetIfZero + ", start = " + start + ", end = " + end);

            // A local list of today's type 1 records, separate from the activity's alSport field
            // used by BleTask.
            ArrayList<SportHistoryItem> alSport = iBraceletplusHelper.querySportHistory(macid, mid, 1, start, end);
            int stepHistory = 0;
            for (int i = 0; i < alSport.size(); i++) {
                stepHistory += alSport.get(i).getStep();
            }

            float distanceHistory = ConvertUtil.getDistance(stepHistory, height);
            if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"))) {
                distanceHistory = ConvertUtil.getDistance2(stepHistory, height);
            }
            float calorieHistory = ConvertUtil.getCalorie(distanceHistory, weight);
            if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"))) {
                distanceHistory = ConvertUtil.getDistance3(stepHistory, height);
                calorieHistory = ConvertUtil.getCalorie3(distanceHistory, weight);
            }

            step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_STEP" + macid, "0"));
            distance = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_DISTANCE" + macid, "0"));
            calorie = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_CALORIE" + macid, "0"));

            if (step == 0 && bResetIfZero) {
                saveLog("initStep real time step: " + step + ", resetIfZero = " + bResetIfZero);
                saveLog("initStep history stepHistory: " + stepHistory + ", calorieHistory = " + calorieHistory + ", distanceHistory = " + distanceHistory);

                step = stepHistory;
                distance = (int) distanceHistory;
                calorie = (int) calorieHistory;
            }
            else {
                saveLog("initStep real time step: " + step + ", calorie = " + calorie + ", distance = " + distance );
            }

            // The record count is forced to at least 1 when steps exist without stored records.
            time = alSport.size();
            if(step > 0 && time == 0) {
                time = 1;
            }

            String unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
            unitText = getString(R.string.unit_km);
            if(unit.equals("1")) {
                distance *= CommonAttributes.KM2MILE;
                unitText = getString(R.string.unit_mile);
            }
            }
            catch (NullPointerException ex) {
                saveLog("initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                saveLog("initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                saveLog("initStep runOnUiThread Exception occured");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Handler handler;
            handler = new Handler(Looper.getMainLooper());
            // Posted back to the main thread after delay_show_ui_timeout milliseconds, then handed
            // to stepInfoHandler for drawing.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // This is the function which need to run in the UI thread
                        saveLog("initStep stepInfoHandler step: " + step + ", calorie = " + calorie + ", distance = " + distance );
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putInt("step", step);
                        b.putInt("calorie", calorie);
                        b.putInt("distance", distance);
                        b.putString("unitText", unitText);
                        msg.setData(b);
                        stepInfoHandler.sendMessage(msg);
                    }
                    catch (Exception ex) {
                        Log.d("DupMainActivity", "initStep onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }



    /**
     * Handles the three sync broadcasts off the main thread: collecting records, choosing the next
     * data type after each day, and saving the collected records at the end of each day.
     */
    private class BleTask extends AsyncTask<String, Integer, String> {
        private final BroadcastReceiver.PendingResult pendingResult;
        private final Intent intent;

        private BleTask(BroadcastReceiver.PendingResult pendingResult, Intent intent) {
            this.pendingResult = pendingResult;
            this.intent = intent;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Do the time intensive background work here.
            String action = intent.getAction();
            switch (action) {
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATE_TIME": {
                    int type = intent.getIntExtra("type", 0);
                    long timestamp = intent.getLongExtra("timestamp", 0);
                    int step = intent.getIntExtra("step", 0);
                    int heart = intent.getIntExtra("heart", 0);
                    int progress_base = Integer.parseInt(iBraceletplusHelper.getRunningData("rayinview.SYNC_PROGRESS", "0"));
                    // Progress is the record's position in the sync window: with a window from
                    // 1000 to 2000, timestamp 1500 gives 50.
                    int progress = (int) (100.0f * (timestamp - timeSyncStart) / (timeSyncEnd - timeSyncStart));
                    if (progress > progressSync) {
                        progressSync = progress <= 100 ? progress : 100;

                        int progress_item_weight = 3;

                        // type == 1 or 2
                        if ((type == 1) || (type == 2)) {
                            progress_item_weight = 1;
                        }

                        // type == 3 or 12
                        if ((type == 3) || (type == 12)) {
                            progress_item_weight = 2;
                        }

                        // type == 103 or 105..239
                        if ((type == 103) || (type >= 105 && type <= 239)) {
                            progress_item_weight = 3;
                        }

                        // Progress is scaled by the record type's weight out of 3, measured from
                        // the stored base. With base 0 and a raw 60, type 1 shows 20, type 3 shows
                        // 40 and sport types show 60. The scaled value becomes the new maximum for
                        // the next comparison.
                        progressSync = progress_base + (progressSync - progress_base) * progress_item_weight / 3;

                        publishProgress(progressSync);
                    }

                    if ((type == 1) || (type == 2)) {
                        SportHistoryItem item = new SportHistoryItem();
                        item.setStep(step);
                        float distance = ConvertUtil.getDistance(step, height);
                        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"))) {
                            distance = ConvertUtil.getDistance2(step, height);
                        }
                        float calorie = ConvertUtil.getCalorie(distance, weight);
                        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"))) {
                            distance = ConvertUtil.getDistance3(step, height);
                            calorie = ConvertUtil.getCalorie3(distance, weight);
                        }
                        item.setDistance((int) distance);
                        item.setCalorie((int) calorie);
                        item.setTimestamp(timestamp);
                        item.setTimezone(timezone);
                        item.setType(type);
                        alSport.add(item);
                    }
                    if (type == 3) {
                        // Heart rates of 0 and 255 are dropped.
                        if(heart != 0 && heart != 255) {
                            SportHistoryItem item = new SportHistoryItem();
                            item.setHeartrate(heart);
                            item.setTimestamp(timestamp);
                            item.setTimezone(timezone);
                            item.setType(type);
                            alSport.add(item);
                        }
                    }
                    // Type 12 carries two temperatures in hundredths: the surface value in the
                    // step field and the body value in the heart field, unpacked when saved.
                    if (type == 12) {
                        SportHistoryItem item = new SportHistoryItem();
                        item.setStep(step);
                        item.setHeartrate(heart);
                        item.setTimestamp(timestamp);
                        item.setTimezone(timezone);
                        item.setType(type);
                        alSport.add(item);
                    }

                    // These are multi-sport types 1, 2 and 4 shifted by 100. Calories use distance
                    // multiplied by 1000; type 102 scales distance by 10/6, so 3.0 becomes 5.0,
                    // and type 104 by 9/6.
                    if((type == 101) || (type == 102) || (type == 104)) {
                        SportHistoryItem item = new SportHistoryItem();
                        item.setType(type);
                        item.setTimestamp(timestamp);
                        item.setTimezone(timezone);
                        item.setStep(step);
                        float distance = ConvertUtil.getDistance(step, height);
                        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"))) {
                            distance = ConvertUtil.getDistance2(step, height);
                        }
                        float calorie = ConvertUtil.getCalorie(distance * 1000, weight);
                        boolean flag = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                        if (flag) {
                            distance = ConvertUtil.getDistance3(step, height);
                            calorie = ConvertUtil.getCalorie3(distance * 1000, weight);
                        }

                        if (type == 102) {
                            distance = distance * 10.0f / 6.0f;
                            calorie = ConvertUtil.getCalorie(distance * 1000, weight);
                        }

                        if (type == 104) {
                            distance = distance * 9.0f / 6.0f;
                            calorie = ConvertUtil.getCalorie(distance * 1000, weight);
                        }
                        item.setDistance((int) distance);
                        item.setCalorie((int) calorie);
                        alSport.add(item);
                    }

                    // For these types the band's step field is a calorie figure in tenths, so it
                    // is multiplied by 10.
                    if ((type == 103) || (type >= 105 && type <= 239)) {
                        SportHistoryItem item = new SportHistoryItem();
                        item.setType(type);
                        item.setTimestamp(timestamp);
                        item.setTimezone(timezone);
                        item.setCalorie(step * 10);
                        alSport.add(item);
                    }
                    break;
                }
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END":
                    int typea = intent.getIntExtra("type", 0);
                    long timestampa = intent.getLongExtra("timestamp", 0);
                    int dayflag = Integer.parseInt(iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1"));

                    Log.i("DupMainActivity", "onGetDataByDayEnd " + typea + " " + timestampa + " " + dayflag + "=" + DateUtil.getDateOffset(new Date(), -dayflag + 1).getTime() / 1000);

                    try {
                        // Picks the next data type for the same day: after 1 or 2 it asks for 2;
                        // after 3 it asks for temperature (12) if supported, otherwise multi-sport
                        // data; after 12 it asks for multi-sport data; anything else ends the
                        // sync.
                        if (typea == 1 || typea == 2) {
                            mService.getDataByDay(2, dayflag);
                        } else if (typea == 3) {
                            boolean bTempFlag = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TEMPERATURE", "false"));
                            if (bTempFlag) {
                                mService.getDataByDay(12, dayflag);
                            }
                            else {
                                mService.getMultipleSportData(dayflag);
                            }
                        } else if (typea == 12) {
                            mService.getMultipleSportData(dayflag);
                        } else {
                            bSync = false;
                            saveServiceSyncState(bSync);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    break;
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END":
                    // Copies then clears the shared list, so records arriving for the next day
                    // start a fresh batch.
                    ArrayList<SportHistoryItem> data = (ArrayList<SportHistoryItem>) alSport.clone();
                    alSport.clear();

                    long timestampEnd = intent.getLongExtra("timestamp", 0);
                    long timeEnd = timestampEnd * 1000;

                    Log.d("DupMainActivity", "insertSportHistory: thread start " + DateUtil.getDateYMDHM(new Date(timeEnd)));
                    long timeDividerTemp = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + macid, "0"));
                    sharedPreferences.put("P_LAST_TIME_SYNC", String.valueOf(timeDividerTemp));
                    Log.d("DupMainActivity", "save last sync time: " + String.valueOf(timeDividerTemp));

                    iBraceletplusHelper.addRunningData("rayinview.SYNC_PROGRESS", String.valueOf(progressSync));
                    iBraceletplusHelper.getRunningData("userid", "");
                    boolean bGoogleApi = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
                    Log.i("DupMainActivity", "bGoogleApi " + bGoogleApi);
                    new RunRecordItem();
                    int index = 0;
                    long just_now = System.currentTimeMillis()/1000;
                    long last_timestamp = timeDividerTemp;
                    for(int i = 0; i < data.size(); i++) {
                        // Records stamped later than now are not saved.
                        if(data.get(i).getTimestamp() > just_now) {
                            Log.d("DupMainActivity", "insertSportHistory: ignored the future timestamp: " + data.get(i).getTimestamp());
                            continue;
                        }

                        last_timestamp  = data.get(i).getTimestamp();

                        // Keeps a five-minute overlap with the previous sync: with a divider of
                        // 10,000, a record at 9,800 is kept and one at 9,600 is skipped.
                        if(last_timestamp + 5 * 60 < timeDividerTemp) {
                            continue;
                        }

                        int type = data.get(i).getType();
                        if(type == 3) {
                            iBraceletplusHelper.insertHeart(mid, macid, 1, data.get(i).getHeartrate(), 0, last_timestamp);
                        }
                        else if(type == 12) {
                            Log.i("DupMainActivity", "insert body temperature " + data.get(i).getStep()/100.0f + " , " + data.get(i).getHeartrate()/100.0f);
                            iBraceletplusHelper.insertHeart(mid, macid, 16, data.get(i).getStep()/100.0f, data.get(i).getHeartrate()/100.0f, last_timestamp);
                        }
                        else {
                            // Only the first ten daily records, and only types below 100, are
                            // flagged in the first boolean; Google Fit marking also applies only
                            // to types below 100.
                            iBraceletplusHelper.insertSportHistory(macid, mid, data.get(i), (index < 10) && (type < 100), bGoogleApi && (type < 100));
                        }
                        index++;
                    }

                    // Without new records the current time is stored as the last sync time
                    if(last_timestamp != timeDividerTemp) {
                        just_now = last_timestamp;
                    }

                    iBraceletplusHelper.addRunningData("P_LAST_TIME_SYNC" + macid, String.valueOf(just_now));
                    Log.i("DupMainActivity", "cur sync timestamp:  " + just_now);

                    Intent intentTimestamp = new Intent("rayinviewACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP");
                    intentTimestamp.putExtra("timestamp", just_now);
                    sendBroadcastWithPackage(intentTimestamp);

                    Log.d("DupMainActivity", "insertSportHistory: thread end " + DateUtil.getDateYMDHM(new Date(timeEnd)));

                    // A sync whose end falls on today, or has no end timestamp, resets the
                    // progress for the next sync.
                    if ((DateUtil.getDateYMD(new Date(timeEnd)).equals(DateUtil.getDateYMD(new Date()))) || (timestampEnd == 0)) {
                        Handler handler;
                        handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                            }
                        }, 1000);

                        progressSync = 0;
                    }

                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // finish releases the broadcast held open by goAsync; skipping it would leave the
            // broadcast unfinished until the system times it out.
            pendingResult.finish();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }
}
