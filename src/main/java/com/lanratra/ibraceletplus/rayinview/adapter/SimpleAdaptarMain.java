package com.lanratra.ibraceletplus.rayinview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.lanratra.ibraceletplus.rayinview.R;

import java.util.List;
import java.util.Map;

/**
 * The home screen's tab strip: the tab whose "bSelect" is true is shown in full, the others dimmed.
 */
public class SimpleAdaptarMain extends SimpleAdapter {
    private final List<? extends Map<String, ?>> data;

    public SimpleAdaptarMain(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.tvName).setAlpha(Boolean.TRUE.equals(data.get(position).get("bSelect")) ? 1f : 0.5f);
        return view;
    }
}
