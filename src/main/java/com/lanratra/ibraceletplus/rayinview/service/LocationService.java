/*
 * Keeps a run's counters in a bound service. Callers reach it through LocationBinder, call
 * runStart, toggle setRun to pause and resume, and finish with runStop. The one-second tick on the
 * main looper and the GPS listener both update the same counters and broadcast snapshots to the
 * app's own package. runStop can store a RunRecordItem holding the mode, start time and distance.
 */
package com.lanratra.ibraceletplus.rayinview.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanratra.ibraceletplus.rayinview.AppMng;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;

/**
 * GPS run tracking for RunRecordActivity. While the run is on, each fix adds its distance from the
 * previous fix and every second adds to the time; both are broadcast as rayinviewLOACTION_CHANGED.
 * A pause ends the track segment, so the way walked while paused is not counted.
 */
public class LocationService extends Service implements LocationListener {

    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    private final IBinder binder = new LocationBinder();
    /**
     * Posting to the main looper keeps tick on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private LocationManager locationManager;
    private boolean run = false;
    private int mode;
    private long startTime;
    private int totalTime;
    /**
     * totalDistance sums metres from Location.distanceTo. gps holds the last fix's accuracy in
     * metres and goes out with every broadcast.
     */
    private float totalDistance;
    private float gps;
    /**
     * last is the previous fix of the current segment. When it is null, the next fix only starts a
     * segment and adds no distance.
     */
    private Location last;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // totalTime counts seconds only while running, so paused time is left out. The tick
            // keeps posting itself until removeCallbacks stops it.
            if (run) totalTime++;
            // Time only: with no lat/lon the screen updates its clock and GPS icon alone.
            sendChanged(new Intent("rayinviewLOACTION_CHANGED"));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Removing the tick and the location listener stops both sources of broadcasts once the
        // service is destroyed.
        handler.removeCallbacks(tick);
        if (locationManager != null) locationManager.removeUpdates(this);
        super.onDestroy();
    }

    /** appSport and showStep choose where heart rate and steps come from; the screen handles those. */
    public void runStart(int mode, int appSport, int showStep) {
        this.mode = mode;
        startTime = System.currentTimeMillis();
        run = true;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Asks for GPS fixes at most every 1000 ms with no minimum distance, so fixes and accuracy
        // updates still arrive while standing still.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        // The first tick comes one second after the start, so it counts the first whole second.
        handler.postDelayed(tick, 1000);
    }

    public void runStop(boolean save) {
        run = false;
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(this);
        if (save) {
            RunRecordItem item = new RunRecordItem();
            item.setType(mode);
            item.setStarttime(startTime);
            item.setTotaldistance(totalDistance);
            // The record is stored under the memberid saved in running data, or an empty string if
            // none is saved.
            iBraceletplusHelper.insertRunRecord(iBraceletplusHelper.getRunningData("memberid", ""), item);
        }
    }

    public void setRun(boolean run) {
        this.run = run;
        // Clearing last on both pause and resume means the first fix afterwards starts a new
        // segment.
        last = null;
    }

    public boolean getRun() {
        return run;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        gps = location.getAccuracy();
        if (run) {
            if (last != null) totalDistance += last.distanceTo(location);
            last = location;
        }
        // Weight is read from running data as a string, defaulting to 60, and is used for the
        // calorie value.
        float weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
        Intent intent = new Intent("rayinviewLOACTION_CHANGED");
        intent.putExtra("lat", location.getLatitude());
        intent.putExtra("lon", location.getLongitude());
        intent.putExtra("totalDistance", totalDistance);
        // Pace is seconds per kilometre: 600 s over 2000 m gives 600 * 1000 / 2000 = 300. With no
        // distance yet, pace is 0, so there is no division by zero.
        intent.putExtra("totalPace", totalDistance > 0 ? (int) (totalTime * 1000 / totalDistance) : 0);
        intent.putExtra("totalCalor", ConvertUtil.getCalorie(totalDistance, weight));
        sendChanged(intent);
    }

    private void sendChanged(Intent intent) {
        intent.putExtra("totalTime", totalTime);
        intent.putExtra("gps", gps);
        // Setting the package limits delivery to receivers in the package named by
        // AppMng.PROCESS_NAME.
        intent.setPackage(AppMng.PROCESS_NAME);
        sendBroadcast(intent);
    }
}
