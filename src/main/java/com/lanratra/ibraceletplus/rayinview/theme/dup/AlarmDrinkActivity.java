/*
 * Supplies the drink-water settings for the shared interval-reminder screen: which stored record
 * type it edits, its title, its default interval and how a saved record is sent to the device.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.os.RemoteException;

import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

/** Drink-water reminder: alarm type 3, sent as reminder 1/1. */
public class AlarmDrinkActivity extends AlarmRemindActivity {

    @Override
    protected int getType() {
        return CommonAttributes.alarm_type_drink;
    }

    @Override
    protected int getTitleId() {
        return R.string.alarm_drink;
    }

    @Override
    protected int getDefaultSnooze() {
        return CommonAttributes.ALARM_DRINK_SNOOZE;
    }

    @Override
    protected void sendAlarm(AlarmInfoItem item) throws RemoteException {
        // The interval is stored in minutes and the service gets it times 60, so an interval of 30
        // goes out as 1800.
        DupMainActivity.mService.setReminder(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 1, 1);
    }
}
