/*
 * Shows and changes the stored P_ENABLE_GOOGLE_API flag through one switch. onCreate sets the
 * switch from the stored text; each change stores the new value first, then either turns Fit off
 * for the account tied to fitnessOptions or asks for the Fit permissions when the signed-in
 * account lacks them.
 */
package com.lanratra.ibraceletplus.rayinview.googlefit;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

/**
 * Switches the Google Fit export (P_ENABLE_GOOGLE_API) on and off the way DupMainActivity.googleSignin
 * does: on asks for the Fit permissions when they are missing, off disables Fit for the account.
 * DupMainActivity sends the data while the flag is on.
 */
public class GoogleFitActivity extends BaseActivity {
    @BindView(R.id.sFit)
    Switch sFit;
    /**
     * The same write-access set is used for the permission check, the request and disabling.
     */
    private final FitnessOptions fitnessOptions = FitnessOptions.builder()
            .accessActivitySessions(FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit);
        // The flag is kept as "true" or "false"; a missing value reads as false.
        sFit.setChecked(Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false))));
    }

    @OnCheckedChanged(R.id.sFit)
    void OnCheckedChangedsFit(CompoundButton buttonView, boolean isChecked) {
        // Stored before any Fit call, so the flag changes even if the permission request is
        // declined.
        iBraceletplusHelper.addRunningData("P_ENABLE_GOOGLE_API", String.valueOf(isChecked));
        if (!isChecked) {
            Fitness.getConfigClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions)).disableFit();
        } else if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions)) {
            // 2000 is the request code the permission result comes back with.
            GoogleSignIn.requestPermissions(this, 2000, GoogleSignIn.getLastSignedInAccount(this), fitnessOptions);
        }
    }
}
