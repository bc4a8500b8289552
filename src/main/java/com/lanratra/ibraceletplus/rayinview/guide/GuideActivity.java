package com.lanratra.ibraceletplus.rayinview.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

/**
 * First-run guide. Its step is the body-weight ruler (WeightFragment); next() ends the guide on
 * the main screen. The device-binding step (FragmentSetting) calls next() once a device is bound.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flGuide, new WeightFragment()).commit();
        }
    }

    @OnClick(R.id.tvNext)
    void OnClickTvNext(View v) {
        next();
    }

    public void next() {
        startActivity(new Intent(getActivity(), DupMainActivity.class));
        finish();
    }
}
