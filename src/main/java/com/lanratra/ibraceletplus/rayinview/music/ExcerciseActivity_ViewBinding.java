/*
 * Connects ExcerciseActivity's annotated fields to views in its layout, and sends taps on the
 * previous and next date buttons to its click handlers. unbind reverses both. The one-argument
 * constructor searches under the window's decor view, so it needs the content view already set.
 * Each lookup throws, naming the field or method, if the id is absent or the view has the wrong
 * type.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class ExcerciseActivity_ViewBinding implements Unbinder {
    private ExcerciseActivity target;

    /**
     * Kept so unbind can detach the two click listeners.
     */
    private View ivDatePrevView;
    private View ivDateNextView;

    public ExcerciseActivity_ViewBinding(ExcerciseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExcerciseActivity_ViewBinding(final ExcerciseActivity target, View source) {
        this.target = target;

        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
        target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tvDistanceUnit, "field 'tvDistanceUnit'", TextView.class);
        target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
        target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.tvStepUnit = Utils.findRequiredViewAsType(source, R.id.tvStepUnit, "field 'tvStepUnit'", TextView.class);
        target.cvDay = Utils.findRequiredViewAsType(source, R.id.cvDay, "field 'cvDay'", CardView.class);
        target.cvWeek = Utils.findRequiredViewAsType(source, R.id.cvWeek, "field 'cvWeek'", CardView.class);
        target.cvMonth = Utils.findRequiredViewAsType(source, R.id.cvMonth, "field 'cvMonth'", CardView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
        ivDatePrevView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending, so rapid taps do not step twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickDatePrev(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDateNext, "method 'OnClickDateNext'");
        ivDateNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickDateNext(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ExcerciseActivity target = this.target;
        // A second unbind throws. Nulling target first makes every later call hit this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBackgroundTitleBar = null;
        target.ccvWalk = null;
        target.tvDistanceUnit = null;
        target.tvStep = null;
        target.tvDistance = null;
        target.tvCalorie = null;
        target.tvEmpty = null;
        target.tvStepUnit = null;
        target.cvDay = null;
        target.cvWeek = null;
        target.cvMonth = null;

        // Removing the listeners stops the buttons from holding the activity through the anonymous
        // listeners.
        ivDatePrevView.setOnClickListener(null);
        ivDatePrevView = null;
        ivDateNextView.setOnClickListener(null);
        ivDateNextView = null;
    }
}
