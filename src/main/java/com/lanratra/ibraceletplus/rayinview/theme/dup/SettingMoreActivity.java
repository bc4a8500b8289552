/*
 * Lets the user choose the watch's hour format and switch the anti-lost alert. onCreate shows the
 * stored choices. The time label opens a list picker whose chosen row is stored and sent, and a
 * tap on the switch stores and sends the alert state. Sending happens only while
 * DupMainActivity.mService exists.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

/**
 * The hour format (P_ENABLE_TIME_24, sent on connect) and the anti-lost alert (P_ENABLE_LOST + device, played on
 * disconnect), set as FragmentSetting sets them.
 */
public class SettingMoreActivity extends BaseActivity {

    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.sLost)
    Switch sLost;

    /**
     * These are row labels, and P_ENABLE_TIME_24 stores the row's index.
     */
    private String[] saTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more);
        saTime = new String[]{getString(R.string.setting_time_default), getString(R.string.setting_time_12), getString(R.string.setting_time_24)};
        // The stored text must be 0, 1 or 2, because it indexes saTime directly.
        tvTime.setText(saTime[Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"))]);
        sLost.setChecked(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_LOST" + macid, "false")));
    }

    @OnClick(R.id.tvTime)
    void OnClicktvTime() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int index1, int index2, int index3) {
                // index1 is the chosen row; index2 and index3 are not used here.
                tvTime.setText(saTime[index1]);
                iBraceletplusHelper.addRunningData("P_ENABLE_TIME_24", String.valueOf(index1));
                try {
                    if (DupMainActivity.mService != null) {
                        boolean isEnableTime = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TIME", "false"));
                        // With FUNCTION_TIME off the watch is sent 0. Otherwise, for example, row
                        // 0 on a phone set to 24 h gives 1.
                        DupMainActivity.mService.setHourFormat(isEnableTime ? DateUtil.getHourFormat(SettingMoreActivity.this, index1) : 0);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.showList(saTime);
    }

    @OnClick(R.id.sLost)
    void OnClicksLost() {
        // This is bound as a click, so it runs only on a user tap after the switch has toggled,
        // and isChecked is already the new state. The setChecked call in onCreate saves nothing.
        iBraceletplusHelper.addRunningData("P_ENABLE_LOST" + macid, String.valueOf(sLost.isChecked()));
        try {
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setAntiLost(sLost.isChecked());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
