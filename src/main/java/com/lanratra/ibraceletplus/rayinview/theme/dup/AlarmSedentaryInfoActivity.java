/*
 * Supplies the sedentary settings for the shared interval-reminder screen: which stored record
 * type it edits, its title, its default interval and how a saved record is sent to the device.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.os.RemoteException;

import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

/** Sedentary (idle) reminder: alarm type 5, sent as the idle time. */
public class AlarmSedentaryInfoActivity extends AlarmRemindActivity {

    @Override
    protected int getType() {
        return CommonAttributes.alarm_type_sedentary;
    }

    @Override
    protected int getTitleId() {
        return R.string.alarm_sedentary;
    }

    @Override
    protected int getDefaultSnooze() {
        return CommonAttributes.ALARM_SEDENTARY_SNOOZE;
    }

    @Override
    protected void sendAlarm(AlarmInfoItem item) throws RemoteException {
        // The interval is in minutes and goes out in seconds, so 60 becomes 3600; no reminder slot
        // numbers are passed, unlike the drink and pill reminders.
        DupMainActivity.mService.setIdleTime(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute());
    }
}
