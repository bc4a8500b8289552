// Part of the keeprapid serverdataload stand-in: one JSON request to the data centre, in the app's action_cmd/body form.
// The address is the system property serverdataload.url (default: the data centre the app names).
package com.keeprapid.serverdataload.server;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

class DataCenter {
    static final String URL = System.getProperty("serverdataload.url", "https://api.service.example:8081/data-center");

    interface Reply {
        void onReply(JSONObject body);
    }

    // Posts on a worker thread; a 200 reply's body is handed to the main thread, other replies are dropped.
    static void post(String action, JSONObject body, Reply reply) {
        new Thread(() -> {
            try {
                JSONObject root = new JSONObject();
                root.put("action_cmd", action);
                root.put("seq_id", String.valueOf(System.currentTimeMillis()));
                root.put("body", body);
                HttpURLConnection conn = (HttpURLConnection) new URL(URL).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(root.toString().getBytes(StandardCharsets.UTF_8));
                }
                String text;
                try (InputStream in = conn.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONObject res = new JSONObject(text);
                if (res.optInt("error_code") != 200) return;
                JSONObject resBody = res.getJSONObject("body");
                new Handler(Looper.getMainLooper()).post(() -> reply.onReply(resBody));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    static JSONObject ids(String tid, String vid, String mid, JSONObject param) throws Exception {
        JSONObject body = new JSONObject(param.toString());
        body.put("tid", tid);
        body.put("vid", vid);
        body.put("memberid", mid);
        return body;
    }
}
