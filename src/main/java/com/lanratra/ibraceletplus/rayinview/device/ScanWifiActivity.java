/*
 * Lists WiFi networks reported by the device and lets the user pick one or resend the saved one. A
 * tap on tvHint checks the stored device state and, if allowed, asks DupMainActivity to scan. Each
 * result then arrives as a broadcast, and the receiver turns it into a list row, sorts the list
 * and refreshes it. A five-second handler timeout, or a second tap, ends the scanning state and
 * stops the ripple animation. Choosing a row opens WifiConfigActivity with that SSID, while the
 * sync action resends the saved SSID and password and closes the screen.
 */
package com.lanratra.ibraceletplus.rayinview.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.ComparatorDevice;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ScanWifiActivity extends BaseActivity {
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.llSyncNow)
    LinearLayout llSyncNow;
    @BindView(R.id.tvSsid)
    TextView tvSsid;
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

    /**
     * Each scan-result broadcast appends one row, so a network reported twice appears twice. The
     * endFlag, partId and curId extras are only logged and do not end the scan. Later broadcasts
     * still add rows after the timeout, since nothing here checks bSearch. Every row holds the
     * RSSI, its signal icon, the SSID and a fixed unselected icon, and the list is sorted with
     * ComparatorDevice after every add.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "rayinviewSCANWIFIDATA_BROADCAST":
                {
                    String ssid = intent.getStringExtra("ssid");
                    // A missing ssid extra becomes an empty string, so the item click handler can
                    // call toString on tvName without a null.
                    if (ssid == null) {
                        ssid = "";
                    }

                    // An absent signal extra defaults to 0, which getSignal maps to the strongest
                    // icon.
                    int rssi = intent.getIntExtra("signal", 0);
                    int endFlag = intent.getIntExtra("endFlag", 0);
                    int partId = intent.getIntExtra("partId", 0);
                    int curId = intent.getIntExtra("curId", 0);

                    Log.i(TAG, ssid + ", "+rssi + " - " + endFlag + ", " + partId + ", " + curId);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("tvRssi", rssi);
                    map.put("ivSignal", getSignal(rssi));
                    map.put("tvName", ssid);
                    map.put("ivConnect", R.mipmap.unselect);
                    alhmDevice.add(map);
                    Collections.sort(alhmDevice, new ComparatorDevice());
                    // The receiver is registered without a handler, so onReceive runs on the main
                    // thread and may update the adapter directly.
                    saDevice.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Registered in initData during onCreate, because result launchers must be registered before
     * the activity reaches STARTED.
     */
    private ActivityResultLauncher<Intent> launcher;

    private SimpleAdapter saDevice;

    /**
     * This instance is replaced by the llSearch ripple background in initSearch. Start and stop
     * calls made before then act on an unattached animation.
     */
    private AnimationDrawable ad = new AnimationDrawable();
    /**
     * Backing list for saDevice. It is changed in place by clear, add and sort, because the
     * adapter shows this same list object.
     */
    private ArrayList<HashMap<String, Object>> alhmDevice = new ArrayList<>();

    /**
     * True between startSearch and OnClickbStop. It decides whether a tap on tvHint starts or
     * stops scanning.
     */
    private boolean bSearch = false;

    /**
     * Created for each scan and set to null by removeTimeout, so null means no timeout is pending.
     */
    private Handler handlerTimeout;
    private Runnable runnableScanTimeout = new Runnable() {
        @Override
        public void run() {
            OnClickbStop();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_wifi);
        ButterKnife.bind(this);

        // initData runs first so the launcher exists before any row can be clicked.
        initData();
        initView();
    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        // The SSID is read from the key that WifiConfigActivity writes. An empty value hides the
        // sync row but keeps its space, because the row is set INVISIBLE rather than GONE.
        String ssid = sharedPreferences.getString("P_WIFI_SSID", "");
        tvSsid.setText(String.format(getResources().getString(R.string.wifi_ssid_name), ssid));

        llSyncNow.setVisibility((ssid == null || ssid.isEmpty()) ? View.INVISIBLE : View.VISIBLE);

        // The adapter must exist before initSearch attaches it to lvDevice and before the receiver
        // is registered, because onReceive uses saDevice. Rows from the receiver carry no tvMac
        // entry.
        saDevice = new SimpleAdapter(getActivity(), alhmDevice, R.layout.item_listview_device,
                new String[]{"ivSignal", "tvRssi", "tvName", "tvMac", "ivConnect"},
                new int[]{R.id.ivSignal, R.id.tvRssi, R.id.tvName, R.id.tvMac, R.id.ivConnect});

        initSearch();

        IntentFilter filter = new IntentFilter();
        filter.addAction("rayinviewSCANWIFIDATA_BROADCAST");
        // From API 26 the overload with a flags argument is used, passing RECEIVER_NOT_EXPORTED.
        // Older versions only offer the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
    }

    private void initData() {
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        result.getResultCode();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops rows being added after destruction. Removing the timeout keeps the
        // pending runnable from firing on a destroyed activity.
        unregisterReceiver(br);
        removeTimeout();

        super.onDestroy();
    }

    @OnClick(R.id.tvHint)
    void OnClickivSearch() {
        // States 4, 8, 1 and 2 each show a one-button dialog and return without scanning. Any
        // other value, including the default 0 when the key is unset, goes on to the start/stop
        // toggle.
        int device_state = sharedPreferences.getInt("P_CUR_DEVICE_SYSTEM_STATE",0);
        if(device_state == 4){
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.Device_In_AIChat))
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
            return;
        } else if(device_state == 8){
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.Device_In_FileTransfer))
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
            return;
        } else if(device_state ==1){
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.Device_In_Record_Video))
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
            return;

        } else if(device_state ==2){
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.Device_In_Record_Audio))
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
            return;
        }
        startSearch();

    }

    @OnClick(R.id.tvSync)
    void OnClickivSync() {
        // Unlike the search check, state 8 is not blocked here; only 1, 2 and 4 stop the sync.
        int device_state = sharedPreferences.getInt("P_CUR_DEVICE_SYSTEM_STATE",0);
        if(device_state ==1){
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.Device_In_Record_Video))
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
            return;
        } else if(device_state ==2){
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.Device_In_Record_Audio))
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
            return;
        } else if(device_state == 4){
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.Device_In_AIChat))
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
            return;
        }
        // Resends the saved credentials, which are empty strings when unset, then closes the
        // screen.
        DupMainActivity.setWifiHotSpotInfo(sharedPreferences.getString("P_WIFI_SSID",""), sharedPreferences.getString("P_WIFI_PASSWORD",""));
        finish();
    }

    public void startSearch() {
        // A tap during a scan stops it instead of starting another one.
        if (bSearch) {
            OnClickbStop();
        } else {
            bSearch = true;
            // Old results are cleared first, so the list shows only rows from this scan's
            // broadcasts.
            alhmDevice.clear();
            tvHint.setText(R.string.action_scanning);
            tvHint2.setText(R.string.device_add_desc);
            llHint.setVisibility(View.GONE);

            DupMainActivity.scanWifi();
            if (ad != null) {
                ad.start();
            }

            // A fresh handler is made for each scan. After 5000 ms the runnable calls OnClickbStop
            // and ends the scanning state.
            handlerTimeout = new Handler();
            handlerTimeout.postDelayed(runnableScanTimeout, 5000);

            // Refreshes the list so the cleared rows disappear at once.
            saDevice.notifyDataSetChanged();
        }
    }

    /**
     * Shared by the stop tap and the timeout. Because removeTimeout clears the handler, a second
     * call only resets the text and animation again.
     */
    private void OnClickbStop() {
        bSearch = false;
        tvHint.setText(R.string.action_scan_wifi);
        ad.stop();
        removeTimeout();
    }

    /**
     * Clearing the reference makes later calls do nothing, for example the call from onDestroy
     * after the timeout has already run.
     */
    private void removeTimeout() {
        if (handlerTimeout != null) {
            handlerTimeout.removeCallbacks(runnableScanTimeout);
            handlerTimeout = null;
        }
    }

    /**
     * Passes the SSID under the ssid extra that WifiConfigActivity.initData reads, then closes
     * this screen.
     */
    void OnClickivConnect(String tvName) {
        Intent intent = new Intent(getActivity(), WifiConfigActivity.class);
        intent.putExtra("ssid", tvName);
        launcher.launch(intent);
        finish();
    }

    private void initSearch() {
        // Before any scan, the hint row is shown and tvHint2 is invisible. startSearch later sets
        // the hint row to GONE.
        llHint.setVisibility(View.VISIBLE);
        tvHint2.setVisibility(View.INVISIBLE);
        tvHint2.setText(R.string.device_add_desc);

        llSearch.setBackgroundResource(R.drawable.animation_ripple);
        // The cast requires animation_ripple to be an animation-list drawable; any other drawable
        // throws ClassCastException here.
        ad = (AnimationDrawable) llSearch.getBackground();
        lvDevice.setAdapter(saDevice);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes alhmDevice directly. This holds because the adapter shows that
                // list in the same order.
                HashMap<String, Object> map = alhmDevice.get(position);
                String tvName = map.get("tvName").toString();
                OnClickivConnect(tvName);
            }
        });
    }

    public void toast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps RSSI in dBm to four icons using strict comparisons. For example, -45 gives signal4;
     * exactly -65 fails the > -65 test and gives signal2; -80 or below gives signal1.
     */
    private int getSignal(int rssi) {
        if (rssi > -50) {
            return R.mipmap.icon_wifi_signal4;
        } else if (rssi > -65) {
            return R.mipmap.icon_wifi_signal3;
        } else if (rssi > -80) {
            return R.mipmap.icon_wifi_signal2;
        } else {
            return R.mipmap.icon_wifi_signal1;
        }
    }
}
