/*
 * Loads or creates one reminder record for the current device and shows its switch, times and
 * interval. Edits from the switch and pickers change only the in-memory record. The sync icon
 * saves the record to the database first and then hands it to the subclass's sendAlarm. A success
 * broadcast from the service stops the spinning icon and closes the screen. A RemoteException
 * marks the sync as failed instead.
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
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

import java.util.ArrayList;

/**
 * Common screen of the interval reminders (drink, pill, sedentary): one record of getType() per device with
 * enable, start/end time and the interval in minutes (snooze), sent as DupMainActivity.initParam sends it.
 */
public abstract class AlarmRemindActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.sbEnable)
    Switch sbEnable;
    @BindView(R.id.tvAlarmStartTime)
    TextView tvAlarmStartTime;
    @BindView(R.id.tvAlarmEndTime)
    TextView tvAlarmEndTime;
    @BindView(R.id.tvPeriod)
    TextView tvPeriod;

    /**
     * Replaced in onCreate by the first stored record, or by this same object once it is filled
     * with defaults and inserted.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();

    /**
     * Registered in onCreate and unregistered in onDestroy, so the screen only reacts to a success
     * while it is alive.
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

    /**
     * The record type to query and insert, which keeps each reminder kind in its own row.
     */
    protected abstract int getType();

    protected abstract int getTitleId();

    /**
     * Default interval in minutes, used only when no record exists yet.
     */
    protected abstract int getDefaultSnooze();

    /** item is the record, or a blank one (interval 0) when the record is disabled. */
    protected abstract void sendAlarm(AlarmInfoItem item) throws RemoteException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_remind);

        ArrayList<AlarmInfoItem> alarms = iBraceletplusHelper.queryAlarmInfos(getType(), macid);
        // First visit for this device: build a default record, add it to the list and insert it,
        // so the code below always finds one entry.
        if (alarms.size() == 0) {
            alarm.setType(getType());
            alarm.setAlarm_id(0L);
            alarm.setEnable(CommonAttributes.ALARM_DEFAULT_ENABLE);
            alarm.setStarthour(CommonAttributes.ALARM_DEFAULT_START_HOUR);
            alarm.setStartminute(CommonAttributes.ALARM_DEFAULT_START_MINUTE);
            alarm.setEndhour(CommonAttributes.ALARM_DEFAULT_END_HOUR);
            alarm.setEndminute(CommonAttributes.ALARM_DEFAULT_END_MINUTE);
            alarm.setSnooze(getDefaultSnooze());
            alarms.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        // When several records of this type exist, only the first one is shown and edited.
        alarm = alarms.get(0);

        tvTitle.setText(getTitleId());
        sbEnable.setChecked(alarm.getEnable() == 1);
        // Zero-padded to two digits each, so 7 and 5 show as "07:05".
        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", alarm.getStarthour(), alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", alarm.getEndhour(), alarm.getEndminute()));
        tvPeriod.setText(String.valueOf(alarm.getSnooze()));

        IntentFilter filter = new IntentFilter("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        // The three-argument registerReceiver exists from API 26, so older systems use the
        // two-argument form.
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

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // The icon keeps rotating until the receiver stops it on success or syncFailed runs on a
        // RemoteException.
        ViewUtil.startRotate(ivSync);
        // Saved before sending, so local edits persist even when the send fails.
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        try {
            sendAlarm(alarm.getEnable() != 0 ? alarm : new AlarmInfoItem());
        } catch (RemoteException e) {
            e.printStackTrace();
            ViewUtil.syncFailed(ivSync);
        }
    }

    @OnCheckedChanged(R.id.sbEnable)
    void OnCheckedChangedsbEnable(CompoundButton button, boolean isChecked) {
        // Only the in-memory record changes; nothing is stored or sent until the sync icon is
        // tapped.
        alarm.setEnable(isChecked ? 1 : 0);
    }

    @OnClick(R.id.tvAlarmStartTime)
    void OnClicktvAlarmStartTime() {
        // The picker updates the label itself; the callback only copies the chosen hour and minute
        // into the record.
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

    @OnClick(R.id.tvPeriod)
    void OnClicktvPeriod() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int index1, int index2, int index3) {
                tvPeriod.setText(String.valueOf(index1));
                alarm.setSnooze(index1);
            }
        });
        // The picker offers 5 to 240 minutes and starts at the current interval; the confirmed
        // index1 is shown and stored as the new interval.
        dialog.showNumber(5, 240, alarm.getSnooze(), getString(R.string.time_minute));
    }
}
