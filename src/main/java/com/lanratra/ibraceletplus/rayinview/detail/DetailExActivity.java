/*
 * Base activity that builds a horizontal, reverse-ordered date strip and turns the selected slot
 * into a date range for subclasses. Overriding setContentView makes initData and initView run once
 * the subclass layout is inflated, filling alDate with labelled slots and wiring click and scroll
 * handling. Slot i stands for the period countDisable - i units from now in the current range
 * (day, week or month), so slot 3 is the current one and slots 0 to 2 lie ahead and are dimmed.
 * Selecting a slot, finishing a scroll or changing range calls switchDate, which updates tvDate
 * and reports the offset and length in days through OnDateChangedListener; getLabel and getLabel2
 * build chart axis labels for the same range.
 */
package com.lanratra.ibraceletplus.rayinview.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.adapter.DateRecycleAdapter;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;
import com.lanratra.ibraceletplus.rayinview.widget.RecycleAlignView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import lecho.lib.hellocharts.model.AxisValue;

public class DetailExActivity extends BaseActivity {

    /**
     * Reset to 0 by the range click handler each time the range changes.
     */
    protected int first = 0;

    /**
     * Selected strip index kept separately for each range (0 day, 1 week, 2 month), so switching
     * back to a range restores its old selection; 3 is the current period.
     */
    private int[] middles = {3,3,3};
    public int indexRange = 0;
    /**
     * Number of slots ahead of the current period; slot i maps to offset countDisable - i, e.g.
     * slot 5 is offset -2.
     */
    private int countDisable = 3;
    private float alphaUnselect = 0.6f;
    private float alphaSelect = 1.0f;

    /**
     * One map per strip slot, with "alpha" (a Float opacity) and "tvDate" (its label); the adapter
     * shares this list, so any change needs a matching notify call.
     */
    public ArrayList<HashMap<String, Object>> alDate = new ArrayList<>();

    public Date dateStart = DateUtil.getDateOffset(new Date(), 0);
    public Date dateEnd = DateUtil.getDateOffset(new Date(), 0);

