/*
 * Seeds one running record, opens the sport tab, selects the running mode by its label, and checks
 * the run count and total distance. It then starts a run and reports a finished one back through
 * the activity result. The second record is stored before the result is delivered, so the doubled
 * totals show that the RESULT_OK refresh reads the stored runs again.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.sport.SportHintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The sport tab (FragmentSport): a mode tab shows that mode's runs and starts a run of that mode.
@RunWith(RobolectricTestRunner.class)
public class SportTabJobsTest {

    @Test
    public void runningTabShowsItsRunsAndStartsARunningSession() throws Exception {
        IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
        RunRecordItem run = new RunRecordItem();
        run.setType(0); // running, as RunRecordActivity names the modes
        run.setStarttime(1000);
        // A stored distance of 12340 is shown on the tab as 12.34.
        run.setTotaldistance(12340);
        db.insertRunRecord(db.getRunningData("memberid", ""), run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The screen is started with Wearable.start(false) rather than connect(), after the
        // location permissions are granted.
        DupMainActivity a = Wearable.start(false);
        Wearable.click(a, R.id.tvTabSport);

        View shown = PersonTabJobsTest.shown(a);
        ViewGroup modes = shown.findViewById(R.id.llMode);
        // Mode tabs are matched by their visible text, not by position; if no child reads
        // sport_run, nothing is clicked and the counts below fail.
        for (int i = 0; i < modes.getChildCount(); i++) {
            TextView tab = (TextView) modes.getChildAt(i);
            if (tab.getText().toString().equals(a.getString(R.string.sport_run))) tab.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) shown.findViewById(R.id.tvCount)).getText().toString());
        assertEquals("12.34", ((TextView) shown.findViewById(R.id.tvDistance)).getText().toString());

        Wearable.click(a, R.id.bStart);
        Intent hint = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SportHintActivity.class.getName(), hint.getComponent().getClassName());
        // The mode extra is 0, the same value as the seeded run's type, so the started run belongs
        // to the selected tab.
        assertEquals(0, hint.getIntExtra("mode", -1));

        // the run ends (RunRecordActivity stores it and returns RESULT_OK through the host): the tab's totals follow
        run.setStarttime(2000);
        db.insertRunRecord(db.getRunningData("memberid", ""), run);
        // The result goes to the activity for the hint intent, and the totals are read right after
        // with no idle, so the refresh happens while the result is delivered.
        shadowOf(a).receiveResult(hint, Activity.RESULT_OK, null);
        assertEquals("2", ((TextView) shown.findViewById(R.id.tvCount)).getText().toString());
        // Two records of 12340 each give the total 24.68.
        assertEquals("24.68", ((TextView) shown.findViewById(R.id.tvDistance)).getText().toString());
    }
}
