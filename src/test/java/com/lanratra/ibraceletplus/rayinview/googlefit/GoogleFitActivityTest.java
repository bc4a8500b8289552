/*
 * Toggles the fitness switch on GoogleFitActivity twice. P_ENABLE_GOOGLE_API in the running data
 * follows it as the strings true and false. Switching on also starts an activity for result with
 * request code 2000.
 */
package com.lanratra.ibraceletplus.rayinview.googlefit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitActivityTest {

    @Test
    public void switchingOnAsksGoogleForTheFitPermissionsAndKeepsTheFlagDupMainActivityReads() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper h = IBraceletplusSQLiteHelper.getInstance();
        GoogleFitActivity a = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();

        // performClick flips the switch and fires its listener synchronously, so the stored flag
        // can be checked right away.
        a.sFit.performClick();
        assertEquals("true", h.getRunningData("P_ENABLE_GOOGLE_API", ""));
        assertEquals(2000, shadowOf(a).getNextStartedActivityForResult().requestCode);

        a.sFit.performClick();
        assertEquals("false", h.getRunningData("P_ENABLE_GOOGLE_API", ""));
    }
}
