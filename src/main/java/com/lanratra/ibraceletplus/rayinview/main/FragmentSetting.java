/*
 * Runs the device tab of the main screen. With no band bound, it shows a scan list built from scan
 * broadcasts and connects to the chosen entry. With a band bound, it shows battery, last sync and
 * version text, plus a settings panel whose rows open other screens or send options through
 * dupMainActivity.mService. One BroadcastReceiver, registered in initView and removed in
 * onDestroyView, turns app broadcasts into view updates and into contact, SmsRsp and e-card
 * uploads to the service. Dial-market thumbnails come either from JSON fetched on a background
 * task or from a copy cached in IBraceletplusSQLiteHelper running data, and both paths end in
 * checkDialServerInfoHandler. Scan state is shared through bSearch, alhmDevice and a 10-second
 * scanStopHandler timer.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.balysv.materialripple.MaterialRippleLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lanratra.ibraceletplus.rayinview.BaseFragment;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.bean.ComparatorDevice;
import com.lanratra.ibraceletplus.rayinview.camera.CameraActivity;
import com.lanratra.ibraceletplus.rayinview.guide.GuideActivity;
import com.lanratra.ibraceletplus.rayinview.ota.OtaActivity;
import com.lanratra.ibraceletplus.rayinview.sport.WechatSportActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmClockActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmCustomActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmDrinkActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmPillActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.AlarmSedentaryInfoActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.ContactActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.CustomWallpaperActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.DialMarketActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.ECardSimpleActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.HeartrateTestActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.NotifyActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.QuiteModeActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.SearchDeviceActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.SettingMoreActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.ShortVideoActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.SleepActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.SmsRspSimpleActivity;
import com.lanratra.ibraceletplus.rayinview.util.CheckUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.util.ImageUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.BatteryView;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;
import com.lanratra.ibraceletplus.rayinview.widget.ProgressView;
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfo;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.DeviceProfile;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfo;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfoItem;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfo;
import com.sxr.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment hosted by DupMainActivity, which onCreateView casts getActivity() to; OnClickivConnect
 * also has a branch for a GuideActivity host.
 */