    private RecycleAlignView rvDate;
    public TextView tvDate;
    private OnDateChangedListener onDateChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The strip is built here rather than in onCreate because findViewById needs the subclass
        // layout to be set first.
        super.setContentView(layoutResID);
        initData();
        initView();
    }

    private void initData() {
        int offline = 0;
        // Fourteen slots: three future ones, the current one at index 3 and ten past ones.
        addLeft(offline, 14);
        alDate.get(3).put("alpha", alphaSelect);
    }

    private void initView() {
        tvDate = (TextView) findViewById(R.id.tvDate);
        rvDate = (RecycleAlignView) findViewById(R.id.rvDate);
        {
            Date now = DateUtil.getDateOffset(new Date(), 0);
            String sNow = DateUtil.getDateYMD(now);
            tvDate.setText(sNow);
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
            rvDate.setLayoutManager(linearLayoutManager);
            final DateRecycleAdapter rvDateAdapter = new DateRecycleAdapter(this);
            rvDateAdapter.setData(alDate);
            rvDateAdapter.setOnItemClickListener(new DateRecycleAdapter.OnItemClickListener() {
                public void OnItemClick(int position) {
                    Log.i(TAG, "OnItemClick " + position);
                    // Slots 0 to 2 are future periods, so a click on them falls back to the
                    // current slot.
                    if (position < 3) {
                        position = 3;
                    }
                    // Clicking the already selected slot does nothing, which avoids a redundant
                    // listener call.
                    if (middles[indexRange] == position) {
                        return;
                    }
                    int preMiddle = middles[indexRange];
                    alDate.get(preMiddle).put("alpha", alphaUnselect);
                    rvDateAdapter.notifyItemChanged(preMiddle);

                    // The old slot is dimmed before middles changes, because preMiddle is read
                    // from the same array entry that is then overwritten.
                    rvDate.clickPosition(position);

                    middles[indexRange] = position;
                    alDate.get(middles[indexRange]).put("alpha", alphaSelect);
                    rvDateAdapter.notifyItemChanged(middles[indexRange]);
                    switchDate();
                }
            });
            // Gives the view the starting item count; the scroll listener compares it with alDate
            // to learn how many slots to append.
            rvDate.size = alDate.size();
            rvDate.setAdapter(rvDateAdapter);
            rvDate.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // When the view's size has grown past alDate, the difference is appended
                        // with addLeft starting at the current end, so new slots keep the
                        // index-to-offset mapping; e.g. size 20 with 14 items appends slots 14 to
                        // 19.
                        int now = rvDate.size;
                        int start = alDate.size();
                        int offset = now - start;
                        addLeft(start, offset);
                        rvDateAdapter.notifyItemRangeInserted(start, offset);

                        int preMiddle = middles[indexRange];
                        alDate.get(preMiddle).put("alpha", alphaUnselect);
                        rvDateAdapter.notifyItemChanged(preMiddle);
                        // The highlight follows the view's middle slot; the listener is only told
                        // when bScrolled is set.
                        middles[indexRange] = rvDate.middle;
                        alDate.get(middles[indexRange]).put("alpha", alphaSelect);
                        rvDateAdapter.notifyItemChanged(middles[indexRange]);

                        if (rvDate.bScrolled) {
                            switchDate();
                        }
                    }

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

        GridLayout gridLayout = findViewById(R.id.glData);
        if (gridLayout != null) {
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                // Assumes each grid child is a CardView holding a LinearLayout whose first child
                // is the TextView.
                CardView cardView = (CardView) gridLayout.getChildAt(i);
                LinearLayout linearLayout = (LinearLayout) cardView.getChildAt(0);
                TextView tvItem = (TextView) linearLayout.getChildAt(0);
                Drawable drawable = tvItem.getCompoundDrawables()[0];
                int size = ViewUtil.dp2px(getActivity(), 24);
                if (drawable != null) {
                    // setCompoundDrawables uses the drawable's current bounds, so they are set to
                    // a 24dp square first; otherwise the icon keeps whatever bounds it had.
                    drawable.setBounds(0, 0, size, size);
                }
                tvItem.setCompoundDrawables(drawable,null,null,null);
            }
        }
    }

    public void setRange(int index) {
        final LinearLayout llRangeIndicator = findViewById(R.id.llRangeIndicator);
        for (int i = 0; i < llRangeIndicator.getChildCount(); i++) {
            final int idx = i;
            CardView cardView = (CardView) llRangeIndicator.getChildAt(i);
            // Each indicator card's position is its range index; the click restyles the old and
            // new cards, resets the strip to position 0 and rebuilds it through switchRange.
            cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view2) {
                    if (indexRange == idx) {
                        return;
                    }
                    CardView lastCardView = (CardView) llRangeIndicator.getChildAt(indexRange);
                    lastCardView.setCardBackgroundColor(getResources().getColor(R.color.transparent));
                    lastCardView.setCardElevation(0);

                    indexRange = idx;
                    first = 0;
                    CardView cardView = (CardView) llRangeIndicator.getChildAt(indexRange);
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.text_action_color));
                    cardView.setCardElevation(2);
                    rvDate.scrollToPosition(0);
                    switchRange();
                }
            });
        }
    }

    /**
     * Appends count slots from index start, labelled for the current range: weekday name for days,
     * week-of-year number plus a suffix for weeks, month name for months. start must equal
     * alDate.size() for index and offset to line up.
     */
    private void addLeft(int start, int count) {
        Calendar calendar = Calendar.getInstance();
        for (int i = start; i < start+count; i++) {
            String date = "";
            if (indexRange == 0) {
                calendar.setTime(DateUtil.getDateOffset(new Date(), countDisable-i));
                // DAY_OF_WEEK runs 1 to 7 from Sunday, hence the -1 to index the 0-based week
                // array; Calendar.MONTH below is already 0-based.
                date = getString(DateUtil.week[calendar.get(Calendar.DAY_OF_WEEK)-1]);
            } else if (indexRange == 1) {
                calendar.setTime(DateUtil.getWeekOffset(new Date(), countDisable-i));
                date = calendar.get(Calendar.WEEK_OF_YEAR)+getString(R.string.time_week);
            } else if (indexRange == 2) {
                calendar.setTime(DateUtil.getMonthOffset(new Date(), countDisable-i));
                date = getString(DateUtil.month[calendar.get(Calendar.MONTH)]);
            }
            HashMap<String, Object> item = new HashMap<>();
            // Indices 0 to 2 are future slots and get a fainter 0.2 alpha than ordinary unselected
            // slots.
            if (i <= 2) {
                item.put("alpha", 0.2f);
            } else {
                item.put("alpha", alphaUnselect);
            }
            item.put("tvDate", date);
            alDate.add(item);
        }
    }

    /**
     * Reports via the listener how many days back the range starts and how long it is. The
     * listener must be registered beforehand, since it is called without a null check. For days,
     * middle 5 gives offset 3 - 5 = -2 and a length of 1.
     */
    public void switchDate() {
        int dayOffset=0, days=0;
        if (indexRange == 0) {
            dateStart = DateUtil.getDateOffset(new Date(), countDisable-middles[indexRange]);
            tvDate.setText(DateUtil.getDateYMD(dateStart));
            dayOffset = countDisable-middles[indexRange];
            days = 1;
        } else if (indexRange == 1) {
            dateStart = DateUtil.getWeekOffset(new Date(), countDisable-middles[indexRange]);
            // A week spans dateStart plus six days, giving the 7-day length reported below.
            dateEnd = DateUtil.getDateOffset(dateStart, 6);
            tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
            dayOffset = DateUtil.getOffset(dateStart, new Date());
            days = 7;
        } else if (indexRange == 2) {
            dateStart = DateUtil.getMonthOffset(new Date(), countDisable-middles[indexRange]);
            tvDate.setText(DateUtil.getDateYM(dateStart));
            dateEnd = DateUtil.getMonthOffset(dateStart, 1);
            dayOffset = DateUtil.getOffset(dateStart, new Date());
            // A month's length is the day count between its start and the next month's start.
            days = DateUtil.getOffset(dateEnd, dateStart);
        }
        onDateChangedListener.onDateChanged(dayOffset, days);
    }

    private void switchRange() {
        // Runs before the rebuild, using the middle remembered for the newly chosen range.
        switchDate();
        alDate.clear();
        // Builds ten slots past the remembered middle so the selection and some history are on
        // screen.
        addLeft(0, middles[indexRange]+10);
        alDate.get(middles[indexRange]).put("alpha", alphaSelect);
        rvDate.getAdapter().notifyDataSetChanged();
        Handler handler = new Handler();
        // Posted so the scroll runs after the current message, once notifyDataSetChanged has been
        // handled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvDate.smoothScrollToPosition(middles[indexRange]+countDisable);
            }
        }, 1);
    }

    /**
     * Adds an axis entry for index i and returns a text label for it. Days: i is an hour, so 7
     * gives "07:00 " and only every sixth hour and the last index get a number. Weeks: weekday
     * names. Months: i is 0-based, so i = 6 gives "7 ".
     */
    public String getLabel(ArrayList<AxisValue> axisValues, int i, int max) {
        AxisValue axisValue = new AxisValue(i);
        String label = "";
        if (indexRange == 0) {
            label = String.format("%02d:00 ", i);
            if (i % 6 == 0 || i == max-1) {
                axisValue.setLabel("" + i);
            } else {
                axisValue.setLabel("-");
            }
        } else if (indexRange == 1) {
            label = getString(DateUtil.week[i]) + " ";
            axisValue.setLabel(DateUtil.getWeekString(i));
        } else if (indexRange == 2) {
            label = (i + 1) + " ";
            if (i % 6 == 0 || i == max-1) {
                axisValue.setLabel("" + (i+1));
            } else {
                axisValue.setLabel("-");
            }
        }
        axisValues.add(axisValue);
        return label;
    }

    /**
     * Like getLabel, but in the day range i counts 5-minute steps: i = 100 gives 500 minutes,
     * "08:20 ". Every 48 steps (4 hours) and the last index show the time, other multiples of 24
     * (2 hours) show "-", the rest are blank.
     */
    public String getLabel2(ArrayList<AxisValue> axisValues, int i, int max) {
        AxisValue axisValue = new AxisValue(i);
        String label = "";
        if (indexRange == 0) {
            int min = 5*i;
            label = String.format("%02d:%02d ", min/60, min%60);
            if (i % 48 == 0 || i == max-1) {
                axisValue.setLabel("" + label);
            } else if (i % 24 == 0) {
                axisValue.setLabel("-");
            } else {
                axisValue.setLabel("");
            }
        } else if (indexRange == 1) {
            label = getString(DateUtil.week[i]) + " ";
            axisValue.setLabel(DateUtil.getWeekString(i));
        } else if (indexRange == 2) {
            label = (i + 1) + " ";
            if (i % 6 == 0 || i == max-1) {
                axisValue.setLabel("" + (i+1));
            } else {
                axisValue.setLabel("-");
            }
        }
        axisValues.add(axisValue);
        return label;
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.onDateChangedListener = listener;
    }

    /**
     * offset is the number of days from the range start back to today, days is the range length in
     * days.
     */
    public interface OnDateChangedListener {
        void onDateChanged(int offset, int days);
    }
}
