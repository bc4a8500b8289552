package com.lanratra.ibraceletplus.rayinview.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import butterknife.OnClick;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.service.VolumeChangeObserver;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DupMainActivity extends BaseActivity
        implements VolumeChangeObserver.VolumeChangeListener{

    public static IRemoteService mService = null;

    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private Calendar calenderToday = Calendar.getInstance();

    public boolean bSync = false;
    public long timeSyncStart = 0;
    public long timeSyncEnd = 0;
    private int progressSync = 0;
    private ArrayList<SportHistoryItem> alSport = new ArrayList<>();

    private float height = 0;
    private float weight = 0;

    protected int delay_show_ui_timeout = 10;


    private boolean startLocation() {
        return true;
    }

    private void updateLocationUI() {

    }

    @OnClick(R.id.cv_tips_device_need_ota)
    void OnClickCvTipsDeviceNeedOta(View v) {

    }

    /**
     * Reads the Google API setting and passes it to insertGoogleFit.
     */
    private class InsertGoogleFitTask extends AsyncTask<Boolean, Integer, String> {

        @Override
        protected String doInBackground(Boolean... booleans) {
            boolean bEnable = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));

            insertGoogleFit(bEnable);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Builds today's step, distance and calorie figures and hands them to stepInfoHandler on the
     * main thread.
     */
    private class initStepTask extends AsyncTask<Boolean, Integer, String> {
        private int step = 0;
        private int distance = 0;
        private int calorie = 0;
        private int time = 0;
        @SuppressWarnings("unused")
        private int target = 0;

        private String note = "";
        private String note2 = "";
        private String unitText = "";

        @Override
        protected String doInBackground(Boolean... booleans) {
            try {
            if(booleans.length == 0) {
                return "";
            }

            boolean bResetIfZero = booleans[0];

            calenderToday.setTime(new Date());
            long start = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000;
            // end is 86399 seconds after start, so the range covers 24 hours with both ends
            // included.
            long end = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime() / 1000 + 86399;

            saveLog("initStep today: " + calenderToday.getTime() + ", resetIfZero = " + bResetIfZero + ", start = " + start + ", end = " + end);

            // This local list shadows the field, so the batch that BleTask collects is left
            // untouched.
            ArrayList<SportHistoryItem> alSport = iBraceletplusHelper.querySportHistory(macid, mid, 1, start, end);
            int stepHistory = 0;
            for (int i = 0; i < alSport.size(); i++) {
                stepHistory += alSport.get(i).getStep();
            }

            float distanceHistory = ConvertUtil.getDistance(stepHistory, height);
            if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"))) {
                distanceHistory = ConvertUtil.getDistance2(stepHistory, height);
            }
            float calorieHistory = ConvertUtil.getCalorie(distanceHistory, weight);
            // When this flag is set it replaces both distance and calorie, overriding the
            // FUNCTION_NEW_DISTANCE choice.
            if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"))) {
                distanceHistory = ConvertUtil.getDistance3(stepHistory, height);
                calorieHistory = ConvertUtil.getCalorie3(distanceHistory, weight);
            }

            step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_STEP" + macid, "0"));
            distance = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_DISTANCE" + macid, "0"));
            calorie = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_CALORIE" + macid, "0"));

            // History totals are used only when a reset is asked for and the stored real-time step
            // is zero.
            if (step == 0 && bResetIfZero) {
                saveLog("initStep real time step: " + step + ", resetIfZero = " + bResetIfZero);
                saveLog("initStep history stepHistory: " + stepHistory + ", calorieHistory = " + calorieHistory + ", distanceHistory = " + distanceHistory);

                step = stepHistory;
                distance = (int) distanceHistory;
                calorie = (int) calorieHistory;
            }
            else {
                saveLog("initStep real time step: " + step + ", calorie = " + calorie + ", distance = " + distance );
            }

            // time is the count of history rows, raised to 1 when steps exist but no rows were
            // found.
            time = alSport.size();
            if(step > 0 && time == 0) {
                time = 1;
            }

            String unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
            unitText = getString(R.string.unit_km);
            if(unit.equals("1")) {
                // The compound assignment narrows back to int, so the fraction is dropped.
                distance *= CommonAttributes.KM2MILE;
                unitText = getString(R.string.unit_mile);
            }
            }
            catch (NullPointerException ex) {
                saveLog("initStep runOnUiThread NullPointerException occured");
            } catch (IllegalStateException e) {
                saveLog("initStep runOnUiThread IllegalStateException occured");
            } catch (Exception e) {
                saveLog("initStep runOnUiThread Exception occured");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Handler handler;
            handler = new Handler(Looper.getMainLooper());
            // Posted to the main looper after delay_show_ui_timeout milliseconds.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // This is the function which need to run in the UI thread
                        saveLog("initStep stepInfoHandler step: " + step + ", calorie = " + calorie + ", distance = " + distance );
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putInt("step", step);
                        b.putInt("calorie", calorie);
                        b.putInt("distance", distance);
                        b.putString("unitText", unitText);
                        msg.setData(b);
                        stepInfoHandler.sendMessage(msg);
                    }
                    catch (Exception ex) {
                        Log.d("DupMainActivity", "initStep onPostExecute Exception occured");
                    }
                }
            }, delay_show_ui_timeout);
        }
    }



    private class BleTask extends AsyncTask<String, Integer, String> {
        /**
         * Handles one BLE sync broadcast off the main thread. Records are collected per timestamp,
         * the next data request is chosen when a day ends, and the whole batch is written when the
         * sync ends.
         */
        private final BroadcastReceiver.PendingResult pendingResult;
        private final Intent intent;

        private BleTask(BroadcastReceiver.PendingResult pendingResult, Intent intent) {
            this.pendingResult = pendingResult;
            this.intent = intent;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Do the time intensive background work here.
            String action = intent.getAction();
            switch (action) {
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATE_TIME": {
                    int type = intent.getIntExtra("type", 0);
                    long timestamp = intent.getLongExtra("timestamp", 0);
                    int step = intent.getIntExtra("step", 0);
                    int heart = intent.getIntExtra("heart", 0);
                    int progress_base = Integer.parseInt(iBraceletplusHelper.getRunningData("rayinview.SYNC_PROGRESS", "0"));
                    // This is the share of the sync window reached by this record's timestamp.
                    // With start 1000, end 2000 and timestamp 1500 it is 50. Progress only moves
                    // forward and is capped at 100 before weighting.
                    int progress = (int) (100.0f * (timestamp - timeSyncStart) / (timeSyncEnd - timeSyncStart));
                    if (progress > progressSync) {
                        progressSync = progress <= 100 ? progress : 100;

                        int progress_item_weight = 3;

                        // type == 1 or 2
                        if ((type == 1) || (type == 2)) {
                            progress_item_weight = 1;
                        }

                        // type == 3 or 12
                        if ((type == 3) || (type == 12)) {
                            progress_item_weight = 2;
                        }

                        // type == 103 or 105..239
                        if ((type == 103) || (type >= 105 && type <= 239)) {
                            progress_item_weight = 3;
                        }

                        // Scales the gain since the stored base by the type's weight out of 3,
                        // using integer maths. For example, base 40, raw progress 70 and type 1
                        // give 40 + 30 * 1 / 3 = 50.
                        progressSync = progress_base + (progressSync - progress_base) * progress_item_weight / 3;

                        publishProgress(progressSync);
                    }

                    if ((type == 1) || (type == 2)) {
                        SportHistoryItem item = new SportHistoryItem();
                        item.setStep(step);
                        float distance = ConvertUtil.getDistance(step, height);
                        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"))) {
                            distance = ConvertUtil.getDistance2(step, height);
                        }
                        float calorie = ConvertUtil.getCalorie(distance, weight);
                        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"))) {
                            distance = ConvertUtil.getDistance3(step, height);
                            calorie = ConvertUtil.getCalorie3(distance, weight);
                        }
                        item.setDistance((int) distance);
                        item.setCalorie((int) calorie);
                        item.setTimestamp(timestamp);
                        item.setTimezone(timezone);
                        item.setType(type);
                        alSport.add(item);
                    }
                    if (type == 3) {
                        // Heart readings of 0 and 255 are not stored.
                        if(heart != 0 && heart != 255) {
                            SportHistoryItem item = new SportHistoryItem();
                            item.setHeartrate(heart);
                            item.setTimestamp(timestamp);
                            item.setTimezone(timezone);
                            item.setType(type);
                            alSport.add(item);
                        }
                    }
                    if (type == 12) {
                        SportHistoryItem item = new SportHistoryItem();
                        item.setStep(step);
                        item.setHeartrate(heart);
                        item.setTimestamp(timestamp);
                        item.setTimezone(timezone);
                        item.setType(type);
                        alSport.add(item);
                    }

                    if((type == 101) || (type == 102) || (type == 104)) {
                        SportHistoryItem item = new SportHistoryItem();
                        item.setType(type);
                        item.setTimestamp(timestamp);
                        item.setTimezone(timezone);
                        item.setStep(step);
                        float distance = ConvertUtil.getDistance(step, height);
                        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"))) {
                            distance = ConvertUtil.getDistance2(step, height);
                        }
                        // Unlike the type 1 and 2 branch, the distance is multiplied by 1000
                        // before the calorie calculation.
                        float calorie = ConvertUtil.getCalorie(distance * 1000, weight);
                        boolean flag = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                        if (flag) {
                            distance = ConvertUtil.getDistance3(step, height);
                            calorie = ConvertUtil.getCalorie3(distance * 1000, weight);
                        }

                        if (type == 102) {
                            // Type 102 scales the distance by 10/6, so 3.0 becomes 5.0. The
                            // calorie is then recomputed with getCalorie even when the
                            // FUNCTION_NEW_DISTANCE3 flag is set.
                            distance = distance * 10.0f / 6.0f;
                            calorie = ConvertUtil.getCalorie(distance * 1000, weight);
                        }

                        if (type == 104) {
                            // Type 104 scales the distance by 9/6, so 4.0 becomes 6.0, and the
                            // calorie is recomputed the same way.
                            distance = distance * 9.0f / 6.0f;
                            calorie = ConvertUtil.getCalorie(distance * 1000, weight);
                        }
                        item.setDistance((int) distance);
                        item.setCalorie((int) calorie);
                        alSport.add(item);
                    }

                    if ((type == 103) || (type >= 105 && type <= 239)) {
                        SportHistoryItem item = new SportHistoryItem();
                        item.setType(type);
                        item.setTimestamp(timestamp);
                        item.setTimezone(timezone);
                        // For these types the step extra is turned into a calorie value times 10,
                        // with no step or distance stored.
                        item.setCalorie(step * 10);
                        alSport.add(item);
                    }
                    break;
                }
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_BY_DAY_END":
                    int typea = intent.getIntExtra("type", 0);
                    long timestampa = intent.getLongExtra("timestamp", 0);
                    int dayflag = Integer.parseInt(iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1"));

                    Log.i("DupMainActivity", "onGetDataByDayEnd " + typea + " " + timestampa + " " + dayflag + "=" + DateUtil.getDateOffset(new Date(), -dayflag + 1).getTime() / 1000);

                    try {
                        // Chooses the next request from the type that just finished. Types 1 and 2
                        // lead to type 2, and type 3 leads to type 12 only when temperature is
                        // enabled. Type 12 or 3 without temperature leads to multiple sport data,
                        // and any other type ends the sync.
                        if (typea == 1 || typea == 2) {
                            mService.getDataByDay(2, dayflag);
                        } else if (typea == 3) {
                            boolean bTempFlag = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_TEMPERATURE", "false"));
                            if (bTempFlag) {
                                mService.getDataByDay(12, dayflag);
                            }
                            else {
                                mService.getMultipleSportData(dayflag);
                            }
                        } else if (typea == 12) {
                            mService.getMultipleSportData(dayflag);
                        } else {
                            bSync = false;
                            saveServiceSyncState(bSync);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    break;
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END":
                    // The loop works on a snapshot, and the field list is emptied so items
                    // received later start a fresh batch.
                    ArrayList<SportHistoryItem> data = (ArrayList<SportHistoryItem>) alSport.clone();
                    alSport.clear();

                    long timestampEnd = intent.getLongExtra("timestamp", 0);
                    long timeEnd = timestampEnd * 1000;

                    Log.d("DupMainActivity", "insertSportHistory: thread start " + DateUtil.getDateYMDHM(new Date(timeEnd)));
                    // The device-specific last sync time is copied to a preference key that has no
                    // device suffix.
                    long timeDividerTemp = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + macid, "0"));
                    sharedPreferences.put("P_LAST_TIME_SYNC", String.valueOf(timeDividerTemp));
                    Log.d("DupMainActivity", "save last sync time: " + String.valueOf(timeDividerTemp));

                    // Saves the reached progress as the base that the next phase reads as
                    // progress_base.
                    iBraceletplusHelper.addRunningData("rayinview.SYNC_PROGRESS", String.valueOf(progressSync));
                    iBraceletplusHelper.getRunningData("userid", "");
                    boolean bGoogleApi = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
                    Log.i("DupMainActivity", "bGoogleApi " + bGoogleApi);
                    new RunRecordItem();
                    int index = 0;
                    long just_now = System.currentTimeMillis()/1000;
                    long last_timestamp = timeDividerTemp;
                    for(int i = 0; i < data.size(); i++) {
                        // Records later than the current time are skipped before last_timestamp is
                        // set, so they never become the stored sync time.
                        if(data.get(i).getTimestamp() > just_now) {
                            Log.d("DupMainActivity", "insertSportHistory: ignored the future timestamp: " + data.get(i).getTimestamp());
                            continue;
                        }

                        last_timestamp  = data.get(i).getTimestamp();

                        // Records more than five minutes older than the last sync time are
                        // skipped. last_timestamp is set before this check, so skipped records
                        // still move it. With a last sync of 10000, a record at 9700 is kept and
                        // one at 9699 is skipped.
                        if(last_timestamp + 5 * 60 < timeDividerTemp) {
                            continue;
                        }

                        int type = data.get(i).getType();
                        if(type == 3) {
                            iBraceletplusHelper.insertHeart(mid, macid, 1, data.get(i).getHeartrate(), 0, last_timestamp);
                        }
                        else if(type == 12) {
                            Log.i("DupMainActivity", "insert body temperature " + data.get(i).getStep()/100.0f + " , " + data.get(i).getHeartrate()/100.0f);
                            // For type 12, the step and heartrate fields each hold a value scaled
                            // by 100, so a raw 3650 is stored as 36.5.
                            iBraceletplusHelper.insertHeart(mid, macid, 16, data.get(i).getStep()/100.0f, data.get(i).getHeartrate()/100.0f, last_timestamp);
                        }
                        else {
                            // index counts every stored record, heart and temperature included. So
                            // the fourth argument is true only for records with type below 100
                            // among the first ten stored. The fifth argument needs the Google API
                            // setting on and a type below 100.
                            iBraceletplusHelper.insertSportHistory(macid, mid, data.get(i), (index < 10) && (type < 100), bGoogleApi && (type < 100));
                        }
                        index++;
                    }

                    // Without new records the current time is stored as the last sync time
                    if(last_timestamp != timeDividerTemp) {
                        just_now = last_timestamp;
                    }

                    // Stores either the newest accepted record time or the current time, per
                    // device.
                    iBraceletplusHelper.addRunningData("P_LAST_TIME_SYNC" + macid, String.valueOf(just_now));
                    Log.i("DupMainActivity", "cur sync timestamp:  " + just_now);

                    Intent intentTimestamp = new Intent("rayinviewACTION_NOTIFY_BLE_CUR_SYNC_TIMESTAMP");
                    intentTimestamp.putExtra("timestamp", just_now);
                    sendBroadcastWithPackage(intentTimestamp);

                    Log.d("DupMainActivity", "insertSportHistory: thread end " + DateUtil.getDateYMDHM(new Date(timeEnd)));

                    // Progress resets only when the end timestamp falls on today's date or is
                    // zero.
                    if ((DateUtil.getDateYMD(new Date(timeEnd)).equals(DateUtil.getDateYMD(new Date()))) || (timestampEnd == 0)) {
                        Handler handler;
                        handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                            }
                        }, 1000);

                        progressSync = 0;
                    }

                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Finishing the pending result releases the broadcast that was held open while this
            // task ran.
            pendingResult.finish();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }
}
