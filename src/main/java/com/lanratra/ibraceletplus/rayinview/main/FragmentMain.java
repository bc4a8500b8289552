/*
 * Runs the home dashboard. It builds a tab row of metric categories from feature flags in the
 * running-data store, then fills the shared ring view, the charts and the text panels for the
 * selected tab and for the day in calenderToday. Each initXxxTask reads the SQLite helper on
 * AsyncTask's thread pool and posts its view updates to the main looper after
 * delay_show_ui_timeout milliseconds. The receiver br takes device events: connection state, live
 * heart, blood, temperature and step readings, and the history sync. BleTask buffers the
 * per-record sync broadcasts in alSport and writes them to the database when the sync-end
 * broadcast arrives. autoSync starts that sync through DupMainActivity.mService and marks it busy
 * with dupMainActivity.bSync. setBle, the by-day chain and onDestroyView clear that flag again.
 * indexCurrent, calenderToday, macid, mid, progress and the test flags are read and written by
 * both the UI thread and the background tasks.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.rayinview.BaseFragment;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.adapter.SimpleAdaptarMain;
import com.lanratra.ibraceletplus.rayinview.bean.EcgRecord2;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.detail.DetailHeartActivity;
import com.lanratra.ibraceletplus.rayinview.detail.DetailOxygenActivity;
import com.lanratra.ibraceletplus.rayinview.detail.DetailSleepActivity;
import com.lanratra.ibraceletplus.rayinview.detail.DetailSportActivity;
import com.lanratra.ibraceletplus.rayinview.detail.DetailWalkActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.util.ImageUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;
import com.lanratra.ibraceletplus.rayinview.widget.HeartPolylineView;
import com.lanratra.ibraceletplus.rayinview.widget.OxygenIndicatorView;
import com.lanratra.ibraceletplus.rayinview.widget.ProgressView;
import com.lanratra.ibraceletplus.rayinview.widget.SleepPieView;
import com.lanratra.ibraceletplus.rayinview.widget.WalkView;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * initCommon casts getActivity() to DupMainActivity, so the fragment works only inside that
 * activity. ButterKnife injects most view fields in onCreateView and unbinder.unbind() sets them
 * back to null in onDestroyView. Background tasks therefore touch views only inside the runnables
 * they post to the main looper, and those runnables wrap their view work in try blocks.
 */
public class FragmentMain extends BaseFragment {
    /**
     * Handle returned by ButterKnife.bind in onCreateView. onDestroyView calls unbind on it, after
     * which the injected view fields are null again.
     */
    private Unbinder unbinder;
    /**
     * Root view cached across onCreateView calls, so the layout is inflated once per fragment
     * instance. A later onCreateView reuses it after detaching it from its previous parent.
     */
    private View view;
    @BindView(R.id.llBattery)
    LinearLayout llBattery;
    @BindView(R.id.vBattery)
    View vBattery;
    @BindView(R.id.gvMain)
    GridView gvMain;
    @BindView(R.id.tvToday)
    TextView tvToday;
    @BindView(R.id.ivState)
    ImageView ivState;
    @BindView(R.id.heartPolylineView)
    HeartPolylineView heartPolylineView;

