package com.lanratra.ibraceletplus.rayinview.sport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

/**
 * The hint before a run of the mode FragmentSport chose. Start opens RunRecordActivity with that mode
 * and hands it this screen's caller, so the run's result goes back to whoever opened the hint.
 */
public class SportHintActivity extends BaseActivity {
    @BindView(R.id.tvSportName)
    TextView tvSportName;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_hint);
        mode = getIntent().getIntExtra("mode", 0);
        tvSportName.setText(sportName(mode));
    }

    @OnClick(R.id.bStart)
    void OnClickbStart() {
        Intent intent = new Intent(this, RunRecordActivity.class);
        intent.putExtra("mode", mode);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /** The names RunRecordActivity gives the modes; walking for any other. */
    static int sportName(int mode) {
        switch (mode) {
            case 0: return R.string.sport_run;
            case 2: return R.string.sport_cycle;
            case 8: return R.string.sport_climb;
            case 9: return R.string.sport_golf;
            case 10: return R.string.sport_swim;
            default: return R.string.Walk_Text2;
        }
    }
}
