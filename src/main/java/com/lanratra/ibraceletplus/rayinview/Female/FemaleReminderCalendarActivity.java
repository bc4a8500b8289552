/*
 * Shows the stored last period start and a predicted next start, and offers a way back to the
 * setup screen. On create, it reads the start date and the cycle length from running data, finds
 * how many whole cycles are needed to reach the current date, and shows the start moved forward by
 * that many cycles.
 */
package com.lanratra.ibraceletplus.rayinview.Female;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The saved cycle: the last start and the next predicted start (the first whole cycle on or after
 * today). Edit returns to the setup screen.
 */
public class FemaleReminderCalendarActivity extends BaseActivity {
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvNext)
    TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_reminder_calendar);

        String start = iBraceletplusHelper.getRunningData(CommonAttributes.menstruation_start, CommonAttributes.menstruation_start_default);
        int period = Integer.parseInt(iBraceletplusHelper.getRunningData(CommonAttributes.menstruation_period, CommonAttributes.menstruation_period_default));
        // The ParsePosition form of parse returns null instead of throwing when the text does not
        // match yyyy-MM-dd.
        Date startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(start, new ParsePosition(0));
        int days = DateUtil.getOffset(new Date(), startDate);
        // This is ceiling division: with period 28, days 10 gives (10+27)/28 = 1, days 28 gives 1,
        // and days 29 gives 2, so the result lands on or after the day reached. When days is zero
        // or less, cycles is 0 and the stored start itself is shown.
        int cycles = days <= 0 ? 0 : (days + period - 1) / period;
        tvStart.setText(start);
        tvNext.setText(DateUtil.getDateYMD(DateUtil.getDateOffset(startDate, cycles * period)));
    }

    @OnClick(R.id.tvEdit)
    void OnClicktvEdit() {
        // Setting the flag back to "true" before leaving reverses the flag that the setup screen's
        // save sets to "false".
        iBraceletplusHelper.addRunningData(CommonAttributes.FEMALE_EDIT_MODE, String.valueOf(true));
        startActivity(new Intent(this, FemaleReminderActivity.class));
        finish();
    }
}
