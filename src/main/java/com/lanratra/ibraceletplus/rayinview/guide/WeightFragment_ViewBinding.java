/*
 * Copies two views found under a given root view, a KgNumberLayout and a BooheeRuler, into the
 * weight fragment's fields, and sets those fields back to null on unbind.
 */
package com.lanratra.ibraceletplus.rayinview.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

import yanzhikai.ruler.BooheeRuler;
import yanzhikai.ruler.KgNumberLayout;

public class WeightFragment_ViewBinding implements Unbinder {
    private WeightFragment target;

    public WeightFragment_ViewBinding(WeightFragment target, View source) {
        this.target = target;

        target.knlWeight = Utils.findRequiredViewAsType(source, R.id.knlWeight, "field 'knlWeight'", KgNumberLayout.class);
        target.brWeight = Utils.findRequiredViewAsType(source, R.id.brWeight, "field 'brWeight'", BooheeRuler.class);
    }

    @Override
    public void unbind() {
        WeightFragment target = this.target;
        // The first unbind clears the target, so a second call finds it null and throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.knlWeight = null;
        target.brWeight = null;
    }
}
