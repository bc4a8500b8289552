// Stand-in for keeprapid serverdataload's ServerDataDownload: fetches the data centre's sync keys, then the member
// record and the fitness rows newer than the phone's Key, handing each to the listener and advancing the Key.
package com.keeprapid.serverdataload.server;

import android.app.Activity;

import com.keeprapid.serverdataload.model.Key;
import com.keeprapid.serverdataload.util.OrmUtil;

import org.json.JSONObject;

public class ServerDataDownload {
    public interface OnDownloadListener {
        boolean onDownload(String category, Key key, JSONObject jobj);

        void afterDownload(String category, int count, JSONObject jObj);
    }

    private String tid, vid, mid;
    private JSONObject param = new JSONObject();
    private OnDownloadListener listener;
    private JSONObject serverKey = new JSONObject();

    public ServerDataDownload(Activity activity) {
    }

    public ServerDataDownload setId(String tid, String vid, String mid) {
        this.tid = tid;
        this.vid = vid;
        this.mid = mid;
        return this;
    }

    public ServerDataDownload setDownloadParam(JSONObject param) {
        this.param = param;
        return this;
    }

    public ServerDataDownload setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void downloadKey() {
        send("key_download", "0", null);
    }

    public void downloadMember() {
        send("member_download", "1", "member");
    }

    public void downloadFitness() {
        send("fitness_download", "100", "fitness");
    }

    // field: the Key field this category advances (null for the keys themselves).
    private void send(String action, String category, String field) {
        try {
            JSONObject body = DataCenter.ids(tid, vid, mid, param);
            Key key = OrmUtil.getKey(mid);
            if (field != null) {
                int have = field.equals("member") ? key.member : key.fitness;
                if (have == serverKey.optInt(field, -1)) {
                    listener.afterDownload(category, 0, new JSONObject());
                    return;
                }
                body.put(field, have);
            }
            DataCenter.post(action, body, res -> {
                int count = 0;
                if (field == null) {
                    serverKey = res;
                } else {
                    count = res.has("datalist") ? res.optJSONArray("datalist").length() : 1;
                    if (count > 0 && listener.onDownload(category, key, res)) {
                        if (field.equals("member")) key.member = res.optInt(field);
                        else key.fitness = res.optInt(field);
                        OrmUtil.updateObject(key);
                    }
                }
                listener.afterDownload(category, count, res);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
