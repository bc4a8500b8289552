/*
 * Turns on two notification switches and checks three things. Each key must land in the SQLite
 * running data and in AppPreferences, and the settings-changed broadcast must be sent.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    // SampleBleService reloads the AppPreferences copy on rayinviewACTION_NOTIFY_SETTING_CHANGED.
    @Test
    public void aSwitchStoresItsKeyInBothStoresAndTellsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        LinearLayout llNotify = activity.findViewById(R.id.llNotify);

        ((Switch) llNotify.getChildAt(1)).setChecked(true);
        ((Switch) llNotify.getChildAt(21)).setChecked(true);

        assertEquals("true", IBraceletplusSQLiteHelper.getInstance().getRunningData("P_ENABLE_NEW_WECHAT", ""));
        // AppPreferences is a separate store, so the value has to appear there as well as in the
        // helper.
        assertEquals("true", new AppPreferences(app).getString("P_ENABLE_NEW_WECHAT", ""));
        assertEquals("true", new AppPreferences(app).getString("com.google.android.gm", ""));
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= "rayinviewACTION_NOTIFY_SETTING_CHANGED".equals(intent.getAction());
        }
        assertTrue(sent);
    }
}
