/*
 * Robolectric test of the female-reminder flow. It seeds a period start ten days ago, picks a
 * 28-day period on the setup screen and saves. It then checks the stored period, the edit-mode
 * flag and that the calendar screen opens next. Next it opens the calendar, checks the predicted
 * next start, and taps edit to return to setup. Both activities share state only through the
 * SQLite helper's running data.
 */
package com.lanratra.ibraceletplus.rayinview.Female;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FemaleReminderTest {

    @Test
    public void setupEndsTheEditModeAndTheCalendarPredictsTheNextStart() {
        // init must run before getInstance; here it is given the Robolectric application.
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper h = IBraceletplusSQLiteHelper.getInstance();
        String start = DateUtil.getDateYMD(DateUtil.getDateOffset(new Date(), -10));
        h.addRunningData("female_reminder_menstruation_start", start);

        FemaleReminderActivity setup = Robolectric.buildActivity(FemaleReminderActivity.class).setup().get();
        // Tapping the period row opens an AlertDialog holding a NumberPicker; ShadowDialog returns
        // the most recently shown dialog.
        setup.tvPeriod.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np)).setValue(28);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ends ButterKnife's click debounce, a static flag
        setup.findViewById(R.id.bSave).performClick();
        assertEquals("28", h.getRunningData("female_reminder_menstruation_period", ""));
        // Saving stores edit mode as the string "false" in running data.
        assertEquals("false", h.getRunningData("FEMALE_EDIT_MODE", ""));
        assertEquals(FemaleReminderCalendarActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

        FemaleReminderCalendarActivity calendar = Robolectric.buildActivity(FemaleReminderCalendarActivity.class).setup().get();
        // A start 10 days back plus a 28-day period puts the next start 18 days from today.
        assertEquals(DateUtil.getDateYMD(DateUtil.getDateOffset(new Date(), 18)), calendar.tvNext.getText().toString());
        calendar.findViewById(R.id.tvEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", h.getRunningData("FEMALE_EDIT_MODE", ""));
        // Edit sets the flag back to "true" and opens setup again, which closes the loop.
        assertEquals(FemaleReminderActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }
}
