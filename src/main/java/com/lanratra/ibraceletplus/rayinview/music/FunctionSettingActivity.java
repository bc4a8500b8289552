/*
 * Settings screen that shows or hides the Wi-Fi scan row and the offline speech recognition row
 * based on two preference strings. It keeps the recognition switch in step with a stored
 * running-data flag, and opens the device, firmware update and Wi-Fi scan screens through one
 * shared result launcher. onCreate binds views before initData registers the launcher and before
 * initView reads preferences into those bound views. A child screen that returns RESULT_OK with an
 * int extra "disconnect" equal to 1 also closes this screen. Switch changes and factory reset
 * reach the device through the static DupMainActivity.mService, and those device calls are skipped
 * when it is null.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.device.DeviceActivity;
import com.lanratra.ibraceletplus.rayinview.device.ScanWifiActivity;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.ota.OtaActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

public class FunctionSettingActivity extends BaseActivity {

    // region Variable
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.rlScanWifi)
    RelativeLayout rlScanWifi;
    @BindView(R.id.rlOfflineSpeechRecognition)
    RelativeLayout rlOfflineSpeechRecognition;
    @BindView(R.id.sOfflineSpeechRecognition)
    Switch sOfflineSpeechRecognition;

    /**
     * Registered once in initData during onCreate and shared by all three click handlers, so the
     * result callback cannot tell which child screen returned and applies the same disconnect
     * check to each.
     */
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Turning the switch on only asks for confirmation, and the flag and service call run in the
     * dialog's OK handler. Turning it off writes the flag and calls the service at once. The
     * listener is a field so code that sets the switch directly can detach and reattach this same
     * instance.
     */
    CompoundButton.OnCheckedChangeListener osrListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                // Until OK is pressed the switch already shows on but nothing is saved; the dialog
                // has no negative button, so closing it with back or an outside tap goes through
                // onCancel, which reverts the switch.
                new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.offline_speech_tips)).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stored as the string "true"; initView reads it back with
                        // Boolean.valueOf, so only "true" in any letter case turns the switch on.
                        iBraceletplusHelper.addRunningData("P_USER_OFFLINE_SPEECH_RECOGONITION", String.valueOf(true));
                        try {
                            // The flag above is saved even when the service is null, so the switch
                            // keeps its new state on the next visit although the device was not
                            // told.
                            if (DupMainActivity.mService != null) {
                                DupMainActivity.mService.setOfflineSpeechRecognitionState(true);
                                saveLog("call enable offline speech recognition.");
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Detaching first keeps setChecked(false) from firing onCheckedChanged,
                        // which would take the off branch and write false and call the service to
                        // disable.
                        sOfflineSpeechRecognition.setOnCheckedChangeListener(null);
                        sOfflineSpeechRecognition.setChecked(false);
                        sOfflineSpeechRecognition.setOnCheckedChangeListener(osrListener);
                    }
                }).create().show();
            } else {
                // No confirmation when turning off: the flag is written and the device is told
                // immediately.
                iBraceletplusHelper.addRunningData("P_USER_OFFLINE_SPEECH_RECOGONITION", String.valueOf(false));
                try {
                    if (DupMainActivity.mService != null) {
                        DupMainActivity.mService.setOfflineSpeechRecognitionState(false);
                        saveLog("call disable offline speech recognition.");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_setting);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initView() {
        // The 0 is the status bar alpha, so the bar becomes fully transparent over the title bar
        // view passed here.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
        // Both preference values are strings parsed with Boolean.parseBoolean, so a missing key
        // falls back to "false" and any value other than "true" (case ignored) hides the row.
        boolean showWifi = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_WIFI", "false"));
        boolean showOfflineSpeechRecognition = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_SHOW_OFFLINE_SPEECH_RECOGONITION", "false"));

        rlScanWifi.setVisibility(showWifi ? View.VISIBLE : View.GONE);
        rlOfflineSpeechRecognition.setVisibility(showOfflineSpeechRecognition ? View.VISIBLE : View.GONE);
        // The listener is removed while restoring the saved state so that opening the screen is
        // not treated as a user change, which would reopen the confirmation dialog or resend the
        // state.
        sOfflineSpeechRecognition.setOnCheckedChangeListener(null);
        sOfflineSpeechRecognition.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("P_USER_OFFLINE_SPEECH_RECOGONITION", "false")));
        sOfflineSpeechRecognition.setOnCheckedChangeListener(osrListener);
    }

    private void initData() {
        // Must be registered in onCreate, before the activity starts, as the Activity Result API
        // requires.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // An OK result without data, or without the extra (read as 0), leaves this
                    // screen open; any non-OK result is ignored.
                    if (result.getData() != null && result.getData().getIntExtra("disconnect", 0) == 1) {
                        finish();
                    }
                }
            }
        });
    }

    private void initDevice(BleDeviceItem bleDeviceItem) {
        if (Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")) == 2) {
            saveLog("initDevice connect state.");
        } else {
            saveLog("initDevice disconnect state.");
            saveLog("initDevice update disconnect image");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tvDisconnect)
    void OnClickTvDisconnect(View view) {
        // Launched through the shared launcher rather than startActivity so the child's result can
        // close this screen.
        Intent intent = new Intent(getActivity(), DeviceActivity.class);
        launcher.launch(intent);
    }

    @OnClick(R.id.tvUpgrade)
    void OnClickTvUpgrade(View view) {
        Intent intent = new Intent(getActivity(), OtaActivity.class);
        launcher.launch(intent);
    }

    @OnClick(R.id.tvScanWifi)
    void OnClickTvScanWifi(View view) {
        Intent intent = new Intent(getActivity(), ScanWifiActivity.class);
        launcher.launch(intent);
    }

    private void dicconnect(BluetoothDevice bluetoothDevice) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                saveLog("Manifest.permission.BLUETOOTH_CONNECT not granted.");
                return;
            }
        }
        saveLog("call removeBoundDeviceAPI.");
        SysUtil.removeBoundDeviceAPI(getActivity(), bluetoothDevice);
    }

    @OnClick(R.id.tvResetFactory)
    void OnClicktvResetFactory(View view) {
        // The reset runs only inside the DialogPicker callback, and only when mService is present:
        // the device is sent mode 2, then local sport and health history and the cached per-device
        // values for the stored address are deleted.
        new DialogPicker(this).showDialog(getString(R.string.action_default), (dialog, which) -> {
            try {
                if (DupMainActivity.mService != null) {
                    // The deletions below share this try block, so if setDeviceMode throws
                    // RemoteException none of the local data is removed.
                    DupMainActivity.mService.setDeviceMode(2);
                    saveLog("call setDeviceMode 2.");

                    // This address is the suffix of every per-device key below, for example
                    // "P_TEMP_STEP" followed by the address string.
                    String mac = iBraceletplusHelper.getBleDeviceInfo().getBleDeviceAddress();
                    iBraceletplusHelper.deleteSportHistory(mac);
                    iBraceletplusHelper.deleteHealthHistory(mac);
                    iBraceletplusHelper.delRunningData("P_TEMP_BATTERY" + mac);
                    iBraceletplusHelper.delRunningData("P_TEMP_BATTERY_STATE" + mac);
                    iBraceletplusHelper.delRunningData("P_TEMP_STEP" + mac);
                    iBraceletplusHelper.delRunningData("P_TEMP_STEP_TIMESTAMP" + mac);
                    iBraceletplusHelper.delRunningData("P_TEMP_STEP_TIME" + mac);
                    iBraceletplusHelper.delRunningData("P_TEMP_DISTANCE" + mac);
                    iBraceletplusHelper.delRunningData("P_TEMP_CALORIE" + mac);
                    iBraceletplusHelper.delRunningData("P_TEMP_HEARTRATE" + mac);
                    // Removed under its plain key with no address suffix, the same key the switch
                    // writes and initView reads.
                    iBraceletplusHelper.delRunningData("P_USER_OFFLINE_SPEECH_RECOGONITION");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }, true);
    }
}
