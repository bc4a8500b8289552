/*
 * Checks that the short-video screen's switch writes its always-on flag to running data.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShortVideoActivityTest {

    @Test
    public void theSwitchSetsTheAlwaysOnFlagTheDeviceProfileCarries() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper h = IBraceletplusSQLiteHelper.getInstance();
        // Starting from "false" means a single click must turn the stored flag into "true".
        h.addRunningData("P_SHORTVIDEO_ALWAYS", "false");
        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class).setup().get();

        activity.sbAlways.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's debounced clicks
        // The looper is idled before the read so that any work posted by the click has already
        // run.
        assertEquals("true", h.getRunningData("P_SHORTVIDEO_ALWAYS", ""));
    }
}
