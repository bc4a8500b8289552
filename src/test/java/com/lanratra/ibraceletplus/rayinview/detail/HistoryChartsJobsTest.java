/*
 * Seeds sport and heart history for one device and member straight into the database. It then
 * opens the exercise and detail screens and reads the figures they show for the current period and
 * for an earlier day, week or month. setUp removes that device's stored history and its live step
 * count, so each test sees only the rows it inserts. AsyncTasks run inline, and every click or
 * open idles the main looper, so screens have loaded before their views are read.
 */
package com.lanratra.ibraceletplus.rayinview.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.music.ExcerciseActivity;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Date;
import java.util.HashMap;

// The history screens read what the sync stored: today 01:00, a day of last week and a day two months back.
@RunWith(RobolectricTestRunner.class)
public class HistoryChartsJobsTest {
    /**
     * Every row is stored under this MAC and member id. setUp also saves MID as the running
     * memberid, which is the member the screens query.
     */
    private static final String MAC = "C0:FF:EE:00:00:01", MID = "charts";
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    /**
     * Values are in seconds since the epoch. The +3600 puts each sample one hour after the date
     * DateUtil returns, so it lies inside its period and not on the period's first second.
     */
    private final long today = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000 + 3600;
    private final long lastWeek = DateUtil.getWeekOffset(new Date(), -1).getTime() / 1000 + 3600;
    private final long twoMonthsAgo = DateUtil.getMonthOffset(new Date(), -2).getTime() / 1000 + 3600;

    @Before
    public void setUp() {
        // AsyncTask bodies run on the calling thread, so data loads complete inside the looper
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceAddress(MAC);
        db.insertDeviceInfo(device);
        db.addRunningData("memberid", MID);
        // The database outlives a test, so this device's history is deleted before each test
        // inserts its own rows.
        db.deleteSportHistory(MAC);
        // This key holds the live step count that the walk screen prefers for today. A leftover
        // value would override the history totals.
        db.delRunningData("P_TEMP_STEP" + MAC);
    }

    /**
     * Stores one sample as the tests read them: type 1 is steps, type 2 is sleep, and types 101
     * and 102 are sport sessions carrying calories.
     */
    private void sport(int type, long ts, int step, int calorie) {
        SportHistoryItem item = new SportHistoryItem();
        item.setType(type);
        item.setTimestamp(ts);
        item.setStep(step);
        item.setCalorie(calorie);
        db.insertSportHistory(MAC, MID, item, true, false);
    }

