package com.lanratra.ibraceletplus.rayinview.device;

import static org.junit.Assert.assertNotNull;

import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    @Test
    public void probe() {
        Wearable.main();
        assertNotNull(DupMainActivity.mService);
    }
}
