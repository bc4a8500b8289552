/*
 * Keeps a horizontal strip of periods for the chosen range (day, week or month) and turns the
 * selected entry into dateStart, dateEnd, tvDate's text and an onDateChanged call. setContentView
 * fills alDate and wires the strip. Taps and the end of each scroll move the selection kept in
 * middles, while setRange's tab listeners switch range and rebuild the strip through switchRange.
 * alDate is shared with DateRecycleAdapter, so every change to it is followed by a notify call.
 * getLabel builds chart axis values for the same range.
 */
package com.lanratra.ibraceletplus.rayinview.detail;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.adapter.DateRecycleAdapter;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.widget.RecycleAlignView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;

/**
 * Base of the Detail* chart screens: the day/week/month tabs, the date strip (rvDate) and tvDate. Works like
 * DetailExActivity; setRange is given the resource (colour or drawable) that marks the selected tab.
 */
public class DetailActivity extends BaseActivity {

    /**
     * Set back to 0 whenever another range tab is chosen.
     */
    protected int first = 0;
    // Selected strip index per range; index countDisable is the current period, lower ones are the future.
    private int[] middles = {3, 3, 3};
    /**
     * 0 is day, 1 is week, 2 is month; it picks the branch in addLeft, switchDate and getLabel and
     * indexes middles.
     */
    public int indexRange = 0;
    /**
     * Strip entries below this index are future periods; taps on them are moved up to this index.
     */
    private int countDisable = 3;
    private float alphaUnselect = 0.6f;
    private float alphaSelect = 1.0f;

    /**
     * Each entry holds an "alpha" Float and a "tvDate" label for DateRecycleAdapter.
     */
    private ArrayList<HashMap<String, Object>> alDate = new ArrayList<>();

    public Date dateStart = DateUtil.getDateOffset(new Date(), 0);
    public Date dateEnd = DateUtil.getDateOffset(new Date(), 0);

    private RecycleAlignView rvDate;
    public TextView tvDate;
    /**
     * switchDate calls it with no null check, so it must be set before a date or range is picked.
     */
    private OnDateChangedListener onDateChangedListener;

