/*
 * Shows the phone's local images, videos or audio in a three-column grid, and reports a file sync
 * that a connected device runs over Wi-Fi. The grid is built only after the media permissions are
 * granted. After that, the three tab cards and a MediaStore observer reload it through
 * updateMediaGroup. A broadcast receiver writes download progress and the unsynced-file count into
 * sharedPreferences. updateMediaFileinfo reads those same keys to show the status card and animate
 * the sync icon. Tapping the card checks the Bluetooth service and the stored Wi-Fi state, then
 * either sends hotspot credentials or opens ScanWifiActivity.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.device.ScanWifiActivity;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends BaseActivity {
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.ivSyncImage)
    ImageView ivSyncImage;
    @BindView(R.id.cvSyncedFileInfo)
    androidx.cardview.widget.CardView cvSyncedFileInfo;
    @BindView(R.id.tvNewFileCount)
    TextView tvNewFileCount;
    @BindView(R.id.cvDay)
    androidx.cardview.widget.CardView cvDay;
    @BindView(R.id.cvWeek)
    androidx.cardview.widget.CardView cvWeek;
    @BindView(R.id.cvMonth)
    androidx.cardview.widget.CardView cvMonth;
    /**
     * Stays null until the permission callback runs initControl, so updateMediaGroup does nothing
     * before then.
     */
    private GroupedImageAdapter adapter;
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Replaced by the drawable taken from ivSyncImage each time the animation starts, so this
     * initial instance is only a placeholder.
     */
    private AnimationDrawable ad = new AnimationDrawable();

    /**
     * Holds one of the three MEDIA_TYPE constants, so a reload triggered by the observer keeps
     * showing whichever tab is selected.
     */
    private int curMediaType = MEDIA_TYPE_IMAGE;
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;
    private static final int MEDIA_TYPE_AUDIO = 3;
    /**
     * The handler is bound to the main looper, so onChange runs on the UI thread and can touch the
     * adapter directly.
     */
    private final ContentObserver mediaObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            loadImagesAndRefreshUI();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Only the images collection is observed, with descendant URIs included; any change there
        // reloads whichever media type is currently shown.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    @Override
    protected void onStop() {
        getContentResolver().unregisterContentObserver(mediaObserver);
        super.onStop();
    }

    private void loadImagesAndRefreshUI() {
        updateMediaGroup(curMediaType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        // Binding must come before initView, which uses llBackgroundTitleBar.
        ButterKnife.bind(this);
        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why the launcher is created in onCreate.
        initData();
        initView();
    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
        IntentFilter filter = new IntentFilter();
        filter.addAction("rayinviewACTION_NOTIFY_FTP_DOWNLOADING");
        filter.addAction("rayinviewACTION_NOTIFY_FTP_DOWNLOAD_SUCCESS");
        filter.addAction("rayinviewACTION_NOTIFY_WIFI_STATE");
        // Priority only affects ordered broadcasts; together with abortBroadcast in the success
        // case, it lets this receiver stop lower-priority receivers from getting that action.
        filter.setPriority(1000);
        // The three-argument overload with a flag is available from API 26; it registers the
        // receiver as exported, so broadcasts sent from other processes can reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(br, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
        // The grid is only built from onGranted, so the RecyclerView stays empty until permission
        // is granted.
        requestBlePermission();
    }

    private void initControl() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The first load is always images, which matches the default value of curMediaType.
        List<ImageGroup> imageGroups = ImageLoader.loadImages(MediaActivity.this);
        adapter = new GroupedImageAdapter(imageGroups);
        recyclerView.setAdapter(adapter);
        // Three columns per row. Items of view type 0 take all 3 spans, so they fill a whole row.
        // Any other item takes 1 span, so three of them share a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                return viewType == 0 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initData() {
        // The result is ignored; the launcher is only used to open ScanWifiActivity.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // 返回结果无需处理
                    }
                }
        );
    }


    /**
     * 使用XXPermissions框架请求媒体读取权限
     */
    private void requestBlePermission() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 及以上使用细粒度权限
            permissions.add("android.permission.READ_MEDIA_IMAGES");
            permissions.add("android.permission.READ_MEDIA_VIDEO");
            permissions.add("android.permission.READ_MEDIA_AUDIO");
        } else {
            // Android 12 及以下使用传统权限
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant still builds the grid, after a warning toast.
                if (!all) {
                    toast(getString(R.string.permission_not_all_granted));
                }
                initControl();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // When the denial is permanent, the system settings page is opened instead of
                // asking again.
                if (never) {
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    toast(getString(R.string.permission_all_denied_forever));
                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                } else {
                    toast(getString(R.string.permission_all_denied) + "(" + permissions.toString() + ")");
                }
            }
        });
    }

    public void toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    private void initDevice(BleDeviceItem device) {
        // The state is stored as a string and parsed. If nothing is stored it reads as 0. The
        // method only writes log lines and changes no UI.
        int state = Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0"));
        if (state == 2) {
            saveLog("initDevice connect state.");
        } else {
            saveLog("initDevice disconnect state.");
            saveLog("initDevice update disconnect image");
        }
    }


    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(mediaObserver);
        // Pairs with registerReceiver in initView.
        unregisterReceiver(br);
        super.onDestroy();
    }

    @OnClick(R.id.cvSyncedFileInfo)
    void OnClickcvSyncedFileInfo() {
        // The dialog appears only when the service exists and reports no Bluetooth connection. If
        // the service is null, the code goes straight on to the Wi-Fi check.
        try {
            if (DupMainActivity.mService != null) {
                if (DupMainActivity.mService.isConnectBt() == false) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.state_disconnected_tips))
                            .setPositiveButton(R.string.action_ok, null)
                            .create()
                            .show();
                    return;
                }
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged.
            e.printStackTrace();
        }

        // Wi-Fi state 2 starts the sync and 4 is ignored. Any other value, including the default 0
        // when nothing is stored, opens the Wi-Fi scan screen.
        int nWifiState = sharedPreferences.getInt("P_WIFI_STATE", 0);
        if (nWifiState == 2) {
            startSyncFile();
        } else if (nWifiState == 4) {
            // 正在同步文件时不处理
        } else {
            Intent intent = new Intent(MediaActivity.this, ScanWifiActivity.class);
            launcher.launch(intent);
        }
    }

    private void startSyncFile() {
        // If nothing is stored, the empty-string defaults are still passed on to the service.
        String sSSID = sharedPreferences.getString("P_WIFI_SSID", "");
        String sPassword = sharedPreferences.getString("P_WIFI_PASSWORD", "");
        setWifiHotSpotInfo(sSSID, sPassword);
    }

    /**
     * Static, so it can be called without an activity. It does nothing while the service is null
     * and only prints remote failures.
     */
    public static void setWifiHotSpotInfo(String sSSID, String sPassword) {
        if (DupMainActivity.mService != null) {
            try {
                DupMainActivity.mService.setWifiHotSpotInfo(sSSID, sPassword);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the three actions added in initView. Progress and counts go into sharedPreferences
     * so that onResume can redraw them later.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "rayinviewACTION_NOTIFY_FTP_DOWNLOAD_SUCCESS": {
                    abortBroadcast();
                    // One second after success, the card shows the success text and the unsynced
                    // count is reset to 0. Three seconds after that it is hidden, so it disappears
                    // about 4 s after the broadcast. Because the count is now 0, later calls to
                    // updateMediaFileinfo keep it hidden.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cvSyncedFileInfo.setVisibility(View.VISIBLE);
                            sharedPreferences.put("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
                            tvNewFileCount.setText(R.string.media_tips_sync_success);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cvSyncedFileInfo.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }
                    }, 1000);
                    break;
                }
                case "rayinviewACTION_NOTIFY_FTP_DOWNLOADING": {
                    String sFileName = intent.getStringExtra("filename");
                    long fileSize = intent.getLongExtra("size", 0L);
                    int nPercent = intent.getIntExtra("percent", 0);
                    // Size is integer-divided by 1024 before formatting, so 5,000,000 bytes is
                    // shown as 4882 alongside the file name and percent.
                    String sSize = String.format(context.getResources().getString(R.string.media_tips_syncing_file), sFileName, fileSize / 1024, nPercent);
                    SysUtil.saveLog(context, "mediaInfo: " + sSize);
                    // Storing the text here makes updateMediaFileinfo show it and start the
                    // animation, as long as the unsynced count is above 0.
                    sharedPreferences.put("P_CUR_MEDIA_INFO", sSize);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        updateMediaFileinfo();
                    }, 1);
                    break;
                }
                case "rayinviewACTION_NOTIFY_WIFI_STATE": {
                    int state = intent.getIntExtra("state", 0);
                    // Only state 0 clears the stored progress and hides the card; other states
                    // leave everything unchanged.
                    if (state == 0) {
                        saveLog("remove sync info when wifi state is off.");
                        sharedPreferences.put("P_CUR_MEDIA_INFO", "");
                        tvNewFileCount.setText("");
                        cvSyncedFileInfo.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        saveLog("onResume");
        super.onResume();

        // Asks the service for the media file state, then redraws from whatever is currently
        // stored in preferences.
        try {
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.getMediaFileState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        updateMediaFileinfo();
    }


    /**
     * A count of 0 or less hides the card and stops the animation. A positive count with no stored
     * progress text shows the count, for example 3 formats the tip with 3, and leaves the
     * animation as it is. A positive count with stored text shows that text and starts the
     * animation.
     */
    private void updateMediaFileinfo() {
        // 有未同步的媒体文件
        int nCurunsyncedMediaFileCnt = sharedPreferences.getInt("P_CUR_UNSYNCED_MEDIA_FILECNT", 0);
        if (nCurunsyncedMediaFileCnt <= 0) {
            cvSyncedFileInfo.setVisibility(View.GONE);
            updateAnimateState(false);
        } else {
            cvSyncedFileInfo.setVisibility(View.VISIBLE);
            String sCurMediaInfo = sharedPreferences.getString("P_CUR_MEDIA_INFO", "");
            if (sCurMediaInfo.isEmpty()) {
                String sInfo = String.format(getResources().getString(R.string.media_tips_need_sync_file_detail), nCurunsyncedMediaFileCnt);
                tvNewFileCount.setText(sInfo);
            } else {
                tvNewFileCount.setText(sCurMediaInfo);
                updateAnimateState(true);
            }
        }
    }

    @OnClick(R.id.cvDay)
    void OnClickCvDay(View view) {
        // Despite the field names, the day, week and month cards select images, videos and audio.
        // The chosen card is highlighted and the other two are made transparent.
        cvDay.setCardBackgroundColor(getResources().getColor(R.color.text_action_color));
        cvWeek.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        cvMonth.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        updateMediaGroup(MEDIA_TYPE_IMAGE);
    }

    /**
     * Reloads the chosen media type from the store and replaces the adapter data. An unknown type
     * loads images but is still stored and passed to the adapter as given.
     */
    private void updateMediaGroup(int nMediaType) {
        if (adapter == null) {
            return;
        }
        List<ImageGroup> imageGroups = null;
        switch (nMediaType) {
            case MEDIA_TYPE_IMAGE: {
                imageGroups = ImageLoader.loadImages(MediaActivity.this);
                adapter.updateData(imageGroups);
                break;
            }
            case MEDIA_TYPE_VIDEO: {
                imageGroups = VideoLoader.loadImages(MediaActivity.this);
                adapter.updateData(imageGroups);
                break;
            }
            case MEDIA_TYPE_AUDIO: {
                imageGroups = AudioLoader.loadImages(MediaActivity.this);
                adapter.updateData(imageGroups);
                break;
            }
            default: {
                imageGroups = ImageLoader.loadImages(MediaActivity.this);
                adapter.updateData(imageGroups);
                break;
            }
        }
        this.curMediaType = nMediaType;
        adapter.setMediaType(this.curMediaType);
        // After updateData, the whole list is redrawn, because the new groups can differ entirely
        // from the old ones.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.cvWeek)
    void OnClickCvWeek(View view) {
        cvDay.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        cvWeek.setCardBackgroundColor(getResources().getColor(R.color.text_action_color));
        cvMonth.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        updateMediaGroup(MEDIA_TYPE_VIDEO);
    }

    @OnClick(R.id.cvMonth)
    void OnClickCvMonth(View view) {
        cvDay.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        cvWeek.setCardBackgroundColor(getResources().getColor(R.color.transparent));
        cvMonth.setCardBackgroundColor(getResources().getColor(R.color.text_action_color));
        updateMediaGroup(MEDIA_TYPE_AUDIO);
    }

    /**
     * Guards against restarting a running animation and against stopping one that is not running.
     */
    private boolean bStartRunning = false;

    private void updateAnimateState(boolean bStart) {
        if (bStart) {
            if (bStartRunning == false) {
                ivSyncImage.setImageResource(R.drawable.animation_syncing);
                // The cast requires animation_syncing to inflate to an AnimationDrawable; any
                // other drawable type throws ClassCastException here.
                ad = (AnimationDrawable) ivSyncImage.getDrawable();
                if (ad != null) {
                    bStartRunning = true;
                    ad.start();
                    saveLog("updateAnimateState start running");
                }
            }
        } else {
            if (bStartRunning) {
                if (ad != null) {
                    ad.stop();
                    bStartRunning = false;
                    saveLog("updateAnimateState stop running");
                }
            }
            // The static icon is set on every stop request, even when no animation was running.
            ivSyncImage.setImageResource(R.mipmap.icon_media_sync);
        }
    }
}
