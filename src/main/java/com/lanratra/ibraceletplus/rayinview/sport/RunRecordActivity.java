/*
 * Drives the screen shown while a workout is being recorded: it starts and binds LocationService
 * and registers a receiver whose broadcasts carry elapsed time, distance, pace, calories, GPS
 * quality, heart rate, steps, BLE state and a once-a-minute wake alarm. Each location broadcast
 * refreshes the figures, the GPS icon and a Google map marker plus route polyline, while pause,
 * resume, the unlock slider and stop switch the service's run state through the bound service.
 * Views are bound before initData and initView run, and the bound service field stays null until
 * onServiceConnected delivers it. onDestroy undoes what initData set up: the started service, the
 * binding, the receiver and the repeating alarm.
 */
package com.lanratra.ibraceletplus.rayinview.sport;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.service.LocationService;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.SlideUnlockView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 執行運動中畫面
 */
public class RunRecordActivity extends BaseActivity {
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.ivGps)
    ImageView ivGps;
    @BindView(R.id.bStop)
    Button bStop;
    @BindView(R.id.bPause)
    Button bPause;
    @BindView(R.id.bResume)
    Button bResume;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvPace)
    TextView tvPace;
    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.tvLocationInit)
    TextView tvLocationInit;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvHeartrate)
    TextView tvHeartrate;

    @BindView(R.id.tvSportName)
    TextView tvSportName;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.suvPause)
    SlideUnlockView suvPause;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.llCountDown)
    LinearLayout llCountDown;
    @BindView(R.id.llCalorie)
    LinearLayout llCalorie;
    @BindView(R.id.llHeartrate)
    LinearLayout llHeartrate;
    @BindView(R.id.llStep)
    LinearLayout llStep;
    @BindView(R.id.tvStep)
    TextView tvStep;

    /**
     * Latest heart-rate value from a sensor broadcast; it is overwritten even when it is too low
     * to be shown.
     */
    private int heartrate = 0;

    /**
     * Running integer mean of accepted heart-rate readings, kept as count plus average rather than
     * a sum; e.g. average 100 over 3 readings plus a new 110 gives (300+110)/4 = 102, the .5 being
     * dropped.
     */
    private int heartrateCnt = 0;
    private int heartrateavg = 0;
    /**
     * Whether the step panel may appear; read from preferences in initData and read again when the
     * service connects.
     */
    private boolean bShowStep = false;
    /**
     * Wake lock taken on each alarm broadcast while the screen is off; the previous one is
     * released before a new one is made.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private String sportName = "";
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // When the screen is off, a partial wake lock that also wakes the device is held
                // for 10 s, keeping the CPU running for a short window each alarm.
                case "rayinviewACTION_NOTIFY_ALARM_MANAGER":
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    boolean isScreenOn = powerManager.isInteractive();
                    if (!isScreenOn) {
                        if (mWakeLock != null && mWakeLock.isHeld())
                            mWakeLock.release();
                        mWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.PARTIAL_WAKE_LOCK, "rayinviewACTION_NOTIFY_ALARM_MANAGER");
                        if (mWakeLock != null)
                            mWakeLock.acquire(10000);
                    }
                    break;
                case "rayinviewBLESTATECHANGED_BROADCAST":
                    int state = intent.getIntExtra("state", 0);
                    saveLog("recv ble state changed: "+state);
                    // State 2 sends the heart-rate mode to the bracelet service again.
                    if(state==2){
                        startHeartrateMode(true);
                    }
                    // 不中斷，繼續往下處理
                case "rayinviewSENSORDATA_BROADCAST":
                    int state2 = intent.getIntExtra("state", 1);
                    if(state2!=0){
                        heartrate = intent.getIntExtra("data", 0);
                        // Readings of 20 or less are ignored: they neither change the display nor
                        // enter the average.
                        if(heartrate>20) {
                            int sum = heartrateavg*heartrateCnt +heartrate;
                            heartrateCnt++;
                            heartrateavg = sum/heartrateCnt;
                            tvHeartrate.setText(heartrate+"");
                        }
                    }
                    break;
                case "rayinviewACTION_NOTIFY_SPORTS_STEPS":
                    int steps = intent.getIntExtra("steps", 0);
                    // A zero step count leaves the last shown value in place.
                    if(steps!=0){
                        tvStep.setText(steps+"");
                    }

                    break;
                case "rayinviewLOACTION_CHANGED":
                    // Missing extras fall back to -1 for time and pace and to 0 for the rest.
                    int totalTime = intent.getIntExtra("totalTime", -1);

                    saveLog("totalTime : "+totalTime);

                    float gps = intent.getFloatExtra("gps", -1);
                    double lat = intent.getDoubleExtra("lat", 0);
                    double lon = intent.getDoubleExtra("lon", 0);
                    int error = intent.getIntExtra("error", 0);

                    String msg = String.format("UI receive location %s %s %s %s",lat,lon,gps,error);
                    saveLog(msg);
                    tvLocation.setText(lat+" "+lon+" "+gps+" "+error);
                    setGps(gps);
                    tvTime.setText(ConvertUtil.formatTime(totalTime,":"));

                    // A 0,0 position ends onReceive early: time and GPS icon are already updated,
                    // but distance, pace, calories and the map are skipped.
                    if(lat==0&&lon==0) return;

                    float totalDistance = intent.getFloatExtra("totalDistance", 0);
                    // Unit "0" keeps the value unconverted; otherwise it is scaled by KM2MILE,
                    // then divided by 1000 with two decimals, e.g. 2500 shows as "2.50" in the
                    // unconverted case.
                    if (!unit.equals("0")) {
                        totalDistance = totalDistance * CommonAttributes.KM2MILE;
                    }
                    tvDistance.setText(new DecimalFormat("0.00").format((totalDistance/1000.0F)));
                    tvPace.setText(ConvertUtil.formatTime(intent.getIntExtra("totalPace", -1),"'"));
                    tvCalor.setText(String.valueOf((int)intent.getFloatExtra("totalCalor",0)));

                    // Until the map callback has stored the map, each update asks initMap to
                    // request it again, centred on the new position.
                    if(googleMap==null){
                        getLocation(lat,lon);
                    }else{
                        getLocationGoogle(lat,lon);
                    }

                    break;
                // Test location broadcast: updates time log, GPS icon and camera only, without
                // distance figures, marker or route.
                case "rayinviewACTION_NOTIFY_LOACTION_CHANGED_TEST":

                    totalTime = intent.getIntExtra("totalTime", -1);

                    saveLog("totalTime : "+totalTime);

                    gps = intent.getFloatExtra("gps", -1);
                    lat = intent.getDoubleExtra("lat", 0);
                    lon = intent.getDoubleExtra("lon", 0);

                    setGps(gps);

                    msg = String.format("UI receive location %s %s",lat,lon);
                    saveLog(msg);

                    if(googleMap==null){
                        getLocation(lat,lon);
                    }else{
                        getLocationGoogle2(lat,lon);
                    }
                    break;
            }
        }
    };
    /**
     * 定位服務
     */
    private LocationService ls = null;
    /**
     * Once bound, stores the service and starts the run with the workout mode plus the app-sport
     * and show-step preferences passed as 1 or 0.
     */
    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            saveLog("onServiceConnected");
            ls = ((LocationService.LocationBinder) service).getService();
            boolean bAppSport = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SPORT_FROM_APP", "false"));
            bShowStep = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_SPORT_STEP", "false"));
            ls.runStart(mode, bAppSport?1:0, bShowStep?1:0);
        }

        public void onServiceDisconnected(ComponentName className) {
            saveLog("onServiceDisconnected");
        }
    };
    /**
     * 動畫
     */
    private ValueAnimator va = ValueAnimator.ofFloat(0, 1);
    /**
     * 運動模式
     */
    private int mode = 0;
    /**
     * Mode number sent with setHeartRateMode: walk 1, run 2, cycle 3, climb 4, golf and swim 5.
     */
    private int heartrate_mode = 1;
    /**
     * Service intent
     */
    private Intent intent = null;
    /**
     * SQLite
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /**
     * 單位：英哩/公里
     */
    private String unit = "";

    /**
     * Pause Layout: 開始, 結束寛度
     */
    private int widthStart = 0;
    private int widthEnd = 0;
    private int duration = 2000;

    /**
     * 地圖是否跟隨目前位置
     */
    private boolean bLocate = true;
    /**
     * Google map
     */
    private Marker markerGoogle = null;
    private Polyline polylineGoogle = null;
    /**
     * Route points, added only while the service reports it is running, so paused stretches are
     * left out of the polyline.
     */
    private ArrayList<LatLng> alMarkerGoogle = new ArrayList<>();
    private BitmapDescriptor iconGmap;
    private GoogleMap googleMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_record);
        ButterKnife.bind(this);

        initData();

        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        stopService(intent);
        unbindService(sc);
        unregisterReceiver(br);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(wakeUpAlarm());
        super.onDestroy();
    }

    /**
     * 攔截手機 back 按鍵
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads mode and unit, registers the receiver, prepares the stop-button animation, starts and
     * binds the location service, sets the sport name and heart-rate mode, and schedules the
     * minute alarm.
     */
    private void initData() {
        mode = getIntent().getIntExtra("mode", 0);
        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        bShowStep = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_SPORT_STEP", "false"));
        IntentFilter iF = new IntentFilter();
        iF.addAction("rayinviewLOACTION_CHANGED");
        iF.addAction("rayinviewACTION_NOTIFY_LOACTION_CHANGED_TEST");
        iF.addAction("rayinviewBLESTATECHANGED_BROADCAST");
        iF.addAction("rayinviewSENSORDATA_BROADCAST");
        iF.addAction("rayinviewACTION_NOTIFY_SPORTS_STEPS");
        iF.addAction("rayinviewACTION_NOTIFY_ALARM_MANAGER");

        // From Android O on, the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(br, iF, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, iF);
        }
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is boxed, so it is converted through its string form to a
                // float.
                float v = Float.parseFloat(animation.getAnimatedValue().toString());
                int wid = (int) (widthStart + (widthEnd - widthStart) * v);
                ViewGroup.LayoutParams lp = bStop.getLayoutParams();
                lp.width = wid;
                bStop.setLayoutParams(lp);
            }
        });
        // 啟動位置變更
        intent = new Intent(this, LocationService.class);
        startService(intent);
        bindService(intent, sc, Context.BIND_AUTO_CREATE);

        // Defaults to the walking name and mode 1, which any mode not listed below keeps.
        heartrate_mode = 1;
        sportName = getString(R.string.Walk_Text2);
        switch (mode) {
            case 1:
                heartrate_mode = 1;
                sportName = getString(R.string.Walk_Text2);
                break;
            case 0:
                heartrate_mode = 2;
                sportName = getString(R.string.sport_run);
                break;
            case 2:
                heartrate_mode = 3;
                sportName = getString(R.string.sport_cycle);
                break;
            case 8:
                heartrate_mode = 4;
                sportName = getString(R.string.sport_climb);
                break;
            case 9:
                heartrate_mode = 5;
                sportName = getString(R.string.sport_golf);
                break;
            case 10:
                heartrate_mode = 5;
                sportName = getString(R.string.sport_swim);
                break;
        }
        tvSportName.setText(sportName);


        // Asks the bracelet to enter heart-rate mode for this workout; it does nothing unless
        // app-sport is enabled.
        startHeartrateMode(true);

        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // A trigger time of 60000 ms after the epoch is already past, so the first alarm fires as
        // soon as the system allows, then roughly every minute, with inexact timing.
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 60 * 1000, 60 * 1000, wakeUpAlarm());
    }

    /** The minute alarm that wakes the run; the same intent sets and cancels it. */
    private PendingIntent wakeUpAlarm() {
        return PendingIntent.getBroadcast(this, 0, new Intent("rayinviewACTION_NOTIFY_ALARM_MANAGER"), PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Only acts when the app-sport preference is on and DupMainActivity.mService is set; any
     * exception is printed and dropped, so the caller never sees a failure.
     */
    private void startHeartrateMode(boolean running) {
        if (Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SPORT_FROM_APP", "false"))) {
            try {
                if (null == DupMainActivity.mService) {
                    return;
                }
                saveLog("call startHeartrateMode: "+heartrate_mode);
                DupMainActivity.mService.setHeartRateMode(running, 0, heartrate_mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 結束運動
     */
    @OnClick(R.id.bStop)
    void OnClickbStop() {
        setResult(RESULT_OK);
        ls.runStop(true);
        startHeartrateMode(false);
        finish();
    }

    /**
     * 回復運動
     */
    @OnClick(R.id.bResume)
    void OnClickbResume() {
        ls.setRun(true);
        bResume.setVisibility(View.GONE);
        bStop.setVisibility(View.GONE);
        suvPause.reset();
        suvPause.setVisibility(View.VISIBLE);
    }

    /**
     * 暫停運動
     */
    @OnClick(R.id.bPause)
    void OnClickbPause() {
        ls.setRun(false);
        bPause.setVisibility(View.GONE);
    }

    // --------------------------------------------------------------------------------------------- Google map

    /**
     * 設定地圖跟隨
     */
    @OnClick(R.id.ivLocate)
    void OnClickivLocate(View v) {
        if (bLocate) {
            ((ImageView) v).setImageResource(R.mipmap.map_locate_off);
        } else {
            ((ImageView) v).setImageResource(R.mipmap.map_locate_on);
        }
        bLocate = !bLocate;
    }

    /**
     * Chooses the panels: with app-sport on, heart rate replaces calories and steps appear only
     * for walk, run or climb modes when enabled; then it centres the map on a start point.
     */
    private void initView() {
        if (Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SPORT_FROM_APP", "false"))) {
            llCalorie.setVisibility(View.GONE);
            llHeartrate.setVisibility(View.VISIBLE);
            if(bShowStep){
                if(mode==1||mode==0||mode==8){
                    llStep.setVisibility(View.VISIBLE);
                }
            }
        }else{
            llCalorie.setVisibility(View.VISIBLE);
            llHeartrate.setVisibility(View.GONE);
            llStep.setVisibility(View.GONE);
        }

        // A saved position of 0,0 means none is stored, so the country's default coordinates are
        // used instead.
        Double latitude = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "0"));
        Double longitude = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "0"));
        String nation = SysUtil.getNationName(getActivity());
        if (latitude == 0 && longitude == 0) {
            latitude = ConvertUtil.getNationLatitude(nation);
            longitude = ConvertUtil.getNationLongitude(nation);
        }
        tvLocationInit.setText(nation + ": " + latitude + ", " + longitude);

        // 初始化地圖
        initMap(latitude, longitude);

        // 暫停運動
        suvPause.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
            @Override
            public void setUnLocked(boolean isUnLocked) {
                if (isUnLocked) {// 已解锁执行
                    ls.setRun(false);
                    suvPause.setVisibility(View.GONE);
                    bResume.setVisibility(View.VISIBLE);
                    bStop.setVisibility(View.VISIBLE);
                }
            }
        });

        if (!unit.equals("0")) {
            tvUnit.setText(getString(R.string.unit_mile));
        }
    }

    /**
     * Used while the map is still null; it only retries getting the map.
     */
    private void getLocation(double lat, double lon) {
        initMap(lat, lon);
    }

    /**
     * GOOGLE MAP
     */
    private void getLocationGoogle(double lat, double lon) {
        LatLng tao = new LatLng(lat, lon);
        if (bLocate)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(tao, 17));

        if (markerGoogle != null) {
            markerGoogle.remove();
        }
        markerGoogle = googleMap.addMarker(new MarkerOptions()
                .position(tao)
                .anchor(0.5f, 0.5f)
                .icon(iconGmap));
        if (ls.getRun()){
            alMarkerGoogle.add(markerGoogle.getPosition());
        }
        if (polylineGoogle != null) {
            polylineGoogle.remove();
        }
        polylineGoogle = googleMap.addPolyline(new PolylineOptions()
                .addAll(alMarkerGoogle)//畫線, 會將所有 marker 連起來
                .width(8)
                .color(getResources().getColor(R.color.blue)));
    }

    /**
     * Camera-only variant for test broadcasts; marker and route stay unchanged.
     */
    private void getLocationGoogle2(double lat, double lon) {
        LatLng tao = new LatLng(lat, lon);
        if (bLocate)
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(tao, 17));
    }

    @OnClick(R.id.ivGps)
    void onIvGpsClick(View view) {
        // Toggles the two diagnostic texts, showing the raw position line and the start point.
        tvLocation.setVisibility(tvLocation.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
        tvLocationInit.setVisibility(tvLocationInit.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
    }

    /**
     * Maps the value to four icons: 0 or below gives map_gps_0, up to 10 gives map_gps_3, up to 20
     * gives map_gps_2, above 20 gives map_gps_1; e.g. 8 shows map_gps_3.
     */
    private void setGps(float gps) {
        if (gps <= 0) {
            ivGps.setImageResource(R.mipmap.map_gps_0);
        } else if (gps <= 10) {
            ivGps.setImageResource(R.mipmap.map_gps_3);
        } else if (gps <= 20) {
            ivGps.setImageResource(R.mipmap.map_gps_2);
        } else {
            ivGps.setImageResource(R.mipmap.map_gps_1);
        }
    }

    /**
     * Requests the map only when Google Play services report SUCCESS and no map is stored yet;
     * otherwise googleMap stays null and later updates keep coming back here. The callback stores
     * the map, builds the marker icon and centres the camera on the given point without changing
     * zoom.
     */
    private void initMap(double lat, double lon) {
        int isPlayService = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        SupportMapFragment myMAPF = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fGoogle);
        if (isPlayService == ConnectionResult.SUCCESS) {
            if (googleMap == null) {
                myMAPF.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        RunRecordActivity.this.googleMap = googleMap;
                        // markerGoogle
                        iconGmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_marker));
                        LatLng tao = new LatLng(lat, lon);
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(tao));
                    }
                });
            }
        }
    }
}
