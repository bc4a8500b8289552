/*
 * Builds a two-line list of the member's run records from iBraceletplusHelper. Each stored
 * distance is converted to kilometres or miles according to the DistanceUnit running setting.
 */
package com.lanratra.ibraceletplus.rayinview.sport;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.RunRecordItem;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's stored runs, one row each: sport and start time, and the distance in the chosen unit.
 */
public class RunHistoryActivity extends BaseActivity {
    @BindView(R.id.lvHistory)
    ListView lvHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_history);
        initData();
    }

    private void initData() {
        // "0" means kilometres, as in FragmentSport; distances are stored in metres
        boolean mile = !iBraceletplusHelper.getRunningData("DistanceUnit", "0").equals("0");
        // Any stored value other than "0" selects miles.
        String unit = getString(mile ? R.string.unit_mile : R.string.unit_km);
        List<Map<String, String>> rows = new ArrayList<>();
        // -1 is passed to queryRunRecord as it stands; an empty result leaves an empty list.
        for (RunRecordItem item : iBraceletplusHelper.queryRunRecord(mid, -1)) {
            // For 5000 stored metres in kilometre mode, 5000 / 1000 * 1 = 5, shown as "5.00 km".
            // In mile mode the kilometres are multiplied by CommonAttributes.KM2MILE instead.
            float distance = item.getTotaldistance() / 1000 * (mile ? CommonAttributes.KM2MILE : 1);
            Map<String, String> row = new HashMap<>();
            // sportName turns the record's type into a label and falls back to walking for unknown
            // types. Date reads the start time as epoch milliseconds.
            row.put("name", getString(SportHintActivity.sportName(item.getType())) + "  "
                    + DateUtil.getDateYMDHM(new Date(item.getStarttime())));
            // The pattern keeps two decimals and a leading zero, so 0.5 becomes "0.50".
            row.put("distance", new DecimalFormat("0.00").format(distance) + " " + unit);
            rows.add(row);
        }
        // simple_list_item_2 shows the name in text1 and the distance in text2.
        lvHistory.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "distance"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