    /**
     * A negative child clicks the view itself. Otherwise the child at that index is clicked:
     * llRangeIndicator child 1 picks the week range and child 2 the month range, as the exercise
     * test traces.
     */
    private static void click(Activity a, int id, int child) {
        (child < 0 ? a.findViewById(id) : ((ViewGroup) a.findViewById(id)).getChildAt(child)).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // also ends ButterKnife's click debounce
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** As the screens show a distance: km, truncated to two decimals (Height and Weight unset: 170 cm). */
    private static String km(int steps) {
        // The distance is divided by 10 and cast to int, then divided by 100f, which keeps two
        // truncated decimals. For example, 123456 becomes 12345 and then 123.45.
        return String.valueOf((int) (ConvertUtil.getDistance(steps, 170) / 10) / 100f);
    }

    /**
     * Builds the screen through onResume, then idles so that loads posted during startup have
     * filled the views.
     */
    private <T extends Activity> T open(Class<T> screen) {
        T a = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void exerciseShowsTheStepsOfTheChosenDayWeekAndMonth() {
        sport(1, today, 500, 0);
        sport(1, lastWeek, 300, 0);
        sport(1, twoMonthsAgo, 70, 0);
        sport(2, today + 60, 85, 0); // sleep is not counted as steps
        ExcerciseActivity a = open(ExcerciseActivity.class);
        assertEquals("500", text(a, R.id.tvStep));
        // Week range, then one step back: last week's only step row is the 300 sample, and its
        // distance comes from km(300).
        click(a, R.id.llRangeIndicator, 1);
        click(a, R.id.ivDatePrev, -1);
        assertEquals("300 " + km(300), text(a, R.id.tvStep) + " " + text(a, R.id.tvDistance));
        // Month range, then two steps back reaches the month of twoMonthsAgo. It shows the 70
        // steps and that year-month in the date label.
        click(a, R.id.llRangeIndicator, 2);
        click(a, R.id.ivDatePrev, -1);
        click(a, R.id.ivDatePrev, -1);
        assertEquals("70", text(a, R.id.tvStep));
        assertEquals(DateUtil.getDateYM(DateUtil.getMonthOffset(new Date(), -2)), text(a, R.id.tvDate));
    }

    @Test
    public void detailScreensShowTheStoredDayAndThePreviousWeek() {
        sport(1, today, 500, 0);
        sport(1, lastWeek, 300, 0);
        sport(2, today, 85, 0);
        sport(2, today + 60, 40, 0);
        sport(2, lastWeek, 90, 0);
        sport(101, today, 50, 1000);
        sport(102, lastWeek, 80, 2000);
        // Each triple is type, value and timestamp. Type 1 is heart rate and type 15 is blood
        // oxygen. The type 13 value of 50 on today is picked up by neither heart figure.
        for (float[] s : new float[][]{{1, 72, today}, {1, 88, today + 60}, {1, 61, lastWeek},
                {15, 97, today}, {15, 95, today + 60}, {15, 91, lastWeek}, {13, 50, today}}) {
            db.insertHeart(MID, MAC, (int) s[0], s[1], 0, (long) s[2]);
        }
        // Each row gives the screen, the view to read (0 means the first row of lvSport), today's
        // text and last week's text. Heart shows today's maximum of 88 and the mean (72+88)/2 =
        // 80. Oxygen shows (97+95)/2 = 96. Each sleep sample counts as one minute: today 85 is
        // deep and 40 is light, while last week has only the deep 90. The sport calories 1000 and
        // 2000 show as 1.00 and 2.00.
        Object[][] screens = {
                {DetailWalkActivity.class, R.id.tvStep, "500", "300"},
                {DetailWalkActivity.class, R.id.tvDistance, km(500), km(300)},
                {DetailSleepActivity.class, R.id.tvDeepSleep, "00:01", "00:01"},
                {DetailSleepActivity.class, R.id.tvLightSleep, "00:01", "00:00"},
                {DetailHeartActivity.class, R.id.tvStep, "88", "61"},
                {DetailHeartActivity.class, R.id.tvCalorie, "80", "61"},
                {DetailOxygenActivity.class, R.id.tvDistance, "96", "91"},
                {DetailSportActivity.class, 0, "Walking 1.00", "Running 2.00"}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<? extends Activity>) s[0]);
            String[] shown = new String[2];
            // Pass 0 reads the screen as it opened, on today. Pass 1 switches to the week range
            // and picks the previous week from the date strip.
            for (int i = 0; i < 2; i++) {
                if (i == 1) {
                    click(a, R.id.llRangeIndicator, 1);
                    // the strip's cell 4 is one period back (3 is the current one)
                    ((RecyclerView) a.findViewById(R.id.rvDate)).findViewHolderForAdapterPosition(4).itemView.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                if ((int) s[1] != 0) {
                    shown[i] = text(a, (int) s[1]);
                } else {
                    ListView lv = a.findViewById(R.id.lvSport);
                    // The sport list's adapter rows are maps keyed by view name. Row 0 is the
                    // session of the chosen period.
                    HashMap<?, ?> row = (HashMap<?, ?>) lv.getAdapter().getItem(0);
                    shown[i] = row.get("tvName") + " " + row.get("tvCalor");
                }
            }
            // The message names the screen and the view, so a failure shows which table row broke.
            // Both periods are compared in one string.
            assertEquals(s[0] + " " + a.getResources().getResourceEntryName((int) s[1] == 0 ? R.id.lvSport : (int) s[1]),
                    s[2] + " / " + s[3], shown[0] + " / " + shown[1]);
        }
    }

    @Test
    public void todayTakesTheWearablesLiveCountAndASyncsEndReloads() {
        sport(1, today, 500, 0);
        db.addRunningData("P_TEMP_STEP" + MAC, "800"); // onGetCurSportData's count, ahead of the history
        Activity a = open(DetailWalkActivity.class);
        // Today's figure comes from the live count of 800, not from the stored 500.
        assertEquals("800", text(a, R.id.tvStep));

        sport(1, today + 3600, 600, 0);
        // The sync-end broadcast goes to the app's own package and is delivered on the main
        // looper, hence the idle that follows.
        a.sendBroadcast(new Intent("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END").setPackage(a.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // 1100 is the sum of the two stored rows, 500 + 600, which now exceeds the live count of
        // 800.
        assertEquals("1100", text(a, R.id.tvStep));
    }
}
