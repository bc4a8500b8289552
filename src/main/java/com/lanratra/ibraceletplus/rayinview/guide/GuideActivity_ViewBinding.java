/*
 * Hooks GuideActivity's tvNext view so a click calls OnClickTvNext; the view must be in the
 * layout. unbind removes the click listener and drops both references, and may run only once.
 */
package com.lanratra.ibraceletplus.rayinview.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    private View tvNextView;

    public GuideActivity_ViewBinding(GuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.tvNext, "method 'OnClickTvNext'");
        tvNextView = view;
        // A debouncing listener ignores rapid repeat clicks, so the guide ends on one click only.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTvNext(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
