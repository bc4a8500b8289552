/*
 * Drives the sport screens under Robolectric against the app's SQLite helper singleton, with each
 * test calling init on the helper first. The hint screen is built with a mode extra and its start
 * button is clicked; the test then reads the started intent back from the shadow activity. The
 * history screen is built over runs inserted through store, with the member id and distance unit
 * written to running data beforehand. The list is then laid out so its first row can be read.
 */
package com.lanratra.ibraceletplus.rayinview.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {

    @Test
    public void hintStartsTheRunOfItsModeAndHandsItTheResult() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportHintActivity.class).putExtra("mode", 2);
        // setup() takes the activity through create, start and resume, so tvSportName already
        // shows the name chosen for mode 2.
        SportHintActivity a = Robolectric.buildActivity(SportHintActivity.class, intent).setup().get();
        assertEquals("Cycling", a.tvSportName.getText().toString());

        a.findViewById(R.id.bStart).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ends ButterKnife's click debounce, a static flag
        Intent run = shadowOf(a).getNextStartedActivity();
        assertEquals(RunRecordActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(2, run.getIntExtra("mode", -1));
        // FORWARD_RESULT sends whatever result the run screen sets back to the caller of the hint
        // screen, which is why the hint screen can finish, as checked next.
        assertTrue((run.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void historyListsTheMembersStoredRuns() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper h = IBraceletplusSQLiteHelper.getInstance();
        h.addRunningData("memberid", "m1");
        long start = 1700000000000L;
        // Two runs are stored under different member ids, but only m1 is the stored member, so the
        // list is expected to hold just one row.
        store(h, "m1", 0, start, 1500f);
        store(h, "m2", 0, start + 1, 900f);

        ListView lv = Robolectric.buildActivity(RunHistoryActivity.class).setup().get().lvHistory;
        assertEquals(1, lv.getAdapter().getCount());
        // Measuring and laying out the list creates its row views; before that getChildAt(0)
        // returns null.
        lv.measure(0, 0);
        lv.layout(0, 0, 1000, 1000);
        // Type 0 reads "Running", then two spaces, then the start time as DateUtil formats it; the
        // 1500 metres below show as 1500 / 1000 = 1.50 with two decimals.
        assertEquals("Running  " + DateUtil.getDateYMDHM(new Date(start)),
                ((TextView) lv.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("1.50 km", ((TextView) lv.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void historyGivesTheDistanceInMilesInTheMileUnit() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper h = IBraceletplusSQLiteHelper.getInstance();
        h.addRunningData("memberid", "m3");
        h.addRunningData("DistanceUnit", "1");
        store(h, "m3", 0, 1700000000000L, 10000f);
        RunHistoryActivity a = Robolectric.buildActivity(RunHistoryActivity.class).setup().get();
        h.delRunningData("DistanceUnit"); // the other test's km
        a.lvHistory.measure(0, 0);
        a.lvHistory.layout(0, 0, 1000, 1000);
        // 10000 metres are 10 km, and 10 x 0.621371 rounds to 6.21 at two decimals, followed by
        // the mile unit string.
        assertEquals("6.21 " + a.getString(R.string.unit_mile),
                ((TextView) a.lvHistory.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
    }

    /** As LocationService.runStop keeps a finished run. */
    private static void store(IBraceletplusSQLiteHelper h, String mid, int type, long start, float metres) {
        // Only the type, start time and distance are set; every other field of the item keeps its
        // default.
        RunRecordItem item = new RunRecordItem();
        item.setType(type);
        item.setStarttime(start);
        item.setTotaldistance(metres);
        h.insertRunRecord(mid, item);
    }
}
