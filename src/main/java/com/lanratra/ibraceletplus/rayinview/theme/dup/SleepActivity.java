/*
 * Shows the sleep layout; it adds nothing to BaseActivity beyond setting that content view.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.os.Bundle;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

public class SleepActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
    }
}
