package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.os.Bundle;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

/** Custom reminder. No present code reads or sends a custom-reminder record, so the screen holds nothing to edit. */
public class AlarmCustomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_custom);
    }
}
