/*
 * Lets the user set the last period start, the period length and the cycle length, then saves them
 * and moves on to the calendar screen. Each value is read from running data with a default when
 * the screen is created, then edited through DialogPicker dialogs. The text views hold the working
 * values between picks: the start as yyyy-MM-dd, and the two lengths as decimal strings that
 * pickDays parses back as each picker's starting value. Nothing is written until save, which
 * stores all three values and the edit-mode flag before swapping screens.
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
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

import java.util.Locale;

/**
 * Setup of the period reminder: last start, period length and cycle length. Saving ends the edit
 * mode, so FragmentPerson opens the calendar from then on, and shows the calendar.
 */
public class FemaleReminderActivity extends BaseActivity {
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvLength)
    TextView tvLength;
    @BindView(R.id.tvPeriod)
    TextView tvPeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_reminder);
        // Stored values are only displayed here; leaving without pressing save drops any edits
        // made in the dialogs.
        tvStart.setText(iBraceletplusHelper.getRunningData(CommonAttributes.menstruation_start, CommonAttributes.menstruation_start_default));
        tvLength.setText(iBraceletplusHelper.getRunningData(CommonAttributes.menstruation_length, CommonAttributes.menstruation_length_default));
        tvPeriod.setText(iBraceletplusHelper.getRunningData(CommonAttributes.menstruation_period, CommonAttributes.menstruation_period_default));
    }

    @OnClick(R.id.tvStart)
    void OnClicktvStart() {
        new DialogPicker(this).setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int year, int month, int day) {
                // Locale.US keeps the digits ASCII, and the zero padding (four, two and two
                // places) matches the yyyy-MM-dd pattern the calendar screen parses.
                tvStart.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
            }
        }).showDate(tvStart.getText().toString());
    }

    @OnClick(R.id.tvLength)
    void OnClicktvLength() {
        // The period length can be picked from 1 to 15 days.
        pickDays(tvLength, 1, 15);
    }

    @OnClick(R.id.tvPeriod)
    void OnClicktvPeriod() {
        // The cycle length can be picked from 15 to 60 days, and the calendar screen steps forward
        // in units of this value.
        pickDays(tvPeriod, 15, 60);
    }

    /**
     * Only the picker's first value is used; the other two are ignored. The starting value is
     * parsed from the view's text, so text that is not a whole number throws NumberFormatException
     * before the dialog opens.
     */
    private void pickDays(final TextView tv, int min, int max) {
        new DialogPicker(this).setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int res, int res1, int res2) {
                tv.setText(String.valueOf(res));
            }
        }).showNumber(min, max, Integer.parseInt(tv.getText().toString()), "");
    }

    @OnClick(R.id.bSave)
    void OnClickbSave() {
        iBraceletplusHelper.addRunningData(CommonAttributes.menstruation_start, tvStart.getText().toString());
        iBraceletplusHelper.addRunningData(CommonAttributes.menstruation_length, tvLength.getText().toString());
        iBraceletplusHelper.addRunningData(CommonAttributes.menstruation_period, tvPeriod.getText().toString());
        // The flag is stored as the string "false", as running data holds only text.
        iBraceletplusHelper.addRunningData(CommonAttributes.FEMALE_EDIT_MODE, String.valueOf(false));
        startActivity(new Intent(this, FemaleReminderCalendarActivity.class));
        // Finishing removes this screen, so pressing back on the calendar does not return to the
        // setup.
        finish();
    }
}
