/*
 * Shows walking steps for one day, week or month as a column chart, with step, distance and
 * calorie totals. initData reads height, weight, the distance unit and the formula flags from
 * running data, sets up the chart axes and starts a load for today in 24 hourly buckets. The
 * date-changed listener and the previous/next buttons start further loads through initWalkTask.
 * Each load runs on a background thread, where it queries sport history, sums steps into buckets,
 * merges in the live step count, and builds columns and totals. onPostExecute then pushes these
 * into the shared chartData and the text views.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.detail.DetailExActivity;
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

public class ExcerciseActivity extends DetailExActivity {
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.ccvWalk)
    ColumnChartView ccvWalk;
    @BindView(R.id.tvDistanceUnit)
    TextView tvDistanceUnit;
    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvCalorie)
    TextView tvCalorie;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.tvStepUnit)
    TextView tvStepUnit;

    @BindView(R.id.cvDay)
    CardView cvDay;
    @BindView(R.id.cvWeek)
    CardView cvWeek;
    @BindView(R.id.cvMonth)
    CardView cvMonth;

    /**
     * The load in flight, if any. Each initWalkTask call replaces it, and onPostExecute sets it
     * back to null when the load finishes.
     */
    private initWalkTask iTask = null;
    /**
     * One chart model reused for every load. initData sets its axes once, and each task's
     * onPostExecute swaps in new columns and X labels.
     */
    private ColumnChartData chartData = new ColumnChartData();

    private float height = 0f;
    private float weight = 0f;
    /**
     * Distance and calorie for one step, chosen by the same flag rules that doInBackground applies
     * to the period totals.
     */
    private float step2Distance = 0f;
    private float step2Calorie = 0f;

    /**
     * The value "1" selects miles for the label and converts distance totals; any other value
     * keeps kilometres.
     */
    private String unit = "0";

    @Override
    protected void onCreate(Bundle mIns) {
        super.onCreate(mIns);
        setContentView(R.layout.activity_activity);
        ButterKnife.bind(this);
        // initData must run before initView, because it sets unit, which initView reads for the
        // distance label.
        initData();
        initView();
    }

    private void initView() {
        setRange(R.color.text_action_color);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        ccvWalk.setZoomEnabled(false);
        ccvWalk.setInteractive(true);

        tvDistanceUnit.setText(unit.equals("1") ? R.string.unit_mile : R.string.unit_km);

        setOnDateChangedListener(new OnDateChangedListener() {
            @Override
            public void onDateChanged(int first, int last) {
                try {
                    // indexRange selects the bucket layout. 0 is one day of 24 hourly buckets, and
                    // 1 is seven daily buckets. 2 passes last as both the span and the bucket
                    // count, giving one column per day.
                    if (indexRange == 0) {
                        initWalkTask(first, last, 24, 60 * 60);
                    } else if (indexRange == 1) {
                        initWalkTask(first, last, 7, 60 * 60 * 24);
                    } else if (indexRange == 2) {
                        initWalkTask(first, last, last, 60 * 60 * 24);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void initData() {
        // Height and weight fall back to 170 and 60 when unset. A stored value that is not a
        // number throws NumberFormatException out of onCreate.
        height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));

        step2Distance = ConvertUtil.getDistance(1, height);
        // The base formulas apply by default. FUNCTION_NEW_DISTANCE swaps only the distance
        // formula, and calorie is then computed from that distance. FUNCTION_NEW_DISTANCE3
        // replaces both, and it wins when both flags are set.
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"))) {
            step2Distance = ConvertUtil.getDistance2(1, height);
        }

        step2Calorie = ConvertUtil.getCalorie(step2Distance, weight);
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"))) {
            step2Distance = ConvertUtil.getDistance3(1, height);
            step2Calorie = ConvertUtil.getCalorie3(step2Distance, weight);
        }

        Log.i(TAG, step2Distance + " " + step2Calorie);

        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");

        // X labels are not generated; each load supplies its own AxisValue list.
        Axis axisX = new Axis();
        axisX.setHasSeparationLine(false);
        axisX.setTextColor(getResources().getColor(R.color.date_indicator_color));
        axisX.setAutoGenerated(false);
        axisX.setMaxLabelChars(0);
        chartData.setAxisXBottom(axisX);

        Axis axisY = new Axis();
        axisY.setHasSeparationLine(false);
        axisY.setTextColor(getResources().getColor(R.color.date_indicator_color));
        axisY.setHasLines(true);
        axisY.setInside(false);
        axisY.setLineDash(8);
        axisY.setLineColor(getResources().getColor(R.color.date_indicator_color));
        axisY.setAutoGenerated(true);
        chartData.setAxisYRight(axisY);

        chartData.setValueLabelBackgroundAuto(false);
        chartData.setValueLabelBackgroundColor(getResources().getColor(R.color.date_indicator_color));
        chartData.setValueLabelTouchAll(true);

        // The first load covers offset 0 with a span of 1 in hourly buckets. It starts before
        // initView registers the date listener.
        initWalkTask(0, 1, 24, 60 * 60);
    }


    private void initDevice(BleDeviceItem iBleDeviceItem) {
        // Only writes log lines; a stored state of 2 takes the connected branch.
        if (Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")) == 2) {
            saveLog("initDevice connect state.");
        } else {
            saveLog("initDevice disconnect state.");
            saveLog("initDevice update disconnect image");

        }
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no views are touched
        // after destroy.
        if (iTask != null) {
            iTask.cancel(true);
        }
        super.onDestroy();
    }


    private void initWalkTask(int first, int last, int total, int offset) {
        // A superseded load is cancelled so it cannot overwrite the chart for the newer range.
        // doInBackground also checks isCancelled inside its loops.
        if (iTask != null) {
            iTask.cancel(true);
        }
        iTask = new initWalkTask();
        iTask.execute(first, last, total, offset);
    }

    /**
     * doInBackground fills these fields off the UI thread. AsyncTask then calls onPostExecute on
     * the UI thread, which reads them.
     */
    private class initWalkTask extends AsyncTask<Integer, Integer, String> {
        protected int stepAll;
        protected float distance;
        protected float calorie;
        protected int totalDays;
        protected ArrayList<SportHistoryItem> alSport;
        protected ArrayList<Column> chartColumns;
        protected ArrayList<AxisValue> chartAxisXValues;
        protected float chartFillRatio;

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // Expects first, last, total and offset. With fewer, the fields stay unset and
                // onPostExecute shows zero steps and the empty text.
                if (params.length < 4) return "";

                int first = params[0];
                int last = params[1];
                int total = params[2];
                int offset = params[3];
                stepAll = 0;
                totalDays = total;

                // The range runs from the date offset by first to the date offset by first + last,
                // e.g. -1 and 0 for first = -1, last = 1. end is one second before lastDate, in
                // Unix seconds.
                Date firstDate = DateUtil.getDateOffset(new Date(), first);
                Date lastDate = DateUtil.getDateOffset(new Date(), first + last);

                long start = firstDate.getTime() / 1000;
                long end = lastDate.getTime() / 1000 - 1;
                Log.d(TAG, String.format("%s %s", DateUtil.getDateYMDHM(new Date(start * 1000)),
                        DateUtil.getDateYMDHM(new Date(end * 1000))));

                alSport = iBraceletplusHelper.querySportHistory(macid, mid, 1, start, end);

                // one bucket per "offset" seconds since the start of the range
                float[] buf = new float[total + 1];
                for (int i = 0; i < alSport.size(); i++) {
                    if (isCancelled()) return "";
                    long timestamp = alSport.get(i).getTimestamp();
                    int step = alSport.get(i).getStep();
                    Log.i(TAG, "initWalkTask load steps : " + DateUtil.getDateString(new Date((timestamp * 1000)), 0, 5) + " " + step);
                    stepAll += step;
                    // The bucket index is seconds since start divided by the bucket width. For
                    // example, a record at start + 9000 with offset 3600 lands in bucket 2.
                    buf[(int) (timestamp - start) / offset] += step;
                }

                // Step count kept in running data for this device. The branches below merge it
                // into the bucket for the current time.
                int step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_STEP" + macid, "0"));
                Date current = new Date();
                // Day view: this applies only when getOffset(dateStart, now) is 0 and the stored
                // count exceeds the history sum. The difference goes into the current hour. E.g.
                // history 4000, stored 4500: the hour gains 500 and stepAll becomes 4500.
                if (total == 24) {
                    totalDays = 1;
                    if (DateUtil.getOffset(dateStart, current) == 0) {
                        int offset0 = step - stepAll;
                        if (offset0 > 0) {
                            stepAll = step;
                            long ts = new Date().getTime() / 1000;
                            buf[(int) (ts - start) / offset] += offset0;
                            // A placeholder record is added when history is empty, so that
                            // onPostExecute shows the chart instead of the empty text.
                            if (alSport.size() == 0) {
                                SportHistoryItem iSportItem = new SportHistoryItem();
                                iSportItem.setTimestamp(ts / 1000);
                                alSport.add(iSportItem);
                            }
                        }
                    }
                } else if (total == 7 && first + last > 0) { // a past period has no bucket for now
                    // Week view: the current day's bucket is replaced by the stored count, and
                    // stepAll grows only by a positive difference. E.g. bucket 3000, stored 3200:
                    // bucket 3200, stepAll +200. With stored 2800: bucket 2800, stepAll unchanged.
                    long ts = new Date().getTime() / 1000;
                    int i = (int) (ts - start) / offset;
                    int offset0 = (int) (step - buf[i]);
                    buf[i] = step;
                    if (offset0 > 0) {
                        stepAll += offset0;
                        if (alSport.size() == 0) {
                            SportHistoryItem iSportItem = new SportHistoryItem();
                            iSportItem.setTimestamp(ts / 1000);
                            alSport.add(iSportItem);
                        }
                    }
                } else if (first + last > 0) {
                    // Month view: the same replacement as the week case, applied to the current
                    // day's bucket.
                    long ts = new Date().getTime() / 1000;
                    int i = (int) (ts - start) / offset;
                    int offset0 = (int) (step - buf[i]);
                    buf[i] = step;
                    if (offset0 > 0) {
                        stepAll += offset0;
                        if (alSport.size() == 0) {
                            SportHistoryItem iSportItem = new SportHistoryItem();
                            iSportItem.setTimestamp(ts / 1000);
                            alSport.add(iSportItem);
                        }
                    }
                }

                ArrayList<AxisValue> axisValues = new ArrayList<AxisValue>();
                ArrayList<Column> columns = new ArrayList<Column>();
                float top = 0f;
                // One column per bucket; slot total of buf is not charted. top tracks the tallest
                // bucket.
                for (int j = 0; j < total; j++) {
                    // getLabel receives axisValues, which become the X axis labels after the loop.
                    String label = getLabel(axisValues, j, total);
                    if (buf[j] > top) {
                        top = buf[j];
                    }
                    ArrayList<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
                    SubcolumnValue value = new SubcolumnValue(buf[j], getResources().getColor(R.color.walk_color));
                    // The label text plus the whole step count shows only for the selected column,
                    // set by setHasLabelsOnlyForSelected below.
                    value.setLabelTop(true).setTouchWidth(0).setLabel(label + (int) value.getValue());
                    // Empty buckets are drawn transparent, so zero columns leave no mark.
                    if (buf[j] > 0) {
                        value.setRound(true);
                    } else {
                        value.setColor(getResources().getColor(R.color.transparent));
                    }
                    values.add(value);

                    Column column = new Column();
                    column.setValues(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(true);
                    columns.add(column);
                }

                chartAxisXValues = axisValues;

                ArrayList<AxisValue> axisYValues = new ArrayList<>();
                AxisValue av1 = new AxisValue(top);
                axisYValues.add(av1);
                AxisValue av3 = new AxisValue(top / 2);
                axisYValues.add(av3);

                // Column width scales with the number of buckets: 24 gives 0.48, 7 gives 0.14 and
                // 31 gives 0.62.
                chartFillRatio = 0.02f * total;

                chartColumns = columns;


                List<AxisValue> listYAxis = chartData.getAxisYRight().getValues();
                for(int i = 0;i < listYAxis.size();i++) {
                    if (isCancelled()) return "";
                    Log.i(TAG, i + " " + listYAxis.get(i).getValue());
                }

                // Totals reuse the initData flag rules, applied to the summed steps instead of one
                // step.
                distance = ConvertUtil.getDistance(stepAll, height);
                if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE", "false"))) {
                    distance = ConvertUtil.getDistance2(stepAll, height);
                }

                calorie = ConvertUtil.getCalorie(distance, weight);
                if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_NEW_DISTANCE3", "false"))) {
                    distance = ConvertUtil.getDistance3(stepAll, height);
                    calorie = ConvertUtil.getCalorie3(distance, weight);
                }
                if (unit.equals("1")) {
                    distance = distance * CommonAttributes.KM2MILE;
                }
            } catch (Exception e) {
                Log.i(TAG, "initWalkTask exception is raised.");
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // chartColumns stays null if the work failed before building the columns. The previous
            // chart data is then left as it was.
            if (chartColumns != null) {
                chartData.getAxisXBottom().setValues(chartAxisXValues);
                chartData.setFillRatio(chartFillRatio);
                chartData.setColumns(chartColumns);
                ccvWalk.setColumnChartData(chartData);
            }
            tvStep.setText(stepAll + "");
            if (stepAll > 0) {
                tvStepUnit.setText(getString(R.string.unit_steps));
            } else {
                tvStepUnit.setText(getString(R.string.unit_step));
            }
            // Truncates to two decimals after dividing by 1000. E.g. 4567.8 becomes 456, which
            // shows as 4.56.
            tvDistance.setText(((int) (distance / 10) / 100f) + "");
            tvCalorie.setText(((int) (calorie)) + "");

            if (alSport != null) {
                // The maximum viewport top is raised by a sixth, leaving headroom above the
                // tallest column for its label.
                Viewport viewport = ccvWalk.getCurrentViewport();
                viewport.top = viewport.top * 7 / 6;
                ccvWalk.setMaximumViewport(viewport);

                alSport.size();
                // The chart is shown only when there is at least one record, real or placeholder.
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
            }
            iTask = null;
        }
    }

    /**
     * Moves one period back; first is the period offset from today. Week and month loads pass
     * start, which is DateUtil.getOffset of dateStart against today. A month uses its day count,
     * last, as both span and buckets.
     */
    @OnClick(R.id.ivDatePrev)
    void OnClickDatePrev(View view) {
        try {
            first = first - 1;
            if (indexRange == 0) {
                dateStart = DateUtil.getDateOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYMD(dateStart));
                initWalkTask(first, 1, 24, 60 * 60);
            } else if (indexRange == 1) {
                dateStart = DateUtil.getWeekOffset(new Date(), first);
                dateEnd = DateUtil.getDateOffset(dateStart, 6);
                int start = DateUtil.getOffset(dateStart, new Date());
                tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
                initWalkTask(start, 7, 7, 60 * 60 * 24);
            } else if (indexRange == 2) {
                dateStart = DateUtil.getMonthOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYM(dateStart));
                dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                int start = DateUtil.getOffset(dateStart, new Date());
                int last = DateUtil.getOffset(dateEnd, dateStart);
                initWalkTask(start, last, last, 60 * 60 * 24);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivDateNext)
    void OnClickDateNext(View view) {
        try {
            // Next stops at the current period (first == 0), so later periods are never requested.
            if (first == 0) return;
            first = first + 1;
            if (indexRange == 0) {
                dateStart = DateUtil.getDateOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYMD(dateStart));
                initWalkTask(first, 1, 24, 60 * 60);
            } else if (indexRange == 1) {
                dateStart = DateUtil.getWeekOffset(new Date(), first);
                dateEnd = DateUtil.getDateOffset(dateStart, 6);
                int start = DateUtil.getOffset(dateStart, new Date());
                tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
                initWalkTask(start, 7, 7, 60 * 60 * 24);
            } else if (indexRange == 2) {
                dateStart = DateUtil.getMonthOffset(new Date(), first);
                tvDate.setText(DateUtil.getDateYM(dateStart));
                dateEnd = DateUtil.getMonthOffset(dateStart, 1);
                int start = DateUtil.getOffset(dateStart, new Date());
                int last = DateUtil.getOffset(dateEnd, dateStart);
                initWalkTask(start, last, last, 60 * 60 * 24);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
