package com.lanratra.ibraceletplus.rayinview.main;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.HttpUtil;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The activity that syncs stored sport history to Google Fit, takes one-shot location fixes for
 * upload, and handles QR scan and resolution results.
 */
public class DupMainActivity extends BaseActivity implements VolumeChangeObserver.VolumeChangeListener{
    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * Static, so the flag is shared by every instance of this activity. Only request code 1001
     * with RESULT_OK clears it here.
     */
    public static boolean mResolvingError = false;

    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    private Boolean mRequestingLocationUpdates = false;
    /**
     * Time of the last stored fix, in ms since the epoch. It is compared against a 60 s window in
     * the location callback.
     */
    private long mLastUpdateTime = 0;

    private CallbackManager callbackManager;

    private FitnessOptions fitnessOptions;

    /**
     * Pushes unsynced "sport_history" rows for mid to Google Fit. Rows without a sync id are
     * batched into one insert per data type. Rows with one are sent as per-minute updates. Nothing
     * happens when bGoogleApi is false or no row is pending.
     */
    public void insertGoogleFit(boolean bGoogleApi) {

        Log.i("DupMainActivity", "bGoogleApi " + bGoogleApi);

        if (bGoogleApi) {
            DataSet dataSetInsertSteps = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .setStreamName("P_TEMP_STEP")
                    .setType(DataSource.TYPE_RAW)
                    .build());
            DataSet dataSetInsertHeartrate = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_HEART_RATE_BPM)
                    .setStreamName("P_TEMP_HEARTRATE")
                    .setType(DataSource.TYPE_RAW)
                    .build());
            DataSet dataSetInsertDistance = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_DISTANCE_DELTA)
                    .setStreamName("P_TEMP_DISTANCE")
                    .setType(DataSource.TYPE_RAW)
                    .build());
            DataSet dataSetInsertCalories = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                    .setStreamName("P_TEMP_CALORIE")
                    .setType(DataSource.TYPE_RAW)
                    .build());

            //***** 修正用
            HashMap<Long, DataSet> hashMapSteps = new HashMap<>();
            HashMap<Long, DataSet> hashMapDistance = new HashMap<>();
            HashMap<Long, DataSet> hashMapCalories = new HashMap<>();

            // The final argument 0 selects rows whose sync state is 0. The update call below sets
            // the state to 1.
            int iCntNeedSyncGoogleFit = iBraceletplusHelper.getSportHistoryNeedSyncGoogleFitCnt(mid, "sport_history", 0);
            if (iCntNeedSyncGoogleFit > 0) {

                // At most 1000 rows are handled per call, even when the count above is higher.
                ArrayList<SportHistoryItem> listSports = iBraceletplusHelper.getSportHistoryNeedSyncGoogleFit(mid, "sport_history", 0, 1000);

                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                for (int i = 0; i < listSports.size(); i++) {
                    try {
                        SportHistoryItem item = listSports.get(i);

                        int type = item.getType();
                        int nowstep = item.getStep();

                        if (type == 1) {
                            if (nowstep <= 0) {
                                saveLog("insertGoogleFit steps is 0, cancel pushing");
                                // A type-1 row with zero or negative steps ends the whole call,
                                // not just this row. Rows after it are not queued, no batch is
                                // sent to Google Fit, and the 2-second follow-up is never
                                // scheduled. Rows already marked synced in this pass stay marked.
                                return;
                            }
                        }

                        float nowdistance = item.getDistance();
                        float nowcalorie = item.getCalorie();

                        String addDate = item.getDate();
                        // With a ParsePosition, a date that does not match "yyyy-MM-dd HH:mm"
                        // leaves date null. getTime() then throws, and the catch below skips the
                        // row without marking it.
                        Date date = s.parse(addDate, new ParsePosition(0));
                        // Fit intervals are in seconds, each covering one minute inclusive. For
                        // example, a parsed time of 1,000,000,000,000 ms gives startTime
                        // 1,000,000,000 and endTime 1,000,000,059.
                        long startTime = date.getTime() / 1000;
                        long endTime = startTime + 59;
                        String strGoogleFitId = item.getSyncGoogleFitId();

                        saveLog("addDate: " + addDate + ", syncGoogleFitId: " + strGoogleFitId + "," +
                                " FIELD_STEPS: " + nowstep +
                                ", FIELD_DISTANCE: " + nowdistance +
                                ", FIELD_CALORIES: " + nowcalorie);

                        // A non-empty sync id means the row was sent before and is sent again as a
                        // correction. This branch writes steps, distance and calories for any row
                        // type, including heart-rate rows, and never sends heart rate.
                        if (strGoogleFitId != null && !strGoogleFitId.isEmpty()) {        //　修正

                            // The stream names match the insert data sources above, so a
                            // correction targets the same source that the insert used.
                            DataSet setSteps = DataSet.create(new DataSource.Builder()
                                    .setAppPackageName(this)
                                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                                    .setStreamName("P_TEMP_STEP")
                                    .setType(DataSource.TYPE_RAW)
                                    .build());
                            DataPoint dpStep = setSteps.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                            dpStep.getValue(Field.FIELD_STEPS).setInt(nowstep);
                            setSteps.add(dpStep);
                            // The correction maps are keyed by start second. Two rows in the same
                            // minute keep only the later one, and each key becomes its own update
                            // request below.
                            hashMapSteps.put(Long.valueOf(startTime), setSteps);
                            saveLog("insertGoogleFit addDate: " + addDate + ", update steps: " + nowstep);

                            DataSet setDistance = DataSet.create(new DataSource.Builder()
                                    .setAppPackageName(this)
                                    .setDataType(DataType.TYPE_DISTANCE_DELTA)
                                    .setStreamName("P_TEMP_DISTANCE")
                                    .setType(DataSource.TYPE_RAW)
                                    .build());
                            DataPoint dpDistance = setDistance.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                            dpDistance.getValue(Field.FIELD_DISTANCE).setFloat(nowdistance);
                            setDistance.add(dpDistance);
                            hashMapDistance.put(Long.valueOf(startTime), setDistance);

                            DataSet setCalories = DataSet.create(new DataSource.Builder()
                                    .setAppPackageName(this)
                                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                                    .setStreamName("P_TEMP_CALORIE")
                                    .setType(DataSource.TYPE_RAW)
                                    .build());
                            DataPoint dpCalories = setCalories.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                            dpCalories.getValue(Field.FIELD_CALORIES).setFloat(nowcalorie);
                            setCalories.add(dpCalories);
                            hashMapCalories.put(Long.valueOf(startTime), setCalories);
                        } else {      //　新規追加
                            // New rows split by type. Type 1 feeds steps, distance and calories,
                            // and type 3 feeds heart rate only. Any other type is only marked
                            // synced.
                            if (type == 1) {
                                DataPoint dp1 = dataSetInsertSteps.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                                dp1.getValue(Field.FIELD_STEPS).setInt(nowstep);
                                dataSetInsertSteps.add(dp1);

                                DataPoint dp2 = dataSetInsertDistance.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                                dp2.getValue(Field.FIELD_DISTANCE).setFloat(nowdistance);
                                dataSetInsertDistance.add(dp2);

                                DataPoint dp3 = dataSetInsertCalories.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                                dp3.getValue(Field.FIELD_CALORIES).setFloat(nowcalorie);
                                dataSetInsertCalories.add(dp3);
                            } else if (type == 3) {
                                DataPoint dataPoint = dataSetInsertHeartrate.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
                                dataPoint.getValue(Field.FIELD_BPM).setFloat(item.getHeartrate());
                                dataSetInsertHeartrate.add(dataPoint);
                            }
                        }
                        // 新規、修正に関わりなく更新する
                        iBraceletplusHelper.updateSportHistoryNeedSyncGoogleFitState("sport_history", addDate, mid, 1, addDate, nowstep);
                    } catch (Exception e) {
                        saveLog("insertGoogleFit error.");
                        e.printStackTrace();
                    }
                }

                // DataSetを送る
                if (!dataSetInsertSteps.isEmpty()) {
                    Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                            .insertData(dataSetInsertSteps)
                            .addOnSuccessListener(
                                    new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveLog("DataSet steps added successfully!");
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            saveLog("There was an error adding the steps DataSet");
                                        }
                                    });
                }

                // 修正分のDataSetを送る
                Iterator<Map.Entry<Long, DataSet>> iterSteps = hashMapSteps.entrySet().iterator();
                if (iterSteps.hasNext()) {
                    saveLog("update steps: " + hashMapSteps.size());
                    while (iterSteps.hasNext()) {
                        Map.Entry<Long, DataSet> entry = iterSteps.next();
                        long startTime = entry.getKey();
                        DataSet dataSet = entry.getValue();
                        // The update interval must cover the data point's interval, so it uses the
                        // same startTime to startTime + 59 window as the point.
                        DataUpdateRequest updateRequest = new DataUpdateRequest.Builder()
                                .setDataSet(dataSet)
                                .setTimeInterval(startTime, startTime + 59, TimeUnit.SECONDS)
                                .build();
                        Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                                .updateData(updateRequest)
                                .addOnSuccessListener(
                                        new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                saveLog("DataSet steps updated successfully!");
                                            }
                                        })
                                .addOnFailureListener(
                                        new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                saveLog("There was an error updating the steps DataSet");
                                            }
                                        });
                    }
                }

                if (!dataSetInsertHeartrate.isEmpty()) {
                    Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                            .insertData(dataSetInsertHeartrate)
                            .addOnSuccessListener(
                                    new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveLog("DataSet distance added successfully!");
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            saveLog("There was an error adding the distance DataSet");
                                        }
                                    });
                }

                if (!dataSetInsertDistance.isEmpty()) {
                    Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                            .insertData(dataSetInsertDistance)
                            .addOnSuccessListener(
                                    new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveLog("DataSet distance added successfully!");
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            saveLog("There was an error adding the distance DataSet");
                                        }
                                    });
                }

                Iterator<Map.Entry<Long, DataSet>> iterDistance = hashMapDistance.entrySet().iterator();
                if (iterDistance.hasNext()) {
                    while (iterDistance.hasNext()) {
                        Map.Entry<Long, DataSet> entry = iterDistance.next();
                        long startTime = entry.getKey();
                        DataSet dataSet = entry.getValue();
                        DataUpdateRequest updateRequest = new DataUpdateRequest.Builder()
                                .setDataSet(dataSet)
                                .setTimeInterval(startTime, startTime + 59, TimeUnit.SECONDS)
                                .build();
                        Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                                .updateData(updateRequest)
                                .addOnSuccessListener(
                                        new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                saveLog("DataSet distance updated successfully!");
                                            }
                                        })
                                .addOnFailureListener(
                                        new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                saveLog("There was an error updating the distance DataSet");
                                            }
                                        });
                    }
                }

                if (!dataSetInsertCalories.isEmpty()) {
                    Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                            .insertData(dataSetInsertCalories)
                            .addOnSuccessListener(
                                    new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            saveLog("DataSet calories added successfully!");
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            saveLog("There was an error adding the calories DataSet");
                                        }
                                    });
                }
                Iterator<Map.Entry<Long, DataSet>> iterCalories = hashMapCalories.entrySet().iterator();
                if (iterCalories.hasNext()) {
                    while (iterCalories.hasNext()) {
                        Map.Entry<Long, DataSet> entry = iterCalories.next();
                        long startTime = entry.getKey();
                        DataSet dataSet = entry.getValue();
                        DataUpdateRequest updateRequest = new DataUpdateRequest.Builder()
                                .setDataSet(dataSet)
                                .setTimeInterval(startTime, startTime + 59, TimeUnit.SECONDS)
                                .build();
                        Fitness.getHistoryClient(this, GoogleSignIn.getAccountForExtension(this, fitnessOptions))
                                .updateData(updateRequest)
                                .addOnSuccessListener(
                                        new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                saveLog("DataSet calories updated successfully!");
                                            }
                                        })
                                .addOnFailureListener(
                                        new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                saveLog("There was an error updating the calories DataSet");
                                            }
                                        });
                    }
                }

                //2秒後に次のステップへ進む
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        insertGoogleFitTask();
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook callback manager sees every result first, and then the request code is
        // checked here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        saveLog("requestCode: " + requestCode + ", resultCode: " + resultCode);
        switch (requestCode) {
            case 1025:
                if (resultCode == RESULT_OK) {
                    // Request code 1025 carries a scanned URL in the "url" extra, and its query
                    // parameters are read into the map.
                    String strBackUrl = data.getStringExtra("url");
                    saveLog("qrcode scan result = " + strBackUrl);
                    // 取得結果の解析
                    Map<String, String> map = HttpUtil.getParameter(strBackUrl);
                    String jyname = "";
                    String jymac = "";
                    String jyid = "";
                    for (String key : map.keySet()) {
                        System.out.println(key + ":" + map.get(key));
                        saveLog("qrcode key " + key + ":" + map.get(key));
                        // Keys are matched case-insensitively. If the map holds the same key in
                        // two cases, the one iterated last wins.
                        if (key.equalsIgnoreCase("jyname")) {
                            jyname = String.valueOf(map.get(key));
                        } else if (key.equalsIgnoreCase("mac")) {
                            jymac = String.valueOf(map.get(key));
                            showToast("find qrcode mac: " + jymac, true);
                        } else if (key.equalsIgnoreCase("jyid")) {
                            jyid = String.valueOf(map.get(key));
                        }
                    }
                }

                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    mResolvingError = false;
                }
                break;

        }
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // The interval is 10 s, but fixes may arrive as often as every 5 s. Low-power priority
        // trades accuracy for battery.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }

    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                saveLog("onLocationResult");
                // 最新のlocationを保持する
                mCurrentLocation = locationResult.getLastLocation();
                long nowTime = new Date().getTime();
                // mCurrentLocation is refreshed even when throttled. Within 60 s of the last
                // stored fix, updates stop without saving or uploading anything.
                if ((nowTime - mLastUpdateTime) < 60*1000) {
                    stopLocationUpdates();
                    return;
                }
                updateLocationUI();
                double nowlat = mCurrentLocation.getLatitude();
                double nowlon = mCurrentLocation.getLongitude();
                showToast("lat "+nowlat+" lon "+nowlon, false);
                saveLog("onLocationChanged " +nowlat+" "+nowlon);
                // A fix is stored only when both coordinates are non-zero. Otherwise updates keep
                // running until a usable fix arrives.
                if(nowlat != 0 && nowlon != 0){
                    iBraceletplusHelper.addRunningData("Latitude", String.valueOf(nowlat));
                    iBraceletplusHelper.addRunningData("Longitude", String.valueOf(nowlon));

                    new Thread(gpsUploadRunnable).start();
                    // The stored time advances only after a fix is saved. Because it starts at 0,
                    // the first usable fix is always handled.
                    mLastUpdateTime = nowTime;

                    // Updates stop after one stored fix. Another fix needs a new
                    // startLocationUpdates call.
                    stopLocationUpdates();
                }
                else{
                    saveLog("can not get location info now.");
                }
            }
        };
    }

    private void buildLocationSettingsRequest() {
        // The settings request wraps mLocationRequest, so createLocationRequest must run first.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    private void startLocationUpdates() {
        saveLog("startLocationUpdates.");
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        saveLog("All location settings are satisfied.");
                        // Requesting updates only after the settings check passes keeps the
                        // request from running with location settings off. This listener is bound
                        // to the activity, so it runs on the main thread, and Looper.myLooper() is
                        // the main looper.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        updateUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Failures are read as ApiException to get the location settings status
                        // code.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                saveLog("Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // This shows the system dialog for turning location on. Its
                                    // result returns through onActivityResult with request code 1.
                                    rae.startResolutionForResult(DupMainActivity.this, 1);
                                } catch (IntentSender.SendIntentException sie) {
                                    saveLog("PendingIntent unable to execute request: "+sie.getMessage());
                                } catch (ClassCastException cce) {
                                    saveLog("ClassCastException occured: "+cce.getMessage());
                                } catch (Exception exception) {
                                    saveLog("Unknown occured: "+exception.getMessage());
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                saveLog("Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                                // The user cannot fix this from a dialog, so requesting updates is
                                // turned off.
                                mRequestingLocationUpdates = false;
                        }

                        // Runs for every failure status so the UI matches the current request
                        // state.
                        updateUI();
                    }
                });
    }

    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the snackbar visible until the action is tapped or it is
        // dismissed.
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE).setAction(getString(actionStringId), listener).show();
    }
    // 権限チェック
    private boolean checkPermissions() {
        // Only coarse location is checked. Fine location is not required to pass.
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

}
