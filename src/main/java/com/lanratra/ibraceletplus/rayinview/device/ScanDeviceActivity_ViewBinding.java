/*
 * Connects ScanDeviceActivity's view fields to layout views found by id under a root view, and
 * sends debounced clicks on tvHint to OnClickivSearch. unbind clears the fields and the listener,
 * and it may be called only once.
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

public class ScanDeviceActivity_ViewBinding  implements Unbinder {
    private ScanDeviceActivity target;

    private View tvHintView;

    public ScanDeviceActivity_ViewBinding(ScanDeviceActivity target) {
        // Without an explicit root, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ScanDeviceActivity_ViewBinding(final ScanDeviceActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an error naming the quoted field when the view is
        // missing or has another type.
        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        target.llHint = Utils.findRequiredViewAsType(source, R.id.llHint, "field 'llHint'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvHint, "field 'tvHint' and method 'OnClickivSearch'");
        target.tvHint = Utils.castView(view, R.id.tvHint, "field 'tvHint'", TextView.class);
        // Kept so unbind can remove the click listener.
        tvHintView = view;
        // The debouncing listener drops rapid repeat clicks before they reach OnClickivSearch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickivSearch();
            }
        });

        target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tvHint2, "field 'tvHint2'", TextView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
        target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lvDevice, "field 'lvDevice'", ListView.class);
    }

    @Override
    public void unbind() {
        ScanDeviceActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBackgroundTitleBar = null;
        target.llHint = null;
        target.tvHint = null;
        target.tvHint2 = null;
        target.llSearch = null;
        target.lvDevice = null;

        tvHintView.setOnClickListener(null);
        tvHintView = null;
    }
}
