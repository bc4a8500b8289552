/*
 * Checks LocationService's run tracking by feeding GPS fixes one second apart through the shadow
 * LocationManager. A pause comes between the second and third fix. The last LOACTION_CHANGED
 * broadcast and the stored run record are compared with distances computed from the same Location
 * objects.
 */
package com.lanratra.ibraceletplus.rayinview.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** One second on (the screen's clock ticks, and fixes come at most once a second), then a fix. */
    private Location fix(double lon) {
        // Moving the clock on first gives each fix, and the service's time count, one more second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(22.5);
        location.setAccuracy(6f);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        return location;
    }

    @Test
    public void runCountsDistanceAndTimeOnlyWhileRunningAndIsStored() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();
        // The service reads memberid to store the run and Weight for calories; 70 is used again in
        // the calorie check.
        helper.addRunningData("memberid", "runner");
        helper.addRunningData("Weight", "70");
        LocationService service = Robolectric.buildService(LocationService.class).create().get();

        service.runStart(0, 0, 0);
        Location a = fix(114.000), b = fix(114.001);
        // The fix at 114.002 arrives while paused and is not counted; after resuming, distance
        // starts again from d, so the expected total is a-b plus d-e.
        service.setRun(false);
        fix(114.002);
        service.setRun(true);
        Location d = fix(114.003), e = fix(114.004);

        float distance = a.distanceTo(b) + d.distanceTo(e);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("rayinviewLOACTION_CHANGED", last.getAction());
        // Five one-second steps, one of them while paused, leave 4 seconds.
        assertEquals(4, last.getIntExtra("totalTime", -1));
        assertEquals(6f, last.getFloatExtra("gps", -1), 0f);
        assertEquals(114.004, last.getDoubleExtra("lon", 0), 1e-9);
        assertEquals(distance, last.getFloatExtra("totalDistance", 0), 0.01f);
        // 0.001 degrees of longitude at latitude 22.5 is about 103 m, so the two legs come to
        // about 206 m.
        assertEquals(206, distance, 1);
        // Pace in seconds per kilometre, truncated: 4 * 1000 / 206 is about 19.4, stored as 19.
        assertEquals((int) (4 * 1000 / distance), last.getIntExtra("totalPace", -1));
        assertEquals(ConvertUtil.getCalorie(distance, 70), last.getFloatExtra("totalCalor", 0), 0.001f);

        // Stops the run and stores it; it is then read back under the member "runner".
        service.runStop(true);
        ArrayList<RunRecordItem> runs = helper.queryRunRecord("runner", 0);
        assertEquals(1, runs.size());
        assertEquals(distance, runs.get(0).getTotaldistance(), 0.01f);
    }
}
