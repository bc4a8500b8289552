/*
 * Checks that both music entries start EQActivity and that the equalizer screen lays out band10 as
 * an EqualizerBarView.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import static com.lanratra.ibraceletplus.rayinview.Wearable.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lanratra.ibraceletplus.rayinview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicSettingJobsTest {
    @Test
    public void bothMusicEntriesOpenTheSoundScreen() {
        MusicSettingActivity a = Robolectric.buildActivity(MusicSettingActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so each pass reads only what its
        // own click started.
        for (int id : new int[]{R.id.tvMusicEnv, R.id.tvMusicEQ}) {
            click(a, id);
            assertEquals(EQActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theEqualizerShowsItsTenBands() {
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // getClass() is compared exactly, so a subclass of EqualizerBarView would fail.
        assertEquals(EqualizerBarView.class, a.findViewById(R.id.band10).getClass());
    }
}
