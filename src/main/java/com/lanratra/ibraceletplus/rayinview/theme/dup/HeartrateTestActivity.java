/*
 * Lets the user edit the automatic heart-rate measurement schedule for the current device (macid),
 * which is kept as a heart-type alarm record: an enable switch, a start time, an end time and a
 * period in minutes. initData loads the first stored record, or inserts a default one, and
 * registers the success receiver; initView then copies that record into the views. The switch and
 * pickers change only the in-memory alarm. Nothing is saved until the sync icon is tapped, which
 * writes the record and pushes it to the bracelet service, and the screen closes when the
 * alarm-set-success broadcast arrives.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

import java.util.ArrayList;

public class HeartrateTestActivity extends BaseActivity {

    /**
     * Working copy of the schedule. initData replaces this default instance with the first stored
     * record, and every handler edits that record in place.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();
    @BindView(R.id.rlPeriod)
    RelativeLayout rlPeriod;
    @BindView(R.id.tvPeriod)
    TextView tvPeriod;
    @BindView(R.id.tvPeriodName)
    TextView tvPeriodName;
    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.sbEnable)
    Switch sbEnable;
    @BindView(R.id.tvAlarmStartTime)
    TextView tvAlarmStartTime;
    @BindView(R.id.tvAlarmEndTime)
    TextView tvAlarmEndTime;

    /**
     * Finishes the sync that OnClickivSync starts: on the success action it stops the spinning
     * icon and closes the screen.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate_test);
        ButterKnife.bind(this);
        // initData must run before initView, because initView and the pickers read the alarm
        // fields that initData loads.
        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration done in initData, which runs on every onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initData() {
        // Only the first heart-type record for this device is used, and any further records are
        // ignored.
        ArrayList<AlarmInfoItem> alarms = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_heart, macid);
        // With no stored record, a default is built and inserted: the whole day (00:00 to 23:59),
        // disabled, a 60-minute period and snooze 2. It is also added to the list, so
        // alarms.get(0) below returns this same object.
        if (alarms.size() == 0) {
            alarm.setStarthour(0);
            alarm.setStartminute(0);
            alarm.setEndhour(23);
            alarm.setEndminute(59);
            alarm.setType(CommonAttributes.alarm_type_heart);
            alarm.setSnooze(2);
            alarm.setSnooze_repeat(60);
            alarm.setAlarm_id(0L);
            alarm.setEnable(0);
            alarms.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        alarm = alarms.get(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        // The flags overload of registerReceiver exists from API 26. RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // Starts the spinning animation, saves the edited record locally, then sends the enable
        // flag, start and end times, the period (snooze_repeat) and snooze to the service. The
        // receiver stops the animation on success; syncFailed runs only when the remote call
        // throws.
        ViewUtil.startRotate(ivSync);
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        try {
            DupMainActivity.mService.setAutoHeartMode(alarm.getEnable() == 1, alarm.getStarthour(), alarm.getStartminute(), alarm.getEndhour(), alarm.getEndminute(), alarm.getSnooze_repeat(), alarm.getSnooze());
        } catch (RemoteException e) {
            e.printStackTrace();
            ViewUtil.syncFailed(ivSync);
        }
    }


    @OnCheckedChanged(R.id.sbEnable)
    void OnCheckedChangedsbEnable(CompoundButton button, boolean isChecked) {
        // Enable is stored as an int, so it becomes 1 or 0. initView and OnClickivSync compare it
        // against 1.
        alarm.setEnable(isChecked ? 1 : 0);
    }


    @OnClick(R.id.tvAlarmStartTime)
    void OnClicktvAlarmStartTime() {
        // Opens an hour picker (0-23) and a minute picker (0-59), both seeded with the current
        // start time. On confirm, index1 is the hour and index2 the minute, so 7 and 5 display as
        // 07:05; index3 is unused.
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int index1, int index2, int index3) {
                tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", index1, index2));
                alarm.setStarthour(index1);
                alarm.setStartminute(index2);
            }
        });
        dialog.showDecimal(0, 23, alarm.getStarthour(), getString(R.string.time_hour),
                0, 59, alarm.getStartminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmEndTime)
    void OnClicktvAlarmEndTime() {
        // Works the same way as the start-time picker, but for the end hour and minute.
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int index1, int index2, int index3) {
                tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", index1, index2));
                alarm.setEndhour(index1);
                alarm.setEndminute(index2);
            }
        });
        dialog.showDecimal(0, 23, alarm.getEndhour(), getString(R.string.time_hour),
                0, 59, alarm.getEndminute(), getString(R.string.time_minute));
    }


    private void initView() {
        // The label reads as the period name followed by the minute unit in parentheses.
        tvPeriodName.setText(String.format("%s(%s)", getString(R.string.setting_notify_alarm_period), getString(R.string.time_minute)));

        // setChecked also fires the bound check-change handler, which writes back the same enable
        // value.
        sbEnable.setChecked(alarm.getEnable() == 1);
        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", alarm.getStarthour(), alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", alarm.getEndhour(), alarm.getEndminute()));
        tvPeriod.setText(String.valueOf(alarm.getSnooze_repeat()));

        // The period row is shown only when the stored preference string parses as true. Any other
        // value, including the default "false", hides the row, but snooze_repeat is still sent on
        // sync.
        boolean autoHeartByInterval = Boolean.parseBoolean(sharedPreferences.getString("FUNCTION_HEART_AUTO_INTERVAL", "false"));
        rlPeriod.setVisibility(autoHeartByInterval ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tvPeriod)
    public void onViewClicked() {
        // The picker's index selects one of these minute values, so index1 = 2 gives 45. The
        // chosen string is both displayed and parsed into snooze_repeat.
        final String[] dataList = {"15", "30", "45", "60"};
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int index1, int index2, int index3) {
                tvPeriod.setText(dataList[index1]);
                alarm.setSnooze_repeat(Integer.parseInt(dataList[index1]));
            }
        });
        dialog.showList(dataList);
    }
}
