/*
 * Checks the health dashboard tab of DupMainActivity after the wearable connects. It must show the
 * walking time and current heart rate that the history sync stored. Its share action writes a
 * screenshot and sends it to the chosen app through a wrapped send intent. Connection comes from
 * the helpers in WearableCallbackJobsTest and PersonTabJobsTest. The helpers here open the tab,
 * read text views and poll the main looper until a condition holds.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import static com.lanratra.ibraceletplus.rayinview.Wearable.historyEnd;
import static com.lanratra.ibraceletplus.rayinview.Wearable.wearableMac;
import static com.lanratra.ibraceletplus.rayinview.main.PersonTabJobsTest.connectSynced;
import static com.lanratra.ibraceletplus.rayinview.main.WearableCallbackJobsTest.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

// The health dashboard tab (FragmentMain) with the wearable stand-in: what a history sync stored, and sharing it.
@RunWith(RobolectricTestRunner.class)
public class HealthTabJobsTest {
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Clicks the main tab and returns the view that PersonTabJobsTest.shown finds for it.
     */
    static View healthTab(DupMainActivity a) {
        Wearable.click(a, R.id.tvTabMain);
        return PersonTabJobsTest.shown(a);
    }

    static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Polls every 10 ms for up to 60 s, advancing the main looper 200 ms per round.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void dashboardShowsWhatTheHistorySyncStored() throws Exception {
        String end = historyEnd(), mac = wearableMac(), mid = db.getRunningData("memberid", "");
        // The history-end value and this MAC's last sync time are both cleared, so the connection
        // syncs history again.
        db.delRunningData(end);
        db.delRunningData("P_LAST_TIME_SYNC" + mac);
        View tab = healthTab(connect());
        // The first wait ends once the history-end value is no longer 0.
        await(() -> !db.getRunningData(end, "0").equals("0"));

        // Start of today in seconds. today + 86399 is the day's last second.
        long today = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000;
        await(() -> {
            // Each type 1 row counts as one walking minute, so 75 rows must show as 01:15 in
            // tvWalkTime.
            int minutes = db.querySportHistory(mac, mid, 1, today, today + 86399).size();
            List<HashMap<String, Object>> heart = db.queryHeart(mid, mac, 1, 1);
            // queryHeart returns one type 1 row. Its Float value is shown truncated to an int, so
            // 72.6 shows as 72.
            return !heart.isEmpty() && text(tab, R.id.tvWalkTime).equals(String.format("%02d:%02d", minutes / 60, minutes % 60))
                    && text(tab, R.id.tvHeartCurrent).equals(String.valueOf((int) (float) (Float) heart.get(0).get("value")));
        });
        assertEquals("88", text(tab, R.id.tvHeartMax)); // wearable.json, one day ago
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsTheScreenshotToTheChosenApp() throws Exception {
        DupMainActivity a = connectSynced();
        Map<Uri, ByteArrayOutputStream> images = new HashMap<>(); // what MediaStore.insertImage writes, by the uri it gets
        // The uris insertImage will return are not known in advance, so streams are registered for
        // ids 1 to 19 under the external images uri.
        for (int n = 1; n < 20; n++) {
            Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + n);
            images.put(uri, new ByteArrayOutputStream());
            shadowOf(a.getContentResolver()).registerOutputStream(uri, images.get(uri));
        }
        View tab = healthTab(a);
        Uri first = share(a, tab);
        View pre = tab.findViewById(R.id.ivPre); // the day before: another screen to share
        // Presses the previous-day arrow with a down and up touch at (1, 1). The idle then lets
        // the day reload.
        pre.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pre.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Uri second = share(a, tab);
        // Different bytes show that the second share captured the newly drawn day. NATIVE graphics
        // mode is what makes drawing produce real pixels.
        assertFalse(Arrays.equals(images.get(first).toByteArray(), images.get(second).toByteArray()));
    }

    private static Uri share(DupMainActivity a, View tab) {
        tab.findViewById(R.id.ivShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share sheet is the latest dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.llWhatsapp).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The image's uri is returned so the caller can look up its registered stream.
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
