package com.lanratra.ibraceletplus.rayinview.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;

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
    public void confirmRecordsConsentAndOpensLogin() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        PolicyActivity a = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        a.findViewById(R.id.btConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", IBraceletplusSQLiteHelper.getInstance().getRunningData("bPrivacyConfirm", ""));
    }
}
