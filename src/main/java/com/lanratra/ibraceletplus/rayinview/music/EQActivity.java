/*
 * Shows and changes the device's equalizer preset through the static service handle on
 * DupMainActivity. On start it shows the preset saved under last_eq_mode, registers a receiver for
 * EQ info broadcasts and asks the service for the current EQ info. Each broadcast's extras travel
 * as a Message to a main-looper handler, which updates the icon and label from the "mode" value.
 * Each preset button saves its mode number and sends a fixed ten-value array with setEqInfo2,
 * while the custom button opens EQSettingActivity with the saved custom name. The receiver is
 * unregistered in onDestroy.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

import net.grandcentrix.tray.core.ItemNotFoundException;

public class EQActivity extends BaseActivity {
    @BindView(R.id.ivCurrentEqMode)
    ImageView ivCurrentEqMode;
    @BindView(R.id.tvCurrentEqMode)
    TextView tvCurrentEqMode;
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    private Handler mEqInfoHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_eq);
        ButterKnife.bind(this);

        // initData must run first: the receiver registered in initView forwards to mEqInfoHandler,
        // which would still be null otherwise.
        initData();
        initView();

    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        IntentFilter filter = new IntentFilter();
        filter.addAction("rayinviewACTION_NOTIFY_EQINFO");
        //低版本和高版本兼容， Android 13广播接收器接收外部广播的权限控制。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(br, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }

        // The saved mode, or 0 for the default preset when none is stored, fills the screen before
        // any reply arrives.
        int lastEqMode = sharedPreferences.getInt("last_eq_mode", 0);
        updateEqMode(lastEqMode);
        try {
            // Failures, including a NullPointerException from a null service handle, are only
            // logged, so the screen still opens.
            DupMainActivity.mService.getEqInfo();
        } catch (RemoteException e) {
            saveLog("RemoteException: " + e.getMessage());
        } catch (Exception e) {
            saveLog("Exception: " + e.getMessage());
        }
    }

    private void initData() {
        // Bound to the main looper, so updateEqMode always touches the views on the UI thread.
        mEqInfoHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                // Bundle.getInt returns 0 for a missing key, and Message.getData supplies an empty
                // Bundle when none was set, so a broadcast without extras shows the default
                // preset.
                int eqMode = bundle.getInt("mode");
                int eqGain = bundle.getInt("gain");
                int eqCount = bundle.getInt("eqCount");
                int[] eqs = bundle.getIntArray("eqs");
                saveLog("eqMode: " + eqMode);
                updateEqMode(eqMode);
            }
        };

    }

    private void updateEqMode(int eqMode) {
        // Cases 0 to 7 match the numbers the preset click handlers save, 0xFF is the custom
        // preset, and any other value leaves the icon and label unchanged.
        switch (eqMode) {
            case 0:
                ivCurrentEqMode.setImageResource(R.mipmap.icon_eq_default);
                tvCurrentEqMode.setText(R.string.music_setting_eq_default);
                break;
            case 1:
                ivCurrentEqMode.setImageResource(R.mipmap.icon_eq_pop);
                tvCurrentEqMode.setText(R.string.music_setting_eq_pop);
                break;
            case 2:
                ivCurrentEqMode.setImageResource(R.mipmap.icon_eq_rock);
                tvCurrentEqMode.setText(R.string.music_setting_eq_rock);
                break;
            case 3:
                ivCurrentEqMode.setImageResource(R.mipmap.icon_eq_jazz);
                tvCurrentEqMode.setText(R.string.music_setting_eq_jazz);
                break;
            case 4:
                ivCurrentEqMode.setImageResource(R.mipmap.icon_eq_classic);
                tvCurrentEqMode.setText(R.string.music_setting_eq_classic);
                break;
            case 5:
                ivCurrentEqMode.setImageResource(R.mipmap.icon_eq_country);
                tvCurrentEqMode.setText(R.string.music_setting_eq_country);
                break;
            case 6:
                ivCurrentEqMode.setImageResource(R.mipmap.icon_eq_heavybass);
                tvCurrentEqMode.setText(R.string.music_setting_eq_heavybass);
                break;
            case 7:
                ivCurrentEqMode.setImageResource(R.mipmap.icon_eq_soft);
                tvCurrentEqMode.setText(R.string.music_setting_eq_soft);

                break;
            case 0xFF:
                ivCurrentEqMode.setImageResource(R.mipmap.icon_eq_custom);
                String customEqName = getResources().getString(R.string.music_setting_eq_custom);

                // A custom name saved in preferences replaces the resource label; an
                // ItemNotFoundException is ignored, which keeps that label.
                if (sharedPreferences.contains("custom_eq_name")) {
                    try {
                        customEqName = sharedPreferences.getString("custom_eq_name");
                    } catch (ItemNotFoundException e) {
                    }
                }

                tvCurrentEqMode.setText(customEqName);
                break;
            default:
                break;
        }
    }

    private void initDevice(BleDeviceItem baseStation) {

        // The stored state string defaults to "0"; a non-numeric value makes parseInt throw
        // NumberFormatException. Either branch only writes to the log.
        int currentBleState = Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0"));
        // 2 表示已连接
        if (currentBleState == 2) {
            saveLog("initDevice connect state.");

        } else {
            saveLog("initDevice disconnect state.");
            saveLog("initDevice update disconnect image");
        }

    }

    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The filter admits only this action, so this one case handles every delivery.
            switch (action) {
                case "rayinviewACTION_NOTIFY_EQINFO":
                    // update EQ info
                    Bundle mBundle = intent.getExtras();
                    // Only the extras are carried over; the handler then reads mode, gain, eqCount
                    // and eqs from the Message's data.
                    Message msg = new Message();
                    msg.setData(mBundle);
                    mEqInfoHandler.sendMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initView and runs before super.onDestroy.
        unregisterReceiver(br);
        super.onDestroy();
    }

    @OnClick(R.id.ivDefault)
    void OnClickIvDefault(View view) {
        try {
            sharedPreferences.put("last_eq_mode", 0);// default
            // Each preset follows this pattern: the mode is saved first, then setEqInfo2 is sent
            // with the same mode, 0x00, the count 10 and a ten-entry array. Because saving comes
            // first, the stored mode changes even if the remote call fails, and a RemoteException
            // is rethrown unchecked out of the click handler.
            DupMainActivity.mService.setEqInfo2(0x00, 0x00, 10, new int[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @OnClick(R.id.ivPop)
    void OnClickIvPop(View view) {
        try {
            sharedPreferences.put("last_eq_mode", 1);//pop
            // Mode 1 matches case 1 in updateEqMode, so the next start of this screen shows this
            // preset.
            DupMainActivity.mService.setEqInfo2(0x01, 0x00, 10, new int[]{0x0C, 0x04, 0x00, -0x08, -0x10, -0x10, -0x08, 0x00, 0x04, 0x08});
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @OnClick(R.id.ivRock)
    void OnClickIvRock(View view) {
        try {
            sharedPreferences.put("last_eq_mode", 2);//rock
            DupMainActivity.mService.setEqInfo2(0x02, 0x00, 10, new int[]{-0x08, 0x00, 0x08, 0x10, -0x08, -0x08, 0x00, 0x00, 0x10, 0x10});
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @OnClick(R.id.ivJazz)
    void OnClickIvJazz(View view) {
        try {
            sharedPreferences.put("last_eq_mode", 3);//jazz
            DupMainActivity.mService.setEqInfo2(0x03, 0x00, 10, new int[]{0x00, 0x00, 0x00, 0x10, 0x10, 0x10, 0x00, 0x08, 0x0C, 0x10});
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @OnClick(R.id.ivClassic)
    void OnClickIvClassic(View view) {
        try {
            sharedPreferences.put("last_eq_mode", 4);//classic
            DupMainActivity.mService.setEqInfo2(0x04, 0x00, 10, new int[]{0x00, 0x20, 0x20, 0x10, 0x00, 0x00, 0x00, 0x00, 0x08, 0x08});
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @OnClick(R.id.ivCountry)
    void OnClickIvCountry(View view) {
        try {
            sharedPreferences.put("last_eq_mode", 5);//country
            DupMainActivity.mService.setEqInfo2(0x05, 0x00, 10, new int[]{-0x08, 0x00, 0x00, 0x08, 0x08, 0x00, 0x00, 0x00, 0x10, 0x10});
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @OnClick(R.id.ivHeavyBass)
    void OnClickIvHeavyBass(View view) {
        try {
            sharedPreferences.put("last_eq_mode", 6);//Heavy Bass
            // Same pattern with mode 6; the count argument stays 10 to match the array's ten
            // entries.
            DupMainActivity.mService.setEqInfo2(0x06, 0x00, 10, new int[]{0x06, 0x04, 0x00, -0x03, -0x06, -0x06, -0x03, 0x00, 0x03, 0x05});
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @OnClick(R.id.ivSoft)
    void OnClickIvSoft(View view) {
        try {
            sharedPreferences.put("last_eq_mode", 7);//soft
            // Mode 7 is the highest preset number and matches the last numbered case in
            // updateEqMode.
            DupMainActivity.mService.setEqInfo2(0x07, 0x00, 10, new int[]{-0x02, -0x03, -0x02, 0x00, 0x02, 0x04, 0x02, 0x01, 0x00, -0x02});
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @OnClick(R.id.ivCustom)
    void OnClickIvCustom(View view) {
        // Ten zeros are the starting values handed to the editor; nothing is saved or sent to the
        // service here.
        int[] eqs = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        Intent intent = new Intent(getActivity(), EQSettingActivity.class);
        Bundle bundle = new Bundle();

        String customEqName = getResources().getString(R.string.music_setting_eq_custom);
        if (sharedPreferences.contains("custom_eq_name")) {
            try {
                customEqName = sharedPreferences.getString("custom_eq_name");
            } catch (ItemNotFoundException e) {
            }
        }

        bundle.putString("name", customEqName);
        // 0xFF is the mode updateEqMode treats as custom.
        bundle.putInt("mode", 0xFF);
        bundle.putIntArray("eqs", eqs);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
