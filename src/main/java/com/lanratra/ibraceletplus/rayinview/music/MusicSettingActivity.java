/*
 * Music settings screen that makes the status bar transparent over its title bar and starts
 * EQActivity from either of its two entries. Views are bound in onCreate before initView uses the
 * title bar.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;

public class MusicSettingActivity extends BaseActivity {

    // region Variable
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_setting);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initView() {
        // The 0 is the status bar alpha, so the bar is fully transparent over
        // llBackgroundTitleBar.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initDevice(BleDeviceItem bleDeviceItem) {
        if (Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")) == 2) {
            saveLog("initDevice connect state.");
        } else {
            saveLog("initDevice disconnect state.");
            saveLog("initDevice update disconnect image");
        }
    }

    @OnClick(R.id.tvMusicEnv)
    void OnClickTvMusicEnv(View view) {
        // Both entries start EQActivity with no extras, so the opened screen receives nothing
        // showing which entry was tapped.
        Intent intent = new Intent(getActivity(), EQActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvMusicEQ)
    void OnClickTvMusicEQ(View view) {
        Intent intent = new Intent(getActivity(), EQActivity.class);
        startActivity(intent);
    }
}
