package com.lanratra.ibraceletplus.rayinview.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The per-sport rows of DetailSportActivity: SimpleAdapter binds the icon resource and the texts.
 */
public class SimpleAdaptarSport extends SimpleAdapter {

    public SimpleAdaptarSport(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