    /**
     * Adapter over alhmMain. updateType edits that list in place, so the grid shows a rebuilt tab
     * row only after notifyDataSetChanged, as the FUNCTION_CHANGED branch of br calls it.
     */
    private SimpleAdaptarMain saType;
    @BindView(R.id.sport_tasks_view)
    ProgressView vSport;
    @BindView(R.id.walk_view)
    WalkView walkView;
    /**
     * These two are not injected. initView looks them up with findViewById as its last step, so
     * they are null until the first initView finishes.
     */
    private TextView tvEcgHeart;
    private TextView tvEcgHealth;
    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.tvCalorUnit)
    TextView tvCalorUnit;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnitDistance)
    TextView tvUnitDistance;

    @BindView(R.id.tvWalkUnit)
    TextView tvWalkUnit;
    @BindView(R.id.tvWalkDistance)
    TextView tvWalkDistance;
    @BindView(R.id.tvWalkTarget)
    TextView tvWalkTarget;
    @BindView(R.id.tvBloodOxygenCurrent)
    TextView tvBloodOxygenCurrent;

    @BindView(R.id.tvHrUpdateTime)
    TextView tvHrUpdateTime;
    @BindView(R.id.tvBloodFatigue)
    TextView tvBloodFatigue;

    @BindView(R.id.tvBpUpdateTime)
    TextView tvBpUpdateTime;
    @BindView(R.id.oivIndicator)
    OxygenIndicatorView oivIndicator;
    @BindView(R.id.pbTime)
    ProgressBar pbTime;

    /**
     * Reset to zero by initCommon. That runs from initData and on each resume that is not a return
     * from sharing.
     */
    private long lastReceiveTimestamp;
    private int receiveCnt;
    @BindView(R.id.pbCalor)
    ProgressBar pbCalor;

    @BindView(R.id.sleep_view)
    SleepPieView sleep_view;
    @BindView(R.id.ccvSleep)
    ColumnChartView ccvSleep;
    @BindView(R.id.tvSleep)
    TextView tvSleep;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    @BindView(R.id.ctvCountDeep)
    TextView ctvCountDeep;
    @BindView(R.id.ctvCountLight)
    TextView ctvCountLight;
    @BindView(R.id.ctvCountWake)
    TextView ctvCountWake;

    @BindView(R.id.ccvSport)
    ColumnChartView ccvSport;
    @BindView(R.id.ivColor1)
    ImageView ivColor1;
    @BindView(R.id.ivColor2)
    ImageView ivColor2;
    @BindView(R.id.ivColor3)
    ImageView ivColor3;
    @BindView(R.id.ivColor4)
    ImageView ivColor4;
    @BindView(R.id.tvName1)
    TextView tvName1;
    @BindView(R.id.tvName2)
    TextView tvName2;
    @BindView(R.id.tvName3)
    TextView tvName3;
    @BindView(R.id.tvName4)
    TextView tvName4;
    @BindView(R.id.tvCount1)
    TextView tvCount1;
    @BindView(R.id.tvCount2)
    TextView tvCount2;
    @BindView(R.id.tvCount3)
    TextView tvCount3;
    @BindView(R.id.tvCount4)
    TextView tvCount4;

    @BindView(R.id.llCalor1)
    LinearLayout llCalor1;
    @BindView(R.id.llCalor2)
    LinearLayout llCalor2;
    @BindView(R.id.llCalor3)
    LinearLayout llCalor3;
    @BindView(R.id.llCalor4)
    LinearLayout llCalor4;
    @BindView(R.id.tvEmptySport)
    TextView tvEmptySport;

    @BindView(R.id.tvBloodOxygen)
    TextView tvBloodOxygen;

    @BindView(R.id.bTest)
    Button bTest;
    @BindView(R.id.bTestBloodOxygen)
    Button bTestBloodOxygen;
    @BindView(R.id.bTestHeart)
    Button bTestHeart;

    @BindView(R.id.ivAnimate)
    ImageView ivAnimate;
    @BindView(R.id.ivBloodOxygenAnimate)
    ImageView ivBloodOxygenAnimate;
    @BindView(R.id.ivHeartAnimate)
    ImageView ivHeartAnimate;
    /**
     * Two-frame loops, 500 ms per frame, rebuilt by every updateType call and set as the
     * backgrounds of the heart and blood-oxygen icons. The test click handlers and the close
     * runnables start and stop them, each checking for null first.
     */
    private AnimationDrawable animationHeartDrawable;
    private AnimationDrawable animationBloodOxygenDrawable;

    /**
     * Set when the share icon is tapped. The screenshot dialog or chooser then pauses and resumes
     * the fragment: onPause leaves temperature mode running, and onResume skips its reload and
     * autoSync once. onResume clears the flag at its end.
     */
    private boolean bClickShare = false;
    @BindView(R.id.tvWalk)
    TextView tvWalk;
    @BindView(R.id.tvWalkCalories)
    TextView tvWalkCalories;
    @BindView(R.id.tvWalkTime)
    TextView tvWalkTime;

    @BindColor(R.color.blue_deep)
    public int colorDeep;
    @BindColor(R.color.blue_light)
    public int colorLight;
    @BindColor(R.color.yellow)
    public int colorWake;

    /**
     * Host activity, cast in initCommon. It supplies macid and mid, the sharedPreferences wrapper,
     * the sync flag bSync and the sync window timeSyncStart/timeSyncEnd that BleTask measures
     * progress against.
     */
    private DupMainActivity dupMainActivity;

    @BindView(R.id.tvBlood)
    TextView tvBlood;
    @BindView(R.id.tvHeartCurrent)
    TextView tvHeartCurrent;
    @BindView(R.id.tvHeartAvg)
    TextView tvHeartAvg;
    @BindView(R.id.tvHeartMax)
    TextView tvHeartMax;
    @BindView(R.id.tvHeartMin)
    TextView tvHeartMin;

    @BindView(R.id.llDetail)
    LinearLayout llDetail;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.llSport)
    LinearLayout llSport;
    @BindView(R.id.llSleep)
    LinearLayout llSleep;
    @BindView(R.id.llHeart)
    LinearLayout llHeart;
    @BindView(R.id.llBlood)
    LinearLayout llBlood;
    @BindView(R.id.llEcg)
    LinearLayout llEcg;
    @BindView(R.id.llEcgXt)
    LinearLayout llEcgXt;

    @BindView(R.id.tvBPAdjust)
    TextView tvBPAdjust;

    @BindView(R.id.ivPre)
    ImageView ivPre;
    @BindView(R.id.ivNext)
    ImageView ivNext;

    @BindView(R.id.pbDistance)
    ProgressBar pbDistance;
    @BindView(R.id.llWalk)
    LinearLayout llWalk;

    @BindView(R.id.cvHeart)
    CardView cvHeart;
    @BindView(R.id.cvOxygen)
    CardView cvOxygen;

    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.llTemperature)
    LinearLayout llTemperature;
    @BindView(R.id.llTemperatureText)
    LinearLayout llTemperatureText;
    @BindView(R.id.tvTemperatureMax)
    TextView tvTemperatureMax;
    @BindView(R.id.tvTemperatureMin)
    TextView tvTemperatureMin;

    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    @BindView(R.id.llTvBlood)
    LinearLayout llTvBlood;
    @BindView(R.id.llTemperatureChart)
    LinearLayout llTemperatureChart;
    @BindView(R.id.tvTemperatureMaxUnit)
    TextView tvTemperatureMaxUnit;
    @BindView(R.id.tvTemperatureMinUnit)
    TextView tvTemperatureMinUnit;

    /**
     * Created while the fragment instance is constructed, so it is bound to the looper of the
     * thread that built the fragment. closeHeartTask posts to it from a pool thread, and the close
     * runnables then run on that looper, where they may touch views.
     */
    private Handler handlerClose = new Handler();
    /**
     * Ends a live heart-rate test. It resets the heart button text and animation first, then asks
     * the service to leave heart-rate mode. With no service bound, the UI is still reset and the
     * method returns before the service call.
     */
    private Runnable runnableCloseHeart = new Runnable() {
        @Override
        public void run() {
            try {
                if (bTestHeart != null) {
                    bTestHeart.setText(R.string.Home_Test);
                }
                if (animationHeartDrawable != null) {
                    animationHeartDrawable.stop();
                }
                if (DupMainActivity.mService == null) {
                    return;
                }
                DupMainActivity.mService.setHeartRateMode(false, 0, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Same shape as runnableCloseHeart, for the blood test. Failures are also written with
     * saveLog.
     */
    private Runnable runnableCloseBlood = new Runnable() {
        @Override
        public void run() {
            try {
                if (bTestBloodOxygen != null) {
                    bTestBloodOxygen.setText(R.string.Home_Test);
                }
                if (animationBloodOxygenDrawable != null) {
                    animationBloodOxygenDrawable.stop();
                }
                if (DupMainActivity.mService == null) {
                    return;
                }
                DupMainActivity.mService.setBloodPressureMode(false);
            } catch (RemoteException e) {
                saveLog("FragmentMain runnableCloseBlood: " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                saveLog("FragmentMain runnableCloseBlood: " + e.getMessage());
                e.printStackTrace();
            }
        }
    };
    /**
     * Switches temperature mode off on the service, then restores the shared test button through
     * setBTest(false). The service call comes first, so a RemoteException skips the button reset.
     */
    private Runnable runnableCloseTemperature = new Runnable() {
        @Override
        public void run() {
            try {
                DupMainActivity.mService.setTemperatureMode(false);
                setBTest(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Step-goal ring angle written by initStepTask, between 0 and 360 after clamping. initSport
     * and initSportTask reuse whatever value it holds when they draw vSport, and the
     * SYNC_DATA_START branch of br prints it.
     */
    private int progress = 0;
    /**
     * Overall sync percentage, computed by BleTask from record timestamps. SYNC_DATA_END saves it
     * as the stored sync progress, and resets it to 0 when the finished batch is for today or has
     * no timestamp.
     */
    private int progressSync = 0;
    /**
     * Active-minute ring angle, minutes * 360 / 120, so 120 minutes fill the ring. For example, 40
     * minutes give 120.
     */
    private int timeProgress = 0;
    /**
     * Buffer of history records decoded from the per-record sync broadcasts, touched only by
     * BleTask. BleTask is started with execute(), which runs AsyncTask instances one at a time on
     * the serial executor. So appends and the clone-and-clear at SYNC_DATA_END never overlap.
     */
    private ArrayList<SportHistoryItem> alSport = new ArrayList<SportHistoryItem>();
    /**
     * Local UTC offset in SimpleDateFormat's Z form, such as +0800. It is taken once when the
     * fragment is constructed and stamped on each record BleTask buffers.
     */
    private String timezone = new SimpleDateFormat("Z").format(new Date());

    /**
     * Runs on the main thread. Cheap cases update views directly. The three history-sync actions
     * go to BleTask through goAsync, so their database work runs off the main thread while the
     * broadcast stays open.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive " + intent.getAction());
            switch (intent.getAction()) {
                case "rayinviewBLESTATECHANGED_BROADCAST":
                    // Connection state from the service. setBle shows the sync icon only for state
                    // 2 and otherwise clears the sync flag.
                    int state = intent.getIntExtra("state", 0);
                    setBle(state);
                    break;
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATE_TIME":
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END":
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END":
                    // goAsync keeps the broadcast alive past onReceive. BleTask.onPostExecute must
                    // call finish on this result, or the broadcast is treated as still pending.
                    final BroadcastReceiver.PendingResult pendingResult = goAsync();
                    new BleTask(pendingResult, intent).execute();
                    break;
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_START":
                    // Replaces the date text with a sync label. setBle, BleTask's progress updates
                    // and the end-of-sync refresh write tvToday again later.
                    tvToday.setText(getString(R.string.device_sync) + " " + progress + "%");
                    break;
                case "rayinviewBLOOD_DATA_BROADCAST": {
                    // A state of 0 marks the end of a blood measurement. The default of 1 means an
                    // intent without the extra is treated as a reading. If a test was running, the
                    // close runnable is scheduled 1.5 s later to reset the button and the device
                    // mode.
                    int state1 = intent.getIntExtra("state", 1);
                    if (state1 == 0) {
                        if (bBlood) {
                            startCloseHeartTask(2, 1500);
                        }
                        // bBlood is cleared before setBTest. So setBTest only restyles the shared
                        // button and leaves the blood button's label to the delayed close
                        // runnable.
                        bBlood = false;
                        setBTest(bBlood);
                        break;
                    }
                    int systolic = intent.getIntExtra("systolic", 0);
                    int diastolic = intent.getIntExtra("diastolic", 0);
                    int oxygen = intent.getIntExtra("oxygen", 0);
                    int fatigue = intent.getIntExtra("fatigue", 0);
                    // Live values go straight to the task. If all four are 0, the task loads the
                    // latest stored readings instead.
                    initBloodTask(systolic, diastolic, oxygen, fatigue);
                    break;
                }
                case "rayinviewACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS": {
                    // The acknowledgement is read but changes nothing. The mode state is taken
                    // from the CHANGED broadcast below.
                    int state1 = intent.getIntExtra("state", 0);
                    break;
                }
                case "rayinviewACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED": {
                    int state1 = intent.getIntExtra("state", 0);
                    // Any non-zero state means the device reports temperature mode on, and the
                    // shared test button follows it.
                    bTemperature = state1 != 0;
                    setBTest(bTemperature);
                    break;
                }
                case "rayinviewTEMPERATURE_DATA_BROADCAST": {
                    // The -32767 default becomes -327.67 after the division by 100. initTempTask
                    // shows that as no reading, because only values strictly between -327 and 327
                    // count. A reading of 3650 is stored as the string 36.5.
                    int surfaceTemp = intent.getIntExtra("surfaceTemp", -32767);// hundredths of a degree
                    int bodyTemp = intent.getIntExtra("bodyTemp", -32767);// hundredths of a degree
                    // The values pass through the stored preferences rather than the intent,
                    // because initTempTask reads its numbers only from there.
                    dupMainActivity.sharedPreferences.put("DATA_LAST_SURFACETEMP", String.valueOf(surfaceTemp/100.0f));
                    dupMainActivity.sharedPreferences.put("DATA_LAST_BODYTEMP", String.valueOf(bodyTemp/100.0f));
                    initTempTask(false);
                    break;
                }
                case "rayinviewSENSORDATA_BROADCAST": {
                    int state1 = intent.getIntExtra("state", 1);
                    // Same end-of-test handling as the blood case, with close type 1 for heart
                    // rate.
                    if (state1 == 0) {
                        if (bHeart) {
                            startCloseHeartTask(1, 1500);
                        }
                        bHeart = false;
                        setBTest(bHeart);
                        break;
                    }
                    int data = intent.getIntExtra("data", 0);
                    // A live value of 0 makes initHeartTask load the latest stored heart rate
                    // instead.
                    initHeartTask(data);
                    break;
                }
                case "rayinviewRUN_DATA_BROADCAST": {
                    int timeWalk = intent.getIntExtra("time_walk", 0);
                    // time_walk is in seconds. It is shown as whole hours, an apostrophe, then
                    // leftover minutes: 3725 s gives 1'2".
                    tvTime.setText((timeWalk / 3600) + "'" + ((timeWalk % 3600) / 60) + "\"");
                    pbTime.setProgress((timeWalk));
                    break;
                }
                case "rayinviewFUNCTION_CHANGED":
                    // Feature flags changed. The tab model is rebuilt before the adapter is
                    // notified, so the grid reads the new list.
                    updateType();
                    saType.notifyDataSetChanged();
                    break;
                case "rayinviewWALK_DATA_BROADCAST":
                    // true lets initStepTask fall back to the database totals when the stored live
                    // step count is still 0.
                    initStepTask(true);
                    break;
                case "rayinviewACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP":
                    // BleTask sends this after writing a sync batch, so the dashboard reloads from
                    // the fresh rows.
                    initMain();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Single database helper, used both for history rows and for the running-data settings read
     * through getRunningData with a default.
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Tab model for gvMain: one map per tab, with tvName and bSelect. alColorBar and alBack are
     * filled in the same order, so an index into one matches the others.
     */
    private ArrayList<HashMap<String, Object>> alhmMain = new ArrayList<>();
    /**
     * The day shown, moved with ivPre/ivNext. initCommon resets it to now, so the chosen day is
     * lost on each normal resume.
     */
    private Calendar calenderToday = Calendar.getInstance();
    /**
     * Selected tab position. It starts at -1 and becomes a real index once initView selects tab 0.
     * The index* fields below hold each tab's position, or -1 when updateType did not add that
     * tab, and the tasks compare against them before drawing.
     */
    private int indexCurrent = -1;
    private int stepGoal = 0;
    private String macid = "";
    private String mid = "";
    private float height = 0;
    private float weight = 0;
    private ArrayList<Integer> alColorBar = new ArrayList<>();
    private ArrayList<Integer> alBack = new ArrayList<>();
    private HashMap<Integer, Integer> hmBackground = new HashMap<>();
    private HashMap<Integer, Integer> hmBarColor = new HashMap<>();
    /**
     * True while a live heart-rate test runs. It is cleared by setBTest(false), by the
     * end-of-measurement broadcast and by starting a blood test.
     */
    private boolean bHeart = false;
    /**
     * Milliseconds each task waits on the main looper before writing its results to the views.
     */
    protected int delay_show_ui_timeout = 10;
    private int indexStep = -1;
    private int indexSleep = -1;
    private int indexHealth = -1;
    private int indexHeart = -1;
    private int indexBlood = -1;
    private int indexOxygen = -1;
    private int indexSport = -1;
    private int indexEcg = 5;
    private int indexTemperature = 6;
    /**
     * Set by startTest and cleared by the countdown's onFinish.
     */
    private boolean isTest = false;
    /**
     * Heart statistics for the current day. They are loaded from queryHeartStats while no test
     * runs, then extended by each live reading during a test. heartAll is a sum, so the average
     * shown is heartAll / heartCount.
     */
    private float heartAll = 0;
    private float heartCount = 0;
    private float heartMax = 0;
    private float heartMin = 0;
    private boolean bTemperature = false;
    /**
     * Highest body temperature seen by initTempTask since the fragment was created.
     */
    private float temperatureMax = 0;
    /**
     * Last value taken from a message by calcDataHandler.
     */
    private float data = 0;
    /**
     * True while a live blood test runs. Starting the heart test switches it off, and the reverse
     * also holds.
     */
    private boolean bBlood = false;

    /**
     * Saves a screenshot under the app's imgs directory, named by the current millisecond time
     * plus share.jpg, and hands it to the host's share dialog. bClickShare is set first, so the
     * pause and resume caused by that dialog keep temperature mode on and skip the reload.
     */
    @OnClick(R.id.ivShare)
    void onIvShareClick() {
        bClickShare = true;
        Bitmap bitmap = ImageUtil.takeScreenShot(getActivity());
        String imgName = SysUtil.createSDCardDir(getContext(), "/rayinview/imgs") + "/" + System.currentTimeMillis() + "share.jpg";
        ImageUtil.saveBitmap(bitmap, imgName);
        dupMainActivity.showShareDialog(bitmap, imgName);
    }

    private void shareImage(Bitmap bitmap) {
        // Sharing happens only when CheckUtil.checkPermission reports write access; otherwise
        // nothing is sent. The bitmap is inserted into the MediaStore image table, and the
        // returned content URI is attached to an ACTION_SEND chooser.
        if (CheckUtil.checkPermission(dupMainActivity, "", Manifest.permission.WRITE_EXTERNAL_STORAGE, 0)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(dupMainActivity.getContentResolver(), bitmap, "IMG" + Calendar.getInstance().getTime(), null));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "Share picture");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
        }
    }

    /**
     * Manual sync. autoSync refuses to start within 5 minutes of the stored history-end marker, so
     * a newer marker is moved back to exactly 5 minutes ago. For example, if the last sync ended
     * 100 s ago, the marker becomes now - 300. autoSync then sees an interval of 300, which passes
     * its test.
     */
    @OnClick(R.id.ivState)
    void OnClickivState() {
        ViewUtil.startRotate(ivState);
        long lastTimestamp = Long.parseLong(iBraceletplusHelper.getRunningData("rayinviewACTION_START_HISTORY_END" + macid + mid, "0"));
        long d = System.currentTimeMillis() / 1000 - lastTimestamp;
        if (d < 5 * 60) {
            iBraceletplusHelper.addRunningData("rayinviewACTION_START_HISTORY_END" + macid + mid, String.valueOf(System.currentTimeMillis() / 1000 - 5 * 60));
        }
        // A sync already in progress only gets a toast here. autoSync then returns at once because
        // bSync is set.
        if (dupMainActivity.bSync) {
            Toast.makeText(getActivity(), getString(R.string.device_syncing), Toast.LENGTH_SHORT).show();
        }
        autoSync();
    }

    /**
     * Schedules the delayed close: type 1 posts runnableCloseHeart, type 2 posts
     * runnableCloseBlood, and any other type posts nothing. The delay is spent on handlerClose's
     * looper, not on the pool thread.
     */
    public void startCloseHeartTask(int type, int delay) {
        new closeHeartTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{type, delay});
    }

    private class closeHeartTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... params) {
            // Both the type and the delay are required; with fewer parameters nothing is
            // scheduled.
            if (params.length < 2) {
                return null;
            }
            int type = params[0];
            int delay = params[1];
            if (type == 1) {
                handlerClose.postDelayed(runnableCloseHeart, delay);
            } else if (type == 2) {
                handlerClose.postDelayed(runnableCloseBlood, delay);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w(TAG, "onCreateView");
        // Inflates only on the first call. Later calls reuse the cached tree with its current
        // contents.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_main, null);
        }
        // A view can have only one parent. So the cached tree is removed from its old container
        // before the framework attaches it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Bound on every onCreateView, matching the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // initData must run before initView. initCommon sets dupMainActivity and macid, which
        // setBle and updateType in initView rely on.
        initData();
        initView();
        return view;
    }

    public void createData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    private void initData() {
        initCommon();

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("rayinviewBATTERYDATA_BROADCAST");
        iFilter.addAction("rayinviewBLESTATECHANGED_BROADCAST");
        iFilter.addAction("rayinviewWALK_DATA_BROADCAST");
        iFilter.addAction("rayinviewRUN_DATA_BROADCAST");
        iFilter.addAction("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_START");
        iFilter.addAction("rayinviewACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP");
        iFilter.addAction("rayinviewSENSORDATA_BROADCAST");
        iFilter.addAction("rayinviewBLOOD_DATA_BROADCAST");
        iFilter.addAction("rayinviewFUNCTION_CHANGED");
        iFilter.addAction("rayinviewTEMPERATURE_DATA_BROADCAST");
        iFilter.addAction("rayinviewACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_SUCCESS");
        iFilter.addAction("rayinviewACTION_NOTIFY_BLE_SET_TEMPERATURE_MODE_CHANGED");
        // The flags overload is used from API 26 on. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent by this app. Registration here is paired with unregisterReceiver in
        // onDestroyView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(br, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(br, iFilter);
        }
    }

    /**
     * Starts the day-and-a-half generator on the thread pool.
     */
    private void loadDemoData() {
        new loadDemoSleepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Generates a day and a half of synthetic sport and sleep history for demonstration
    private class loadDemoSleepTask extends AsyncTask<Long, Integer, String> {
        /**
         * Writes one record per minute from the parsed start: 1440 * 1.5 = 2160 records, a minute
         * count held in the variable named seconds. delta is the minute of the day. Records from
         * 8:00 to 21:00 get type 1, except in three hour-long windows that pick a random sport
         * type from 101 to 239. Records outside that span are sleep, type 2, except the last
         * quarter-hour of the day.
         */
        @Override
        protected String doInBackground(Long... params) {

            long date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2023-11-28 00:00", new ParsePosition(0)).getTime() / 1000;
            long seconds = (int) (1440 * 1.5f);

            SportHistoryItem sportHistoryItem = new SportHistoryItem();
            Random r = new Random();
            int type = 1;
            int countdown = 0;
            for (int i = 0; i < seconds; i++) {
                long ts = date + 60 * i;
                // Integer percentage of records written so far, passed to onProgressUpdate for the
                // log.
                publishProgress((int) (100 * i / seconds));
                long delta = i % 1440;
                Log.d(TAG, "loadDemoTask posInDay " + delta);
                int step = r.nextInt(100);
                // Once a sport type above 100 is picked, the next 60 minutes keep it while
                // countdown climbs. The minute after countdown reaches 60 re-evaluates. A sport
                // picked at 9:01 lasts through 10:01, and 10:02 falls back to type 1 because it
                // lies outside the 9-10 window.
                if (type > 100 && countdown < 60) {
                    countdown++;
                } else {
                    if (delta >= 8 * 60 && delta <= 21 * 60) {
                        if (delta > 9L * 60 && delta < 10L * 60) {
                            type = r.nextInt(139) + 101;
                            Log.d(TAG, "loadDemoTask 9:00 - 10:00 type " + type);
                        } else if (delta > 14L * 60 && delta < 15L * 60) {
                            type = r.nextInt(139) + 101;
                            Log.d(TAG, "loadDemoTask 14:00 - 15:00 type " + type);
                        } else if (delta > 18L * 60 && delta < 19L * 60) {
                            type = r.nextInt(139) + 101;
                            Log.d(TAG, "loadDemoTask 18:00 - 19:00 type " + type);
                        } else {
                            type = 1;
                        }
                        countdown = 0;
                    } else if (delta >= 23 * 60 + 45 && delta <= 24 * 60) {
                        type = 1;
                        step = 10;
                        countdown = 0;
                    } else {
                        // Sleep minutes carry a level in the step field that initSleepTask
                        // classifies: 80 or more is deep, 1 to 79 is light. So 99 between 22-23
                        // and 2-3 counts as deep, and 40 (21-22, 0-1) and 20 (all other sleep
                        // minutes) count as light.
                        type = 2;
                        if (delta > 21 * 60 && delta < 22 * 60) {
                            step = 40;
                        } else if (delta > 22 * 60 && delta < 23 * 60) {
                            step = 99;
                        } else if (delta > 0 && delta < 60) {
                            step = 40;
                        } else if (delta > 2 * 60 && delta < 3 * 60) {
                            step = 99;
                        } else {
                            step = 20;
                        }
                        countdown = 0;
                    }

                }

                // One item object is refilled and passed to the insert each minute. Distance is
                // half the step count, truncated, and calorie equals the step count.
                sportHistoryItem.setTimestamp(ts);
                sportHistoryItem.setTimezone("+0800");
                sportHistoryItem.setType(type);
                sportHistoryItem.setStep(step);
                sportHistoryItem.setDistance((int)(step * 0.5));
                sportHistoryItem.setCalorie((int) (step));
                iBraceletplusHelper.insertSportHistory("02:00:47:88:A2:92", "", sportHistoryItem, true, false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            Log.d(TAG, "loadDemoTask " + progress[0] + "%");
        }
    }

    // Generates a week of synthetic sport and sleep history for demonstration
    private class loadDemoTask extends AsyncTask<Long, Integer, String> {
        /**
         * Seven days, 7 * 1440 = 10080 one-minute records, with the same day plan as
         * loadDemoSleepTask except that there is no 23:45 case. Sleep minutes outside the four
         * listed hours keep their random step of 0 to 99, so initSleepTask counts them as deep,
         * light or awake by value.
         */
        @Override
        protected String doInBackground(Long... params) {

            long date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2023-11-27 00:00", new ParsePosition(0)).getTime() / 1000;
            long seconds = 7 * 1440;

            SportHistoryItem sportHistoryItem = new SportHistoryItem();
            Random r = new Random();
            int type = 1;
            int countdown = 0;
            for (int i = 0; i < seconds; i++) {
                long ts = date + 60 * i;
                publishProgress((int) (100 * i / seconds));
                long delta = i % 1440;
                Log.d(TAG, "loadDemoTask posInDay " + delta);
                int step = r.nextInt(100);
                if (type > 100 && countdown < 60) {
                    countdown++;
                } else {
                    if (delta >= 8 * 60 && delta <= 21 * 60) {
                        if (delta > 9L * 60 && delta < 10L * 60) {
                            type = r.nextInt(139) + 101;
                            Log.d(TAG, "loadDemoTask 9:00 - 10:00 type " + type);
                        } else if (delta > 14L * 60 && delta < 15L * 60) {
                            type = r.nextInt(139) + 101;
                            Log.d(TAG, "loadDemoTask 14:00 - 15:00 type " + type);
                        } else if (delta > 18L * 60 && delta < 19L * 60) {
                            type = r.nextInt(139) + 101;
                            Log.d(TAG, "loadDemoTask 18:00 - 19:00 type " + type);
                        } else {
                            type = 1;
                        }
                        countdown = 0;
                    } else {
                        type = 2;
                        if (delta > 21 * 60 && delta < 22 * 60) {
                            step = 40;
                        } else if (delta > 22 * 60 && delta < 23 * 60) {
                            step = 99;
                        } else if (delta > 0 && delta < 60) {
                            step = 40;
                        } else if (delta > 2 * 60 && delta < 3 * 60) {
                            step = 99;
                        }
                        countdown = 0;
                    }

                }

                sportHistoryItem.setTimestamp(ts);
                sportHistoryItem.setTimezone("+0800");
                sportHistoryItem.setType(type);
                sportHistoryItem.setStep(step);
                sportHistoryItem.setDistance((int)(step * 0.5));
                sportHistoryItem.setCalorie((int) (step));
                iBraceletplusHelper.insertSportHistory("02:00:47:88:A2:92", "", sportHistoryItem, true, false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            Log.d(TAG, "loadDemoTask " + progress[0] + "%");
        }
    }

    /**
     * Refreshes session state from the host and the running-data store: today's date, height and
     * weight (defaults 170 and 60), the step goal (default 4000) and the device identifiers. An
     * empty macid means no device is bound, which updateType and autoSync test.
     */
    private void initCommon() {
        calenderToday = Calendar.getInstance();
        calenderToday.setTime(new Date());
        dupMainActivity = (DupMainActivity) getActivity();
        height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));

        mid = dupMainActivity.getMid();
        macid = dupMainActivity.getMacid();
        // stepGoal is a divisor in initStepTask. A stored goal of 0 makes that division throw
        // ArithmeticException; the task's catch logs it, and progress keeps its previous value.
        stepGoal = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        tvToday.setText(DateUtil.getDateYMD(calenderToday.getTime()));

        lastReceiveTimestamp = 0;
        receiveCnt = 0;
    }

    /**
     * Rebuilds the tab row. Steps and sleep are always present, at positions 0 and 1. Heart, blood
     * and sport follow only when a device is bound and their feature flags are true. With heart
     * and sport on and blood off, the row is walk, sleep, heart, sport, giving indexHeart 2,
     * indexBlood -1 and indexSport 3.
     */
    private void updateType() {
        alhmMain.clear();
        alColorBar.clear();
        alBack.clear();
        indexStep = -1;
        indexSleep = -1;
        indexHealth = -1;
        indexHeart = -1;
        indexBlood = -1;
        indexSport = -1;
        // indexEcg and indexTemperature are reset to fixed positions, and no tab is added for them
        // here.
        indexEcg = 5;
        indexTemperature = 6;

        indexStep = alhmMain.size();
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("tvName", getString(R.string.walk_name));
        hm.put("bSelect", false);
        alhmMain.add(hm);
        alColorBar.add(R.color.orange);
        alBack.add(R.mipmap.main_bg_step);

        indexSleep = alhmMain.size();
        HashMap<String, Object> hm2 = new HashMap<>();
        hm2.put("tvName", getString(R.string.sleep_name));
        hm2.put("bSelect", false);
        alhmMain.add(hm2);
        alColorBar.add(R.color.purple_deep);
        alBack.add(R.mipmap.main_bg_sleep);

        // The heart and oxygen cards are shown or hidden together with their tabs.
        if (!macid.equals("")) {
            boolean bill = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD", "false"));
            boolean bloodOxygen = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false"));

            boolean blodAdjust = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_HEART", "false"));
            boolean sport = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_SPORT", "false"));
            if (blodAdjust) {
                indexHeart = alhmMain.size();
                HashMap<String, Object> hm3 = new HashMap<>();
                hm3.put("tvName", getString(R.string.heartrate));
                hm3.put("bSelect", false);
                alhmMain.add(hm3);
                alColorBar.add(R.color.red);
                alBack.add(R.mipmap.main_bg_heart);
                cvHeart.setVisibility(View.VISIBLE);

            } else {
                cvHeart.setVisibility(View.GONE);
            }
            if (bill) {
                // The blood tab title depends on FUNCTION_BLOOD_OXYGEN: oxygen, with the oxygen
                // card shown, or pressure, with the card hidden.
                if (bloodOxygen) {
                    indexBlood = alhmMain.size();
                    HashMap<String, Object> hm4 = new HashMap<>();
                    hm4.put("tvName", getString(R.string.blood_oxygen));
                    hm4.put("bSelect", false);
                    alhmMain.add(hm4);
                    alColorBar.add(R.color.purple_light);
                    alBack.add(R.mipmap.main_bg_blood);
                    cvOxygen.setVisibility(View.VISIBLE);
                } else {
                    cvOxygen.setVisibility(View.GONE);
                    indexBlood = alhmMain.size();
                    HashMap<String, Object> hm4 = new HashMap<>();
                    hm4.put("tvName", getString(R.string.blood_pressure));
                    hm4.put("bSelect", false);
                    alhmMain.add(hm4);
                    alColorBar.add(R.color.purple_light);
                    alBack.add(R.mipmap.main_bg_blood);
                }
            } else {
                cvOxygen.setVisibility(View.GONE);
            }
            if (sport) {
                indexSport = alhmMain.size();
                HashMap<String, Object> hm5 = new HashMap<>();
                hm5.put("tvName", getString(R.string.dup_main_sport));
                hm5.put("bSelect", false);
                alhmMain.add(hm5);
                alColorBar.add(R.color.blue_middle);
                alBack.add(R.mipmap.main_bg_sport);
            }
        } else {
            cvHeart.setVisibility(View.GONE);
            cvOxygen.setVisibility(View.GONE);
        }
        // Clamps the selection. It falls back to tab 0 when it points past the rebuilt list or no
        // device is bound. A first call with a bound device leaves -1 in place; the else branch
        // below then highlights tab 0 until initView's selection sets indexCurrent.
        if (indexCurrent >= alhmMain.size() || alhmMain.size() == 0 || macid.equals("") || indexCurrent >= alColorBar.size()) {
            indexCurrent = 0;
        }
        if (indexCurrent != -1) {
            alhmMain.get(indexCurrent).put("bSelect", true);
        } else {
            alhmMain.get(0).put("bSelect", true);
        }

        // One column per tab keeps the whole row on a single line.
        gvMain.setNumColumns(alhmMain.size());

        // Fresh, unstarted drawables replace the icon backgrounds on each rebuild.
        animationHeartDrawable = new AnimationDrawable();
        animationHeartDrawable.addFrame(getResources().getDrawable(R.mipmap.main_heart), 500);
        animationHeartDrawable.addFrame(getResources().getDrawable(R.mipmap.main_heart_1), 500);
        animationHeartDrawable.setOneShot(false);
        ivHeartAnimate.setBackground(animationHeartDrawable);
        animationBloodOxygenDrawable = new AnimationDrawable();
        animationBloodOxygenDrawable.addFrame(getResources().getDrawable(R.mipmap.main_bloodoxygen), 500);
        animationBloodOxygenDrawable.addFrame(getResources().getDrawable(R.mipmap.main_bloodoxygen_1), 500);
        animationBloodOxygenDrawable.setOneShot(false);
        ivBloodOxygenAnimate.setBackground(animationBloodOxygenDrawable);
    }

    /**
     * Pressing dims the arrow to half opacity. Releasing restores it, moves calenderToday one day
     * back or forward, and redraws the date and the sleep figures only. Returning true consumes
     * every event for both arrows.
     */
    @OnTouch({R.id.ivPre, R.id.ivNext})
    boolean onTouchivNext(View view, MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.5f);
        } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
            view.setAlpha(1f);
            if (view.getId() == R.id.ivPre) {
                calenderToday.add(Calendar.DAY_OF_YEAR, -1);
            } else if (view.getId() == R.id.ivNext) {
                calenderToday.add(Calendar.DAY_OF_YEAR, 1);
            }
            tvToday.setText(DateUtil.getDateYMD(calenderToday.getTime()));
            initSleepTask();
        }
        return true;
    }

    @OnItemClick(R.id.gvMain)
    void OnItemClickGvMain(AdapterView<?> adapterView, View view, int i, long l) {
        // A tap on the selected tab is ignored unless that tab equals indexHealth. updateType
        // leaves indexHealth at -1, so a repeat tap on a real tab always returns here.
        if (indexCurrent == i && indexCurrent != indexHealth) {
            return;
        }
        resetSensorTestMode();

        indexCurrent = i;
        try {
            // After this loop exactly one map has bSelect true.
            for (int j = 0; j < alhmMain.size(); j++) {
                if (j == indexCurrent) {
                    alhmMain.get(indexCurrent).put("bSelect", true);
                } else {
                    alhmMain.get(j).put("bSelect", false);
                }
            }
            saType.notifyDataSetChanged();
            initMain();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes every panel for the current day. The sleep arcs on vSport are cleared first so
     * they do not linger under another tab. The step and sport tasks return early unless their tab
     * is selected. Sleep, heart and blood run for any tab, and their posted updates write vSport
     * or the shared test button. The 0 arguments ask the heart and blood tasks for stored values.
     */
    private void initMain() {
        if (vSport != null) {
            vSport.setProgressBottom(new HashMap<Float, Float>());
        }
        try {
            initStepTask(false);
            initSleepTask();
            initHeartTask(0);
            initBloodTask(0, 0, 0, 0);
            if (indexCurrent == indexSport) {
                initSportTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads calenderToday's ECG records in the background and shows the first one. Its heart rate
     * goes to tvEcgHeart, and its health score is shown as text and as a ring angle of 360 * score
     * / 100, so a score of 75 gives 270.
     */
    public void initEcgTask() {
        new initEcgTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class initEcgTask extends AsyncTask<Integer, Integer, String> {
        protected ArrayList<EcgRecord2> arrayList;

        @Override
        protected String doInBackground(Integer... params) {
            try {
                long startTimestamp = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
                // End is one second before the next day's boundary, so the range is inclusive at
                // both ends.
                long endTimestamp = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000 - 1;
                arrayList = iBraceletplusHelper.queryEcgRecords2(macid, mid, startTimestamp, endTimestamp);
            } catch (NullPointerException e) {
                Log.d(TAG, "initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                Log.d(TAG, "initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                Log.d(TAG, "initStep runOnUiThread Exception occured");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (vSport != null) {
                            vSport.setBackground("0", "", getString(R.string.ecg_hrv_health), "");
                        }
                        tvEcgHeart.setText(String.valueOf(0));
                        if (arrayList.size() > 0) {
                            EcgRecord2 vo = arrayList.get(0);
                            tvEcgHeart.setText(String.valueOf(vo.heartRate));
                            vSport.setBackground(String.valueOf(vo.healthScore), "", getString(R.string.ecg_hrv_health), "");
                            vSport.setProgress(0, 360f * vo.healthScore / 100, 0f);
                        }
                        bTest.setVisibility(View.VISIBLE);
                        setBTest(false);
                    } catch (Exception e) {
                        Log.d(TAG, "initEcg onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    /**
     * Synchronous form of initEcgTask: the same query and view updates run on the calling thread.
     */
    private void initEcg() {
        if (vSport != null) {
            vSport.setBackground("0", "", getString(R.string.ecg_hrv_health), "");
        }
        tvEcgHeart.setText(String.valueOf(0));

        long startTimestamp = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
        long endTimestamp = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000 - 1;
        ArrayList<EcgRecord2> arrayList = iBraceletplusHelper.queryEcgRecords2(macid, mid, startTimestamp, endTimestamp);
        if (arrayList.size() > 0) {
            EcgRecord2 vo = arrayList.get(0);
            tvEcgHeart.setText(String.valueOf(vo.heartRate));
            vSport.setBackground(String.valueOf(vo.healthScore), "", getString(R.string.ecg_hrv_health), "");
            vSport.setProgress(0, 360f * vo.healthScore / 100, 0f);
        }
        bTest.setVisibility(View.VISIBLE);
        setBTest(false);
    }

    /**
     * Sets up the views after binding. It sets the connection icon from the last stored BLE state,
     * the adapter and tabs, empty sleep and sport charts and a zero sleep total, then selects tab
     * 0, which starts initMain. The tasks started there deliver on the main thread only after
     * initView returns. So the findViewById lookups at the end finish before any posted update
     * runs.
     */
    private void initView() {
        setBle(Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")));

        saType = new SimpleAdaptarMain(getActivity(), alhmMain, R.layout.item_gridview_main, new String[]{"tvName"}, new int[]{R.id.tvName});
        gvMain.setAdapter(saType);
        gvMain.setNumColumns(alhmMain.size());
        updateType();


        // The charts start with empty axes and no columns. The sleep and sport code later replaces
        // the columns and axis values on these same ColumnChartData objects, so the axis styling
        // set here stays.
        ColumnChartData columnChartData = new ColumnChartData();
        Axis axis = new Axis();
        ArrayList<AxisValue> arrayList = new ArrayList<>();
        axis.setValues(arrayList);
        axis.setTextColor(getActivity().getResources().getColor(R.color.grey_dark));
        columnChartData.setAxisXBottom(axis);
        columnChartData.setSubSpace(0);
        columnChartData.setFillRatio(1.5f);
        // Not interactive, so touches do not zoom or scroll the sleep chart.
        ccvSleep.setInteractive(false);
        ccvSleep.setColumnChartData(columnChartData);

        ColumnChartData columnChartData2 = new ColumnChartData();
        Axis axis2 = new Axis();
        ArrayList<AxisValue> arrayList2 = new ArrayList<>();
        axis2.setValues(arrayList2);
        axis2.setTextColor(getActivity().getResources().getColor(R.color.grey_dark));
        columnChartData2.setAxisXBottom(axis2);
        columnChartData2.setSubSpace(0);
        columnChartData2.setFillRatio(1.1f);
        ccvSport.setInteractive(false);
        ccvSport.setColumnChartData(columnChartData2);


        int countTotal = 0;

        String hourDefault = getString(R.string.Time_Format_Hour);
        String miniteDefault = getString(R.string.Time_Format_Minute);
        String strTime = String.format(Locale.getDefault(), "%d %s %d %s", countTotal / 60, hourDefault, countTotal % 60, miniteDefault);
        tvSleep.setText(strTime);
        // Selecting tab 0 sets indexCurrent and triggers initMain. The handler does not use its
        // view argument.
        OnItemClickGvMain(null, gvMain.getChildAt(indexCurrent), 0, 0);

        tvEcgHeart = view.findViewById(R.id.tvEcgHeart);
        tvEcgHealth = view.findViewById(R.id.tvEcgHealth);
    }

    /**
     * init is true only from the step broadcast. There, a zero live count is replaced by the
     * database total.
     */
    public void initStepTask(boolean init) {
        new initStepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, init);
    }

    /**
     * The fields carry results from doInBackground to the posted update. If the background step
     * throws partway, the fields set so far keep their values and the rest keep their defaults.
     */
    private class initStepTask extends AsyncTask<Boolean, Integer, String> {
        private int step = 0;
        private int distance = 0;
        private int calorie = 0;
        private int time = 0;
        private int target = 0;
        private String note = "";
        private String note2 = "";
        private String unitText = "";

        @Override
        protected String doInBackground(Boolean... params) {
            try {
                // Nothing is computed when called without an argument or when the steps tab is not
                // selected.
                if (params.length == 0) {
                    return "";
                }
                if (indexCurrent != indexStep) {
                    return "";
                }
                boolean bInit = params[0];

                long start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
                // The day is the 24 h after the day boundary for calenderToday, both ends
                // inclusive: start to start + 86399.
                long end = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000 + 24 * 3600 - 1;

                // Each kind-1 row adds its steps to the day total. The row count later serves as
                // active minutes.
                ArrayList<SportHistoryItem> alSportHistory = iBraceletplusHelper.querySportHistory(macid, mid, 1, start, end);
                int stepAll = 0;
                for (int i = 0; i < alSportHistory.size(); i++) {
                    int item = alSportHistory.get(i).getStep();
                    stepAll += item;
                }

                // Distance and calorie follow the feature flags. FUNCTION_NEW_DISTANCE switches
                // the distance formula, and FUNCTION_NEW_DISTANCE3, checked last, replaces both
                // distance and calorie.
                float distanceAll = ConvertUtil.getDistance(stepAll, height);
                boolean eDistance = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
                if (eDistance) {
                    distanceAll = ConvertUtil.getDistance2(stepAll, height);
                }
                float calorieAll = ConvertUtil.getCalorie(distanceAll, weight);
                boolean eDistance3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                if (eDistance3) {
                    distanceAll = ConvertUtil.getDistance3(stepAll, height);
                    calorieAll = ConvertUtil.getCalorie3(distanceAll, weight);
                }

                // The displayed figures come from the per-device P_TEMP_* counters, which onResume
                // zeroes when their timestamp is older than today's boundary. The summed database
                // values are used only when the live step count is 0 and init is true.
                step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_STEP" + macid, "0"));
                distance = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_DISTANCE" + macid, "0"));
                calorie = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_CALORIE" + macid, "0"));
                if (step == 0 && bInit) {
                    step = stepAll;
                    distance = (int) distanceAll;
                    calorie = (int) calorieAll;
                }
                // Active minutes are the number of kind-1 rows, and at least 1 whenever steps were
                // counted.
                time = alSportHistory.size();
                if (step > 0 && time == 0) {
                    time = 1;
                }
                timeProgress = time * 360 / (2 * 60);
                // Ring angle for the goal, capped at 360. For example, 3000 steps against a goal
                // of 4000 give 270, and 6000 steps give 540 before the cap.
                progress = step * 360 / stepGoal;
                Log.d(TAG, "initStepTask step = " + String.valueOf(step) + ", progress = " + String.valueOf(progress));
                if (progress > 360) {
                    progress = 360;
                }
                String tvName = alhmMain.get(indexCurrent).get("tvName").toString();
                String unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
                unitText = getString(R.string.unit_km);
                // Distance unit 1 converts with CommonAttributes.KM2MILE and truncates to int. The
                // calorie figure is not converted.
                if (unit.equals("1")) {
                    distance = (int) (distance * CommonAttributes.KM2MILE);
                    unitText = getString(R.string.unit_mile);
                }
                note = iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000");

                target = Integer.parseInt(note);
                // The completion percent uses integer division and is not capped: 3000 of 4000
                // gives 75%, 6000 gives 150%.
                note2 = getString(R.string.target_finish) + " " + step * 100 / stepGoal + "%";
            } catch (NullPointerException e) {
                Log.d(TAG, "initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                Log.d(TAG, "initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                Log.d(TAG, "initStep runOnUiThread Exception occured");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The tab may have changed while the query ran, so the selection is checked
                    // again on the main thread.
                    if (indexCurrent != indexStep) {
                        return;
                    }
                    try {
                        vSport.setBackground(String.valueOf(step), String.valueOf(R.mipmap.main_walk), note, note2);
                        bTest.setVisibility(View.GONE);
                        vSport.setProgress(0, progress, 0f);
                        walkView.setProgress(0, progress, 0f, timeProgress);
                        Log.d(TAG, "initStepTask onPostExecute progress = " + String.valueOf(progress));

                        tvWalk.setText(step + "");
                        if (step > 0) {
                            tvWalkUnit.setText(getString(R.string.unit_steps));
                        } else {
                            tvWalkUnit.setText(getString(R.string.unit_step));
                        }
                        tvWalkTarget.setText(note);
                        tvCalor.setText(calorie + "");
                        tvWalkCalories.setText(calorie + getString(R.string.unit_kcal));
                        // distance / 10 is integer division before the float division by 100, so
                        // 12345 shows as 12.34.
                        tvDistance.setText(distance/10/100f + "");
                        tvUnitDistance.setText(unitText);
                        tvWalkDistance.setText(distance/10/100f + unitText);

                        // time is in minutes and is printed as hours:minutes, so 75 gives 01:15.
                        tvTime.setText(String.format("%1$02d:%2$02d", time / 60, time % 60));
                        tvWalkTime.setText(String.format("%1$02d:%2$02d", time / 60, time % 60));
                        if (pbCalor != null) {
                            // The calorie and distance bars reuse the step ring angle; only the
                            // time bar gets the minute count.
                            pbCalor.setProgress(progress);
                        }
                        if (pbDistance != null) {
                            pbDistance.setProgress(progress);
                        }
                        if (pbTime != null) {
                            pbTime.setProgress(time);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "initStep onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    public void initSleepTask() {
        new initSleepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The protected fields hand results to the posted update. chartColumns and hmSleep stay null
     * when the background step fails before assigning them.
     */
    private class initSleepTask extends AsyncTask<Boolean, Integer, String> {
        protected int countTotal = 0;
        protected int countLight = 0;
        protected int countDeep = 0;
        protected int countWake = 0;
        protected ArrayList<SportHistoryItem> alSportInitSleep;
        protected HashMap<Float, Float> hmSleep;
        protected ArrayList<Column> chartColumns;
        protected ArrayList<AxisValue> chartAxisValues;

        @Override
        protected String doInBackground(Boolean... params) {
            try {
                // The column chart and the three counts come from a window starting at today's day
                // boundary plus DupMainActivity.getSleepOffset(), not from calenderToday. Only the
                // arcs and the empty check further down follow the navigated day.
                long timestamp = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000 + DupMainActivity.getSleepOffset();
                long timestamp2 = DateUtil.getDateOffset(new Date(), 1).getTime() / 1000 + DupMainActivity.getSleepOffset() - 1;

                alSportInitSleep = iBraceletplusHelper.querySportHistory(macid, mid, 2, timestamp, timestamp2);

                int[] align = new int[0];
                int[] ys = new int[0];
                int timestampStart = 0;
                int timestampEnd = 0;
                ArrayList<AxisValue> arrayList = new ArrayList<>();
                // With records present, the chart spans the minutes from the first record to the
                // last. timestampStart and timestampEnd are minute offsets from the window start,
                // and ys has one slot per minute between them, both ends included.
                if (alSportInitSleep.size() > 0) {
                    align = new int[2];
                    align[0] = 0;
                    timestampStart = (int) (alSportInitSleep.get(0).getTimestamp() - timestamp) / 60;
                    timestampEnd = (int) (alSportInitSleep.get(alSportInitSleep.size() - 1).getTimestamp() - timestamp) / 60;
                    align[1] = timestampEnd - timestampStart;
                    ys = new int[align[1] + 1];
                }
                for (int j = 0; j < ys.length; j++) {
                    ys[j] = 0;
                }
                for (int j = 0; j < alSportInitSleep.size(); j++) {
                    // The first row must be the earliest and the last row the latest. Otherwise a
                    // row's slot index falls outside ys, the loop throws, and the catch leaves the
                    // chart fields null.
                    int index = (int) (alSportInitSleep.get(j).getTimestamp() - timestamp) / 60;
                    int step = alSportInitSleep.get(j).getStep();
                    index = index - timestampStart;
                    ys[index] = step;
                    // The step value is the sleep level: 80 or more is deep, 1 to 79 light, 0
                    // awake. The countWake total from this loop is overwritten below.
                    if (step >= 80) {
                        countDeep++;
                    } else if (step >= 1) {
                        countLight++;
                    } else if (step >= 0) {
                        countWake++;
                    }
                }
                // Awake time is every slot of the span not counted as sleep, hence the + 1. For
                // example, a first row at minute 60 and a last at 540 give 481 slots. With 300
                // deep and 150 light, countWake = 480 - 450 + 1 = 31, and 300 + 150 + 31 = 481. A
                // negative result is clamped to 0.
                countTotal = countDeep + countLight;
                countWake = timestampEnd - timestampStart - countTotal;
                if (countWake < 0) {
                    countWake = 0;
                } else if (countWake > 0) {
                    countWake += 1;
                }

                // Two axis labels: one for the first record's minute and one for the minute after
                // the last record.
                for (int i = 0; i < align.length; i++) {
                    int a = align[i];
                    if (i == align.length - 1) {

                        String b = DupMainActivity.getSleepLabel(a + timestampStart + 1);
                        AxisValue vLabelBottom = new AxisValue(align[i]).setLabel(b);
                        arrayList.add(vLabelBottom);
                    } else {
                        String b = DupMainActivity.getSleepLabel(a + timestampStart);
                        AxisValue vLabelBottom = new AxisValue(align[i]).setLabel(b);
                        arrayList.add(vLabelBottom);
                    }
                }

                ArrayList<Column> columns = new ArrayList<>();
                // Minutes with no record stay 0 in ys, so they draw as awake columns. Column
                // heights are 3 for deep, 2 for light and 1 for awake, each with a label shown
                // only when selected.
                for (int i = 0; i < ys.length; i++) {
                    int data = ys[i];
                    String b = DupMainActivity.getSleepLabel(i + timestampStart);
                    ArrayList<SubcolumnValue> subValues = new ArrayList<>();
                    if (data >= 80) {
                        subValues.add(new SubcolumnValue((float) 3, getResources().getColor(R.color.blue_deep)).setLabelTop(true).setLabel(b + getString(R.string.sleep_deep)));
                    } else if (data >= 1) {
                        subValues.add(new SubcolumnValue((float) 2, getResources().getColor(R.color.blue_light)).setLabelTop(true).setLabel(b + getString(R.string.sleep_light)));
                    } else if (data >= 0) {
                        subValues.add(new SubcolumnValue((float) 1, getResources().getColor(R.color.yellow)).setLabelTop(true).setLabel(b + getString(R.string.sleep_wake)));
                    }
                    Column column = new Column(subValues);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(true);
                    columns.add(column);
                }
                chartColumns = columns;
                chartAxisValues = arrayList;

                // This second query uses calenderToday and replaces alSportInitSleep. So the empty
                // check in onPostExecute reflects the navigated day.
                long timestampB = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000 + DupMainActivity.getSleepOffset();
                long timestamp1B = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000 + DupMainActivity.getSleepOffset() - 1;

                alSportInitSleep = iBraceletplusHelper.querySportHistory(macid, mid, 2, timestampB, timestamp1B);
                // getSleep with the step range 1 to 100 merges light and deep minutes into
                // segments for vSport's bottom arcs, scaled by the factor passed in.
                hmSleep = getSleep(alSportInitSleep, 1, 100, timestampB, 0.004166667f);

            } catch (NullPointerException e) {
                Log.d(TAG, "initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                Log.d(TAG, "initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                Log.d(TAG, "initStep runOnUiThread Exception occured");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // chartColumns is null when the background query failed. The chart is then
                        // left as it was, but the texts below are still written.
                        if (chartColumns != null) {
                            ColumnChartData columnChartData = ccvSleep.getChartData();
                            columnChartData.setColumns(chartColumns);
                            columnChartData.getAxisXBottom().setValues(chartAxisValues);
                            ccvSleep.setColumnChartData(columnChartData);

                            Viewport viewport = ccvSleep.getCurrentViewport();
                            // A fixed top of 4 leaves room above the tallest column value of 3.
                            viewport.top = 4;
                            viewport.bottom = 0;
                            ccvSleep.setMaximumViewport(viewport);
                        }
                        ctvCountDeep.setText(DateUtil.getHM(countDeep));
                        ctvCountLight.setText(DateUtil.getHM(countLight));
                        ctvCountWake.setText(DateUtil.getHM(countWake));
                        if (alSportInitSleep.size() == 0) {
                            sleep_view.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                            sleep_view.setVisibility(View.VISIBLE);
                        }
                        String hourDefault = getString(R.string.Time_Format_Hour);
                        String miniteDefault = getString(R.string.Time_Format_Minute);
                        // The plural unit strings are chosen when the hour or minute part is above
                        // 0. For example, countTotal 450 gives 7 with the plural hour string and
                        // 30 with the plural minute string.
                        String hourOffset = countTotal/60 > 0 ? getString(R.string.Time_Format_Hours) : hourDefault;
                        String minuteOffset = countTotal%60 > 0 ? getString(R.string.Time_Format_Minutes) : miniteDefault;
                        String strTime = String.format(Locale.getDefault(), "%d %s %d %s", countTotal / 60, hourOffset, countTotal % 60, minuteOffset);
                        tvSleep.setText(strTime);

                        vSport.setBackground(strTime, String.valueOf(R.mipmap.main_sleep), "", "");
                        vSport.setProgress(45, 0f, 0f);
                        bTest.setVisibility(View.GONE);
                        vSport.setProgressBottom(hmSleep);
                        int count = countWake + countLight + countDeep;
                        // The pie splits 360 degrees by the three counts. For example, 300 deep,
                        // 150 light and 31 awake over 481 minutes give about 224.5, 112.3 and 23.2
                        // degrees.
                        sleep_view.setProgress(0, (float) (360f * countWake) / count, 0f, (float) (360f * countDeep) / count, (float) (360F * countLight) / count);
                    } catch (Exception e) {
                        Log.d(TAG, "initSleep onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    /**
     * Synchronous sleep refresh, for the sleep tab only. initSleepWithParams draws today's chart
     * and returns the sleep minutes, shown as hours:minutes (450 gives 07:30). The arcs come from
     * calenderToday's window, as in initSleepTask.
     */
    private void initSleep() {
        if (indexCurrent != indexSleep) {
            return;
        }

        int sleep = initSleepWithParams(0, 1, 24 * 60, 3600);

        String strTime = String.format(Locale.getDefault(), "%1$02d:%2$02d", sleep / 60, sleep % 60);
        long timestampB = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000 + DupMainActivity.getSleepOffset();
        long timestamp1B = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000 + DupMainActivity.getSleepOffset() - 1;

        ArrayList<SportHistoryItem> alSportInitSleep2 = iBraceletplusHelper.querySportHistory(macid, mid, 2, timestampB, timestamp1B);
        HashMap<Float, Float> hmSleep = getSleep(alSportInitSleep2, 1, 100, timestampB, 0.004166667f);

        vSport.setBackground(strTime, String.valueOf(R.mipmap.main_sleep), "", "");
        vSport.setProgress(45, 0f, 0f);
        bTest.setVisibility(View.GONE);
        vSport.setProgressBottom(hmSleep);
    }

    /**
     * start and range are day offsets from today that bound the query window. The chart, counts
     * and empty view are updated directly on the calling thread. Unlike initSleepTask, this hides
     * ccvSleep rather than sleep_view when no rows exist, and its loop counts only deep and light
     * minutes.
     */
    private int initSleepWithParams(int start, int range, int gap, int sleepMinSec) {
        long timestamp = DateUtil.getDateOffset(new Date(), start).getTime() / 1000 + DupMainActivity.getSleepOffset();
        long timestamp2 = DateUtil.getDateOffset(new Date(), start + range).getTime() / 1000 + DupMainActivity.getSleepOffset() - 1;

        ArrayList<SportHistoryItem> alSportSleep = iBraceletplusHelper.querySportHistory(macid, mid, 2, timestamp, timestamp2);

        ColumnChartData columnChartData = ccvSleep.getChartData();
        int[] align = new int[0];
        int[] ys = new int[0];
        int timestampStart = 0;
        int timestampEnd = 0;
        ArrayList<AxisValue> arrayList = new ArrayList<>();
        if (alSportSleep.size() > 0) {
            timestampStart = (int) (alSportSleep.get(0).getTimestamp() - timestamp) / 60;
            timestampEnd = (int) (alSportSleep.get(alSportSleep.size() - 1).getTimestamp() - timestamp) / 60;
            ys = new int[timestampEnd - timestampStart + 1];
            align = new int[]{0, timestampEnd - timestampStart};
        }
        for (int j = 0; j < ys.length; j++) {
            ys[j] = 0;
        }

        int countTotal = 0;
        int countLight = 0;
        int countDeep = 0;
        int countWake = 0;
        for (int j = 0; j < alSportSleep.size(); j++) {
            int index = (int) (alSportSleep.get(j).getTimestamp() - timestamp) / 60;
            int step = alSportSleep.get(j).getStep();
            index = index - timestampStart;
            ys[index] = step;
            if (step >= 80) {
                countDeep++;
            } else if (step >= 1) {
                countLight++;
            }
        }
        countTotal = countDeep + countLight;
        countWake = timestampEnd - timestampStart - countTotal;
        if (countWake < 0) {
            countWake = 0;
        } else if (countWake > 0) {
            countWake += 1;
        }

        for (int i = 0; i < align.length; i++) {
            int a = align[i];
            if (i == align.length - 1) {

                String b = DupMainActivity.getSleepLabel(a + timestampStart + 1);
                AxisValue vLabelBottom = new AxisValue(align[i]).setLabel(b);
                arrayList.add(vLabelBottom);
            } else {
                String b = DupMainActivity.getSleepLabel(a + timestampStart);
                AxisValue vLabelBottom = new AxisValue(align[i]).setLabel(b);
                arrayList.add(vLabelBottom);
            }
        }

        ArrayList<Column> columns = new ArrayList<>();
        for (int i = 0; i < ys.length; i++) {
            int data = ys[i];
            String b = DupMainActivity.getSleepLabel(i + timestampStart);
            ArrayList<SubcolumnValue> subValues = new ArrayList<>();
            if (data >= 80) {
                subValues.add(new SubcolumnValue((float) 3, getResources().getColor(R.color.blue_deep)).setLabelTop(true).setLabel(b + getString(R.string.sleep_deep)));
            } else if (data >= 1) {
                subValues.add(new SubcolumnValue((float) 2, getResources().getColor(R.color.blue_light)).setLabelTop(true).setLabel(b + getString(R.string.sleep_light)));
            } else if (data >= 0) {
                subValues.add(new SubcolumnValue((float) 1, getResources().getColor(R.color.yellow)).setLabelTop(true).setLabel(b + getString(R.string.sleep_wake)));
            }
            Column column = new Column(subValues);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        columnChartData.setColumns(columns);
        columnChartData.getAxisXBottom().setValues(arrayList);
        ccvSleep.setColumnChartData(columnChartData);

        Viewport viewport = ccvSleep.getCurrentViewport();
        viewport.top = 4;
        viewport.bottom = 0;
        ccvSleep.setMaximumViewport(viewport);

        ctvCountDeep.setText(DateUtil.getHM(countDeep));
        ctvCountLight.setText(DateUtil.getHM(countLight));
        ctvCountWake.setText(DateUtil.getHM(countWake));
        if (alSportSleep.size() == 0) {
            ccvSleep.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
            ccvSleep.setVisibility(View.VISIBLE);
        }
        return countTotal;
    }

    // Merges consecutive per-minute records whose step value lies in [start, end] into
    // segments, keyed by their scaled offset from baseTime with their scaled length as value
    private HashMap<Float, Float> getSleep(ArrayList<SportHistoryItem> alSportSleep, int start, int end, long baseTime, float param) {
        HashMap<Float, Float> hm = new HashMap<>();
        long timeLength = 0;
        long timestampNow = 0;
        long timestamp0 = 0;
        // Rows must be in ascending time order. A row inside [start, end] joins the current
        // segment if it is at most 60 s after the previous matching row; otherwise the current
        // segment is stored and a new one begins. Rows outside the range are skipped without
        // closing the segment, so only the gap test splits. For example, matching rows at 0, 60,
        // 120 and 300 s after baseTime give segments (0, 180) and (300, 60) before scaling.
        for (int k = 0; k < alSportSleep.size(); k++) {
            int step = alSportSleep.get(k).getStep();
            long timestamp = alSportSleep.get(k).getTimestamp();
            if (step >= start && step <= end) {
                if (timeLength == 0) {
                    timeLength += 60;
                    timestampNow = timestamp;
                } else if (timestamp - timestamp0 > 60) {
                    hm.put((timestampNow - baseTime) * param, timeLength * param);
                    timestampNow = timestamp;
                    timeLength = 60;
                } else {
                    timeLength += (timestamp - timestamp0);
                }
                timestamp0 = timestamp;
            }
            // The open segment is stored at the last row. If no row matched at all, this still
            // stores the key (0 - baseTime) * param with length 0.
            if (k == alSportSleep.size() - 1) {
                hm.put((timestampNow - baseTime) * param, timeLength * param);
            }
        }
        return hm;
    }

    /**
     * Toggles the live heart-rate test, only while the service is connected. Any delayed close
     * from an earlier measurement is cancelled so it cannot reset the new test, and a running
     * blood test is switched off, so at most one of the two runs.
     */
    @OnClick(R.id.bTestHeart)
    void onClickedTestHeart() {
        try {
            if (DupMainActivity.mService == null || !DupMainActivity.mService.isConnectBt()) {
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                return;
            }

            bHeart = !bHeart;
            DupMainActivity.mService.setHeartRateMode(bHeart, 180, 0);
            setBTest(bHeart);
            // removeCallbacks must come before the UI update. A close posted by the
            // end-of-measurement broadcast would otherwise reset the button 1.5 s into the new
            // test.
            handlerClose.removeCallbacks(runnableCloseHeart);
            if (bHeart) {
                bTestHeart.setText(R.string.Home_Testing);
                if (animationHeartDrawable != null) {
                    animationHeartDrawable.start();
                }
            } else {
                bTestHeart.setText(R.string.Home_Test);
                if (animationHeartDrawable != null) {
                    animationHeartDrawable.stop();
                }
            }
            // The blood flag is cleared before setBloodPressureMode, so the device is told to
            // stop.
            if (bBlood) {
                bBlood = !bBlood;
                DupMainActivity.mService.setBloodPressureMode(bBlood);
                bTestBloodOxygen.setText(R.string.Home_Test);
                if (animationBloodOxygenDrawable != null) {
                    animationBloodOxygenDrawable.stop();
                }
            }
        } catch (RemoteException e) {
            saveLog("FragmentMain onClickedTestHeart: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            saveLog("FragmentMain onClickedTestHeart: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Mirror of onClickedTestHeart for the blood test, which likewise stops a running heart test.
     */
    @OnClick(R.id.bTestBloodOxygen)
    void onClickedTestBloodOxygen() {
        try {
            if (DupMainActivity.mService == null || !DupMainActivity.mService.isConnectBt()) {
                Toast.makeText(dupMainActivity, R.string.state_disconnected_tips, Toast.LENGTH_SHORT).show();
                return;
            }

            bBlood = !bBlood;
            DupMainActivity.mService.setBloodPressureMode(bBlood);
            setBTest(bBlood);
            handlerClose.removeCallbacks(runnableCloseBlood);
            if (bBlood) {
                bTestBloodOxygen.setText(R.string.Home_Testing);
                if (animationBloodOxygenDrawable != null) {
                    animationBloodOxygenDrawable.start();
                }
            } else {
                bTestBloodOxygen.setText(R.string.Home_Test);
                if (animationBloodOxygenDrawable != null) {
                    animationBloodOxygenDrawable.stop();
                }
            }
            if (bHeart) {
                bHeart = !bHeart;
                DupMainActivity.mService.setHeartRateMode(bHeart, 180, 0);
                bTestHeart.setText(R.string.Home_Test);
                if (animationHeartDrawable != null) {
                    animationHeartDrawable.stop();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bTest)
    void onPvClicked() {
    }

    /**
     * Restyles the shared test button. For whichever of the heart and blood tests is running, it
     * also sets that flag to b and updates that button's label. So setBTest(false) clears bHeart
     * or bBlood, while setBTest(true) turns on no flag that is false. Switching the device mode is
     * left to the caller.
     */
    private void setBTest(boolean b) {
        if (b) {
            bTest.setTextColor(getResources().getColor(R.color.white_50));
            bTest.setBackgroundResource(R.drawable.button_stroken_white_50);
        } else {
            bTest.setTextColor(getResources().getColor(R.color.white));
            bTest.setBackgroundResource(R.drawable.button_stroken_white);
        }
        if (bHeart) {
            bHeart = b;
            bTestHeart.setText(b ? getString(R.string.Home_Testing) : getString(R.string.Home_Test));
        }
        if (bBlood) {
            bBlood = b;
            bTestBloodOxygen.setText(b ? getString(R.string.Home_Testing) : getString(R.string.Home_Test));
        }
        bTest.setText(b ? getString(R.string.Home_Testing) : getString(R.string.Home_Test));
    }

    /**
     * A heart value of 0 means no live reading, and makes the task load the latest stored one.
     */
    public void initHeartTask(int heart) {
        new initHeartTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, heart);
    }

    private class initHeartTask extends AsyncTask<Integer, Integer, String> {
        protected int heart;

        @Override
        protected String doInBackground(Integer... params) {
            try {
                if (params.length < 1) {
                    return "";
                }
                heart = params[0];
                if (heart == 0) {
                    // Kind 1 is the code BleTask uses when inserting heart records. The newest
                    // row's value replaces the 0, and with no row it stays 0.
                    ArrayList<HashMap<String, Object>> alHeart = iBraceletplusHelper.queryHeart(mid, macid, 1, 1);
                    if (alHeart.size() > 0) {
                        heart = (int) (float) alHeart.get(0).get("value");
                    }
                }
                // Without a test, the statistics are reloaded from ff, read as max, min, average
                // and count. The sum is rebuilt as average * count, so 72 * 10 gives 720. During a
                // test, each reading adds to the sum and the count instead.
                if (!bHeart) {
                    float[] ff = iBraceletplusHelper.queryHeartStats(mid, macid, 1);
                    heartMax = (ff[0]);
                    heartMin = ff[1];
                    heartCount = ff[3];
                    heartAll = ff[2] * ff[3];
                } else {
                    heartAll += heart;
                    heartCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (heart > 0) {
                            tvHeartCurrent.setText(heart + "");
                        } else {
                            tvHeartCurrent.setText("--");
                        }
                        // HR_UPDATETIME is stored in seconds; the default 0 shows the epoch date.
                        long lastUpdatetime = Long.parseLong(dupMainActivity.sharedPreferences.getString("HR_UPDATETIME", String.valueOf(0)));
                        String sd = DateUtil.getDateYMDHMS(new Date(lastUpdatetime * 1000));
                        tvHrUpdateTime.setText(sd);
                        if (heartCount > 0) {
                            tvHeartAvg.setText(((int) (heartAll / heartCount)) + "");
                        } else {
                            tvHeartAvg.setText("--");
                        }
                        // The current reading can raise the maximum or lower the minimum. A
                        // minimum of 0 counts as unset, and a reading of 0 never changes it.
                        if (heart > heartMax) {
                            heartMax = heart;
                        }
                        if (heartMax > 0) {
                            tvHeartMax.setText(((int) heartMax) + "");
                        } else {
                            tvHeartMax.setText("--");
                        }
                        if (heart > 0) {
                            if (heartMin == 0 || heart < heartMin) {
                                heartMin = heart;
                            }
                        }
                        if (heartMin > 0) {
                            tvHeartMin.setText(((int) heartMin) + "");
                        } else {
                            tvHeartMin.setText("--");
                        }

                        // The ring scales 160 to a full circle, so 80 gives 180; integer
                        // arithmetic truncates.
                        int progress = 360 * heart / 160;
                        String tvName = alhmMain.get(indexCurrent).get("tvName").toString();
                        vSport.setProgress(0, progress, 0f);
                        setBTest(bHeart);
                    } catch (Exception e) {
                        Log.d(TAG, "initHeart onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    private void initHeart(int heart) {
    }

    @OnClick(R.id.tvBPAdjust)
    public void onBPAdjustClicked() {
    }

    /**
     * init is only checked for presence. The values always come from the stored last readings.
     */
    public void initTempTask(boolean init) {
        new initTempTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, init);
    }

    private class initTempTask extends AsyncTask<Boolean, Integer, String> {
        protected float surfaceTemp;
        protected float bodyTemp;
        protected float maxTemp = 50;
        protected String tempUnit;
        @Override
        protected String doInBackground(Boolean... params) {
            try {
                if (params.length < 1) {
                    return "";
                }
                // the last values the watch reported, stored in degrees Celsius
                surfaceTemp = Float.parseFloat(dupMainActivity.sharedPreferences.getString("DATA_LAST_SURFACETEMP", "-327.67"));
                bodyTemp = Float.parseFloat(dupMainActivity.sharedPreferences.getString("DATA_LAST_BODYTEMP", "-327.67"));
                tempUnit = "°C";
            } catch (NullPointerException e) {
                Log.d(TAG, "initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                Log.d(TAG, "initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                Log.d(TAG, "initStep runOnUiThread Exception occured");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        bTest.setVisibility(View.VISIBLE);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String surfaceTempA = decimalFormat.format(surfaceTemp);
                        String bodyTempA = decimalFormat.format(bodyTemp);
                        // Readings outside the open range -327 to 327, including the -327.67
                        // placeholder, show as --. Others keep two decimals, so 36.5 shows as
                        // 36.50°C.
                        vSport.setBackground((bodyTemp <= -327.0f || bodyTemp >= 327.0f) ? "--" + tempUnit : bodyTempA + tempUnit, "", "", "");
                        if (bodyTemp > temperatureMax) {
                            temperatureMax = bodyTemp;
                        }
                        tvTemperatureMinUnit.setText(tempUnit);
                        tvTemperatureMaxUnit.setText(tempUnit);
                        tvTemperatureMin.setText((surfaceTemp <= -327.0f || surfaceTemp >= 327.0f) ? "--" : surfaceTempA);
                        tvTemperatureMax.setText((bodyTemp <= -327.0f || bodyTemp >= 327.0f) ? "--" : bodyTempA);
                        String tvName = alhmMain.get(indexCurrent).get("tvName").toString();
                        // The body temperature is truncated to an int before scaling against
                        // maxTemp 50, so 36.5 gives 36 * 360 / 50 = 259.
                        int progress = (bodyTemp > -327.0f && bodyTemp < 327.0f) ? ((int) bodyTemp * 360 / (int) maxTemp) : 0;
                        vSport.setProgress(0, progress, 0f);
                        // The reading also goes to calcDataHandler as a boxed Float with what = 2.
                        // The handler plots it on heartPolylineView unless it is 0.
                        Message msg = Message.obtain();
                        msg.obj = bodyTemp;
                        msg.what = 2;
                        calcDataHandler.sendMessage(msg);
                        setBTest(bTemperature);
                    } catch (Exception e) {
                        Log.d(TAG, "initTemp onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    private void initTemerature(boolean bInit, float surfaceTemp, float bodyTemp) {
    }

    public void initBloodTask(int systolic, int diastolic, int oxygen, int fatigue) {
        new initBloodTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, systolic, diastolic, oxygen, fatigue);
    }

    private class initBloodTask extends AsyncTask<Integer, Integer, String> {
        protected int systolic;
        protected int diastolic;
        protected int oxygen;
        protected int fatigue;

        @Override
        protected String doInBackground(Integer... params) {
            try {
                if (params.length < 4) {
                    return "";
                }
                systolic = params[0];
                diastolic = params[1];
                oxygen = params[2];
                fatigue = params[3];
                // When every live value is 0, the latest stored readings are used. Kind 4 gives
                // systolic (value) and diastolic (shrinkvalue), kind 15 gives oxygen and kind 13
                // fatigue. Any kind with no row leaves its value at 0.
                if (systolic == 0 && diastolic == 0 && oxygen == 0 && fatigue == 0) {
                    ArrayList<HashMap<String, Object>> alHeart = iBraceletplusHelper.queryHeart(mid, macid, 4, 1);
                    if (alHeart.size() > 0) {
                        systolic = (int) (float) alHeart.get(0).get("value");
                        diastolic = (int) (float) alHeart.get(0).get("shrinkvalue");
                    }
                    ArrayList<HashMap<String, Object>> alHeart2 = iBraceletplusHelper.queryHeart(mid, macid, 15, 1);
                    if (alHeart2.size() > 0) {
                        oxygen = (int) (float) alHeart2.get(0).get("value");
                    }

                    ArrayList<HashMap<String, Object>> alHeart3 = iBraceletplusHelper.queryHeart(mid, macid, 13, 1);
                    if (alHeart3.size() > 0) {
                        fatigue = (int) (float) alHeart3.get(0).get("value");
                    }
                }
            } catch (NullPointerException e) {
                Log.d(TAG, "initBlood runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                Log.d(TAG, "initBlood runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                Log.d(TAG, "initBlood runOnUiThread Exception occured");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        bTest.setVisibility(View.VISIBLE);
                        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false"))) {
                            int progress = 360 * oxygen / 100;
                        } else {
                            int progressHigh = 360 * systolic / 180;
                            int progressLow = 360 * diastolic / 180;
                        }
                        tvBloodOxygenCurrent.setText("" + oxygen);
                        // BP_UPDATETIME is stored in seconds like HR_UPDATETIME; the default 0
                        // shows the epoch date.
                        long lastUpdatetime = Long.parseLong(dupMainActivity.sharedPreferences.getString("BP_UPDATETIME", String.valueOf(0)));
                        String sd = DateUtil.getDateYMDHMS(new Date(lastUpdatetime * 1000));
                        tvBpUpdateTime.setText(sd);
                        // Fatigue bands: 67 and above is heavy, 34 to 66 middle, 1 to 33 light,
                        // and 0 or below shows as --. So 50 reads middle. The indicator receives
                        // the raw value.
                        if (fatigue >= 67) {
                            tvBloodFatigue.setText(R.string.blood_fatigue_heavy);
                        } else if (fatigue >= 34) {
                            tvBloodFatigue.setText(R.string.blood_fatigue_middle);
                        } else if (fatigue > 0) {
                            tvBloodFatigue.setText(R.string.blood_fatigue_light);
                        } else {
                            tvBloodFatigue.setText("--");
                        }
                        oivIndicator.setProgress(fatigue);
                        setBTest(bBlood);
                    } catch (Exception e) {
                        Log.d(TAG, "initBlood onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    /**
     * Opens the oxygen detail only when the oxygen feature is on; in pressure mode the tap does
     * nothing.
     */
    @OnClick(R.id.llBlood)
    public void onLlBloodClicked() {
        boolean calories = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD_OXYGEN", "false"));
        if (calories) startActivity(new Intent(getActivity(), DetailOxygenActivity.class));
    }

    @OnClick(R.id.llWalk)
    public void onLlWalkClicked() {
        startActivity(new Intent(getActivity(), DetailWalkActivity.class));
    }

    @OnClick(R.id.llHeart)
    public void onLlHeartClicked() {
        startActivity(new Intent(getActivity(), DetailHeartActivity.class));
    }

    @OnClick(R.id.llSleep)
    public void onLlSleepClicked() {
        startActivity(new Intent(getActivity(), DetailSleepActivity.class));
    }

    @OnClick(R.id.llSport)
    public void onLlSportClicked() {
        startActivity(new Intent(getActivity(), DetailSportActivity.class));
    }

    @OnClick(2131297144)
    public void onViewClick() {
    }

    /**
     * Starts the simulated temperature feed. isTest stays true until the timer finishes.
     */
    private void startTest() {
        isTest = true;
        countDownTimer.start();
    }

    /**
     * Field initializers run in source order, so these two must stay above countDownTimer. Placed
     * below it, the timer would be constructed with 0 for both.
     */
    private int timeTest = 4 * 60 * 1000;
    private int timeInterval = 1000;
    // Emits simulated temperature readings once per interval until the test time runs out
    private CountDownTimer countDownTimer = new CountDownTimer(timeTest, timeInterval) {
        @Override
        public void onTick(long millisUntilFinished) {
            long remaining = millisUntilFinished - timeInterval;
            Log.i(TAG, "onTick " + remaining);

            Random random = new Random();
            int surfaceTemp = (int) (random.nextFloat() * 200) + 2500;
            int bodyTemp = (int) (random.nextFloat() * 200) + 3500;
            Intent intent = new Intent("rayinviewTEMPERATURE_DATA_BROADCAST");
            intent.putExtra("surfaceTemp", surfaceTemp);
            intent.putExtra("bodyTemp", bodyTemp);
            dupMainActivity.sendBroadcastWithPackage(intent);

            // When less than one interval would remain, the timer is cancelled and onFinish is
            // called directly, so isTest is cleared.
            if (remaining < timeInterval) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }

        @Override
        public void onFinish() {
            Log.i(TAG, "onFinish");
            isTest = false;
        }
    };

    /**
     * The battery bar is 20 dp wide at 100 percent; 50 percent gives 10 dp, converted to pixels by
     * ViewUtil.dp2px.
     */
    private void setBattery(int battery) {
        ViewGroup.LayoutParams layoutParams = vBattery.getLayoutParams();
        layoutParams.width = ViewUtil.dp2px(getActivity(), 20f * battery / 100);
        vBattery.setLayoutParams(layoutParams);
    }

    /**
     * State 2 shows the sync icon. Any other state also clears and persists the sync flag, and
     * rewrites the date text, replacing any sync percentage shown there.
     */
    private void setBle(int state) {
        if (state == 2) {
            ivState.setVisibility(View.VISIBLE);
        } else {
            dupMainActivity.bSync = false;
            saveServiceSyncState(dupMainActivity.bSync);
            ivState.setVisibility(View.INVISIBLE);
            tvToday.setText(DateUtil.getDateString(calenderToday.getTime(), 0, 2));
        }
    }

    /**
     * Number of sport slots: types 101 to 239 map to indices 0 to 138 by subtracting 101.
     * iaColorSport and iaNameSport are read at indices up to maxSportModeCnt - 1, so each must
     * have at least that many entries.
     */
    protected final int maxSportModeCnt = 239 - 100;
    private int[] iaColorSport = new int[]{R.color.sport_walk_color, R.color.sport_run_color, R.color.sport_ride_color, R.color.sport_climb_color, R.color.sport_swim_color, R.color.sport_badmiton_color,
            R.color.sport_tennis_color,
            R.color.sport_baseketball_color,
            R.color.sport_soccer_color,
            R.color.sport_ropeskipping_color,
            R.color.sport_tabletennis_color,
            R.color.sport_unknown_color,
            R.color.sport_baseball_color,
            R.color.sport_yoga_color,
            R.color.sport_bellball_color,
            R.color.sport_boxing_color,
            R.color.sport_dumbbel_color,
            R.color.sport_elliptical_machine_color,
            R.color.sport_fencing_color,
            R.color.sport_golf_color,
            R.color.sport_hockey_color,
            R.color.sport_rowing_machine_color,
            R.color.sport_football_us_color,
            R.color.sport_softball_color,
            R.color.sport_push_ups_color,
            R.color.sport_volleyball_color,
            R.color.sport_archery_color,
            R.color.sport_discus_color,
            R.color.sport_equestrian_color,
            R.color.sport_hammer_color,
            R.color.sport_horizontalbar_color,
            R.color.sport_highjump_color,
            R.color.sport_hurdles_color,
            R.color.sport_javelin_color,
            R.color.sport_longjump_color,
            R.color.sport_polevault_color,
            R.color.sport_pommelhorse_color,
            R.color.sport_relayrun_color,
            R.color.sport_rhythmicgymnastics_color,
            R.color.sport_shootingsports_color,
            R.color.sport_shotput_color,
            R.color.sport_steadyrings_color,
            R.color.sport_tugofwar_color,
            R.color.sport_weightlifting_color,
            R.color.sport_cricket_color,
            R.color.sport_croquet_color,
            R.color.sport_handball_color,
            R.color.sport_squash_color,
            R.color.sport_freesparring_color,
            R.color.sport_jujitsu_color,
            R.color.sport_karate_color,
            R.color.sport_martialarts_color,
            R.color.sport_muaythai_color,
            R.color.sport_taekwondo_color,
            R.color.sport_wrestling_color,
            R.color.sport_bxm_color,
            R.color.sport_indoorcycling_color,
            R.color.sport_mountainbiking_color,
            R.color.sport_ballet_color,
            R.color.sport_ballroomdance_color,
            R.color.sport_moderndance_color,
            R.color.sport_sqauredancing_color,
            R.color.sport_streetdance_color,
            R.color.sport_freeclimbing_color,
            R.color.sport_paragliding_color,
            R.color.sport_parkour_color,
            R.color.sport_skydiving_color,
            R.color.sport_wingsuitflight_color,
            R.color.sport_barbell_color,
            R.color.sport_coretraining_color,
            R.color.sport_hiit_color,
            R.color.sport_hulahoop_color,
            R.color.sport_indoorfitness_color,
            R.color.sport_indoorrunning_color,
            R.color.sport_mixedaerobic_color,
            R.color.sport_other_color,
            R.color.sport_pilates_color,
            R.color.sport_rehabilitation_color,
            R.color.sport_sitstill_color,
            R.color.sport_situps_color,
            R.color.sport_squat_color,
            R.color.sport_strengthtraining_color,
            R.color.sport_stretching_color,
            R.color.sport_fishing_color,
            R.color.sport_frisbee_color,
            R.color.sport_hunting_color,
            R.color.sport_rockclimbing_color,
            R.color.sport_rollerskating_color,
            R.color.sport_skateboarding_color,
            R.color.sport_marathon_color,
            R.color.sport_trailrunning_color,
            R.color.sport_alpineskiing_color,
            R.color.sport_crosscountryskiing_color,
            R.color.sport_curling_color,
            R.color.sport_doubleboardskiing_color,
            R.color.sport_figureskating_color,
            R.color.sport_icehockey_color,
            R.color.sport_indoorskating_color,
            R.color.sport_outdoorskiing_color,
            R.color.sport_skijumping_color,
            R.color.sport_skiing_color,
            R.color.sport_snowboarding_color,
            R.color.sport_tobogganing_color,
            R.color.sport_motocross_color,
            R.color.sport_basejumping_color,
            R.color.sport_racquetball_color,
            R.color.sport_rollerskis_color,
            R.color.sport_cheerleading_color,
            R.color.sport_hula_color,
            R.color.sport_benchpress_color,
            R.color.sport_crossfit_color,
            R.color.sport_deadlift_color,
            R.color.sport_push_color,
            R.color.sport_spinning_color,
            R.color.sport_treadmill_color,
            R.color.sport_warmup_color,
            R.color.sport_acrobatics_color,
            R.color.sport_trampoline_color,
            R.color.sport_bodypositive_color,
            R.color.sport_floatingguru_color,
            R.color.sport_sides_color,
            R.color.sport_handicappedracing_color,
            R.color.sport_climbing_color,
            R.color.sport_staircase_color,
            R.color.sport_tightropewalking_color,
            R.color.sport_beachvolleyball_color,
            R.color.sport_fieldhockey_color,
            R.color.sport_floorball_color,
            R.color.sport_netball_color,
            R.color.sport_rugbydefensive_color,
            R.color.sport_rugbysevens_color,
            R.color.sport_bobsleigh_color,
            R.color.sport_freestyleskiing_color,
            R.color.sport_luge_color,
            R.color.sport_nordiccombined_color,
            R.color.sport_shorttrackspeedskating_color,
            R.color.sport_skeleton_color,
            R.color.sport_skilift_color,
            R.color.sport_speedskating_color};
    /**
     * Read at the same index as iaColorSport when building the sport legend.
     */
    private int[] iaNameSport = new int[]{R.string.Walk_Text2, R.string.sport_run, R.string.sport_cycle, R.string.sport_climb, R.string.sport_swim, R.string.sport_badmiton,
            R.string.sport_tabletennis, R.string.sport_basketball, R.string.sport_football, R.string.sport_ropeskipping, R.string.sport_tennis, R.string.sport_unknown, R.string.sport_baseball,
            R.string.sport_yoga, R.string.sport_bellball, R.string.sport_boxing, R.string.sport_dumbbel, R.string.sport_elliptical_machine, R.string.sport_fencing, R.string.sport_golf, R.string.sport_hockey,
            R.string.sport_rowing_machine, R.string.sport_football_us, R.string.sport_softball, R.string.sport_push_ups, R.string.sport_volleyball, R.string.Sport_Archery,
            R.string.Sport_Discus, R.string.Sport_Equestrian, R.string.Sport_Hammer, R.string.Sport_HorizontalBar, R.string.Sport_HighJump, R.string.Sport_Hurdles, R.string.Sport_Javelin,
            R.string.Sport_LongJump, R.string.Sport_PoleVault, R.string.Sport_PommelHorse, R.string.Sport_RelayRun, R.string.Sport_RhythmicGymnastics, R.string.Sport_ShootingSports, R.string.Sport_ShotPut,
            R.string.Sport_SteadyRings, R.string.Sport_TugofWar, R.string.Sport_Weightlifting, R.string.Sport_Cricket, R.string.Sport_Croquet, R.string.Sport_Handball, R.string.Sport_Squash,
            R.string.Sport_FreeSparring, R.string.Sport_Jujitsu, R.string.Sport_Karate, R.string.Sport_MartialArts, R.string.Sport_MuayThai, R.string.Sport_Taekwondo,
            R.string.Sport_Wrestling, R.string.Sport_BXM, R.string.Sport_IndoorCycling, R.string.Sport_MountainBiking, R.string.Sport_Ballet, R.string.Sport_BallroomDance, R.string.Sport_ModernDance, R.string.Sport_SqaureDancing, R.string.Sport_StreetDance, R.string.Sport_FreeClimbing, R.string.Sport_Paragliding, R.string.Sport_Parkour, R.string.Sport_Skydiving, R.string.Sport_WingsuitFlight, R.string.Sport_Barbell, R.string.Sport_CoreTraining, R.string.Sport_HIIT, R.string.Sport_HulaHoop, R.string.Sport_IndoorFitness, R.string.Sport_IndoorRunning, R.string.Sport_MixedAerobic, R.string.Sport_Other, R.string.Sport_Pilates, R.string.Sport_Rehabilitation, R.string.Sport_SitStill, R.string.Sport_Situps, R.string.Sport_Squat, R.string.Sport_StrengthTraining, R.string.Sport_Stretching, R.string.Sport_Fishing,
            R.string.Sport_Frisbee, R.string.Sport_Hunting, R.string.Sport_RockClimbing, R.string.Sport_RollerSkating, R.string.Sport_Skateboarding, R.string.Sport_Marathon, R.string.Sport_TrailRunning, R.string.Sport_AlpineSkiing, R.string.Sport_CrossCountrySkiing, R.string.Sport_Curling, R.string.Sport_DoubleBoardSkiing,
            R.string.Sport_FigureSkating, R.string.Sport_IceHockey, R.string.Sport_IndoorSkating, R.string.Sport_OutdoorSkiing, R.string.Sport_SkiJumping, R.string.Sport_Skiing, R.string.Sport_Snowboarding, R.string.Sport_Tobogganing, R.string.Sport_Motocross, R.string.Sport_BaseJumping, R.string.Sport_Racquetball, R.string.Sport_RollerSkis, R.string.Sport_Cheerleading, R.string.Sport_Hula, R.string.Sport_BenchPress, R.string.Sport_Crossfit, R.string.Sport_Deadlift, R.string.Sport_Push, R.string.Sport_Spinning, R.string.Sport_Treadmill, R.string.Sport_Warmup, R.string.Sport_Acrobatics, R.string.Sport_Trampoline, R.string.Sport_BodyPositive, R.string.Sport_FloatingGuru, R.string.Sport_Sides, R.string.Sport_HandicappedRacing, R.string.Sport_Climbing, R.string.Sport_Staircase, R.string.Sport_TightropeWalking, R.string.Sport_BeachVolleyball, R.string.Sport_FieldHockey, R.string.Sport_Floorball, R.string.Sport_Netball, R.string.Sport_RugbyDefensive, R.string.Sport_RugbySevens, R.string.Sport_Bobsleigh, R.string.Sport_FreestyleSkiing, R.string.Sport_Luge, R.string.Sport_NordicCombined, R.string.Sport_ShortTrackSpeedSkating, R.string.Sport_Skeleton, R.string.Sport_SkiLift,
            R.string.Sport_SpeedSkating};

    public void initSportTask() {
        new initSportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The fields hand the chart, the legend and the totals to the posted update. chartStart and
     * chartEnd default to the whole day, 0 to 1439.
     */
    private class initSportTask extends AsyncTask<Integer, Integer, String> {
        protected int time = 0;
        protected int calor = 0;
        protected long chartStart = 0;
        protected long chartEnd = 1439;
        protected ArrayList<SportHistoryItem> alSportInitSport;
        protected ArrayList<AxisValue> alAv;
        protected ArrayList<Column> columns;
        protected ArrayList<HashMap<String, Integer>> arrayList;

        @Override
        protected String doInBackground(Integer... params) {
            try {
                if (indexCurrent != indexSport) {
                    return "";
                }

                long start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
                long end = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000 - 1;

                // Kind 100 is the query code for sport rows. Each row's type minus 101 is its slot
                // in gs, and its minute offset from the day boundary is its slot in xs and ys.
                alSportInitSport = iBraceletplusHelper.querySportHistory(macid, mid, 100, start, end);
                // one slot per minute of the day
                int[] xs = new int[24 * 60];
                // xs holds the sport slot per minute and ys the calories. Minutes with no row keep
                // slot 0 and 0 calories.
                int[] ys = new int[24 * 60];
                int[] gs = new int[maxSportModeCnt];
                time = 0;
                calor = 0;
                for (int i = 0; i < alSportInitSport.size(); i++) {
                    int type = alSportInitSport.get(i).getType() - 101;
                    // Row timestamps must fall inside the queried day and types between 101 and
                    // 239, or these indexes leave the arrays and the catch skips the rest.
                    int index = (int) (alSportInitSport.get(i).getTimestamp() - start) / 60;
                    int calorie = alSportInitSport.get(i).getCalorie();
                    xs[index] = type;
                    ys[index] = calorie;

                    // gs sums calories per sport and calor sums over all sports; time counts the
                    // minutes with calories above 0.
                    gs[type] += calorie;
                    calor += calorie;
                    if (calorie > 0) {
                        time += 1;
                    }
                }
                arrayList = new ArrayList<>();
                for (int j = 0; j < maxSportModeCnt; j++) {
                    HashMap<String, Integer> hmChild = new HashMap<>();
                    hmChild.put("mode", j);
                    hmChild.put("calor", gs[j]);
                    hmChild.put("color", iaColorSport[j]);
                    hmChild.put("name", iaNameSport[j]);
                    arrayList.add(hmChild);
                }
                // Sorts in descending order by calories. Collections.sort is stable, so ties keep
                // slot order. Entries 0 to 2 become the legend's first three rows, and the rest
                // are summed into the fourth.
                Collections.sort(arrayList, new Comparator<HashMap<String, Integer>>() {
                    @Override
                    public int compare(HashMap<String, Integer> o1, HashMap<String, Integer> o2) {
                        return o2.get("calor") - o1.get("calor");
                    }
                });
                // Leading and then trailing zero-calorie rows are dropped, so the chart range runs
                // from the first to the last minute with calories.
                Iterator<SportHistoryItem> iterator = alSportInitSport.iterator();
                while (iterator.hasNext()) {
                    SportHistoryItem item = iterator.next();
                    if (item.getCalorie() == 0) {
                        iterator.remove();
                    } else {
                        break;
                    }
                }
                for (int j = alSportInitSport.size() - 1; j >= 0; j--) {
                    SportHistoryItem item = alSportInitSport.get(j);
                    if (item.getCalorie() == 0) {
                        alSportInitSport.remove(j);
                    } else {
                        break;
                    }
                }

                chartStart = 0;
                chartEnd = 1439;
                if (alSportInitSport.size() > 0) {
                    chartStart = (alSportInitSport.get(0).getTimestamp() - start) / 60;
                    chartEnd = (alSportInitSport.get(alSportInitSport.size() - 1).getTimestamp() - start) / 60;
                }

                alAv = new ArrayList<>();
                columns = new ArrayList<>();
                for (int i = 0; i < 1440; i++) {
                    // Labels go at the start, the end and the midpoint. The midpoint is start / 2
                    // + end / 2 in integer halves, so 541 and 1000 give 270 + 500 = 770.
                    if (i == chartStart || i == chartEnd || i == (chartStart / 2 + chartEnd / 2)) {
                        String b = DateUtil.getHM(i);
                        AxisValue vLabelBottom = new AxisValue(i).setLabel(b);
                        alAv.add(vLabelBottom);
                    }
                    ArrayList<SubcolumnValue> subValues = new ArrayList<>();
                    // Idle minutes keep slot 0, so they take the first color with a zero height.
                    int type = xs[i];
                    int color = getResources().getColor(iaColorSport[type]);

                    // An active minute's column is as tall as its sport's daily total, not that
                    // minute's calories, so all minutes of one sport share a height.
                    int data = ys[i] == 0 ? 0 : gs[type];
                    subValues.add(new SubcolumnValue(data, color));

                    Column column = new Column(subValues);
                    columns.add(column);
                }
            } catch (NullPointerException e) {
                Log.d(TAG, "initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                Log.d(TAG, "initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                Log.d(TAG, "initStep runOnUiThread Exception occured");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (indexCurrent != indexSport) {
                        return;
                    }
                    try {
                        bTest.setVisibility(View.GONE);
                        vSport.setProgress(0, progress, 0f);

                        String strTime = DateUtil.getHM(time);
                        vSport.setBackground(ConvertUtil.formatCalor(calor), "", getString(R.string.unit_kcal), strTime);

                        // The fourth row stays visible when the fourth-ranked sport has calories.
                        llCalor4.setVisibility((arrayList.get(3).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE));
                        llCalor3.setVisibility((arrayList.get(2).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE));
                        llCalor2.setVisibility((arrayList.get(1).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE));
                        llCalor1.setVisibility((arrayList.get(0).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE));

                        // The fourth number is everything beyond the top three: totals 300, 200,
                        // 100 and 50 give 650 - 600 = 50.
                        tvCount4.setText(ConvertUtil.formatCalor(calor - arrayList.get(2).get("calor") - arrayList.get(1).get("calor") - arrayList.get(0).get("calor")));
                        ivColor3.setImageResource(arrayList.get(2).get("color"));
                        tvCount3.setText(ConvertUtil.formatCalor(arrayList.get(2).get("calor")));
                        tvName3.setText((int) arrayList.get(2).get("name"));
                        ivColor2.setImageResource(arrayList.get(1).get("color"));
                        tvCount2.setText(ConvertUtil.formatCalor(arrayList.get(1).get("calor")));
                        tvName2.setText((int) arrayList.get(1).get("name"));
                        ivColor1.setImageResource(arrayList.get(0).get("color"));
                        tvCount1.setText(ConvertUtil.formatCalor(arrayList.get(0).get("calor")));
                        tvName1.setText((int) arrayList.get(0).get("name"));

                        if (alSportInitSport.size() == 0) {
                            ccvSport.setVisibility(View.GONE);
                            tvEmptySport.setVisibility(View.VISIBLE);
                        } else {
                            tvEmptySport.setVisibility(View.GONE);
                            ccvSport.setVisibility(View.VISIBLE);
                        }
                        ColumnChartData columnChartData = ccvSport.getColumnChartData();
                        columnChartData.getAxisXBottom().setValues(alAv);
                        columnChartData.setColumns(columns);
                        ccvSport.setColumnChartData(columnChartData);

                        Viewport viewport = ccvSport.getCurrentViewport();
                        // The maximum viewport is narrowed to the active minutes, or to the whole
                        // 0 to 1439 day when there are none.
                        viewport.left = chartStart;
                        viewport.right = chartEnd;
                        ccvSport.setMaximumViewport(viewport);
                    } catch (Exception e) {
                        Log.d(TAG, "initSport onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }

    /**
     * Synchronous version of initSportTask. When no minute has calories it shows the empty message
     * and returns, leaving the chart's previous columns in place.
     */
    private void initSport() {
        if (indexCurrent != indexSport) {
            return;
        }

        long start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
        long end = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime() / 1000 - 1;

        ArrayList<SportHistoryItem> alSportInitSport = iBraceletplusHelper.querySportHistory(macid, mid, 100, start, end);
        // one slot per minute of the day
        int[] xs = new int[24 * 60];
        int[] ys = new int[24 * 60];
        int[] gs = new int[maxSportModeCnt];
        int time = 0;
        int calor = 0;
        for (int i = 0; i < alSportInitSport.size(); i++) {
            int type = alSportInitSport.get(i).getType() - 101;
            int index = (int) (alSportInitSport.get(i).getTimestamp() - start) / 60;
            int calorie = alSportInitSport.get(i).getCalorie();
            xs[index] = type;
            ys[index] = calorie;

            gs[type] += calorie;
            calor += calorie;
            if (calorie > 0) {
                time += 1;
            }
        }
        bTest.setVisibility(View.GONE);
        vSport.setProgress(0, progress, 0f);

        String strTime = DateUtil.getHM(time);
        vSport.setBackground(ConvertUtil.formatCalor(calor), "", getString(R.string.unit_kcal), strTime);

        ArrayList<HashMap<String, Integer>> arrayList = new ArrayList<>();
        for (int j = 0; j < maxSportModeCnt; j++) {
            HashMap<String, Integer> hmChild = new HashMap<>();
            hmChild.put("mode", j);
            hmChild.put("calor", gs[j]);
            hmChild.put("color", iaColorSport[j]);
            hmChild.put("name", iaNameSport[j]);
            arrayList.add(hmChild);
        }
        Collections.sort(arrayList, new Comparator<HashMap<String, Integer>>() {
            @Override
            public int compare(HashMap<String, Integer> o1, HashMap<String, Integer> o2) {
                return o2.get("calor") - o1.get("calor");
            }
        });

        llCalor4.setVisibility((arrayList.get(3).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE));
        llCalor3.setVisibility((arrayList.get(2).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE));
        llCalor2.setVisibility((arrayList.get(1).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE));
        llCalor1.setVisibility((arrayList.get(0).get("calor") > 0 ? View.VISIBLE : View.INVISIBLE));

        tvCount4.setText(ConvertUtil.formatCalor(calor - arrayList.get(2).get("calor") - arrayList.get(1).get("calor") - arrayList.get(0).get("calor")));
        ivColor3.setImageResource(arrayList.get(2).get("color"));
        tvCount3.setText(ConvertUtil.formatCalor(arrayList.get(2).get("calor")));
        tvName3.setText((int) arrayList.get(2).get("name"));
        ivColor2.setImageResource(arrayList.get(1).get("color"));
        tvCount2.setText(ConvertUtil.formatCalor(arrayList.get(1).get("calor")));
        tvName2.setText((int) arrayList.get(1).get("name"));
        ivColor1.setImageResource(arrayList.get(0).get("color"));
        tvCount1.setText(ConvertUtil.formatCalor(arrayList.get(0).get("calor")));
        tvName1.setText((int) arrayList.get(0).get("name"));

        Iterator<SportHistoryItem> iterator = alSportInitSport.iterator();
        while (iterator.hasNext()) {
            SportHistoryItem item = iterator.next();
            if (item.getCalorie() == 0) {
                iterator.remove();
            } else {
                break;
            }
        }
        for (int j = alSportInitSport.size() - 1; j >= 0; j--) {
            SportHistoryItem item = alSportInitSport.get(j);
            if (item.getCalorie() == 0) {
                alSportInitSport.remove(j);
            } else {
                break;
            }
        }

        if (alSportInitSport.size() == 0) {
            ccvSport.setVisibility(View.GONE);
            tvEmptySport.setVisibility(View.VISIBLE);
            return;
        }
        tvEmptySport.setVisibility(View.GONE);
        ccvSport.setVisibility(View.VISIBLE);
        long start2 = 0;
        long end2 = 1439;
        if (alSportInitSport.size() > 0) {
            start2 = (alSportInitSport.get(0).getTimestamp() - start) / 60;
            end2 = (alSportInitSport.get(alSportInitSport.size() - 1).getTimestamp() - start) / 60;
        }

        ArrayList<AxisValue> alAv = new ArrayList<>();
        ArrayList<Column> columns = new ArrayList<>();
        for (int i = 0; i < 1440; i++) {
            if (i == start2 || i == end2 || i == (start2 / 2 + end2 / 2)) {
                String b = DateUtil.getHM(i);
                AxisValue vLabelBottom = new AxisValue(i).setLabel(b);
                alAv.add(vLabelBottom);
            }
            ArrayList<SubcolumnValue> subValues = new ArrayList<>();
            int type = xs[i];
            int color = getResources().getColor(iaColorSport[type]);

            int data = ys[i] == 0 ? 0 : gs[type];
            subValues.add(new SubcolumnValue(data, color));

            Column column = new Column(subValues);
            columns.add(column);
        }

        ColumnChartData columnChartData = ccvSport.getColumnChartData();
        columnChartData.getAxisXBottom().setValues(alAv);
        columnChartData.setColumns(columns);
        ccvSport.setColumnChartData(columnChartData);

        Viewport viewport = ccvSport.getCurrentViewport();
        viewport.left = start2;
        viewport.right = end2;
        ccvSport.setMaximumViewport(viewport);
    }

    /**
     * Created during construction, so it runs on the constructing thread's looper. Only what = 2
     * is handled, and its obj must be a Float; a value of 0 is not plotted.
     */
    private Handler calcDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                data = (Float) msg.obj;
                if (data == 0) {
                    return;
                }
                heartPolylineView.setHeartValue(data);
            }
        }
    };

    /**
     * Handles the three history-sync broadcasts off the main thread. The PendingResult from
     * goAsync is finished in onPostExecute, after the work and any progress updates.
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
            switch (intent.getAction()) {
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATE_TIME": {
                    int type, heart;
                    long timestamp;
                    int step;
                    type = intent.getIntExtra("type", 0);
                    timestamp = intent.getLongExtra("timestamp", 0);
                    step = intent.getIntExtra("step", 0);
                    heart = intent.getIntExtra("heart", 0);

                    // Progress from earlier sync batches, saved at each SYNC_DATA_END and reset to
                    // 0 by autoSync.
                    int progressLastSync = Integer.parseInt(iBraceletplusHelper.getRunningData("rayinview.SYNC_PROGRESS", "0"));
                    // Percentage position of this record's timestamp within the sync window that
                    // autoSync set.
                    int deltaTs = (int) ((timestamp - dupMainActivity.timeSyncStart) * 100.0f / (dupMainActivity.timeSyncEnd - dupMainActivity.timeSyncStart));
                    if (deltaTs > progressSync) {
                        progressSync = deltaTs > 100 ? 100 : deltaTs;
                        // weight the progress by the sync stage of the current data type
                        int deltaDay = 3;
                        // Steps and sleep advance one third of the remaining way, heart and
                        // temperature two thirds, and other kinds all of it. From a stored 0, a
                        // step record halfway through the window gives 50 * 1 / 3 = 16.
                        if (type == 1 || type == 2) {
                            deltaDay = 1;
                        } else if (type == 3 || type == 12) {
                            deltaDay = 2;
                        }
                        progressSync = progressLastSync + (progressSync - progressLastSync) * deltaDay / 3;

                        publishProgress(progressSync);
                    }

                    // Step and sleep records get distance and calorie from the step count, with
                    // the same flag rules as initStepTask.
                    if (type == 1 || type == 2) {
                        SportHistoryItem sportHistoryItem = new SportHistoryItem();
                        sportHistoryItem.setStep(intent.getIntExtra("step", 0));
                        float distance = ConvertUtil.getDistance(intent.getIntExtra("step", 0), height);
                        boolean eDistance = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
                        if (eDistance) {
                            distance = ConvertUtil.getDistance2(intent.getIntExtra("step", 0), height);
                        }
                        float calorie = ConvertUtil.getCalorie(distance, weight);
                        boolean eDistance3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                        if (eDistance3) {
                            distance = ConvertUtil.getDistance3(intent.getIntExtra("step", 0), height);
                            calorie = ConvertUtil.getCalorie3(distance, weight);
                        }
                        sportHistoryItem.setDistance((int) distance);
                        sportHistoryItem.setCalorie((int) (calorie));
                        sportHistoryItem.setTimestamp(timestamp);
                        sportHistoryItem.setTimezone(timezone);
                        sportHistoryItem.setType(type);
                        alSport.add(sportHistoryItem);
                    } else if (type == 3) {
                        // Heart values of 0 and 0xff are not buffered.
                        if (heart != 0 && heart != 0xff) {
                            SportHistoryItem item = new SportHistoryItem();
                            item.setHeartrate(heart);
                            item.setTimestamp(timestamp);
                            item.setTimezone(timezone);
                            item.setType(type);
                            alSport.add(item);
                        }
                    } else if (type == 12) {
                        // body temperature travels in the step field, surface temperature in the heart rate field
                        SportHistoryItem item = new SportHistoryItem();
                        item.setStep(step);
                        item.setHeartrate(heart);
                        item.setTimestamp(timestamp);
                        item.setTimezone(timezone);
                        item.setType(type);
                        alSport.add(item);
                    } else if (type == 101 || type == 102 || type == 104) {
                        SportHistoryItem sportHistoryItem = new SportHistoryItem();
                        sportHistoryItem.setType(type);
                        sportHistoryItem.setTimestamp(timestamp);
                        sportHistoryItem.setTimezone(timezone);
                        sportHistoryItem.setStep(step);
                        float distance = ConvertUtil.getDistance(step, height);
                        boolean eDistance = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
                        boolean eDistance3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                        if (eDistance3) {
                            distance = ConvertUtil.getDistance3(step, height);
                        } else if (eDistance) {
                            distance = ConvertUtil.getDistance2(step, height);
                        }
                        if (type == 102) {
                            distance = distance * 10 / 6;
                            float calorie = ConvertUtil.getCalorie(distance * 1000, weight);
                            sportHistoryItem.setDistance((int) (distance));
                            sportHistoryItem.setCalorie((int) (calorie));
                        } else if (type == 104) {
                            distance = distance * 9.0f / 6;
                            float calorie = ConvertUtil.getCalorie(distance * 1000, weight);
                            sportHistoryItem.setDistance((int) (distance));
                            sportHistoryItem.setCalorie((int) (calorie));
                        } else {
                            float distanceL = distance * 1000;
                            float calorie = ConvertUtil.getCalorie(distanceL, weight);
                            if (eDistance3) {
                                calorie = ConvertUtil.getCalorie3(distanceL, weight);
                            }
                            sportHistoryItem.setDistance((int) (distance));
                            sportHistoryItem.setCalorie((int) (calorie));
                        }
                        alSport.add(sportHistoryItem);
                    } else if (type == 103 || type >= 105 && type <= 239) {
                        SportHistoryItem sportHistoryItem = new SportHistoryItem();
                        sportHistoryItem.setType(type);
                        sportHistoryItem.setTimestamp(timestamp);
                        sportHistoryItem.setTimezone(timezone);
                        sportHistoryItem.setCalorie(step * 10);
                        alSport.add(sportHistoryItem);
                    }
                }
                break;
                // Chains the per-kind downloads. After kind 1 or 2 it requests kind 2. After kind
                // 3 it requests kind 12 when FUNCTION_TEMPERATURE is on, or the multi-sport data
                // otherwise. After kind 12 it requests the multi-sport data, and any other kind
                // ends the sync by clearing bSync. day is the count autoSync stored; start is only
                // logged.
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END": {
                    int type = intent.getIntExtra("type", 0);
                    long timestamp = intent.getLongExtra("timestamp", 0);
                    int day = Integer.parseInt(iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1"));
                    long start = DateUtil.getDateOffset(new Date(), -day + 1).getTime() / 1000;
                    Log.i(TAG, "onGetDataByDayEnd " + type + " " + timestamp + " " + day + "=" + start);
                    try {
                        if (type == 1 || type == 2) {
                            DupMainActivity.mService.getDataByDay(2, day);
                        } else if (type == 3) {
                            if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TEMPERATURE", "false"))) {
                                DupMainActivity.mService.getDataByDay(12, day);
                            } else {
                                DupMainActivity.mService.getMultipleSportData(day);
                            }
                        } else {
                            if (type == 12) {
                                DupMainActivity.mService.getMultipleSportData(day);
                            } else {
                                dupMainActivity.bSync = false;
                                saveServiceSyncState(dupMainActivity.bSync);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END": {
                    // The buffer is copied and emptied within this serial task, so records of the
                    // next batch start from an empty list.
                    ArrayList<SportHistoryItem> alSport0 = (ArrayList<SportHistoryItem>) alSport.clone();
                    alSport.clear();
                    long timestampS = intent.getLongExtra("timestamp", 0);
                    Log.d(TAG, "insertSportHistory: thread start " + DateUtil.getDateYMDHM(new Date(timestampS * 1000)));

                    long lastTime = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + macid, "0"));

                    // The per-device last sync time is copied into the shared preferences under a
                    // key without the device suffix.
                    dupMainActivity.sharedPreferences.put("P_LAST_TIME_SYNC", String.valueOf(lastTime));
                    Log.d(TAG, "save last sync time: " + String.valueOf(lastTime));
                    // Saved as the base that the next batch's progress starts from.
                    iBraceletplusHelper.addRunningData("rayinview.SYNC_PROGRESS", String.valueOf(progressSync));
                    String uid = iBraceletplusHelper.getRunningData("userid", "");

                    boolean bGoogleApi = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
                    Log.i(TAG, "bGoogleApi " + bGoogleApi);
                    RunRecordItem item = new RunRecordItem();
                    int index = 0;
                    long timestamp = lastTime;
                    long now = System.currentTimeMillis() / 1000;
                    for (int i = 0; i < alSport0.size(); i++) {
                        if (alSport0.get(i).getTimestamp() > now) {
                            Log.d(TAG, "insertSportHistory: ignored the future timestamp: " + alSport0.get(i).getTimestamp());
                            continue;
                        }
                        timestamp = alSport0.get(i).getTimestamp();
                        // Records more than 300 s older than the last sync time are skipped. With
                        // lastTime 10000, a record at 9800 is kept, since 10100 is not below it,
                        // and one at 9600 is not. Future records were skipped just above.
                        if (timestamp + 300 < lastTime) {
                            continue;
                        }
                        int type = alSport0.get(i).getType();
                        // Heart rows are stored as kind 1, and temperature rows as kind 16 with
                        // body = step / 100 and surface = heart / 100. Other rows go to the sport
                        // history. Its first boolean is true only for types below 100 among the
                        // first ten rows processed, and the second only for types below 100 when
                        // the flag read above is true.
                        if (type == 3) {
                            iBraceletplusHelper.insertHeart(mid, macid, 1, (float) alSport0.get(i).getHeartrate(), 0f, timestamp);
                        } else if (type == 12) {
                            Log.i(TAG, "insert body temperature " + alSport0.get(i).getStep() / 100f + " , " + alSport0.get(i).getHeartrate() / 100f);
                            iBraceletplusHelper.insertHeart(mid, macid, 16, (float) alSport0.get(i).getStep() / 100, (float) alSport0.get(i).getHeartrate() / 100, timestamp);
                        } else {
                            iBraceletplusHelper.insertSportHistory(macid, mid, alSport0.get(i), index < 10 && type < 100, bGoogleApi && type < 100);
                        }
                        index++;
                    }

                    // timestamp ends as the time of the last record looked at, including rows
                    // skipped as too old. If it still equals lastTime, now is used instead.
                    long lastTimestamp = timestamp;
                    if (timestamp == lastTime) {
                        lastTimestamp = now;
                    }

                    iBraceletplusHelper.addRunningData("P_LAST_TIME_SYNC" + macid, String.valueOf(lastTimestamp));
                    Log.i(TAG, "cur sync timestamp:  " + lastTimestamp);
                    // This broadcast makes br run initMain, so the dashboard reloads after the
                    // rows are written.
                    Intent broadcastIntent = new Intent("rayinviewACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP");
                    broadcastIntent.putExtra("timestamp", lastTimestamp);
                    dupMainActivity.sendBroadcastWithPackage(broadcastIntent);

                    Log.d(TAG, "insertSportHistory: thread end " + DateUtil.getDateYMDHM(new Date(timestampS * 1000)));

                    // For a batch ending today, or one without a timestamp, the date text and ring
                    // are reset and initMain runs 1 s later on the main thread. progressSync is
                    // zeroed at once on this thread.
                    if (DateUtil.getDateYMD(new Date(timestampS * 1000)).equals(DateUtil.getDateYMD(new Date())) || timestampS == 0) {
                        Handler handler2 = new Handler(Looper.getMainLooper());
                        handler2.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    tvToday.setText(DateUtil.getDateYMD(new Date()));
                                    vSport.setProgress(0, 0f, 0f);
                                    initMain();
                                } catch (Exception e) {
                                    saveLog(e.getMessage());
                                }
                            }

                        }, 1000);
                        progressSync = 0;
                    }
                    dupMainActivity.insertGoogleFitTask();
                }
                break;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the main thread. tvToday is null once onDestroyView has unbound the views.
            if (tvToday != null) {
                tvToday.setText(getString(R.string.device_sync) + " " + progress[0] + "%");
            }
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Completes the broadcast handed over by goAsync in br.
            pendingResult.finish();
        }
    }

    /**
     * Starts a history sync. It does nothing if a sync is already running, the history-end marker
     * is under 5 minutes old, no device is bound or the service is missing. The day count is the
     * whole days between the marker's day boundary and today's, clamped to 0 to 6. A marker three
     * days back gives 3, and a never-set marker of 0 gives 6.
     */
    private void autoSync() {
        long lastTimestamp = Long.parseLong(iBraceletplusHelper.getRunningData("rayinviewACTION_START_HISTORY_END" + macid + mid, "0"));
        long d = System.currentTimeMillis() / 1000 - lastTimestamp;
        Log.i(TAG, String.format("sync: interval=%s mac=%s service=%s bSync=%s", d, macid, DupMainActivity.mService, dupMainActivity.bSync));
        if (dupMainActivity.bSync) {
            return;
        }
        if (d < 5 * 60 || macid.equals("")) {
            return;
        }
        if (DupMainActivity.mService != null) {
            long start = DateUtil.getDateOffset(new Date(lastTimestamp * 1000), 0).getTime() / 1000;
            long end = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000;
            // The long difference is cast to int before the division by 86400.
            int day = (int) (end - start) / 86400;
            if (day > 6) {
                day = 6;
            } else if (day < 0) {
                day = 0;
            }

            // BleTask measures record timestamps against this window, from day days back to now,
            // to compute progress.
            dupMainActivity.timeSyncEnd = System.currentTimeMillis() / 1000;
            dupMainActivity.timeSyncStart = DateUtil.getDateOffset(new Date(), -1 * day).getTime() / 1000;
            Log.i(TAG, day + " " + dupMainActivity.timeSyncStart + " -> " + dupMainActivity.timeSyncEnd);

            try {
                if (DupMainActivity.mService != null) {
                    // bSync is set and persisted before the requests go out. So a tap on the sync
                    // icon or a resume during the requests is refused.
                    dupMainActivity.bSync = true;
                    saveServiceSyncState(dupMainActivity.bSync);
                    DupMainActivity.mService.setDeviceTime();
                    String appId = SysUtil.getPhoneUniqueId(dupMainActivity.sharedPreferences);
                    saveLog("set appId before autoSync : " + appId);
                    DupMainActivity.mService.setAppId(appId);
                    DupMainActivity.mService.getDataByDay(1, day);
                    dupMainActivity.postClick();
                    dupMainActivity.postSync();
                    iBraceletplusHelper.addRunningData("rayinview.SYNC_PROGRESS", "0");
                }
                // The day count is stored for the SYNC_DATA_BY_DAY_END chain, which passes it to
                // each following request.
                iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY", String.valueOf(day));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors bSync into the running data as 1 or 0.
     */
    private void saveServiceSyncState(boolean bSync) {
        if (bSync) {
            iBraceletplusHelper.addRunningData("rayinview.SYNC_PROCESSING", "1");
        } else {
            iBraceletplusHelper.addRunningData("rayinview.SYNC_PROCESSING", "0");
        }
    }

    /**
     * Undoes onCreateView: the receiver registered by initData is removed and the views are
     * unbound. Updates still posted by running tasks then find null fields and end in their catch
     * blocks. Any sync in progress is marked finished.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.w(TAG, "onDestroyView");
        getActivity().unregisterReceiver(br);
        unbinder.unbind();
        dupMainActivity.bSync = false;
        saveServiceSyncState(dupMainActivity.bSync);
    }

    /**
     * Stops at most one live mode, checked in the order heart, blood, temperature. Temperature
     * keeps running while the share flow is open, and nothing is stopped without a bound service.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.w(TAG, "onPause");
        try {
            if (DupMainActivity.mService == null) {
                return;
            }
            if (bHeart) {
                DupMainActivity.mService.setHeartRateMode(false, 0, 0);
                setBTest(false);
            } else if (bBlood) {
                DupMainActivity.mService.setBloodPressureMode(false);
                setBTest(false);
            } else if (bTemperature && !bClickShare) {
                bTemperature = false;
                DupMainActivity.mService.setTemperatureMode(false);
                setBTest(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unless returning from sharing, this refreshes session data and resets the per-device live
     * counters when their stamp is older than today's boundary. For example, a stamp from
     * yesterday 23:00 is replaced by now and the counters by 0. It then reloads the panels on the
     * UI thread and tries autoSync. The share flag is cleared either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.w(TAG, "onResume");
        if (!bClickShare) {
            initCommon();
            long dayStart = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000;
            if (Long.parseLong(iBraceletplusHelper.getRunningData("P_TEMP_STEP_TIMESTAMP" + macid, "0")) < dayStart) {
                iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIMESTAMP" + macid, String.valueOf(System.currentTimeMillis() / 1000));
                iBraceletplusHelper.addRunningData("P_TEMP_STEP" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_DISTANCE" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_CALORIE" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIME" + macid, String.valueOf(0));
                iBraceletplusHelper.addRunningData("P_TEMP_HEARTRATE" + macid, String.valueOf(0));
            }
            PictureThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initMain();
                }
            });
            autoSync();
        }
        bClickShare = false;
    }

    private void initBlood(int systolic, int diastolic, int oxygen, int fatigue) {
    }

    void resetSensorTestMode() {

    }

    @OnClick(R.id.llEcgXt)
    public void onLlEcgXtClicked() {
    }

    @OnClick(R.id.llEcg)
    public void onLlEcgClicked() {
    }

    @OnClick(R.id.tvToday)
    void OnClicktvToday() {
    }

    @OnClick(R.id.llTemperature)
    public void onLlTemperatureClicked() {
    }
}
