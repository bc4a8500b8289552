/*
 * Opens GuideActivity and checks that the fragment in flGuide is WeightFragment first. Pressing
 * Next from that step then starts DupMainActivity and finishes the guide.
 */
package com.lanratra.ibraceletplus.rayinview.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void weightStepThenNextEndsOnTheMainScreen() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.flGuide) instanceof WeightFragment);

        a.findViewById(R.id.tvNext).performClick();
        // The click's work is posted to the main looper. Idling runs it before the started
        // activity and isFinishing are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DupMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
