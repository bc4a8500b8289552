/*
 * Lists the watch faces found in cached JSON, each with its preview image and name. Tapping one
 * opens the dial upload screen with that entry's file, image, checksum and name and the shared
 * domain.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.ota.OtaDialActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialMarketActivity extends BaseActivity {

    @BindView(R.id.lvDial)
    ListView lvDial;

    /**
     * Both stay at these values when parsing fails, so the list then shows nothing.
     */
    private String domain = "";
    private JSONArray dials = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_market);
        initData();
        initView();
    }

    // the dial list FragmentSetting caches from dail.json; a device's own list sits under its nickname's first 8 characters
    private void initData() {
        try {
            // Any parse error or missing key lands in the catch, so domain may be set while dials
            // stays empty.
            JSONObject allobj = new JSONObject(iBraceletplusHelper.getRunningData("DIALMARKET_JSON", ""));
            String nickname = bleDeviceItem == null ? null : bleDeviceItem.getNickname();
            // A nickname shorter than 8 characters, or one with no matching key, uses the
            // top-level object.
            if (nickname != null && nickname.length() >= 8 && allobj.has(nickname.substring(0, 8))) {
                allobj = allobj.getJSONObject(nickname.substring(0, 8));
            }
            domain = allobj.getString("domain");
            dials = allobj.getJSONArray("daillist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // previews FragmentSetting has downloaded as <image>.pmg
        String path = SysUtil.createSDCardDir(this, "/rayinview/dailimgs");
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        // Builds the rows in the same order as dials, so a list position is also an index into
        // dials.
        for (int i = 0; i < dials.length(); i++) {
            JSONObject dial = dials.optJSONObject(i);
            HashMap<String, String> item = new HashMap<>();
            item.put("image", path + "/" + dial.optString("image") + ".pmg");
            item.put("name", dial.optString("name"));
            items.add(item);
        }
        lvDial.setAdapter(new SimpleAdapter(this, items, R.layout.item_dial_market,
                new String[]{"image", "name"}, new int[]{R.id.ivDial, R.id.tvDialName}));
    }

    @OnItemClick(R.id.lvDial)
    void OnItemClicklvDial(int position) {
        // Reads the entry again from dials by position, relying on that shared order.
        JSONObject dial = dials.optJSONObject(position);
        Intent intent = new Intent(this, OtaDialActivity.class);
        intent.putExtra("domain", domain);
        intent.putExtra("filename", dial.optString("file"));
        intent.putExtra("imagefilename", dial.optString("image"));
        intent.putExtra("md5String", dial.optString("md5"));
        intent.putExtra("dialname", dial.optString("name"));
        startActivity(intent);
    }
}
