/*
 * Runs RunRecordActivity in mode 2, bound to a LocationService built here, and feeds it two GPS
 * fixes a second apart. It checks the distance and time on screen, then slides the pause control
 * to show Stop. After Stop is pressed it checks the result code and the one run stored.
 */
package com.lanratra.ibraceletplus.rayinview.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

// The map is Google Play services', which the host lacks: the track is not drawn here.
@RunWith(RobolectricTestRunner.class)
public class RunJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Location fix(double lon) {
        // Moves the clock on one second before each fix, so the screen's time counts up.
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

    private static void touch(View v, int action, float x) {
        // One touch at x, halfway down the view; down time and event time are both 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void aRunIsTimedMeasuredAndStoredWhenSlidStopped() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A member used only here, so the query at the end finds just this run.
        IBraceletplusSQLiteHelper.getInstance().addRunningData("memberid", "runjob");
        Intent bind = new Intent(app, LocationService.class);
        // Registers this service's binder, so the activity's bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(LocationService.class, bind).create().get().onBind(bind));
        Activity a = Robolectric.buildActivity(RunRecordActivity.class, new Intent().putExtra("mode", 2)).setup().get();
        // Delivers the service connection to the activity before fixes arrive.
        ShadowLooper.idleMainLooper();

        Location from = fix(114.000), to = fix(114.001);
        float metres = from.distanceTo(to);
        // Shown in kilometres to two places: about 103 m gives "0.10".
        assertEquals(new DecimalFormat("0.00").format(metres / 1000), ((TextView) a.findViewById(R.id.tvDistance)).getText().toString());
        // Two one-second steps give "00:02".
        assertEquals("00:02", ((TextView) a.findViewById(R.id.tvTime)).getText().toString());

        View slide = a.findViewById(R.id.suvPause);
        // Down, a move to the full width, then up: a slide across the whole control, after which
        // Stop must be visible.
        touch(slide, MotionEvent.ACTION_DOWN, slide.getHeight() / 2f);
        touch(slide, MotionEvent.ACTION_MOVE, slide.getWidth());
        touch(slide, MotionEvent.ACTION_UP, slide.getWidth());
        View stop = a.findViewById(R.id.bStop);
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Read back with mode 2, the mode the screen was started in.
        List<RunRecordItem> runs = IBraceletplusSQLiteHelper.getInstance().queryRunRecord("runjob", 2);
        assertEquals(1, runs.size());
        assertEquals(metres, runs.get(0).getTotaldistance(), 0.01f);
    }
}
