// Stand-in for keeprapid serverdataload's OrmUtil: keeps each member's sync Key in the app's SharedPreferences.
package com.keeprapid.serverdataload.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.keeprapid.serverdataload.model.Key;

public class OrmUtil {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("serverdataload_key", Context.MODE_PRIVATE);
    }

    public static Key getKey(String id) {
        Key key = new Key();
        key.id = id;
        key.member = prefs.getInt(id + ".member", 0);
        key.fitness = prefs.getInt(id + ".fitness", 0);
        return key;
    }

    public static void updateObject(Key key) {
        prefs.edit().putInt(key.id + ".member", key.member).putInt(key.id + ".fitness", key.fitness).apply();
    }
}
