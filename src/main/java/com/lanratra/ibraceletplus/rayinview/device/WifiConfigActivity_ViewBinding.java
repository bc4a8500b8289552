/*
 * Connects WifiConfigActivity's fields to views, wires the password-toggle icon and the connect
 * button to their handlers, and undoes all of it on unbind. With the one-argument constructor,
 * binding must happen after setContentView, because lookups search the decor view.
 */
package com.lanratra.ibraceletplus.rayinview.device;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class WifiConfigActivity_ViewBinding implements Unbinder {
    private WifiConfigActivity target;

    private View viewIvViewPassword;
    private View viewBtConnectWifi;

    public WifiConfigActivity_ViewBinding(WifiConfigActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WifiConfigActivity_ViewBinding(final WifiConfigActivity target, View source) {
        this.target = target;
        View view;

        // Each lookup throws with its description string if the id is missing or the view has
        // another type.
        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tvSsid, "field 'tvSsid'", TextView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);

        // ivViewPassword is both a field and the toggle target, and the raw view is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.ivViewPassword, "field 'ivViewPassword' and method 'onViewPassword'");
        target.ivViewPassword = Utils.castView(view, R.id.ivViewPassword, "field 'ivViewPassword'", ImageView.class);
        viewIvViewPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on to match onViewPassword's parameter.
                target.onViewPassword(p0);
            }
        });

        // The connect button has no field, so its view is looked up only to attach the handler.
        view = Utils.findRequiredView(source, R.id.btConnectWifi, "method 'OnClickbtConnectWifi'");
        viewBtConnectWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickbtConnectWifi();
            }
        });
    }

    @Override
    public void unbind() {
        WifiConfigActivity target = this.target;
        // Unbinding twice throws instead of failing later on views that were set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.llBackgroundTitleBar = null;
        target.tvSsid = null;
        target.etPassword = null;
        target.ivViewPassword = null;

        // Listeners are removed so clicks after unbind cannot call into the released activity.
        viewIvViewPassword.setOnClickListener(null);
        viewIvViewPassword = null;

        viewBtConnectWifi.setOnClickListener(null);
        viewBtConnectWifi = null;
    }
}