    // The views only exist once the subclass has set its layout, so setup runs here.
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Builds 14 entries for the day range: 0 to 2 future days, 3 today, 4 to 13 past days.
        addLeft(0, 14);
        alDate.get(middles[indexRange]).put("alpha", alphaSelect);
        initView();
    }

    private void initView() {
        tvDate = findViewById(R.id.tvDate);
        rvDate = findViewById(R.id.rvDate);
        tvDate.setText(DateUtil.getDateYMD(dateStart));
        // Reversed layout puts entry 0 at the end, so older periods follow one another away from
        // it.
        rvDate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        final DateRecycleAdapter rvDateAdapter = new DateRecycleAdapter(this);
        rvDateAdapter.setData(alDate);
        rvDateAdapter.setOnItemClickListener(new DateRecycleAdapter.OnItemClickListener() {
            public void OnItemClick(int position) {
                Log.i(TAG, "OnItemClick " + position);
                // Example: a tap on entry 1, a future period, selects entry 3, the current one.
                if (position < countDisable) {
                    position = countDisable;
                }
                // Tapping the selected entry again changes nothing and fires no date change.
                if (middles[indexRange] == position) {
                    return;
                }
                alDate.get(middles[indexRange]).put("alpha", alphaUnselect);
                rvDateAdapter.notifyItemChanged(middles[indexRange]);
                rvDate.clickPosition(position);
                middles[indexRange] = position;
                alDate.get(position).put("alpha", alphaSelect);
                rvDateAdapter.notifyItemChanged(position);
                switchDate();
            }
        });
        // Seeds the count the strip compares against; the idle handler adds entries up to
        // rvDate.size.
        rvDate.size = alDate.size();
        rvDate.setAdapter(rvDateAdapter);
        rvDate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // RecycleAlignView grows size while scrolling; the missing entries are added here.
                    int start = alDate.size();
                    // Example: with 14 entries and rvDate.size at 20, entries 14 to 19 are added;
                    // with no growth, offset is 0 and nothing is added.
                    int offset = rvDate.size - start;
                    addLeft(start, offset);
                    rvDateAdapter.notifyItemRangeInserted(start, offset);

                    alDate.get(middles[indexRange]).put("alpha", alphaUnselect);
                    rvDateAdapter.notifyItemChanged(middles[indexRange]);
                    // The selection follows the entry the strip reports as middle once scrolling
                    // stops.
                    middles[indexRange] = rvDate.middle;
                    alDate.get(middles[indexRange]).put("alpha", alphaSelect);
                    rvDateAdapter.notifyItemChanged(middles[indexRange]);
                    // Only a scroll flagged by bScrolled reports a new date.
                    if (rvDate.bScrolled) {
                        switchDate();
                    }
                }
            }
        });
    }

    /** Marks the selected range tab with res (a colour or drawable) and lets tab i select range i. */
    public void setRange(final int res) {
        final LinearLayout llRangeIndicator = findViewById(R.id.llRangeIndicator);
        // Only the current tab gets res; the others stay as the layout set them until a click.
        llRangeIndicator.getChildAt(indexRange).setBackgroundResource(res);
        for (int i = 0; i < llRangeIndicator.getChildCount(); i++) {
            final int idx = i;
            llRangeIndicator.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (indexRange == idx) {
                        return;
                    }
                    // The old tab is cleared to transparent before the new one is marked.
                    llRangeIndicator.getChildAt(indexRange).setBackgroundResource(R.color.transparent);
                    indexRange = idx;
                    first = 0;
                    llRangeIndicator.getChildAt(indexRange).setBackgroundResource(res);
                    rvDate.scrollToPosition(0);
                    switchRange();
                }
            });
        }
    }

    // Entry i is countDisable - i periods from now; entries 0..2 are future periods, drawn faint.
    private void addLeft(int start, int count) {
        Calendar calendar = Calendar.getInstance();
        for (int i = start; i < start + count; i++) {
            String date = "";
            if (indexRange == 0) {
                // Example: i = 5 gives offset 3 - 5 = -2, two days back, labelled with that
                // weekday.
                calendar.setTime(DateUtil.getDateOffset(new Date(), countDisable - i));
                // DAY_OF_WEEK runs 1 to 7, so subtracting 1 indexes DateUtil.week from 0.
                date = getString(DateUtil.week[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            } else if (indexRange == 1) {
                calendar.setTime(DateUtil.getWeekOffset(new Date(), countDisable - i));
                date = calendar.get(Calendar.WEEK_OF_YEAR) + getString(R.string.time_week);
            } else if (indexRange == 2) {
                calendar.setTime(DateUtil.getMonthOffset(new Date(), countDisable - i));
                // MONTH is 0-based and indexes DateUtil.month directly.
                date = getString(DateUtil.month[calendar.get(Calendar.MONTH)]);
            }
            HashMap<String, Object> item = new HashMap<>();
            // Future entries are drawn at 0.2 and the rest at the unselected alpha until chosen.
            item.put("alpha", i < countDisable ? 0.2f : alphaUnselect);
            item.put("tvDate", date);
            alDate.add(item);
        }
    }

    /** Sets dateStart/dateEnd and tvDate from the selected strip entry and reports (day offset, days). */
    public void switchDate() {
        int dayOffset = 0, days = 0;
        if (indexRange == 0) {
            // Example: selected entry 5 gives offset -2, two days back, and days is 1.
            dateStart = DateUtil.getDateOffset(new Date(), countDisable - middles[indexRange]);
            tvDate.setText(DateUtil.getDateYMD(dateStart));
            dayOffset = countDisable - middles[indexRange];
            days = 1;
        } else if (indexRange == 1) {
            dateStart = DateUtil.getWeekOffset(new Date(), countDisable - middles[indexRange]);
            // A week is dateStart plus the next 6 days, 7 days in all.
            dateEnd = DateUtil.getDateOffset(dateStart, 6);
            tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
            dayOffset = DateUtil.getOffset(dateStart, new Date());
            days = 7;
        } else if (indexRange == 2) {
            dateStart = DateUtil.getMonthOffset(new Date(), countDisable - middles[indexRange]);
            tvDate.setText(DateUtil.getDateYM(dateStart));
            dateEnd = DateUtil.getMonthOffset(dateStart, 1);
            dayOffset = DateUtil.getOffset(dateStart, new Date());
            // days is the length of the selected month, from its first day to the matching day of
            // the next month.
            days = DateUtil.getOffset(dateEnd, dateStart);
        }
        onDateChangedListener.onDateChanged(dayOffset, days);
    }

    private void switchRange() {
        // Runs first: it needs only middles, which keeps its value for each range across rebuilds.
        switchDate();
        alDate.clear();
        // Example: with the selection at 3, entries 0 to 12 are rebuilt with labels for the new
        // range.
        addLeft(0, middles[indexRange] + 10);
        alDate.get(middles[indexRange]).put("alpha", alphaSelect);
        rvDate.getAdapter().notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after the current pass, once the new data has been
                // handled.
                rvDate.smoothScrollToPosition(middles[indexRange] + countDisable);
            }
        }, 1);
    }

    /** Adds x-axis value i and returns its tooltip prefix (hour, weekday or day of month by range). */
    public String getLabel(List<AxisValue> axisValues, int i, int max) {
        AxisValue axisValue = new AxisValue(i);
        String label = "";
        if (indexRange == 0) {
            // Example: i = 7 gives the tooltip prefix "07:00 ".
            label = String.format("%02d:00 ", i);
            // With max 24, hours 0, 6, 12, 18 and 23 get numbers; the rest show "-".
            axisValue.setLabel(i % 6 == 0 || i == max - 1 ? "" + i : "-");
        } else if (indexRange == 1) {
            label = getString(DateUtil.week[i]) + " ";
            axisValue.setLabel(DateUtil.getWeekString(i));
        } else if (indexRange == 2) {
            // Days count from 1: i = 0 is day 1; with max 31, days 1, 7, 13, 19, 25 and 31 get
            // numbers.
            label = (i + 1) + " ";
            axisValue.setLabel(i % 6 == 0 || i == max - 1 ? "" + (i + 1) : "-");
        }
        axisValues.add(axisValue);
        return label;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.onDateChangedListener = listener;
    }

    public interface OnDateChangedListener {
        /**
         * offset and days are the values switchDate computed for the selected period.
         */
        void onDateChanged(int offset, int days);
    }
}
