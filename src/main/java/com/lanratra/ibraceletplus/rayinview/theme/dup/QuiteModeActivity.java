/*
 * Edits this device's stored quiet-mode record and sends it to the watch. initData loads the first
 * record of that type for macid, inserting a default when there is none, and initView copies it
 * into the switches and time labels. The switches and time pickers then change only the in-memory
 * alarm. The sync button saves alarm and passes a profile built by profileOf to the shared
 * service. The receiver closes the screen on the quiet-mode reply and reloads from the database
 * when the device state changes.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.DeviceProfile;

import java.util.ArrayList;

/**
 * The quiet-mode record (alarm type 0) that onGetDeviceState keeps: enable, period, and vibration and light in
 * snooze and snooze_repeat (1 = on). It is sent in the device profile, as DupMainActivity.initParam sends it.
 */
public class QuiteModeActivity extends BaseActivity {

    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.sbEnable)
    Switch sbEnable;
    @BindView(R.id.tvAlarmStartTime)
    TextView tvAlarmStartTime;
    @BindView(R.id.tvAlarmEndTime)
    TextView tvAlarmEndTime;
    @BindView(R.id.sbVibrate)
    Switch sbVibrate;
    @BindView(R.id.sbLight)
    Switch sbLight;

    /**
     * Starts as a blank item so that initData can fill it as the default when the database has
     * none; initData then replaces it with the first stored record.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stops the rotation that OnClickivSync started and closes the screen.
            if (intent.getAction().equals("rayinviewNOTIFY_QUITE")) {
                ViewUtil.stopAnim(ivSync);
                finish();
            } else if (intent.getAction().equals("rayinview.DEVICE_STATE_CHANGED")) {
                // Reloading replaces alarm with the stored record, so toggles or times that were
                // changed but not yet synced are dropped.
                initData();
                initView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quite_mode);
        initData();
        initView();

        IntentFilter filter = new IntentFilter();
        filter.addAction("rayinviewNOTIFY_QUITE");
        filter.addAction("rayinview.DEVICE_STATE_CHANGED");
        // From API 26 the overload that takes flags exists, and the receiver is registered so that
        // other apps cannot send to it; older releases have only the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initData() {
        ArrayList<AlarmInfoItem> list = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_quite, macid);
        // No record yet for this device: a disabled default with vibration and light on (snooze
        // and snooze_repeat 1) is stored and used.
        if (list.size() == 0) {
            alarm.setAlarm_id(0);
            alarm.setType(CommonAttributes.alarm_type_quite);
            alarm.setEnable(0);
            alarm.setStarthour(CommonAttributes.QUITE_START_HOUR);
            alarm.setStartminute(CommonAttributes.QUITE_START_MINTUE);
            alarm.setEndhour(CommonAttributes.QUITE_END_HOUR);
            alarm.setEndminute(CommonAttributes.QUITE_END_MINTUE);
            alarm.setSnooze(1);
            alarm.setSnooze_repeat(1);
            list.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        // After a fresh default this is the same object just added; otherwise the first stored
        // record replaces it, and any further records of the type are ignored.
        alarm = list.get(0);
    }

    private void initView() {
        // setChecked fires the OnCheckedChanged handlers when the state changes, but they write
        // the same 1/0 values back, so loading leaves alarm unchanged.
        sbEnable.setChecked(alarm.getEnable() == 1);
        sbVibrate.setChecked(alarm.getSnooze() == 1);
        sbLight.setChecked(alarm.getSnooze_repeat() == 1);
        // For example, 7 and 5 become 07:05.
        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", alarm.getStarthour(), alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", alarm.getEndhour(), alarm.getEndminute()));
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        ViewUtil.startRotate(ivSync);
        // The record is saved before sending, so the database keeps the edits even when the remote
        // call fails.
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);

        DeviceProfile deviceProfile = profileOf(alarm, iBraceletplusHelper);
        try {
            // The profile is handed over in the option before setDeviceInfo, which takes no
            // arguments.
            DupMainActivity.mService.setOption(new BleClientOption(null, deviceProfile, null));
            DupMainActivity.mService.setDeviceInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            ViewUtil.syncFailed(ivSync);
        }
    }

    /** The device profile carrying the quiet-mode record, calling and short video, as initParam builds it. */
    static DeviceProfile profileOf(AlarmInfoItem alarm, IBraceletplusSQLiteHelper iBraceletplusHelper) {
        DeviceProfile deviceProfile = new DeviceProfile();
        // Stored ints map to booleans by == 1, so any value other than 1 counts as off.
        deviceProfile.setEnableQuite(alarm.getEnable() == 1);
        deviceProfile.setQuiteStartHour(alarm.getStarthour());
        deviceProfile.setQuiteStartMin(alarm.getStartminute());
        deviceProfile.setQuiteEndHour(alarm.getEndhour());
        deviceProfile.setQuiteEndMin(alarm.getEndminute());
        deviceProfile.setEnableVibrate(alarm.getSnooze() == 1);
        deviceProfile.setEnableLight(alarm.getSnooze_repeat() == 1);
        // Anything other than "true" (case ignored) parses as false, and that includes the "false"
        // default.
        deviceProfile.setEnableCalling(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));
        deviceProfile.setEnableShortVideo(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ALWAYS", "false")));
        return deviceProfile;
    }

    @OnCheckedChanged(R.id.sbEnable)
    void OnCheckedChangedsbEnable(CompoundButton button, boolean isChecked) {
        // This changes only the in-memory record; nothing is saved or sent until the sync button
        // is pressed.
        alarm.setEnable(isChecked ? 1 : 0);
    }

    @OnCheckedChanged(R.id.sbVibrate)
    void OnCheckedChangedsbVibrate(CompoundButton button, boolean isChecked) {
        alarm.setSnooze(isChecked ? 1 : 0);
    }

    @OnCheckedChanged(R.id.sbLight)
    void OnCheckedChangedsbLight(CompoundButton button, boolean isChecked) {
        alarm.setSnooze_repeat(isChecked ? 1 : 0);
    }

    @OnClick(R.id.tvAlarmStartTime)
    void OnClicktvAlarmStartTime() {
        // The callback stores the picked time only in alarm and ignores its third argument; no
        // order between start and end is enforced here.
        ViewUtil.pickTime(this, tvAlarmStartTime, alarm.getStarthour(), alarm.getStartminute(), (hour, minute, unused) -> {
            alarm.setStarthour(hour);
            alarm.setStartminute(minute);
        });
    }

    @OnClick(R.id.tvAlarmEndTime)
    void OnClicktvAlarmEndTime() {
        ViewUtil.pickTime(this, tvAlarmEndTime, alarm.getEndhour(), alarm.getEndminute(), (hour, minute, unused) -> {
            alarm.setEndhour(hour);
            alarm.setEndminute(minute);
        });
    }
}
