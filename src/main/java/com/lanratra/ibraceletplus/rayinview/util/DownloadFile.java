/*
 * Fetches one URL on a worker thread, writes the body to a file path, and then reports the result
 * on the main thread. doInBackground returns the status code as a string, and AsyncTask hands that
 * string to onPostExecute, which turns it into the broadcast. As an AsyncTask, each instance can
 * be executed only once.
 */
package com.lanratra.ibraceletplus.rayinview.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to savePath in the background. When done it broadcasts doneAction (unless empty)
 * to this app with the extra "code": the HTTP status as a string ("200" when the file was saved),
 * or "-1" when the transfer failed.
 */
public class DownloadFile extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final String url;
    private final String savePath;
    private final String doneAction;

    public DownloadFile(Context context, String url, String savePath, String doneAction) {
        // Only the application context is kept, so a task that outlives an activity does not hold
        // on to it; onPostExecute needs only the package name and sendBroadcast.
        this.context = context.getApplicationContext();
        this.url = url;
        this.savePath = savePath;
        this.doneAction = doneAction;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request; a network failure here throws IOException, and
            // the method returns "-1".
            int code = connection.getResponseCode();
            // Only a 200 body is written. Any other status, such as 404, leaves savePath untouched
            // and is still returned as "404".
            if (code == HttpURLConnection.HTTP_OK) {
                // FileOutputStream truncates any existing file at savePath, and try-with-resources
                // closes both streams before disconnect.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(savePath)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            connection.disconnect();
            return String.valueOf(code);
        } catch (IOException e) {
            Log.w("DownloadFile", url + ": " + e);
            if (connection != null) connection.disconnect();
            return "-1";
        }
    }

    @Override
    protected void onPostExecute(String code) {
        if (doneAction.isEmpty()) return;
        Intent intent = new Intent(doneAction);
        intent.putExtra("code", code);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
