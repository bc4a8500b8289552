/*
 * Connects ScanWifiActivity's annotated fields to views in its layout, attaches click handlers to
 * tvHint and tvSync, and detaches everything on unbind. The activity's fields are package-private,
 * which lets this class in the same package assign them directly.
 */
package com.lanratra.ibraceletplus.rayinview.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class ScanWifiActivity_ViewBinding implements Unbinder {
    private ScanWifiActivity target;

    private View viewTvHint;
    private View viewTvSync;

    public ScanWifiActivity_ViewBinding(ScanWifiActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ScanWifiActivity_ViewBinding(final ScanWifiActivity target, View source) {
        this.target = target;
        View view;

        // Each required lookup throws, using its description string in the message, if the id is
        // missing or the view has the wrong type.
        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        target.llSyncNow = Utils.findRequiredViewAsType(source, R.id.llSyncNow, "field 'llSyncNow'", LinearLayout.class);
        target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tvSsid, "field 'tvSsid'", TextView.class);
        target.llHint = Utils.findRequiredViewAsType(source, R.id.llHint, "field 'llHint'", LinearLayout.class);

        // tvHint is both a bound field and the scan toggle. The raw view is kept so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.tvHint, "field 'tvHint' and method 'OnClickivSearch'");
        target.tvHint = Utils.castView(view, R.id.tvHint, "field 'tvHint'", TextView.class);
        viewTvHint = view;
        // The debouncing listener drops repeated clicks that arrive before the first is handled,
        // which limits accidental double toggles of the search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickivSearch();
            }
        });

        target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tvHint2, "field 'tvHint2'", TextView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
        target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lvDevice, "field 'lvDevice'", ListView.class);

        // tvSync has no field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.tvSync, "method 'OnClickivSync'");
        viewTvSync = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickivSync();
            }
        });
    }

    @Override
    public void unbind() {
        ScanWifiActivity target = this.target;
        // A second unbind fails at once instead of working on views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // Setting the fields and listeners to null releases the view references and stops clicks
        // from reaching the activity after unbind.
        target.llBackgroundTitleBar = null;
        target.llSyncNow = null;
        target.tvSsid = null;
        target.llHint = null;
        target.tvHint = null;
        target.tvHint2 = null;
        target.llSearch = null;
        target.lvDevice = null;

        viewTvHint.setOnClickListener(null);
        viewTvHint = null;

        viewTvSync.setOnClickListener(null);
        viewTvSync = null;
    }
}
