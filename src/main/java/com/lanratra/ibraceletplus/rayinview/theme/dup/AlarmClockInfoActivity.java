/*
 * Loads every simple alarm for macid, picks the one whose id came in the intent and shows its
 * switch, time and weekdays. Edits change that item in memory only. ivSync writes it to the
 * database, sends the whole list through DupMainActivity.mService and spins the sync icon until a
 * set-alarm success broadcast stops it and closes the screen.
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
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;

import java.util.ArrayList;

/**
 * Edits one alarm clock (extra "alarm_id"), then sends all alarm clocks as DupMainActivity.initParam does.
 */
public class AlarmClockInfoActivity extends BaseActivity {

    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.sbEnable)
    Switch sbEnable;
    @BindView(R.id.tvAlarmTime)
    TextView tvAlarmTime;
    @BindView(R.id.tvWeek)
    TextView tvWeek;

    private ArrayList<AlarmInfoItem> alarms;
    /**
     * alarm is the same object as its entry in alarms, so edits to it are part of the list sent on
     * sync.
     */
    private AlarmInfoItem alarm;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the set-alarm success action stops the animation and closes the editor.
            if (intent.getAction().equals("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock_info);

        long alarmId = getIntent().getLongExtra("alarm_id", 0);
        alarms = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_simple, macid);
        for (AlarmInfoItem item : alarms) {
            // If several items share the id, the last one is the one edited.
            if (item.getAlarm_id() == alarmId) alarm = item;
        }

        sbEnable.setChecked(alarm.getEnable() == 1);
        tvAlarmTime.setText(String.format("%1$02d:%2$02d", alarm.getHour(), alarm.getMinute()));
        tvWeek.setText(AlarmClockActivity.getWeekString(this, alarm.getWeekly()));

        IntentFilter filter = new IntentFilter("rayinviewACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the flagged overload keeps the receiver from being exported to
            // other apps; older releases use the plain call.
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate and runs even when no sync was started.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @OnCheckedChanged(R.id.sbEnable)
    void OnCheckedChangedsbEnable(CompoundButton button, boolean isChecked) {
        // The new state stays in memory until ivSync saves and sends it.
        alarm.setEnable(isChecked ? 1 : 0);
    }

    @OnClick(R.id.tvAlarmTime)
    void OnClicktvAlarmTime() {
        // pickTime is given tvAlarmTime and the current time. The callback copies the picked hour
        // and minute into the alarm and ignores its third argument.
        ViewUtil.pickTime(this, tvAlarmTime, alarm.getHour(), alarm.getMinute(), (hour, minute, unused) -> {
            alarm.setHour(hour);
            alarm.setMinute(minute);
        });
    }

    @OnClick(R.id.tvWeek)
    void OnClicktvWeek() {
        boolean[] choice = new boolean[7];
        // choice[i] mirrors weekly bit i, with index 0 for Monday as in AlarmClockActivity.
        for (int i = 0; i < 7; i++) choice[i] = ((alarm.getWeekly() >> i) & 1) == 1;
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnMultiListener(new DialogPicker.OnMultiListener() {
            @Override
            public void getChoice(boolean[] res) {
                int weekly = 0;
                // The mask is rebuilt from the answers, so Monday and Wednesday checked give 1 | 4
                // = 5.
                for (int i = 0; i < 7; i++) if (res[i]) weekly |= 1 << i;
                alarm.setWeekly(weekly);
                tvWeek.setText(AlarmClockActivity.getWeekString(AlarmClockInfoActivity.this, weekly));
            }
        });
        dialog.showMulti(AlarmClockActivity.getWeekNames(this), choice);
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        ViewUtil.startRotate(ivSync);
        // Saving before the list is built keeps the database and the sent list in step.
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        ArrayList<com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem> alarm_list = new ArrayList<>();
        for (AlarmInfoItem item : alarms) {
            // Converts each app item to the service's own AlarmInfoItem type; every simple alarm
            // is sent, not only the edited one.
            alarm_list.add(AlarmInfoItem.setAlarm(item));
        }
        try {
            // setOption loads the alarm list into the service before setAlarm is called.
            DupMainActivity.mService.setOption(new BleClientOption(null, null, alarm_list));
            DupMainActivity.mService.setAlarm();
        } catch (RemoteException e) {
            e.printStackTrace();
            // ViewUtil.syncFailed takes over the icon, and with no success broadcast the screen
            // stays open for another try.
            ViewUtil.syncFailed(ivSync);
        }
    }
}
