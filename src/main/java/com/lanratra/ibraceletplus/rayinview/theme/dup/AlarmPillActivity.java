/*
 * Supplies the medicine settings for the shared interval-reminder screen: which stored record type
 * it edits, its title, its default interval and how a saved record is sent to the device.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.os.RemoteException;

import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

/** Medicine reminder: alarm type 2, sent as reminder 2/2. */
public class AlarmPillActivity extends AlarmRemindActivity {

    @Override
    protected int getType() {
        return CommonAttributes.alarm_type_pill;
    }

    @Override
    protected int getTitleId() {
        return R.string.alarm_pill;
    }

    @Override
    protected int getDefaultSnooze() {
        return CommonAttributes.ALARM_PILL_SNOOZE;
    }

    @Override
    protected void sendAlarm(AlarmInfoItem item) throws RemoteException {
        // The interval is stored in minutes and the service gets it times 60, so an interval of 45
        // goes out as 2700.
        DupMainActivity.mService.setReminder(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), 2, 2);
    }
}
