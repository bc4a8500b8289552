/*
 * Shows walking activity for a day, week or month as a column chart, with step, distance and
 * calorie totals and progress bars measured against a step goal. initData registers a sync
 * broadcast receiver, reads the profile to derive goal values, configures the shared chart data
 * and starts a load for today. The date arrows and the date-change listener move the inherited
 * period fields and call initWalkTask. initWalkTask cancels any running task and starts a new one.
 * Its doInBackground buckets the stored history, merges the device's live step count and builds
 * chart columns into fields, and onPostExecute copies those results into the views on the UI
 * thread.
 */
package com.lanratra.ibraceletplus.rayinview.detail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.util.ConvertUtil;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Extends DetailActivity, which provides the fields used here but not declared: first, indexRange,
 * dateStart, dateEnd, tvDate, macid, mid, TAG and iBraceletplusHelper. It also provides
 * setOnDateChangedListener, setRange, getLabel and switchDate.
 */
public class DetailWalkActivity extends DetailActivity
{
    @BindView(R.id.pbStep)
    ProgressBar pbStep;
    @BindView(R.id.pbCalories)
    ProgressBar pbCalories;
    @BindView(R.id.pbDistance)
    ProgressBar pbDistance;
    @BindView(R.id.tvDistanceUnit)
    TextView tvDistanceUnit;
    @BindView(R.id.tvStepUnit2)
    TextView tvStepUnit2;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvCurSteps)
    TextView tvCurSteps;
    @BindView(R.id.tvCurCalories)
    TextView tvCurCalories;
    @BindView(R.id.tvCurDistance)
    TextView tvCurDistance;

    @BindView(R.id.tvTargetSteps)
    TextView tvTargetSteps;
    @BindView(R.id.tvTargetCalories)
    TextView tvTargetCalories;
    @BindView(R.id.tvTargetDistance)
    TextView tvTargetDistance;


    @BindView(R.id.ccvWalk)
    ColumnChartView ccvWalk;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvCalorie)
    TextView tvCalorie;
    @BindView(R.id.tvStep)
    TextView tvStep;

    @BindView(R.id.tvStepUnit)
    TextView tvStepUnit;

    @BindView(R.id.tvDetailInfo)
    TextView tvDetailInfo;

    /**
     * Holds the load in progress. initWalkTask cancels it before replacing it, and onPostExecute
     * resets it to null once results are shown.
     */
    private initWalkTask iTask = null;
    /**
     * Goal step count from P_GOAL_STEP (default 4000). It is the divisor for every progress value,
     * so it must be non-zero.
     */
    private int targetStep = 0;
    private float targetDistance = 0;
    private float targetCalories = 0;

    /**
     * One chart-data object is reused for every load: axes are set once in initData, and columns,
     * fill ratio and bottom-axis values are replaced per load.
     */
    private ColumnChartData columnChartData = new ColumnChartData();

    private float height = 0;
    private float weight = 0;

    /**
     * Only the sync-end action triggers work here, by calling switchDate. Any other action
     * registered in initData falls to the default branch and is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction())
            {
                case "rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END":
                    switchDate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Distance and calorie for a single step, worked out in initData with the same formula choice
     * as the totals. They are only written to the log.
     */
    private float step2Distance = 0;
    private float step2Calorie = 0;

    /**
     * Distance unit setting: "1" selects miles (labels and KM2MILE conversion), and any other
     * value keeps kilometres.
     */
    private String unit = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_walk);
        ButterKnife.bind(this);

        // initData must run before initView, because initView prints the target values and unit
        // that initData fills in.
        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops a pending load from touching views after the activity is gone. A
        // cancelled AsyncTask skips onPostExecute.
        if (iTask != null) {
            iTask.cancel(true);
        }
        // Pairs with the registration in initData, which runs on every onCreate, so the receiver
        // is always registered when this line runs.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private void initData()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("rayinviewWALK_DATA_BROADCAST");
        filter.addAction("rayinviewACTION_NOTIFY_BLE_SYNC_DATA_END"); // what onReceive handles

        // From Android O onward, registerReceiver is called with an explicit exported flag. Older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(broadcastReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }

        // Height and weight are stored as strings and parsed here. A non-numeric stored value
        // throws NumberFormatException out of onCreate.
        height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
        // Formula choice: getDistance by default, getDistance2 when FUNCTION_NEW_DISTANCE is true,
        // and getDistance3 with getCalorie3 when FUNCTION_NEW_DISTANCE3 is true. The third is
        // applied last, so it wins when both flags are set. The same order is repeated for targets
        // and totals.
        step2Distance = ConvertUtil.getDistance(1, height);
        boolean NEW_DISTANCE = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
        if (NEW_DISTANCE)
        {
            step2Distance = ConvertUtil.getDistance2(1, height);
        }
        step2Calorie = ConvertUtil.getCalorie(step2Distance, weight);
        boolean NEW_DISTANCE3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
        if (NEW_DISTANCE3)
        {
            step2Distance = ConvertUtil.getDistance3(1, height);
            step2Calorie = ConvertUtil.getCalorie3(step2Distance, weight);
        }

        Log.i(TAG, step2Distance + " " + step2Calorie);

        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        // Targets are derived from the goal steps with the same formula order as the per-step
        // values above, so target distance and calories stay consistent with the displayed totals.
        targetStep = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        targetDistance = ConvertUtil.getDistance(targetStep, height);
        if (NEW_DISTANCE)
        {
            targetDistance = ConvertUtil.getDistance2(targetStep, height);
        }
        targetCalories = ConvertUtil.getCalorie(targetDistance, weight);
        if (NEW_DISTANCE3)
        {
            targetDistance = ConvertUtil.getDistance3(targetStep, height);
            targetCalories = ConvertUtil.getCalorie3(targetDistance, weight);
        }

        // In miles mode the target is converted and truncated to a whole number before initView
        // divides it by 1000 for display.
        if (unit.equals("1")) {
            targetDistance = (int) (targetDistance * CommonAttributes.KM2MILE);
        }

        // Prepare axisX property
        Axis axisXBottom = new Axis();
        axisXBottom.setHasSeparationLine(false);
        axisXBottom.setTextColor(getResources().getColor(R.color.date_indicator_color));
        axisXBottom.setAutoGenerated(false);
        axisXBottom.setMaxLabelChars(0);

        columnChartData.setAxisXBottom(axisXBottom);

        // Prepare axisY property
        Axis axisYRight = new Axis();
        axisYRight.setHasSeparationLine(false);
        axisYRight.setTextColor(getResources().getColor(R.color.date_indicator_color));
        axisYRight.setHasLines(true);
        axisYRight.setInside(false);
        axisYRight.setLineDash(8);
        axisYRight.setLineColor(getResources().getColor(R.color.date_indicator_color));
        // The right axis generates its own values from the data. Its values are read back after
        // each load only for logging.
        axisYRight.setAutoGenerated(true);

        columnChartData.setAxisYRight(axisYRight);

        columnChartData.setValueLabelBackgroundAuto(false);
        columnChartData.setValueLabelBackgroundColor(getResources().getColor(R.color.date_indicator_color));
        columnChartData.setValueLabelTouchAll(true);

        // First load: today (offset 0), one day, split into 24 hourly buckets of 3600 seconds.
        initWalkTask(0, 1, 24, 3600);

        setOnDateChangedListener(new OnDateChangedListener() {
            @Override
            public void onDateChanged(int first, int count) {
                try {

                    // The bucket layout is chosen by indexRange. 0 gives one day in 24 hourly
                    // buckets. 1 gives 7 daily buckets of 86400 seconds. 2 gives count daily
                    // buckets, one per day of the month.
                    if(indexRange == 0) {
                        initWalkTask(first, count, 24, 3600);
                    } else if(indexRange == 1) {
                        initWalkTask(first, count, 7, 3600 * 24);
                    } else if(indexRange == 2) {
                        initWalkTask(first, count, count, 3600 * 24);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }



    @OnClick(R.id.ivLeft)
    void OnClickDatePrev(View view) {
        try {
            // Steps the period back by one unit. For days, first is a day offset from today and is
            // used directly as the query offset.
            first -= 1;
            if(indexRange == 0) {
                dateStart = DateUtil.getDateOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYMD(dateStart));
                initWalkTask(first, 1, 24, 3600);
            } else if(indexRange == 1) {
                // For weeks, dateStart comes from getWeekOffset and dateEnd is six days later,
                // giving a seven-day label. The query offset is the day distance from dateStart to
                // today, so the range always starts at the week's first day.
                dateStart = DateUtil.getWeekOffset(new Date(), first);
                dateEnd = DateUtil.getDateOffset(dateStart, 6);
                int off = DateUtil.getOffset(dateStart, new Date());
                tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
                initWalkTask(off, 7, 7, 3600 * 24);
            } else if(indexRange == 2) {
                dateStart = DateUtil.getMonthOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYM(dateStart));
                dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                // For months, count is the number of days between this month start and the next,
                // so the month gets one bucket per day (for example 30 for a 30-day month).
                int off = DateUtil.getOffset(dateStart, new Date());
                int count = DateUtil.getOffset(dateEnd, dateStart);
                initWalkTask(off, count, count, 3600 * 24);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @OnClick(R.id.ivRight)
    void OnClickDateNext(View view) {
        try {
            // first == 0 is the current period, so the forward arrow does nothing there and never
            // moves into the future.
            if (first == 0) {
                return;
            }

            first += 1;
            if (indexRange == 0) {
                dateStart = DateUtil.getDateOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYMD(dateStart));
                initWalkTask(first, 1, 24, 3600);
            } else if (indexRange == 1) {
                dateStart = DateUtil.getWeekOffset(new Date(), first);
                dateEnd = DateUtil.getDateOffset(dateStart, 6);
                int off = DateUtil.getOffset(dateStart, new Date());
                tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
                initWalkTask(off, 7, 7, 3600 * 24);
            } else if (indexRange == 2) {
                dateStart = DateUtil.getMonthOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYM(dateStart));
                dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                int off = DateUtil.getOffset(dateStart, new Date());
                int count = DateUtil.getOffset(dateEnd, dateStart);
                initWalkTask(off, count, count, 3600 * 24);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initView() {
        // setRange receives the walk colour so the parent's range selector is tinted to match the
        // chart columns.
        setRange(R.color.walk_color);

        ccvWalk.setZoomEnabled(false);
        ccvWalk.setInteractive(true);

        tvTargetSteps.setText(String.valueOf(targetStep));
        tvTargetCalories.setText(String.valueOf(targetCalories));
        // targetDistance is divided by 1000 for display. In miles mode it was already truncated,
        // so 4000 steps giving 2800.0 shows as 2.8.
        tvTargetDistance.setText(String.valueOf(targetDistance / 1000.f));

        tvUnit.setText(unit.equals("1") ? R.string.unit_mile : R.string.unit_km);
        tvDistanceUnit.setText(unit.equals("1") ? R.string.unit_mile : R.string.unit_km);
    }

    /**
     * Starting a new load always cancels the previous one first. A slower earlier query therefore
     * cannot overwrite the newer period, since cancelled tasks skip onPostExecute.
     */
    private void initWalkTask(int off, int count, int max, int v) {
        if (iTask != null) {
            iTask.cancel(true);
        }

        iTask = new initWalkTask();
        iTask.execute(off, count, max, v);
    }

    // Loads and shows the walk data on the calling thread.
    private void initWalk(int off, int count, int max, int v) {
        long timeFrom = DateUtil.getDateOffset(new Date(), off).getTime() / 1000;
        // The range runs from the offset date to one second before the date count days later, so
        // back-to-back ranges do not share a second.
        long timeTo = DateUtil.getDateOffset(new Date(), off + count).getTime() / 1000 - 1;
        Log.d(TAG, String.format("%s %s", DateUtil.getDateYMDHM(new Date(timeFrom * 1000)), DateUtil.getDateYMDHM(new Date(timeTo * 1000))));
        ArrayList<SportHistoryItem> alSport = iBraceletplusHelper.querySportHistory(macid, mid, 1, timeFrom, timeTo);
        float[] yy = new float[max + 1];
        int stepAll = 0;
        for (int i = 0; i < alSport.size(); i++) {
            long timestamp = alSport.get(i).getTimestamp();
            int step = alSport.get(i).getStep();
            stepAll = stepAll + step;
            // Bucket index is whole seconds since timeFrom divided by the bucket width. For
            // example, a record 34200 s into the day with v = 3600 goes to bucket 9 (the 09:00
            // hour).
            yy[(int) (timestamp - timeFrom) / v] = yy[(int) (timestamp - timeFrom) / v] + step;
        }

        ArrayList<AxisValue> alXY = new ArrayList<AxisValue>();
        ArrayList<Column> columns = new ArrayList<Column>();
        float maxValue = 0;
        for (int i = 0; i < max; i++) {
            String lable = getLabel(alXY, i, max);
            float value = yy[i];
            if (value > maxValue) {
                maxValue = value;
            }
            ArrayList<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            SubcolumnValue subcolumnValue = new SubcolumnValue(value, getResources().getColor(R.color.walk_color));
            // Each column's label is the getLabel prefix plus the step count cut to an int.
            subcolumnValue.setLabelTop(true).setTouchWidth(0).setLabel(lable + (int) subcolumnValue.getValue());
            // Columns with steps are drawn rounded. Empty columns are made transparent, so they
            // keep their slot but are not visible.
            if (value > 0) {
                subcolumnValue.setRound(true);
            } else {
                subcolumnValue.setColor(getResources().getColor(R.color.transparent));
            }

            values.add(subcolumnValue);
            Column column = new Column();
            column.setValues(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        columnChartData.getAxisXBottom().setValues(alXY);

        List<AxisValue> values = new ArrayList<>();
        values.add(new AxisValue(maxValue));
        values.add(new AxisValue(maxValue / 2));
        columnChartData.setFillRatio(max * 0.02f);
        columnChartData.setColumns(columns);

        ccvWalk.setColumnChartData(columnChartData);

        values = columnChartData.getAxisYRight().getValues();
        for (int i = 0; i < values.size(); i++) {
            Log.i(TAG, i + " " + values.get(i).getValue());
        }

        Viewport currentViewport = ccvWalk.getCurrentViewport();
        // Raising the top by 7/6 leaves headroom above the tallest column. For example, a top of
        // 600 becomes 700.
        currentViewport.top = currentViewport.top * 7.0f / 6.0f;
        ccvWalk.setMaximumViewport(currentViewport);

        tvStep.setText("" + stepAll);
        tvCurSteps.setText("" + stepAll);

        // Progress is steps scaled against the goal on a 0–360 scale: 2000 of 4000 steps gives
        // 180. All three bars get the same value.
        int progress = stepAll * 360 / targetStep;
        pbStep.setProgress(progress);
        pbCalories.setProgress(progress);
        pbDistance.setProgress(progress);

        float distance = ConvertUtil.getDistance(stepAll, height);
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"))) {
            distance = ConvertUtil.getDistance2(stepAll, height);
        }
        float calorie = ConvertUtil.getCalorie(distance, weight);
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"))) {
            distance = ConvertUtil.getDistance3(stepAll, height);
            calorie = ConvertUtil.getCalorie3(distance, weight);
        }

        float unitDistance = unit.equals("1") ? distance * CommonAttributes.KM2MILE : distance;
        // Divides by 10, truncates, then divides by 100, which shows distance/1000 cut to two
        // decimals: 3456 becomes 3.45.
        float shownDistance = (int) (unitDistance / 10) / 100.0f;
        tvDistance.setText("" + shownDistance);
        tvCurDistance.setText("" + shownDistance);

        int shownCalorie = (int) calorie;
        tvCalorie.setText("" + shownCalorie);
        tvCurCalories.setText("" + shownCalorie);

        // The record count is split into two-digit pairs: 75 records show as "01:15".
        tvTime.setText(String.format("%1$02d:%2$02d", alSport.size() / 60, alSport.size() % 60));

        if (alSport.size() != 0) {
            tvEmpty.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fields are written in doInBackground and read in onPostExecute, which AsyncTask runs after
     * the background step on the UI thread. Nothing else shares them.
     */
    private class initWalkTask extends AsyncTask<Integer, Integer, String> {
        protected int stepAll;
        protected ArrayList<SportHistoryItem> alSport;
        /**
         * Divisor for the averages in onPostExecute: 1 for a day, 7 for a week, and the day count
         * for a month.
         */
        protected int totalDays;
        protected float distance;
        protected float calorie;
        protected ArrayList<AxisValue> chartAxisValues;
        protected ArrayList<Column> chartColumns;
        protected float chartFillRatio;

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // With fewer than four parameters, nothing is loaded and the fields keep their
                // defaults. alSport stays null, so onPostExecute shows the empty view.
                if (params.length < 4) {
                    return "";
                }
                int off = params[0];
                int count = params[1];
                int max = params[2];
                int v = params[3];
                stepAll = 0;
                totalDays = max;
                long timeFrom = DateUtil.getDateOffset(new Date(), off).getTime() / 1000;
                long timeTo = DateUtil.getDateOffset(new Date(), off + count).getTime() / 1000 - 1;
                Log.d(TAG, String.format("%s %s", DateUtil.getDateYMDHM(new Date(timeFrom * 1000)), DateUtil.getDateYMDHM(new Date(timeTo * 1000))));
                alSport = iBraceletplusHelper.querySportHistory(macid, mid, 1, timeFrom, timeTo);
                // One spare slot beyond max absorbs an index equal to max.
                float[] yy = new float[max + 1];
                for (int i = 0; i < alSport.size(); i++) {
                    // Checked per record so a cancelled load stops early on long histories.
                    if (isCancelled()) {
                        return "";
                    }
                    long timestamp = alSport.get(i).getTimestamp();
                    int step = (int) alSport.get(i).getStep();
                    Log.i(TAG, "initWalkTask load steps : " + DateUtil.getDateString(new Date(timestamp * 1000), 0, 5) + " " + step);
                    stepAll = stepAll + step;
                    yy[(int) (timestamp - timeFrom) / v] = yy[(int) (timestamp - timeFrom) / v] + step;
                }

                // P_TEMP_STEP plus the device id holds the latest step count read from the device,
                // which may be newer than the stored history.
                int tv_sync_step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_STEP" + macid, "0"));
                Date today = new Date();

                if (max == 24) {
                    totalDays = 1;
                    // In day mode the live count only applies when dateStart is today. If it
                    // exceeds the stored total, the difference goes into the current hour. For
                    // example, 3000 stored and 3200 live adds 200 to the current hour and sets the
                    // total to 3200.
                    if (DateUtil.getOffset(dateStart, today) == 0) {
                        int step = tv_sync_step - stepAll;
                        if (step > 0) {
                            stepAll = tv_sync_step;

                            long timestamp = new Date().getTime() / 1000;
                            yy[(int) (timestamp - timeFrom) / v] += step;
                            // With no stored records, a placeholder item is added, so the list
                            // becomes non-empty and the chart is shown instead of the empty text.
                            if (alSport.size() == 0) {
                                SportHistoryItem historyItem = new SportHistoryItem();
                                historyItem.setTimestamp(timestamp / 1000);
                                alSport.add(historyItem);
                            }
                        }
                    }

                } else if (max == 7 && off + count > 0) { // a past period has no bucket for now

                    long timestamp = new Date().getTime() / 1000;
                    int idx = (int) (timestamp - timeFrom) / v;
                    int step = (int) (tv_sync_step - yy[idx]);

                    yy[idx] = tv_sync_step;
                    if (step > 0) {
                        stepAll += step;
                        if (alSport.size() == 0) {
                            SportHistoryItem historyItem = new SportHistoryItem();
                            historyItem.setTimestamp(timestamp / 1000);
                            alSport.add(historyItem);
                        }
                    }

                } else if (off + count > 0) {

                    long timestamp = new Date().getTime() / 1000;
                    int idx = (int) (timestamp - timeFrom) / v;
                    int step = (int) (tv_sync_step - yy[idx]);

                    yy[idx] = tv_sync_step;
                    if (step > 0) {
                        stepAll += step;
                        if (alSport.size() == 0) {
                            SportHistoryItem historyItem = new SportHistoryItem();
                            historyItem.setTimestamp(timestamp / 1000);
                            alSport.add(historyItem);
                        }
                    }
                }

                ArrayList<AxisValue> alXY = new ArrayList<AxisValue>();
                ArrayList<Column> columns = new ArrayList<Column>();
                float maxValue = 0;
                for (int i = 0; i < max; i++) {
                    // alXY is passed to getLabel for each index and later becomes the bottom-axis
                    // values.
                    String lable = getLabel(alXY, i, max);
                    float value = yy[i];
                    if (value > maxValue) {
                        maxValue = value;
                    }
                    ArrayList<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
                    SubcolumnValue subcolumnValue = new SubcolumnValue(value, getResources().getColor(R.color.walk_color));
                    subcolumnValue.setLabelTop(true).setTouchWidth(0).setLabel(lable + (int) subcolumnValue.getValue());
                    if (value > 0) {
                        subcolumnValue.setRound(true);
                    } else {
                        subcolumnValue.setColor(getResources().getColor(R.color.transparent));
                    }

                    values.add(subcolumnValue);
                    Column column = new Column();
                    column.setValues(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(true);
                    columns.add(column);
                }

                chartAxisValues = alXY;

                List<AxisValue> values = new ArrayList<>();
                values.add(new AxisValue(maxValue));
                values.add(new AxisValue(maxValue / 2));
                // Column width grows with bucket count: 24 hours gives 0.48, 7 days 0.14, and 30
                // days 0.6.
                chartFillRatio = max * 0.02f;
                chartColumns = columns;

                values = columnChartData.getAxisYRight().getValues();
                for (int i = 0; i < values.size(); i++) {
                    if (isCancelled()) {
                        return "";
                    }
                    Log.i(TAG, i + " " + values.get(i).getValue());
                }

                // Totals use the same formula order as initData. In miles mode, distance is
                // converted before display.
                distance = ConvertUtil.getDistance(stepAll, height);
                boolean NEW_DISTANCE = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"));
                if (NEW_DISTANCE) {
                    distance = ConvertUtil.getDistance2(stepAll, height);
                }
                calorie = ConvertUtil.getCalorie(distance, weight);

                boolean NEW_DISTANCE3 = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"));
                if (NEW_DISTANCE3) {
                    distance = ConvertUtil.getDistance3(stepAll, height);
                    calorie = ConvertUtil.getCalorie3(distance, weight);
                }

                if (unit.equals("1")) {
                    distance *= CommonAttributes.KM2MILE;
                }

            } catch (Exception e) {
                Log.i(TAG, "initWalkTask exception is raised.");
            }

            return "";
        }


        @SuppressLint("DefaultLocale")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            tvStep.setText("" + stepAll);

            // The plural unit string is used only for a positive count. Zero uses the singular.
            if(stepAll > 0) {
                tvStepUnit.setText(getString(R.string.unit_steps));
                tvStepUnit2.setText(getString(R.string.unit_steps));
            } else {
                tvStepUnit.setText(getString(R.string.unit_step));
                tvStepUnit2.setText(getString(R.string.unit_step));
            }

            // Same truncation as the target: the converted distance is divided by 1000 and cut to
            // two decimals.
            tvDistance.setText("" + ((int) (distance / 10) / 100.0f));
            tvCalorie.setText("" + ((int) calorie));

            // Day view shows totals with the goal text. Week and month views show per-day
            // averages, each prefixed with its label, with the total divided by totalDays.
            if(indexRange == 0) {
                tvDetailInfo.setText(R.string.detail_walk_target_completed_desc);
                tvCurSteps.setText("" + (stepAll / totalDays));
                tvCurCalories.setText("" + ((int) calorie / totalDays));
                tvCurDistance.setText("" + ((int) (distance / totalDays / 10) / 100.0f));
            } else {
                tvDetailInfo.setText(R.string.detail_walk_data_statistic_desc);
                tvCurSteps.setText(getResources().getString(R.string.detail_walk_data_avg_steps) + " " + (stepAll / totalDays));
                tvCurCalories.setText(getResources().getString(R.string.detail_walk_data_avg_calories) + " " + ((int) calorie / totalDays));
                tvCurDistance.setText(getResources().getString(R.string.detail_walk_data_avg_distance) + " " + ((int) (distance / totalDays / 10) / 100.0f));
            }

            // Progress uses the per-day average, so a week with 14000 steps and a 4000 goal gives
            // 2000 × 360 / 4000 = 180.
            int curStep = stepAll / totalDays;
            int autoProgress = curStep * 360 / targetStep;

            pbStep.setProgress(autoProgress);
            pbCalories.setProgress(autoProgress);
            pbDistance.setProgress(autoProgress);

            int size;
            if (alSport != null) {
                // Chart data is replaced only when columns were built. Otherwise the previous
                // columns stay on the chart.
                if (chartColumns != null) {
                    columnChartData.getAxisXBottom().setValues(chartAxisValues);
                    columnChartData.setFillRatio(chartFillRatio);
                    columnChartData.setColumns(chartColumns);
                    ccvWalk.setColumnChartData(columnChartData);
                }
                Viewport currentViewport = ccvWalk.getCurrentViewport();
                currentViewport.top = currentViewport.top * 7.0f / 6.0f;
                ccvWalk.setMaximumViewport(currentViewport);

                size = alSport.size();

                // The chart is hidden and the empty text shown when no records exist. The
                // placeholder item added for live steps counts as a record.
                if (alSport.size() != 0) {
                    ccvWalk.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    ccvWalk.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                ccvWalk.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                size = 0;
            }

            tvTime.setText(String.format("%1$02d:%2$02d", (size / 60), (size % 60)));

            // Clearing the reference marks no load as running. Only a task that reached
            // onPostExecute does this.
            iTask = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    private void setStep(int v) {
    }
}
