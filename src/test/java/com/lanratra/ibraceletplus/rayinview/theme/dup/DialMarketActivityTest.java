/*
 * Checks that the dial market lists the dials of a JSON reply already cached in running data. It
 * also checks that tapping one dial opens OtaDialActivity with that dial's download fields.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.ota.OtaDialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialMarketActivityTest {

    @Test
    public void aDialOfTheCachedListOpensOtaDialWithItsFiles() {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        // The cached reply holds one domain shared by every dial and a "daillist" array of two
        // dials, each with an image, file, md5 and name.
        IBraceletplusSQLiteHelper.getInstance().addRunningData("DIALMARKET_JSON", "{\"expire\":3600,\"domain\":\"http://d.example/\","
                + "\"daillist\":[{\"image\":\"a.png\",\"file\":\"a.bin\",\"md5\":\"m1\",\"name\":\"A\"},"
                + "{\"image\":\"b.png\",\"file\":\"b.bin\",\"md5\":\"m2\",\"name\":\"B\"}]}");
        DialMarketActivity activity = Robolectric.buildActivity(DialMarketActivity.class).setup().get();

        ListView lvDial = activity.lvDial;
        assertEquals(2, lvDial.getAdapter().getCount());
        // Position 1 is the second entry, dial B; the extras below carry its file, image, md5 and
        // name, plus the shared domain.
        lvDial.performItemClick(null, 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtaDialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://d.example/", next.getStringExtra("domain"));
        assertEquals("b.bin", next.getStringExtra("filename"));
        assertEquals("b.png", next.getStringExtra("imagefilename"));
        assertEquals("m2", next.getStringExtra("md5String"));
        assertEquals("B", next.getStringExtra("dialname"));
    }
}
