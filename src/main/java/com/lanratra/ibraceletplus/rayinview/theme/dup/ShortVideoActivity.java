/*
 * Toggles the short-video setting and pushes a complete device profile to the watch. The switch
 * state is stored first. Then the device's first quiet-mode record, or a disabled 22:00 to 08:00
 * fallback, is turned into a profile by QuiteModeActivity.profileOf. That profile is sent through
 * the shared service when the service exists.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.DeviceProfile;

import java.util.ArrayList;

/**
 * P_SHORTVIDEO_ALWAYS, which DupMainActivity and FragmentSetting put in the device profile; the profile is sent
 * whole, as FragmentSetting sends it when calling is switched.
 */
public class ShortVideoActivity extends BaseActivity {

    @BindView(R.id.sbAlways)
    Switch sbAlways;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
        sbAlways.setChecked(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_SHORTVIDEO_ALWAYS", "false")));
    }

    @OnClick(R.id.sbAlways)
    void OnClicksbAlways() {
        // This must run before profileOf, which reads P_SHORTVIDEO_ALWAYS back from running data
        // to set the short-video flag.
        iBraceletplusHelper.addRunningData("P_SHORTVIDEO_ALWAYS", String.valueOf(sbAlways.isChecked()));

        ArrayList<AlarmInfoItem> quite = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_quite, macid);
        AlarmInfoItem item = new AlarmInfoItem();
        if (quite.size() > 0) {
            item = quite.get(0);
        } else {
            item.setEnable(0);
            item.setStarthour(22);
            item.setStartminute(0);
            item.setEndhour(8);
            item.setEndminute(0);
            item.setSnooze(1);
            item.setSnooze_repeat(1);
        }
        DeviceProfile deviceProfile = QuiteModeActivity.profileOf(item, iBraceletplusHelper);
        try {
            // Without a service the setting is only saved.
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setOption(new BleClientOption(null, deviceProfile, null));
                DupMainActivity.mService.setDeviceInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
