/*
 * Drives the personal tab through real clicks on a connected main screen, then checks each result
 * in two places: the value kept in IBraceletplusSQLiteHelper running data, and the call logged on
 * the wearable through WearableCallbackJobsTest. connectSynced and shown are also used by the
 * other tab test classes, so what they return matters beyond this class. personTab builds on
 * connectSynced, and dialog reads whichever dialog the last click opened.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.call;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.connect;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.rayinview.Female.FemaleReminderActivity;
import com.lanratra.ibraceletplus.rayinview.Female.FemaleReminderCalendarActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.googlefit.GoogleFitActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.DupAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The personal tab (FragmentPerson) of the main screen bound to the wearable stand-in.
@RunWith(RobolectricTestRunner.class)
public class PersonTabJobsTest {
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    /** Connected, with a history sync just done. */
    static DupMainActivity connectSynced() throws Exception {
        // Runs before connect() so that the screen comes up with a history sync already on record.
        Wearable.synced();
        return connect();
    }

    /** The view of the tab fragment shown. */
    static View shown(DupMainActivity a) {
        // Reads whatever fragment currently sits in the flFragment container, so after a tab click
        // it is that tab's view; with an empty container this throws a NullPointerException.
        return a.getSupportFragmentManager().findFragmentById(R.id.flFragment).getView();
    }

    private static DupMainActivity personTab() throws Exception {
        DupMainActivity a = connectSynced();
        Wearable.click(a, R.id.tvTabPerson);
        return a;
    }

    private static AlertDialog dialog() {
        // Takes the most recent dialog of any kind; if the last click opened something other than
        // an androidx AlertDialog, the cast throws.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void stepGoalIsStoredAndSentToTheWatch() throws Exception {
        DupMainActivity a = personTab();
        Wearable.click(a, R.id.tvTargetStep);
        ((NumberPicker) dialog().findViewById(R.id.np)).setValue(7);
        Wearable.ok();
        // Picker value 7 becomes a goal of 7 × 1000 = 7000 steps, both in storage and in the
        // setGoalStep argument.
        assertEquals("7000", db.getRunningData("P_GOAL_STEP", ""));
        assertEquals("setGoalStep[7000]", call("setGoalStep"));
    }

    @Test
    public void imperialUnitGoesToTheWatchProfileAndTheSportTab() throws Exception {
        DupMainActivity a = personTab();
        Wearable.click(a, R.id.tvUnit);
        // Item index 1 of the unit list is stored as DistanceUnit "1" and sent to the watch as
        // "unit":1.
        shadowOf(dialog().getListView()).performItemClick(1);
        idle();
        assertEquals("1", db.getRunningData("DistanceUnit", ""));
        assertTrue(call("setOption").contains("\"unit\":1"));
        // setUserInfo is logged with no JSON suffix, so the whole entry equals its bare name.
        assertEquals("setUserInfo", call("setUserInfo"));
        a.onBackPressed();
        Wearable.click(a, R.id.tvTabSport);
        assertEquals(a.getString(R.string.unit_mile), ((TextView) shown(a).findViewById(R.id.tvUnit)).getText().toString());
    }

    @Test
    public void rowsOpenFemaleReminderGoogleFitAndAbout() throws Exception {
        db.addRunningData("Gender", "2"); // the female card shows for gender other than 1
        // With no FEMALE_EDIT_MODE stored, the female row opens FemaleReminderActivity; once it is
        // set to "false" below, the same row opens the calendar screen instead.
        db.delRunningData("FEMALE_EDIT_MODE");
        DupMainActivity a = personTab();
        int[] rows = {R.id.rlFemaleReminder, R.id.tvGoogleFit, R.id.tvAbout};
        Class<?>[] opened = {FemaleReminderActivity.class, GoogleFitActivity.class, DupAboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(a.findViewById(rows[i]).isShown());
            Wearable.click(a, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            assertEquals(opened[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        db.addRunningData("FEMALE_EDIT_MODE", "false");
        Wearable.click(a, R.id.rlFemaleReminder);
        assertEquals(FemaleReminderCalendarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Wearable.click(a, R.id.sFit); // the Fit export itself is Google's service, not here
        assertEquals("true", db.getRunningData("P_ENABLE_GOOGLE_API", ""));
        // Switching it on stores the flag as "true" and starts an activity for result with request
        // code 2000.
        assertEquals(2000, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }
}
