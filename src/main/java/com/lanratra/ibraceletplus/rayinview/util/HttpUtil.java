/*
 * Static helpers that parse a URL's query string into a map and check whether the device has a
 * connected active network.
 */
package com.lanratra.ibraceletplus.rayinview.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUtil {

    /** The query parameters of url (everything after '?'), decoded. */
    public static Map<String, String> getParameter(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        // With no '?', indexOf gives -1 and the whole string is parsed as the query; "a?x=1&y"
        // yields {x=1}.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty key are skipped; a repeated key keeps its last value.
            if (eq > 0) map.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
        }
        return map;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