public class FragmentSetting extends BaseFragment {
    /**
     * Inflated once and kept, so a recreated fragment view reuses the same hierarchy and its
     * current state instead of inflating again.
     */
    private View view;
    private String TAG = "FragmentSetting";
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.llSettingMore)
    LinearLayout llSettingMore;
    @BindView(R.id.llSettingMoreContent)
    LinearLayout llSettingMoreContent;
    @BindView(R.id.mrlTime)
    RelativeLayout mrlTime;
    @BindView(R.id.rlWallpaper)
    RelativeLayout rlWallpaper;
    @BindView(R.id.rlCustomAlarm)
    RelativeLayout rlCustomAlarm;
    @BindView(R.id.rlECard)
    RelativeLayout rlECard;
    @BindView(R.id.rlSmsRsp)
    RelativeLayout rlSmsRsp;
    @BindView(R.id.rlShortVideoTitle)
    RelativeLayout rlShortVideoTitle;
    @BindView(R.id.tvCustom)
    TextView tvCustome;
    @BindView(R.id.tvCamera)
    TextView tvCamera;
    @BindView(R.id.tvMoreTitle)
    TextView tvMoreTitle;
    @BindView(R.id.tvAlarm)
    TextView tvAlarm;
    @BindView(R.id.tvSedentary)
    TextView tvSedentary;
    @BindView(R.id.tvMedicine)
    TextView tvMedicine;
    @BindView(R.id.cvAutoHeartTest)
    CardView cvAutoHeartTest;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivDisconnect)
    TextView ivDisconnect;
    @BindView(R.id.cvBleAdd)
    CardView cvBleAdd;
    /**
     * Singleton helper whose running-data table serves as the key-value store for settings, caches
     * and flags read and written throughout this class.
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private Unbinder unbinder;
    /**
     * Assigned in onCreateView; its mService, sharedPreferences and bleDeviceItem are used by the
     * handlers, the receiver and the click methods.
     */
    private DupMainActivity dupMainActivity;
    /**
     * Band currently bound or selected. It is loaded in initView, replaced by a scan match or a
     * list tap, and cleared by disconnectDevice and at the start of each scan; OnClickivConnect
     * refuses to run while it is null.
     */
    private BleDeviceItem device;


    @BindView(R.id.bvBattery)
    BatteryView bvBattery;
    @BindView(R.id.pvBattery)
    ProgressView pvBattery;
    @BindView(R.id.sCall)
    Switch sCall;
    @BindView(R.id.sMessage)
    Switch sMessage;
    @BindView(R.id.sbHand)
    Switch sbHand;
    @BindView(R.id.sLost)
    Switch sLost;
    @BindView(R.id.sMusic)
    Switch sMusic;
    @BindView(R.id.mrlLost)
    MaterialRippleLayout mrlLost;

    @BindView(R.id.ivBattery)
    ImageView ivBattery;
    @BindView(R.id.ivDevice)
    ImageView ivDevice;
    @BindView(R.id.tvBattery)
    TextView tvBattery;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvDeviceMac)
    TextView tvDeviceMac;
    @BindView(R.id.tvDeviceSync)
    TextView tvDeviceSync;
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvNotify)
    TextView tvNotify;
    @BindView(R.id.rlWechat)
    RelativeLayout rlWechat;
    @BindView(R.id.llDevice)
    LinearLayout llDevice;
    @BindView(R.id.llEmptyDevice)
    LinearLayout llEmptyDevice;
    @BindView(R.id.llDeviceSearch)
    LinearLayout llDeviceSearch;
    @BindView(R.id.llReminder)
    LinearLayout llReminder;
    @BindView(R.id.llCall)
    LinearLayout llCall;
    @BindView(R.id.llSms)
    LinearLayout llSms;
    @BindView(R.id.llNotify)
    LinearLayout llNotify;
    @BindView(R.id.llAlarm)
    LinearLayout llAlarm;
    @BindView(R.id.llSedentary)
    LinearLayout llSedentary;
    @BindView(R.id.llFindDevice)
    LinearLayout llFindDevice;
    @BindView(R.id.llSavingPower)
    LinearLayout llSavingPower;
    @BindView(R.id.llContact)
    LinearLayout llContact;
    @BindView(R.id.llDial)
    LinearLayout llDial;
    /**
     * The three dial thumbnails are filled in index order by checkDialServerInfoHandler and hidden
     * again by disconnectDevice.
     */
    @BindView(R.id.dial_img_1)
    ImageView dial_img_1;
    @BindView(R.id.dial_img_2)
    ImageView dial_img_2;
    @BindView(R.id.dial_img_3)
    ImageView dial_img_3;
    @BindView(R.id.lvDevice)
    ListView lvDevice;


    @BindView(R.id.llHint)
    LinearLayout llHint;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvHint2)
    TextView tvHint2;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.tvOtaTitle)
    TextView tvOtaTitle;
    @BindView(R.id.ivMoreRedPoint)
    ImageView ivMoreRedPoint;
    @BindView(R.id.ivOtaRedPoint)
    ImageView ivOtaRedPoint;
    /**
     * Filter set by startSearch. When both this and bondDeviceMac are non-empty, the receiver
     * skips the list and auto-connects only to a result whose name and colon-free MAC both match.
     */
    private String bondDeviceName = "";
    private String bondDeviceMac = "";

    /**
     * Reloaded from FUNCTION_SHOW_BATTERY_DATA whenever initDevice or updateControll runs while
     * the stored BLE state is 2.
     */
    private boolean bShowBatteryData = false;
    /**
     * Handler on the looper of the thread that builds the fragment. It receives dial-market JSON
     * under "result", either fresh from checkTask or cached from initView with isLocal set, and
     * loads up to three thumbnails.
     */
    private Handler checkDialServerInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle b = msg.getData();
            String result = b.getString("result");
            // Missing isLocal counts as a fresh download, so the expiry and JSON are written to
            // the cache below.
            boolean isLocal = b.getBoolean("isLocal", false);
            Log.i(TAG, "checkDialServerInfoHandler handleMessage");
            // Uses the activity's current device item; if it is null, the exception lands in the
            // outer catch and nothing is shown.
            BleDeviceItem bleDevice = dupMainActivity.bleDeviceItem;
            int count = 0;
            try {
                // The JSON can hold per-device sections keyed by the first eight nickname
                // characters, e.g. nickname "AABBCCDDEEFF" gives key "AABBCCDD"; shorter or null
                // nicknames leave the key empty and the top level is used.
                String macid8 = "";
                String deviceMac = bleDevice.getNickname();
                if ((deviceMac != null) && (deviceMac.length() >= 8)) {
                    macid8 = deviceMac.substring(0, 8);
                }
                JSONObject allobj = new JSONObject(result);
                // The expiry is "expire" seconds from now, e.g. now 1000 and expire 3600 store
                // 4600; initView refetches once the clock passes it. The whole document is cached,
                // before any per-device narrowing below.
                if (!isLocal) {
                    int expire = allobj.getInt("expire");
                    long current_timestamp = System.currentTimeMillis() / 1000;
                    long expireTimestamp = current_timestamp + expire;
                    iBraceletplusHelper.addRunningData("DIALMARKET_EXPIRE_TIMESTAMP", String.valueOf(expireTimestamp));
                    iBraceletplusHelper.addRunningData("DIALMARKET_JSON", result);
                }
                if ((macid8 != null) && (macid8.length() == 8)) {
                    try {
                        // If the device's section exists it replaces the top-level object, so
                        // "domain" and "daillist" are then read from that section; a failure here
                        // keeps the top level.
                        if (allobj.has(macid8)) {
                            JSONObject newObj = allobj.getJSONObject(macid8);
                            if (newObj != null) {
                                allobj = newObj;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Prefix for image URLs; each download URL is this domain followed directly by the
                // entry's "image" value.
                String domain = allobj.getString("domain");

                JSONArray daillist = allobj.getJSONArray("daillist");
                ImageView[] dialimgList = {dial_img_1, dial_img_2, dial_img_3};
                // Caps at three slots, e.g. a list of five fills indices 0 to 2, while a list of
                // two leaves the third image as it was.
                for (count = 0; ((count < daillist.length()) && (count < 3)); count++) {
                    JSONObject img = (JSONObject) daillist.get(count);

                    String imgName = img.getString("image");

                    // Local cache path built from the image name plus ".pmg" inside the
                    // rayinview/dailimgs folder that SysUtil creates; DownLoadImageTask saves to
                    // this same path.
                    String filename = SysUtil.createSDCardDir(dupMainActivity, "/rayinview/dailimgs") + "/" + imgName + ".pmg";
                    File pmgfile = new File(filename);
                    // When nothing is cached, a placeholder is shown at once and the download
                    // replaces it later. When a cached file is present it is decoded instead, and
                    // a file that fails to decode leaves the view unchanged.
                    if (!pmgfile.exists()) {
                        dialimgList[count].setImageResource(R.mipmap.dial_default);
                        new DownLoadImageTask(dialimgList[count], imgName + ".pmg").execute(domain + img.getString("image"));
                    } else {
                        Bitmap btp = BitmapFactory.decodeFile(filename);
                        if (btp != null) {
                            dialimgList[count].setImageBitmap(btp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true marks the message as handled; every failure above ends in the catch,
            // so this handler never throws.
            return true;
        }

    });

    /**
     * Downloads one image on a background thread, then on the UI thread shows it in the given
     * view, makes that view visible and writes it to the dial cache under the given file name.
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        String filename;

        public DownLoadImageTask(ImageView imageView, String filename) {
            this.imageView = imageView;
            this.filename = filename;
        }

        protected Bitmap doInBackground(String... urls) {
            Bitmap mIcon11 = null;
            try {

                Date d = new Date();
                // Appending the current millisecond time as query parameter t gives each request a
                // distinct URL, e.g. base ".../a.png" becomes ".../a.png?t=1700000000000".
                String url = urls[0] + "?t=" + String.valueOf(d.getTime());
                Log.i(TAG, "DownLoadImageTask url:" + url);
                // Any network or decode error is caught and yields a null bitmap, which
                // onPostExecute treats as nothing to show or save.
                InputStream in = new URL(url).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            Log.i(TAG, "DownLoadImageTask completed.");
            if ((imageView != null) && (result != null)) {
                imageView.setImageBitmap(result);
                changeImageState(imageView, true);
                // Saving under the same folder and name that checkDialServerInfoHandler checks
                // lets later runs load the file instead of downloading it.
                ImageUtil.saveBitmap(result, SysUtil.createSDCardDir(dupMainActivity, "/rayinview/dailimgs") + "/" + filename);
                Log.i(TAG, "DownLoadImageTask update image.");
            }
        }
    }

    /**
     * Fetches the dial JSON for the stored product id on whichever thread runs it and hands the
     * text to checkDialServerInfoHandler without the isLocal flag.
     */
    private Runnable checkDialServerInfoRunnable = new Runnable() {
        public void run() {
            Log.i(TAG, "checkDialServerInfoRunnable in fragment settings");
            String product_type = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + device.getBleDeviceAddress(), "default");
            String modules = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTID-" + device.getBleDeviceAddress(), "default");
            // The product id concatenates the two stored parts, e.g. nothing stored for this
            // address gives "default" + "default" = "defaultdefault".
            String productid = product_type + modules;
            String json = checkDialServerInfo(productid);
            Message message = new Message();
            Bundle b = new Bundle();
            b.putString("result", json);
            message.setData(b);
            checkDialServerInfoHandler.sendMessage(message);
        }
    };

    /**
     * Milliseconds that checkTask waits after finishing before posting its result to the dial
     * handler.
     */
    protected int delay_show_ui_timeout = 50;

    /**
     * Background fetch of the dial JSON. The text is kept in the result field rather than the
     * return value, and onPostExecute forwards that field.
     */
    private class checkTask extends AsyncTask<Integer, Integer, String> {
        protected String result;

        @Override
        protected String doInBackground(Integer... params) {
            try {
                Log.i(TAG, "checkDialServerInfoTask checkTask doInBackground");
                String product_type = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + device.getBleDeviceAddress(), "default");
                String modules = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTID-" + device.getBleDeviceAddress(), "default");
                String productid = product_type + modules;
                // checkDialServerInfo returns "" on failure; if the lookups above throw, the field
                // stays null. Either way, parsing in the handler fails and is caught there.
                result = checkDialServerInfo(productid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i(TAG, "checkDialServerInfoTask checkTask onPostExecute");
            // Posts to the main looper after delay_show_ui_timeout ms (50 by default); the message
            // has no isLocal, so the handler records a new expiry.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    Message message = new Message();
                    Bundle b = new Bundle();
                    b.putString("result", checkTask.this.result);
                    message.setData(b);
                    checkDialServerInfoHandler.sendMessage(message);
                }
            }, delay_show_ui_timeout);
        }
    }

    /**
     * Rows of the scan list. Keys ivSignal, tvRssi, tvName, tvMac and ivConnect feed the
     * SimpleAdapter views; ver, cid, did, bindFlag and bindState are carried only for building the
     * device on a tap.
     */
    private ArrayList<HashMap<String, Object>> alhmDevice = new ArrayList<HashMap<String, Object>>();
    private SimpleAdapter saDevice;
    /**
     * Address whose dial info was last fetched through the DIALINFO_CHANGED path; disconnectDevice
     * clears it so the next notification fetches again.
     */
    private String currentMacid = "";

    /**
     * Registered in initView for the actions listed there. Each case updates views or pushes
     * stored data to dupMainActivity.mService; it runs on the main thread, so view access is
     * direct.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "rayinviewSCANDEVICEDATA_BROADCAST":
                    String name = intent.getStringExtra("device_name");
                    if (null == name) {
                        name = "";
                    }

                    String mac = intent.getStringExtra("device_mac_address");
                    // A missing RSSI defaults to 0, which getSignal maps to the strongest icon.
                    int rssi = intent.getIntExtra("device_rssi", 0);

                    String ver = intent.getStringExtra("device_ver");
                    String cid = intent.getStringExtra("device_cid");
                    String did = intent.getStringExtra("device_did");
                    String bindflag = intent.getStringExtra("device_bindflag");
                    String bindstate = intent.getStringExtra("device_bindstate");
                    Log.i(TAG, name + ", " + mac + " - " + bondDeviceName + ", " + bondDeviceMac);

                    // In bound-device mode every result returns here, so the list is never filled.
                    // Only a result matching the stored name (case-insensitive) and MAC with
                    // colons removed, e.g. "AA:BB:CC:DD:EE:FF" against "AABBCCDDEEFF", is acted
                    // on, and only while bSearch is true.
                    if ((bondDeviceName.length() > 0) && (bondDeviceMac.length() > 0)) {
                        if (bSearch && bondDeviceName.equalsIgnoreCase(name) && bondDeviceMac.equalsIgnoreCase(mac.replace(":", ""))) {
                            device = new BleDeviceItem();
                            device.setBleDeviceName(name);
                            device.setBleDeviceAddress(mac);

                            device.setVer(ver);
                            device.setCid(cid);
                            device.setDid(did);
                            device.setBindFlag(bindflag);
                            device.setBindState(bindstate);
                            saDevice.notifyDataSetChanged();


                            // Connects straight away; OnClickivConnect stops the scan, so later
                            // matches see bSearch false and are ignored.
                            OnClickivConnect();
                        }
                        return;
                    }

                    // Rows are keyed by MAC, so a repeat sighting only refreshes RSSI and signal
                    // icon, while a new MAC appends a row with the unselected marker.
                    boolean find = false;
                    for (int i = 0; i < alhmDevice.size(); i++) {
                        HashMap<String, Object> hmItem = alhmDevice.get(i);
                        if (hmItem.get("tvMac").equals(mac)) {
                            hmItem.put("tvRssi", rssi);
                            hmItem.put("ivSignal", getSignal(rssi));
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        HashMap<String, Object> hmItem = new HashMap<>();
                        hmItem.put("tvRssi", rssi);
                        hmItem.put("ivSignal", getSignal(rssi));
                        hmItem.put("tvName", name);
                        hmItem.put("tvMac", mac);
                        hmItem.put("ver", ver);
                        hmItem.put("cid", cid);
                        hmItem.put("did", did);
                        hmItem.put("bindFlag", bindflag);
                        hmItem.put("bindState", bindstate);
                        hmItem.put("ivConnect", R.mipmap.unselect);
                        alhmDevice.add(hmItem);
                    }
                    // Re-sorted after every sighting with ComparatorDevice, then redrawn.
                    Collections.sort(alhmDevice, new ComparatorDevice());
                    saDevice.notifyDataSetChanged();

                    // Marks this MAC as seen in a scan; requestBlePermission uses the flag to
                    // re-list bonded devices on the next search.
                    iBraceletplusHelper.addRunningData("P_SCAN_DEVICE_CHECK_" + mac, String.valueOf(true));

                    break;
                case "rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    String version = intent.getStringExtra("version");
                    // Shows only the last four characters, e.g. "V1.2.0105" shows "0105"; the
                    // string needs at least four characters.
                    tvDeviceVersion.setText(getString(R.string.device_version) + " : " + version.substring(version.length() - 4, version.length()));
                    break;
                case "rayinviewBATTERYDATA_BROADCAST":
                    int battery = intent.getIntExtra("battery", 0);
                    int state = intent.getIntExtra("state", 0);
                    bvBattery.setProgress(0, battery, 0F);
                    // Values arrive as an integer percent; state 1 picks the charging icon and any
                    // other value the plain battery icon.
                    tvBattery.setText(battery + "%");

                    saveLog("Receive action ACTION_NOTIFY_BATTERY_DATA : battery = " + battery + ", state = " + state);
                    if (state == 1) {
                        ivBattery.setImageResource(R.mipmap.icon_battery_charging);
                        bvBattery.setCharging(true);
                    } else {
                        ivBattery.setImageResource(R.mipmap.icon_battery);
                        bvBattery.setCharging(false);
                    }

                    break;
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END":
                    Date date = new Date();
                    // Stamps the sync line with the phone's current time when a sync-end broadcast
                    // arrives.
                    tvDeviceSync.setText(getActivity().getString(R.string.device_sync) + " : " + DateUtil.getDateString(date, 1, 4));
                    break;
                case "rayinviewBLESTATECHANGED_BROADCAST":
                    int ble_state = intent.getIntExtra("state", 1);
                    // State 2 restores the battery and device images; any other value shows
                    // disconnect icons and empties the battery bar. Both paths refresh the
                    // settings rows.
                    if (ble_state == 2) {
                        saveLog("receive ble state changed set battery image");
                        ivBattery.setImageResource(R.mipmap.icon_battery);
                        ivDevice.setImageResource(R.mipmap.alt_device);
                        updateControll();
                    } else {
                        saveLog("receive ble state changed set disconnect image");
                        ivBattery.setImageResource(R.mipmap.icon_disconnect);
                        bvBattery.setProgress(0, 0F, 0F);
                        ivDevice.setImageResource(R.mipmap.icon_disconnect);
                        updateControll();
                    }
                    break;
                case "rayinviewFUNCTION_CHANGED":
                    updateControll();
                    break;
                case "rayinviewDEVICE_DIALINFO_CHANGED":

                    if (device != null) {
                        Log.i(TAG, "ACTION_NOTIFY_DEVICE_DIALINFO_CHANGED receive macid:  " + device.getBleDeviceAddress());
                        String product_type = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTTYPE-" + device.getBleDeviceAddress(), "default");
                        String modules = iBraceletplusHelper.getRunningData("FUNCTION_DIAL_PRODUCTID-" + device.getBleDeviceAddress(), "default");

                        // Refetches only when the device changed or a product part is still unset.
                        // For example, with the same address as currentMacid and both parts
                        // stored, nothing happens; after disconnectDevice clears currentMacid, the
                        // next notice fetches again.
                        if (!currentMacid.equalsIgnoreCase(device.getBleDeviceAddress()) || product_type.equalsIgnoreCase("default") || modules.equalsIgnoreCase("default")) {
                            currentMacid = device.getBleDeviceAddress();
                            checkDialServerInfoTask();
                        }
                    }
                    break;
                case "rayinviewACTION_NOTIFY_CONTACT_CHANGED":

                    try {
                        // The CRC is stored as a decimal string and sent as hex, e.g. "255"
                        // becomes "ff"; a non-numeric value throws NumberFormatException, which
                        // this catch does not cover.
                        String contact_crc = iBraceletplusHelper.getRunningData("P_LATEST_CONTACT_CRC", "0");
                        contact_crc = Long.toHexString(Long.parseLong(contact_crc));
                        Log.i("setContactCrc", contact_crc);
                        // The CRC goes to the service before the full contact list, which is built
                        // from every stored contact row.
                        dupMainActivity.mService.setContactCrc(contact_crc);
                        ArrayList<ContactInfoItem> contactInfoArray = iBraceletplusHelper.queryContactInfos();
                        int contactcount = contactInfoArray.size();
                        for (int i = 0; i < contactcount; i++) {
                            ContactInfoItem contactitem = contactInfoArray.get(i);
                            Log.i("FragmentSetting", String.valueOf(i + 1) + ": " + contactitem.getContactName());
                        }
                        ContactInfo contactinfo = new ContactInfo(contactInfoArray);
                        dupMainActivity.mService.setContactInfo(contactinfo);


                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }


                    break;
                case "rayinviewACTION_NOTIFY_UNBOND_ACK":
                    // Waits one second after the unbind acknowledgement before tearing the
                    // connection and local data down.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveLog("ACTION_NOTIFY_UNBOND_ACK call disconnectDeviceBatch in handler.");
                            disconnectDeviceBatch();
                        }
                    }, 1000);
                    break;
                case "rayinviewACTION_NOTIFY_SMSRSP_CHANGED":

                    try {
                        // The full stored SmsRsp list is sent to the service on each change
                        // notice.
                        ArrayList<SmsRspInfoItem> smsrspInfoArray = iBraceletplusHelper.querySmsRspInfos();
                        int smsrspcount = smsrspInfoArray.size();
                        for (int i = 0; i < smsrspcount; i++) {
                            SmsRspInfoItem smsrspitem = smsrspInfoArray.get(i);
                        }
                        SmsRspInfo smsrspinfo = new SmsRspInfo(smsrspInfoArray);
                        dupMainActivity.mService.setSmsRspInfoCrc(smsrspinfo);


                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // falls through: the e-card info is sent again as well
                case "rayinviewACTION_NOTIFY_ECARD_CHANGED":

                    // Reached both for e-card changes and, by fall-through, after SmsRsp changes;
                    // the whole stored e-card list is sent each time.
                    try {
                        ArrayList<ECardInfoItem> ecardInfoArray = iBraceletplusHelper.queryECardInfos();
                        int ecardcount = ecardInfoArray.size();
                        for (int i = 0; i < ecardcount; i++) {
                            ECardInfoItem ecarditem = ecardInfoArray.get(i);
                            Log.i("setECardInfoCrc ", String.valueOf(i + 1) + ": " + ecarditem.getContent());
                        }
                        ECardInfo ecardinfo = new ECardInfo(ecardInfoArray);
                        dupMainActivity.mService.setECardInfoCrc(ecardinfo);


                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }


                    break;
                case "rayinviewACTION_NOTIFY_DEVICE_OTA_ENABLE":
                    initOtaIndicator();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Writes "1" or "0" under rayinview.SYNC_PROCESSING so other components can read whether a
     * sync is running.
     */
    private void saveServiceSyncState(boolean bSync) {
        if (bSync) {
            iBraceletplusHelper.addRunningData("rayinview.SYNC_PROCESSING", "1");
        } else {
            iBraceletplusHelper.addRunningData("rayinview.SYNC_PROCESSING", "0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView may still be attached to its old container;
        // removing it first avoids the exception Android throws when adding a view that already
        // has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_setting, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding runs on every onCreateView because onDestroyView unbinds, which nulls the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        setStatusMain();
        dupMainActivity = (DupMainActivity) getActivity();
        // Must run after the binding and the dupMainActivity assignment, because initView touches
        // bound views and the activity's fields.
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before unbind because OnClickbStop writes to tvHint and tvHint2, and it cancels the
        // pending auto-stop so that runnable cannot fire against an unbound view.
        OnClickbStop();
        getActivity().unregisterReceiver(br);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            for (int i = 0; i < permissions.length; i++) {
            }
        }
    }

    /**
     * Saves the call switch in running data and preferences, then resends the whole quiet-mode
     * device profile, because the profile also carries the call flag. A change made by
     * updateControll through setChecked also runs this handler.
     */
    @OnCheckedChanged(R.id.sCall)
    void OnCheckedChangedsCall(CompoundButton button, boolean checked) {
        iBraceletplusHelper.addRunningData("Enable_New_Call", String.valueOf(checked));
        dupMainActivity.sharedPreferences.put("Enable_New_Call", String.valueOf(checked));

        sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_SETTING_CHANGED"));

        String macid = getMacid();
        // Reads the quiet-mode alarm rows for the bound MAC; only the first row is used.
        ArrayList<AlarmInfoItem> alhmAlarm = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_quite, macid);
        AlarmInfoItem contentitem = new AlarmInfoItem();
        if (alhmAlarm.size() > 0) {
            contentitem = alhmAlarm.get(0);

        } else {
            // Without a stored row, the defaults are quiet time off, 22:00 to 08:00, with both
            // snooze fields at 1.
            contentitem.setEnable(0);
            contentitem.setStarthour(22);
            contentitem.setStartminute(0);
            contentitem.setEndhour(8);
            contentitem.setEndminute(0);
            contentitem.setSnooze(1);
            contentitem.setSnooze_repeat(1);
        }
        DeviceProfile deviceProfile = new DeviceProfile();
        deviceProfile.setEnableQuite(contentitem.getEnable() == 1);
        deviceProfile.setQuiteStartHour(contentitem.getStarthour());
        deviceProfile.setQuiteStartMin(contentitem.getStartminute());
        deviceProfile.setQuiteEndHour(contentitem.getEndhour());
        deviceProfile.setQuiteEndMin(contentitem.getEndminute());
        // The snooze and snooze-repeat fields of the alarm row are reused as the vibrate and light
        // flags, and 1 means enabled.
        deviceProfile.setEnableVibrate(contentitem.getSnooze() == 1);
        deviceProfile.setEnableLight(contentitem.getSnooze_repeat() == 1);
        // Reads back the value just written above, so the profile carries the new switch state.
        deviceProfile.setEnableCalling(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));
        deviceProfile.setEnableShortVideo(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ALWAYS", "false")));
        BleClientOption bleclientOption = new BleClientOption(null,
                deviceProfile,
                null);
        try {
            // setOption must come before setDeviceInfo. A null mService ends in the
            // NullPointerException catch, so the option is not sent and no error reaches the user.
            dupMainActivity.mService.setOption(bleclientOption);
            dupMainActivity.mService.setDeviceInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    /**
     * Saves the music switch in both stores, asks the activity to check notification access, then
     * tells listeners that settings changed.
     */
    @OnCheckedChanged(R.id.sMusic)
    void OnCheckedChangedsMusic(CompoundButton button, boolean checked) {
        iBraceletplusHelper.addRunningData("P_ENABLE_MUSIC", String.valueOf(checked));
        dupMainActivity.sharedPreferences.put("P_ENABLE_MUSIC", String.valueOf(checked));
        dupMainActivity.checkNotificationPermission();


        sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_SETTING_CHANGED"));


    }

    /**
     * Reads the bound device from the database rather than the device field, so it keeps returning
     * the MAC during a scan, when device is null; it returns "" when nothing is stored.
     */
    public String getMacid() {
        String macid = "";
        BleDeviceItem device = iBraceletplusHelper.getBleDeviceInfo();
        if (device != null) {
            macid = device.getBleDeviceAddress();
        }
        return macid;
    }

    @OnCheckedChanged(R.id.sMessage)
    void OnCheckedChangedsMessage(CompoundButton button, boolean checked) {
        iBraceletplusHelper.addRunningData("Enable_New_Sms", String.valueOf(checked));
        dupMainActivity.sharedPreferences.put("Enable_New_Sms", String.valueOf(checked));

        dupMainActivity.checkNotificationPermission();
        sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_SETTING_CHANGED"));

    }

    /**
     * Limiting the intent to the app's package keeps the broadcast inside this app.
     */
    public void sendBroadcastWithPackage(Intent intent) {
        intent.setPackage("com.lanratra.ibraceletplus.rayinview");
        this.getActivity().sendBroadcast(intent);
    }

    public void sendBroadcastWithPackage(Intent intent, String packagename) {
        intent.setPackage(packagename);
        this.getActivity().sendBroadcast(intent);
    }


    /**
     * Each of these click handlers opens one screen and passes nothing; the screens read their
     * data themselves.
     */
    @OnClick(R.id.tvDialMarket)
    void OnClicktvDialMarket(View v) {
        Intent i = new Intent(getActivity(), DialMarketActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tvDialCustom)
    void OnClicktvDialCustom(View v) {
        Intent i = new Intent(getActivity(), CustomWallpaperActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tvNotify)
    void OnClicktvNotify() {
        Intent i = new Intent(getActivity(), NotifyActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tvContact)
    void OnClicktvContact(View v) {
        Intent i = new Intent(getActivity(), ContactActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tvAlarmn)
    void OnClicktvAlarmn(View v) {
        Intent i = new Intent(getActivity(), AlarmClockActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tvSedentary)
    void OnClicktvSedentary(View v) {
        Intent i = new Intent(getActivity(), AlarmSedentaryInfoActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tvMedicine)
    void OnClicktvMedicine(View v) {
        Intent i = new Intent(getActivity(), AlarmPillActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tvCustom)
    void OnClicktvCustom(View v) {
        Intent i = new Intent(getActivity(), AlarmCustomActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tvDrink)
    void OnClicktvDrink(View v) {
        Intent i = new Intent(getActivity(), AlarmDrinkActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tvCamera)
    void OnClicktvCamera() {
        // Opens the camera only if CheckUtil reports the camera permission; otherwise it returns
        // and the user can tap again.
        if (!CheckUtil.checkPermission(getActivity(), "", Manifest.permission.CAMERA, 0)) {
            return;
        }
        if (true) {
            Intent i = new Intent(getActivity(), CameraActivity.class);
            // The notifyBle extra is set on every launch from here.
            i.putExtra("notifyBle", true);
            startActivity(i);
            return;
        }
    }

    @OnClick(R.id.tvECard)
    void OnClicktvECard() {
        startActivity(new Intent(getActivity(), ECardSimpleActivity.class));
    }

    @OnClick(R.id.tvSmsRsp)
    void OnClicktvSmsRsp() {
        startActivity(new Intent(getActivity(), SmsRspSimpleActivity.class));
    }

    @OnClick(R.id.tvMore)
    void OnClicktvMore() {
        startActivity(new Intent(getActivity(), SettingMoreActivity.class));
    }

    /**
     * Without a device or bind flag "0001", it asks to confirm and then clears locally. With that
     * flag and a connected band, it asks and sends an unbind request, and teardown waits for the
     * unbind acknowledgement broadcast. With that flag but no connection, it clears locally
     * without asking.
     */
    @OnClick(R.id.ivDisconnect)
    void OnClickivDisconnect() {

        if ((device == null) || (device.getBindFlag() == null) || (!device.getBindFlag().equalsIgnoreCase("0001"))) {
            new DialogPicker(getActivity()).showDialog(getString(R.string.device_unbind), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveLog("OnClickivDisconnect disconnectDeviceBatch.");
                    disconnectDeviceBatch();
                }
            }, true);
            return;
        }
        try {
            if ((dupMainActivity.mService != null) && dupMainActivity.mService.isConnectBt()) {
                new DialogPicker(getActivity()).showDialog(getString(R.string.device_unbind), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            saveLog("OnClickivDisconnect setBindedInfo to unbond.");
                            // Only the request is sent here; the rayinviewACTION_NOTIFY_UNBOND_ACK
                            // case later calls disconnectDeviceBatch.
                            dupMainActivity.mService.setBindedInfo(5, 0, 1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }, true);
            } else {
                disconnectDeviceBatch();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Full local teardown: drop the device, clear the OTA red-point flag, broadcast it, refresh
     * the dots, and mark sync as not running.
     */
    private void disconnectDeviceBatch() {

        disconnectDevice();
        iBraceletplusHelper.addRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_DISABLE");
        sendBroadcastWithPackage(new Intent("rayinviewACTION_NOTIFY_DEVICE_OTA_DISABLE"));
        initOtaIndicator();
        if (dupMainActivity != null) {
            dupMainActivity.bSync = false;
            saveServiceSyncState(dupMainActivity.bSync);
        }
    }

    private void dicconnect(BluetoothDevice bluetoothDevice) {
        // On Android 12 and later, removing a bond needs BLUETOOTH_CONNECT; without it, this only
        // logs and the bond stays.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
            saveLog("Manifest.permission.BLUETOOTH_CONNECT not granted.");
            return;
        } else {
            saveLog("call removeBoundDeviceAPI.");
            SysUtil.removeBoundDeviceAPI(getActivity(), bluetoothDevice);
        }
    }

    /**
     * Deletes stored device info and resets device, currentMacid and the activity's macid, hides
     * the dial images, disconnects through the service and switches the UI to search mode. Two
     * seconds later, it removes the system bond.
     */
    private void disconnectDevice() {
        try {

            iBraceletplusHelper.deleteDeviceInfoData();
            device = null;
            currentMacid = "";
            // Resetting P_LAST_TIME_DATA to "0" is also done when a new device connects in
            // OnClickivConnect.
            iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", "0");
            ((DupMainActivity) getActivity()).setMacid("");
            changeImageState(dial_img_1, false);
            changeImageState(dial_img_2, false);
            changeImageState(dial_img_3, false);
            iBraceletplusHelper.addRunningData("FUNCTION_SHOW_BATTERY_DATA", String.valueOf(false));
            dupMainActivity.sharedPreferences.put("FUNCTION_SHOW_BATTERY_DATA", String.valueOf(false));
            // disconnectBt is skipped when the service is not bound; initSearch and the bond
            // removal below still run.
            if (dupMainActivity.mService != null) {
                dupMainActivity.mService.disconnectBt(true);
            }
            initSearch();

            // The activity's device item supplies the address for removing the bond, since the
            // device field has already been cleared.
            BleDeviceItem client = dupMainActivity.bleDeviceItem;
            if ((client != null) && (!client.getBleDeviceAddress().isEmpty())) {
                final String bleDeviceAddress = client.getBleDeviceAddress();
                // A separate classic Bluetooth address may be stored per BLE address. When none is
                // stored, the default is read back and the BLE address is used for the lookup.
                final String finalDeviceBtMac = iBraceletplusHelper.getRunningData("P_DEVICE_BT_MAC" + bleDeviceAddress, "00:00:00:00:00:00");
                saveLog("disconnectDevice mac: " + finalDeviceBtMac);
                // The bond removal is delayed two seconds, after disconnectBt has been issued.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothDevice btDevice;
                        if (finalDeviceBtMac.equalsIgnoreCase("00:00:00:00:00:00")) {
                            btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDeviceAddress);
                        } else {
                            btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(finalDeviceBtMac);
                        }
                        dicconnect(btDevice);
                    }
                }, 2000);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each dial slot's space, so the row does not reflow.
     */
    private void changeImageState(ImageView iv, boolean status) {
        if (status) iv.setVisibility(View.VISIBLE);
        else iv.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the adapter and chooses between the search and device panels. It then registers the
     * receiver and either fetches the dial JSON or replays the cached copy, and finally refreshes
     * the OTA dots.
     */
    private void initView() {
        device = iBraceletplusHelper.getBleDeviceInfo();
        saDevice = new SimpleAdapter(getActivity(), alhmDevice, R.layout.item_listview_device, new String[]{"ivSignal", "tvRssi", "tvName", "tvMac", "ivConnect"},
                new int[]{R.id.ivSignal, R.id.tvRssi, R.id.tvName, R.id.tvMac, R.id.ivConnect});
        // An empty stored address means no band is bound, so the scan panel is shown; otherwise
        // Bluetooth is checked and the device panel is filled.
        if (device.getBleDeviceAddress().isEmpty()) {
            initSearch();
        } else {
            CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));
            initDevice(device);
        }
        IntentFilter it = new IntentFilter();
        it.addAction("rayinviewSCANDEVICEDATA_BROADCAST");
        it.addAction("rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        it.addAction("rayinviewBATTERYDATA_BROADCAST");
        it.addAction("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END");
        it.addAction("rayinviewACTION_NOTIFY_CHECK_CRC");
        it.addAction("rayinviewBLESTATECHANGED_BROADCAST");
        it.addAction("rayinviewFUNCTION_CHANGED");
        it.addAction("rayinviewDEVICE_DIALINFO_CHANGED");
        it.addAction("rayinviewACTION_NOTIFY_CONTACT_CHANGED");
        it.addAction("rayinviewACTION_NOTIFY_UNBOND_ACK");
        it.addAction("rayinviewACTION_NOTIFY_SMSRSP_CHANGED");
        it.addAction("rayinviewACTION_NOTIFY_ECARD_CHANGED");
        it.addAction("rayinviewACTION_NOTIFY_DEVICE_OTA_ENABLE");
        // On Android 8 and later, the receiver is registered as not exported, so only broadcasts
        // sent from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getActivity().registerReceiver(br, it, Context.RECEIVER_NOT_EXPORTED);
        else getActivity().registerReceiver(br, it);
        // Times are compared in seconds. With nothing cached, the expiry defaults to 0 and the
        // JSON to "", so the first run always fetches.
        long timenow = System.currentTimeMillis() / 1000;
        long expireDialMarket = Long.parseLong(iBraceletplusHelper.getRunningData("DIALMARKET_EXPIRE_TIMESTAMP", "0"));
        String dialmarketContent = iBraceletplusHelper.getRunningData("DIALMARKET_JSON", "");

        if ((timenow > expireDialMarket) || (dialmarketContent.length() == 0)) {
            checkDialServerInfoTask();
        } else {
            Message message = new Message();
            Bundle b = new Bundle();
            b.putString("result", dialmarketContent);
            b.putBoolean("isLocal", true);
            message.setData(b);
            checkDialServerInfoHandler.sendMessage(message);
        }

        initOtaIndicator();
    }

    /**
     * Shows both red dots only when P_OTA_INDICATOR is P_OTA_INDICATOR_ENABLE; a missing key
     * counts as disabled.
     */
    private void initOtaIndicator() {
        String ota_indicator = iBraceletplusHelper.getRunningData("P_OTA_INDICATOR", "P_OTA_INDICATOR_DISABLE");
        if (ota_indicator.equalsIgnoreCase("P_OTA_INDICATOR_ENABLE")) {
            ivMoreRedPoint.setVisibility(View.VISIBLE);
            ivOtaRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivMoreRedPoint.setVisibility(View.INVISIBLE);
            ivOtaRedPoint.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Refreshed on every resume because the OTA flag can change while another screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        initOtaIndicator();
    }

    /**
     * Blocking network call, so it is only run from background work. %1$s is replaced by the
     * product id, and an HTTP POST returns the body as text. Any error returns "".
     */
    private String checkDialServerInfo(String filter) {
        String result = "";
        try {
            String purl = "https://download.example/apps/smartband/keepfit/dialinfo/%1$s/dail.json";
            String url = String.format(purl, filter);
            Log.i(TAG, "checkDialServerInfo url : " + url);
            HttpPost httppost = new HttpPost(url);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httppost);

            HttpEntity httpEntity = httpResponse.getEntity();
            result = EntityUtils.toString(httpEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Starts a new checkTask each time; nothing stops overlapping fetches, and each one ends in
     * its own handler message.
     */
    public void checkDialServerInfoTask() {
        Log.i(TAG, "checkDialServerInfoTask start");
        new checkTask().execute();
    }

    private void initDevice(BleDeviceItem device) {
        llDevice.setVisibility(View.VISIBLE);
        cvBleAdd.setVisibility(View.GONE);
        llEmptyDevice.setVisibility(View.GONE);
        llDeviceSearch.setVisibility(View.GONE);
        ivDisconnect.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.action_ble_devices);
        tvDeviceName.setText(device.getBleDeviceName());
        tvDeviceMac.setText(getString(R.string.device_mac) + ": " + device.getBleDeviceAddress());
        // Stored BLE state 2 shows cached battery values; any other value shows disconnect icons
        // and zero progress.
        if (Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")) == 2) {
            saveLog("initDevice connect state.");
            int battery = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY" + device.getBleDeviceAddress(), "0"));
            int state = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY_STATE" + device.getBleDeviceAddress(), "0"));
            bShowBatteryData = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_SHOW_BATTERY_DATA", "false"));
            // The ring takes degrees, so percent is scaled by 360/100 in integer math, e.g. 75%
            // gives 270 and 33% gives 118.
            pvBattery.setProgress(0, battery * 360 / 100, 0F);
            bvBattery.setProgress(0, battery, 0F);
            saveLog("initDevice : battery = " + battery + ", state = " + state);
            if (state == 1) {
                saveLog("initDevice update charging image");
                ivBattery.setImageResource(R.mipmap.icon_battery_charging);
                bvBattery.setCharging(true);
            } else {
                saveLog("initDevice set battery image");
                ivBattery.setImageResource(R.mipmap.icon_battery);
                bvBattery.setCharging(false);
            }
            tvBattery.setText(String.valueOf(battery) + "%");
            ivDevice.setImageResource(R.mipmap.alt_device);
        } else {
            saveLog("initDevice disconnect state.");
            pvBattery.setProgress(0, 0F, 0F);
            bvBattery.setProgress(0, 0F, 0F);
            ivBattery.setImageResource(R.mipmap.icon_disconnect);
            ivDevice.setImageResource(R.mipmap.icon_disconnect);
            saveLog("initDevice update disconnect image");

        }
        // The last sync time is stored in seconds and converted to milliseconds; with none stored,
        // it shows the epoch.
        long timestamp = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + device.getBleDeviceAddress(), "0"));
        Date dateTime = new Date(timestamp * 1000);
        tvDeviceSync.setText(getActivity().getString(R.string.device_sync) + ": " + DateUtil.getDateString(dateTime, 1, 4));
        String macid8 = "";
        // Only a 12-character nickname yields text, namely its last four characters, e.g.
        // "AABBCCDDEEFF" gives "EEFF"; otherwise the version label ends empty.
        if ((device.getNickname() != null) && (device.getNickname().length() == 12))
            macid8 = device.getNickname().substring(device.getNickname().length() - 4, device.getNickname().length());

        tvDeviceVersion.setText(getString(R.string.device_version) + ": " + macid8);
        updateControll();
    }

    @OnClick(R.id.tvQuite)
    void OnClicktvQuite() {
        startActivity(new Intent(dupMainActivity, QuiteModeActivity.class));
    }

    @OnClick(R.id.tvOta)
    void OnClicktvOta() {

        startActivity(new Intent(dupMainActivity, OtaActivity.class));
    }

    /**
     * Sets the three switches from running data, hides the rows this panel does not use, and shows
     * the find-device, short-video and heart-test rows according to preference flags. Setting the
     * switches can run their change handlers.
     */
    private void updateControll() {
        bInitControll = true;
        sCall.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));
        sMessage.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_New_Sms", "false")));
        sMusic.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_MUSIC", "false")));
        bInitControll = false;

        llCall.setVisibility(View.GONE);
        llSms.setVisibility(View.GONE);
        llNotify.setVisibility(View.GONE);
        llAlarm.setVisibility(View.GONE);
        llSedentary.setVisibility(View.GONE);

        llSettingMore.setVisibility(View.GONE);
        llSettingMoreContent.setVisibility(View.VISIBLE);
        saTime = new String[]{getString(R.string.setting_time_default), getString(R.string.setting_time_12), getString(R.string.setting_time_24)};
        // The stored value indexes saTime directly (0, 1 or 2), e.g. "2" selects the third label;
        // a value outside that range would throw.
        int enable_24 = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
        tvTime.setText(saTime[enable_24]);
        mrlTime.setVisibility(View.GONE);

        // The anti-lost flag is stored per MAC and read for the bound device; the row stays
        // hidden, but the switch keeps the value.
        boolean enable_lost = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_LOST" + getMacid(), "false"));
        sLost.setChecked(enable_lost);
        mrlLost.setVisibility(View.GONE);

        rlWechat.setVisibility(View.GONE);
        // The find-device row is shown unless FUNCTION_HIDE_FINDDEVICE is "true"; short video and
        // auto heart test are shown only when their flags are "true".
        boolean hideFindDevice = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_HIDE_FINDDEVICE", "false"));
        llFindDevice.setVisibility(hideFindDevice ? View.GONE : View.VISIBLE);
        llSavingPower.setVisibility(View.GONE);
        llReminder.setVisibility(View.GONE);
        llContact.setVisibility(View.GONE);
        llDial.setVisibility(View.GONE);

        rlWallpaper.setVisibility(View.GONE);
        rlCustomAlarm.setVisibility(View.GONE);
        rlECard.setVisibility(View.GONE);
        rlSmsRsp.setVisibility(View.GONE);

        boolean enabled_shortvideo = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_SHOW_SHORTVIDEO", "false"));
        rlShortVideoTitle.setVisibility(enabled_shortvideo ? View.VISIBLE : View.GONE);

        if (Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")) == 2) {
            bShowBatteryData = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_SHOW_BATTERY_DATA", "false"));
        }

        boolean show_heart_option = Boolean.parseBoolean(dupMainActivity.sharedPreferences.getString("FUNCTION_HEART", "false"));
        cvAutoHeartTest.setVisibility(show_heart_option ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tvFind)
    void OnClicktvFind() {
        try {
            startActivity(new Intent(dupMainActivity, SearchDeviceActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After confirmation, sends device mode 4 and then deletes the bound device's sport and health
     * history and its cached battery, step, distance, calorie and heart-rate values. Nothing
     * happens without a bound service.
     */
    @OnClick(R.id.tvLow)
    void OnClicktvLow() {
        new DialogPicker(dupMainActivity).showDialog(getString(R.string.action_default), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (dupMainActivity.mService != null) {
                        dupMainActivity.mService.setDeviceMode(4);
                        // Takes the MAC from the activity, not the currentMacid field, which this
                        // local shadows.
                        String currentMacid = dupMainActivity.getMacid();

                        iBraceletplusHelper.deleteSportHistory(currentMacid);
                        iBraceletplusHelper.deleteHealthHistory(currentMacid);
                        iBraceletplusHelper.delRunningData("P_TEMP_BATTERY" + currentMacid);
                        iBraceletplusHelper.delRunningData("P_TEMP_BATTERY_STATE" + currentMacid);
                        iBraceletplusHelper.delRunningData("P_TEMP_STEP" + currentMacid);
                        iBraceletplusHelper.delRunningData("P_TEMP_STEP_TIMESTAMP" + currentMacid);
                        iBraceletplusHelper.delRunningData("P_TEMP_STEP_TIME" + currentMacid);
                        iBraceletplusHelper.delRunningData("P_TEMP_DISTANCE" + currentMacid);
                        iBraceletplusHelper.delRunningData("P_TEMP_CALORIE" + currentMacid);
                        iBraceletplusHelper.delRunningData("P_TEMP_HEARTRATE" + currentMacid);

                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * After confirmation, sends device mode 3; nothing is sent when the service is not bound.
     */
    @OnClick(R.id.tvRestart)
    void OnClicktvRestart() {
        new DialogPicker(dupMainActivity).showDialog(getString(R.string.action_restart), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (dupMainActivity.mService != null) {
                        dupMainActivity.mService.setDeviceMode(3);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * After confirmation, sends mode 4, as the tvLow handler does, but keeps local history.
     */
    @OnClick(R.id.tvReset)
    void OnClicktvReset() {
        new DialogPicker(dupMainActivity).showDialog(getString(R.string.action_reset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (dupMainActivity.mService != null) {
                        dupMainActivity.mService.setDeviceMode(4);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    @OnClick(R.id.tvSleep)
    void OnClicktvSleep() {
        startActivity(new Intent(dupMainActivity, SleepActivity.class));
    }

    @OnClick(R.id.tvTest)
    void OnClicktvTest() {
        startActivity(new Intent(dupMainActivity, HeartrateTestActivity.class));
    }

    @OnClick(R.id.tvShortVideo)
    void OnClicktvShortVideo() {
        startActivity(new Intent(dupMainActivity, ShortVideoActivity.class));
    }

    /**
     * Raised only while updateControll sets the switches from stored values.
     */
    private boolean bInitControll = false;
    /**
     * Time of the last accepted tvTime click, in milliseconds.
     */
    private long timeLast = 0;
    /**
     * Labels of the hour-format picker, filled by updateControll; the picker position is the value
     * stored under P_ENABLE_TIME_24.
     */
    String[] saTime = new String[0];

    @OnClick(R.id.tvTime)
    public void onTvTimeClicked() {
        // Ignores clicks within one second of the last one, e.g. clicks at 10,000 and 10,600 ms
        // open only one picker, while one at 11,200 opens another.
        if (System.currentTimeMillis() - timeLast < 1000) return;
        timeLast = System.currentTimeMillis();
        int nPosition = -1;
        for (int i = 0; i < saTime.length; i++)
            if (tvTime.getText().toString().equals(saTime[i])) {
                nPosition = i;
                break;
            }

        DialogPicker dp = new DialogPicker(dupMainActivity);
        dp.showList(saTime);
        dp.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int position, int nPage, int nMode) {
                // The chosen position is saved as the new P_ENABLE_TIME_24 and the label updated
                // before anything is sent to the band.
                tvTime.setText(saTime[position]);
                iBraceletplusHelper.addRunningData("P_ENABLE_TIME_24", String.valueOf(position));
                int timeformat24 = DateUtil.getHourFormat(dupMainActivity, position);
                try {
                    if (dupMainActivity.mService != null) {
                        // When FUNCTION_TIME is "true", the format computed from the position is
                        // sent; otherwise 0 is sent.
                        boolean isNotEnableFunction = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TIME", "false"));
                        if (isNotEnableFunction) dupMainActivity.mService.setHourFormat(timeformat24);
                        else dupMainActivity.mService.setHourFormat(0);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handled as a click, so the switch has already toggled and isChecked gives the new state. The
     * flag is saved per MAC even when no service is bound.
     */
    @OnClick(R.id.sLost)
    public void onSLostCheckedChanged() {
        boolean checked = sLost.isChecked();
        try {
            iBraceletplusHelper.addRunningData("P_ENABLE_LOST" + getMacid(), String.valueOf(checked));
            if (dupMainActivity.mService != null) {
                dupMainActivity.mService.setAntiLost(checked);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rlWechat)
    void OnClicktvWechat() {
        // Opens the screen only when CheckUtil reports storage write permission.
        if (!CheckUtil.checkPermission(getActivity(), "", Manifest.permission.WRITE_EXTERNAL_STORAGE, 0))
            return;
        startActivity(new Intent(dupMainActivity, WechatSportActivity.class));
    }

    /**
     * True between the permission grant in requestBlePermission and the next OnClickbStop; it
     * gates scan matching and makes startSearch act as a toggle.
     */
    private boolean bSearch = false;
    /**
     * Carries only the 10-second auto-stop, so clearing all its callbacks cancels exactly that
     * timer.
     */
    private Handler scanStopHandler = new Handler(Looper.getMainLooper());

    /**
     * Stops a scan whether started or not: cancels the auto-stop, tells the activity to stop
     * scanning and stops the ripple. It shows the hint only when nothing was found and resets both
     * hint texts.
     */
    private void OnClickbStop() {
        scanStopHandler.removeCallbacksAndMessages(null);
        bSearch = false;
        DupMainActivity.callRemoteScanDevice(false);
        // Before initSearch runs, ad is the empty drawable created with the field, so stopping it
        // has no visible effect.
        ad.stop();
        if (alhmDevice.size() == 0) {
            if (llHint != null)
                llHint.setVisibility(View.VISIBLE);
        }
        tvHint.setText(R.string.action_scan);
        tvHint2.setText(R.string.device_add_error_desc);
    }

    @OnClick(R.id.ivSearch)
    void OnClickivSearch() {
        startSearch("", "");
    }

    /**
     * The bond filter is stored first, so a search started with a name and MAC auto-connects when
     * the receiver sees it. Calling while a scan runs stops it instead.
     */
    public void startSearch(String bondDeviceName, String bondDeviceMac) {
        this.bondDeviceName = bondDeviceName;
        this.bondDeviceMac = bondDeviceMac;
        if (bSearch) {
            OnClickbStop();
        } else {
            tvHint.setText(R.string.action_scanning);
            tvHint2.setText(R.string.device_add_desc);
            // Stops before any permission work if CheckUtil reports Bluetooth unavailable; the
            // scanning hint text is already set.
            if (!CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error)))
                return;
            // On Android 12 and later, missing scan, connect or advertise permission shows an
            // explanation first, and the request follows on OK. The return skips the location
            // check, which only older versions use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if ((!CheckUtil.hasPermission(getActivity(), "", Manifest.permission.BLUETOOTH_SCAN, 0)) || (!CheckUtil.hasPermission(getActivity(), "", Manifest.permission.BLUETOOTH_CONNECT, 0)) || (!CheckUtil.hasPermission(getActivity(), "", Manifest.permission.BLUETOOTH_ADVERTISE, 0))) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.permission_ble_scan)
                            .setNegativeButton(R.string.action_cancel, null)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        requestBlePermission();
                                    } catch (Exception ignored) {

                                    }
                                }
                            }).show();
                } else {
                    try {
                        requestBlePermission();
                    } catch (Exception ignored) {

                    }
                }
                return;
            }
            // Before Android 12, the same flow is gated on coarse location, but the request is
            // still for the Bluetooth permission group.
            if (!CheckUtil.hasPermission(getActivity(), "", Manifest.permission.ACCESS_COARSE_LOCATION, 0)) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.permission_ble_scan)
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    requestBlePermission();
                                } catch (Exception ignored) {

                                }
                            }
                        }).show();
            } else {
                try {
                    requestBlePermission();
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Asks for the Bluetooth group through XXPermissions. A full grant starts the scan; a partial
     * grant or denial only shows a toast, and a permanent denial also opens the system permission
     * page.
     */
    private void requestBlePermission() {
        XXPermissions.with(this).permission(Permission.Group.BLUETOOTH).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (!all) {
                    toast(getString(R.string.permission_not_all_granted));
                    return;
                }

                // A fresh scan clears the list and the selected device, so a tap or match must
                // pick a new one.
                bSearch = true;
                alhmDevice.clear();
                saDevice.notifyDataSetChanged();
                device = null;
                BluetoothAdapter auxBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Bonded devices that an earlier scan marked as seen are re-broadcast as scan
                // results, so they enter the list through the receiver. Their RSSI 50 gives the
                // top signal icon, and bind fields are "0".
                Set<BluetoothDevice> pairedDevices = auxBluetoothAdapter.getBondedDevices();
                for (BluetoothDevice pairedDevice : pairedDevices) {
                    saveLog("startSearch : " + pairedDevice.getAddress() + " type: " + pairedDevice.getType());
                    String name = pairedDevice.getName();
                    String mac = pairedDevice.getAddress();
                    boolean bScan = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SCAN_DEVICE_CHECK_" + mac, String.valueOf(false)));

                    if (!bScan) continue;
                    Intent i = new Intent("rayinviewSCANDEVICEDATA_BROADCAST");
                    i.putExtra("device_name", name);
                    i.putExtra("device_mac_address", mac);

                    i.putExtra("device_rssi", 50);
                    i.putExtra("device_ver", "");
                    i.putExtra("device_cid", "");
                    i.putExtra("device_did", "");
                    i.putExtra("device_bindflag", "0");
                    i.putExtra("device_bindstate", "0");
                    // Bonded devices without a name are not listed.
                    if ((name != null) && (!name.equals(""))) {
                        sendBroadcastWithPackage(i);
                    }
                }

                // Starts the activity's scan, the ripple and the 10-second timer; the list fills
                // as scan broadcasts arrive.
                DupMainActivity.callRemoteScanDevice(bSearch);
                ad.start();
                llHint.setVisibility(View.GONE);
                scanStopHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OnClickbStop();
                    }
                }, 10000);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // A permanent denial cannot be asked again, so the user is sent to the app's
                // permission settings.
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

    /**
     * Connects to the device field. It stops scanning and empties the list, stores the device and
     * resets P_LAST_TIME_DATA, asks the service to connect, saves the MAC in preferences, then
     * updates the host screen.
     */
    void OnClickivConnect() {
        if (device == null) {
            Toast.makeText(getActivity(), getString(R.string.app_device_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        OnClickbStop();
        alhmDevice.clear();
        saDevice.notifyDataSetChanged();
        try {
            // The device is saved to the database before connecting, so getMacid and a later
            // initView find it even if the connect call throws.
            iBraceletplusHelper.insertDeviceInfo(device);
            iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", "0");
            dupMainActivity.mService.connectBt(device.getBleDeviceName(), device.getBleDeviceAddress());
            dupMainActivity.sharedPreferences.put("macid", device.getBleDeviceAddress());

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Inside DupMainActivity it sets the MAC and switches to the device panel; any other host
        // is treated as GuideActivity and moved to its next step.
        if (getActivity() instanceof DupMainActivity) {
            ((DupMainActivity) getActivity()).setMacid(device.getBleDeviceAddress());
            initDevice(device);
        } else {
            ((GuideActivity) getActivity()).next();
        }
    }

    /**
     * Request code checked in onActivityResult to resend contacts.
     */
    private int request_location_code = 1024;
    private int request_ble_scan_code = 1025;
    private int request_ble_connect_code = 1026;
    /**
     * Starts empty; initSearch replaces it with the ripple background of llSearch, which
     * startSearch and OnClickbStop then start and stop.
     */
    private AnimationDrawable ad = new AnimationDrawable();

    /**
     * Switches to the empty-device panel, prepares the hint, binds the ripple to ad and attaches
     * the adapter and tap handler to the list.
     */
    private void initSearch() {
        llDevice.setVisibility(View.GONE);
        cvBleAdd.setVisibility(View.VISIBLE);
        llEmptyDevice.setVisibility(View.VISIBLE);
        llDeviceSearch.setVisibility(View.GONE);
        ivDisconnect.setVisibility(View.GONE);

        llHint.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.device_add);
        // The second hint stays invisible until OnClickllBleAdd opens the scan view.
        tvHint2.setVisibility(View.INVISIBLE);
        tvHint2.setText(R.string.device_add_desc);
        llSearch.setBackgroundResource(R.drawable.animation_ripple);
        ad = (AnimationDrawable) llSearch.getBackground();

        lvDevice.setAdapter(saDevice);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap marks every row unselected and builds a new device from the tapped row's
                // stored fields, then connects at once. The rows hold strings, so toString is used
                // on each stored value.
                device = new BleDeviceItem();
                for (int i = 0; i < alhmDevice.size(); i++) {
                    HashMap<String, Object> hmItem = alhmDevice.get(i);
                    hmItem.put("ivConnect", R.mipmap.unselect);
                    if (i == position) {
                        device.setBleDeviceName(hmItem.get("tvName").toString());
                        device.setBleDeviceAddress(hmItem.get("tvMac").toString());
                        device.setVer(hmItem.get("ver").toString());
                        device.setCid(hmItem.get("cid").toString());
                        device.setDid(hmItem.get("did").toString());
                        device.setBindFlag(hmItem.get("bindFlag").toString());
                        device.setBindState(hmItem.get("bindState").toString());
                    }
                }
                saDevice.notifyDataSetChanged();
                OnClickivConnect();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful result for this request code, the contact CRC and full contact list are
        // resent, the same way as on a contact-changed broadcast.
        if ((requestCode == request_location_code) && (resultCode == Activity.RESULT_OK)) {

            try {
                String contact_crc = iBraceletplusHelper.getRunningData("P_LATEST_CONTACT_CRC", "0");
                contact_crc = Long.toHexString(Long.parseLong(contact_crc));
                Log.i("setContactCrc", contact_crc);
                dupMainActivity.mService.setContactCrc(contact_crc);
                ArrayList<ContactInfoItem> contactInfoArray = iBraceletplusHelper.queryContactInfos();
                ContactInfo contactinfo = new ContactInfo(contactInfoArray);
                dupMainActivity.mService.setContactInfo(contactinfo);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the scan view from the empty panel and starts an unfiltered search.
     */
    @OnClick(R.id.llBleAdd)
    void OnClickllBleAdd(View v) {
        cvBleAdd.setVisibility(View.GONE);
        llEmptyDevice.setVisibility(View.GONE);
        llDeviceSearch.setVisibility(View.VISIBLE);
        tvHint2.setVisibility(View.VISIBLE);
        startSearch("", "");
    }

    /**
     * Returns to the empty panel and stops any running scan.
     */
    @OnClick(R.id.ivBack)
    void OnClickivBack(View v) {
        cvBleAdd.setVisibility(View.VISIBLE);
        llEmptyDevice.setVisibility(View.VISIBLE);
        llDeviceSearch.setVisibility(View.GONE);
        OnClickbStop();
    }

    /**
     * Maps RSSI in dBm to five icons using strict thresholds: -40 gives signal4, -50 gives
     * signal3, -70 gives signal2, -90 gives signal1, and -95 or lower gives signal0.
     */
    private int getSignal(int rssi) {
        if (rssi > -50) return R.mipmap.icon_signal4;
        else if (rssi > -65) return R.mipmap.icon_signal3;
        else if (rssi > -80) return R.mipmap.icon_signal2;
        else if (rssi > -95) return R.mipmap.icon_signal1;
        else return R.mipmap.icon_signal0;
    }

}
