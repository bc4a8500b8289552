/*
 * Binds AiSettingActivity's four view fields from its layout. Clicks on the switch go to
 * onSEnableCheckedChanged through a debouncing listener. unbind nulls the fields and removes that
 * listener. The source row gets no listener here because the activity sets its own in initSource.
 */
package com.lanratra.ibraceletplus.rayinview.ai;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lanratra.ibraceletplus.rayinview.R;

public class AiSettingActivity_ViewBinding implements Unbinder {
    private AiSettingActivity target;

    private View view7f09032e;

    public AiSettingActivity_ViewBinding(AiSettingActivity target) {
        // Uses the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AiSettingActivity_ViewBinding(final AiSettingActivity target, View source) {
        this.target = target;

        View view;
        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        // The switch is looked up once and serves both as the sEnable field, after castView checks
        // its type, and as the click target kept for unbind.
        view = Utils.findRequiredView(source, R.id.sEnable, "field 'sEnable' and method 'onSEnableCheckedChanged'");
        target.sEnable = Utils.castView(view, R.id.sEnable, "field 'sEnable'", Switch.class);
        view7f09032e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSEnableCheckedChanged();
            }
        });
        target.mrlSource = Utils.findRequiredViewAsType(source, R.id.mrlSource, "field 'mrlSource'", MaterialRippleLayout.class);
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    }

    @Override
    public void unbind() {
        AiSettingActivity target = this.target;
        // Calling unbind twice throws instead of working on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBackgroundTitleBar = null;
        target.sEnable = null;
        target.mrlSource = null;
        target.tvSource = null;

        // Only the switch's listener is removed, because it is the only one this binder set.
        view7f09032e.setOnClickListener(null);
        view7f09032e = null;
    }
}
