/*
 * Confirming on PolicyActivity stores bPrivacyConfirm as "true" and opens LoginActivity. After
 * Skip is pressed on that login screen, a second PolicyActivity goes straight to DupMainActivity
 * and finishes.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PolicyActivityTest {

    @Test
    public void confirmRecordsConsentAndASecondStartAfterSkipGoesStraightIn() {
        // The helper is initialised before the screens read and write it.
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        PolicyActivity a = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        a.findViewById(R.id.btConfirm).performClick();
        // Runs work the click posted before its results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("true", IBraceletplusSQLiteHelper.getInstance().getRunningData("bPrivacyConfirm", ""));

        // The login screen is built from the intent the policy screen started.
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(R.id.bSkip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PolicyActivity second = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals(DupMainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // Finishing shows the second policy screen did not wait for a new confirmation.
        assertTrue(second.isFinishing());
    }
}
