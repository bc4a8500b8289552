/*
 * Lists the simple-type alarm clocks stored for the bracelet in macid and rebuilds the rows from
 * iBraceletplusHelper on each resume. A tapped row opens the editor by its alarm_id. The static
 * week helpers turn the seven-bit weekly mask into labels, and AlarmClockInfoActivity uses them
 * too.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.AlarmInfoItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The alarm clocks (type 1) that DupMainActivity seeds and sends on connect; a tap opens AlarmClockInfoActivity.
 */
public class AlarmClockActivity extends BaseActivity {

    // weekly bit 0 is Monday, so 0x1F (the default) is the work week
    private static final int[] WEEK = {R.string.week_mon, R.string.week_tue, R.string.week_wed, R.string.week_thu,
            R.string.week_fri, R.string.week_sat, R.string.week_sun};

    @BindView(R.id.lvAlarm)
    ListView lvAlarm;

    /**
     * Holds the alarms in the list's row order, so a tapped position indexes straight into it.
     */
    private ArrayList<AlarmInfoItem> alarms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate shows edits made in AlarmClockInfoActivity when
        // the user comes back.
        alarms = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_simple, macid);
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        for (AlarmInfoItem alarm : alarms) {
            HashMap<String, Object> row = new HashMap<>();
            // Both parts are zero-padded to two digits, so hour 7 and minute 5 give "07:05".
            row.put("tvTime", String.format("%1$02d:%2$02d", alarm.getHour(), alarm.getMinute()));
            row.put("tvWeek", getWeekString(this, alarm.getWeekly()));
            // Only enable == 1 counts as on; any other value shows the off text.
            row.put("tvState", getString(alarm.getEnable() == 1 ? R.string.alarm_state_on : R.string.alarm_state_off));
            rows.add(row);
        }
        lvAlarm.setAdapter(new SimpleAdapter(this, rows, R.layout.item_listview_alarm,
                new String[]{"tvTime", "tvWeek", "tvState"}, new int[]{R.id.tvTime, R.id.tvWeek, R.id.tvState}));
    }

    @OnItemClick(R.id.lvAlarm)
    void OnItemClicklvAlarm(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AlarmClockInfoActivity.class);
        // The position matches the alarms index because the rows were built in the same order and
        // the adapter was replaced along with the list.
        intent.putExtra("alarm_id", alarms.get(position).getAlarm_id());
        startActivity(intent);
    }

    /**
     * The names follow WEEK's order, so index i is the label for weekly bit i.
     */
    static String[] getWeekNames(Context context) {
        String[] names = new String[WEEK.length];
        for (int i = 0; i < WEEK.length; i++) names[i] = context.getString(WEEK[i]);
        return names;
    }

    static String getWeekString(Context context, int weekly) {
        // 0x7F has all seven bits set, so the whole week is summed up in one label.
        if (weekly == 0x7F) return context.getString(R.string.week_everyday);
        if (weekly == CommonAttributes.ALARM_DEFAULT_WEEK) return context.getString(R.string.week_workday);
        StringBuilder sb = new StringBuilder();
        String[] names = getWeekNames(context);
        for (int i = 0; i < names.length; i++) {
            // Otherwise each set bit adds its day. Weekly 0x41 sets bits 0 and 6, which gives the
            // Monday and Sunday names; bits above 6 are ignored.
            if (((weekly >> i) & 1) == 1) sb.append(names[i]).append(' ');
        }
        // trim drops the final space; a mask of 0 gives an empty string.
        return sb.toString().trim();
    }
}
