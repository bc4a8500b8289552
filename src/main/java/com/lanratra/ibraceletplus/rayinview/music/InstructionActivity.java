/*
 * Help screen with five entries, each opening ImageContentActivity with a different "title_name"
 * extra. The sync-image and conflict rows are shown only for one device prefix. initView takes a
 * four-character prefix from the current device's nickname, falling back to "0038", and compares
 * it with "0039". Views are bound in onCreate before initView uses them.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.introduction.ImageContentActivity;

public class InstructionActivity extends BaseActivity {

    // region Variable
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.rlSyncImage)
    RelativeLayout rlSyncImage;
    @BindView(R.id.rlConflict)
    RelativeLayout rlConflict;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
        // This default stays when there is no device item or its nickname is not exactly 12
        // characters, which hides both rows. For example, a 12-character nickname starting with
        // "0039" shows them, and an 11-character one keeps "0038" and hides them.
        String sn = "0038";
        // The length test runs before substring, so substring(0, 4) never sees a string shorter
        // than four characters.
        if (bleDeviceItem != null && bleDeviceItem.getNickname().length() == 12) {
            sn = bleDeviceItem.getNickname().substring(0, 4);
        }
        if (sn.equalsIgnoreCase("0039")) {
            rlSyncImage.setVisibility(View.VISIBLE);
            rlConflict.setVisibility(View.VISIBLE);
        } else {
            rlSyncImage.setVisibility(View.GONE);
            rlConflict.setVisibility(View.GONE);
        }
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

    @OnClick(R.id.tvInstructionCharge)
    void OnClickTvInstructionCharge(View view) {
        // Each handler differs only in the title_name value, which is passed in the extras bundle.
        // startActivity is used, so no result comes back to this screen.
        Intent intent= new Intent(getActivity(), ImageContentActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("title_name", "charging_introduction");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.tvInstructionBle)
    void OnClickTvInstructionBle(View view) {
        Intent intent= new Intent(getActivity(), ImageContentActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("title_name", "ble_introduction");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.tvInstructionMenu)
    void OnClickTvInstructionMenu(View view) {
        Intent intent= new Intent(getActivity(), ImageContentActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("title_name", "manual");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.tvInstructionSyncImage)
    void OnClickTvInstructionSyncImage(View view) {
        Intent intent= new Intent(getActivity(), ImageContentActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("title_name", "sync_image");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.tvInstructionConflict)
    void OnClickTvInstructionConflict(View view) {
        Intent intent= new Intent(getActivity(), ImageContentActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("title_name", "conflict");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
