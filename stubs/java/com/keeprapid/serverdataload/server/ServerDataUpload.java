// Stand-in for keeprapid serverdataload's ServerDataUpload: sends the fitness rows to the data centre and hands the
// ids it kept to the listener.
package com.keeprapid.serverdataload.server;

import android.app.Activity;

import com.keeprapid.serverdataload.model.Key;
import com.keeprapid.serverdataload.util.OrmUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ServerDataUpload {
    public interface OnUploadListener {
        boolean onUpload(String uri, List<String> idsList, Key res);

        void afterUpload(String uri, int onUploadT, JSONObject res);
    }

    private String tid, vid, mid;
    private JSONObject param = new JSONObject();
    private OnUploadListener listener;

    public ServerDataUpload(Activity activity) {
    }

    public ServerDataUpload setId(String tid, String vid, String mid) {
        this.tid = tid;
        this.vid = vid;
        this.mid = mid;
        return this;
    }

    public ServerDataUpload setUploadParam(JSONObject param) {
        this.param = param;
        return this;
    }

    public ServerDataUpload setOnUploadListener(OnUploadListener listener) {
        this.listener = listener;
        return this;
    }

    public void uploadFitness() {
        try {
            DataCenter.post("fitness_upload", DataCenter.ids(tid, vid, mid, param), res -> {
                JSONArray ids = res.optJSONArray("ids");
                List<String> idsList = new ArrayList<>();
                for (int i = 0; ids != null && i < ids.length(); i++) idsList.add(ids.optString(i));
                listener.onUpload(DataCenter.URL, idsList, OrmUtil.getKey(mid));
                listener.afterUpload(DataCenter.URL, idsList.size(), res);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
