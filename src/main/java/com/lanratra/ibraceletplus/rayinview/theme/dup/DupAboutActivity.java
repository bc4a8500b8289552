/*
 * Shows the app name and its build version on the about screen.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.BuildConfig;
import com.lanratra.ibraceletplus.rayinview.R;

public class DupAboutActivity extends BaseActivity {

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dup_about);
        // Name and version joined by one space, taken from the build config at compile time.
        tvVersion.setText(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
    }
}
