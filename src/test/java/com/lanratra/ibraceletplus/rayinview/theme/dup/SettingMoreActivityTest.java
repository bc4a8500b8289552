/*
 * Checks two settings of the more-settings screen: the hour format picked from a list dialog and
 * the anti-lost switch. Each is read back from running data.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingMoreActivityTest {

    @Test
    public void hourFormatAndAntiLostAreStoredWhereConnectAndDisconnectReadThem() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper h = IBraceletplusSQLiteHelper.getInstance();
        SettingMoreActivity activity = Robolectric.buildActivity(SettingMoreActivity.class).setup().get();

        activity.tvTime.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("2", h.getRunningData("P_ENABLE_TIME_24", ""));

        shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's debounced clicks
        activity.sLost.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The anti-lost key has the screen's macid appended directly, with no separator.
        assertEquals("true", h.getRunningData("P_ENABLE_LOST" + activity.macid, ""));
    }
}
