/*
 * Binds the walk-detail screen's step chart, step, distance and calorie labels, progress bars and
 * info text into the activity's fields, then wires the previous-date and next-date arrows to the
 * activity's click handlers. The constructor fills every field in one pass, so the activity can
 * use them right after binding. unbind() reverses this work and may run only once per binder,
 * because a second call finds the target already cleared and throws.
 */
package com.lanratra.ibraceletplus.rayinview.detail;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class DetailWalkActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null here to detect that bindings
   * were already cleared.
   */
  private DetailWalkActivity target;

  /**
   * Holds the previous-date arrow so unbind() can remove its click listener after the activity's
   * fields are gone.
   */
  private View view7f0901d2;

  /**
   * Holds the next-date arrow for the same listener removal in unbind().
   */
  private View view7f0901d1;

  @UiThread
  public DetailWalkActivity_ViewBinding(DetailWalkActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailWalkActivity_ViewBinding(final DetailWalkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is missing or the view is not of the
    // requested class, so a layout change surfaces at bind time rather than as a later null field.
    target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvCurSteps = Utils.findRequiredViewAsType(source, R.id.tvCurSteps, "field 'tvCurSteps'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCurDistance = Utils.findRequiredViewAsType(source, R.id.tvCurDistance, "field 'tvCurDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
    target.tvCurCalories = Utils.findRequiredViewAsType(source, R.id.tvCurCalories, "field 'tvCurCalories'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tvDistanceUnit, "field 'tvDistanceUnit'", TextView.class);
    target.tvStepUnit = Utils.findRequiredViewAsType(source, R.id.tvStepUnit, "field 'tvStepUnit'", TextView.class);
    target.tvStepUnit2 = Utils.findRequiredViewAsType(source, R.id.tvStepUnit2, "field 'tvStepUnit2'", TextView.class);
    target.tvTargetSteps = Utils.findRequiredViewAsType(source, R.id.tvTargetSteps, "field 'tvTargetSteps'", TextView.class);
    target.tvTargetCalories = Utils.findRequiredViewAsType(source, R.id.tvTargetCalories, "field 'tvTargetCalories'", TextView.class);
    target.tvTargetDistance = Utils.findRequiredViewAsType(source, R.id.tvTargetDistance, "field 'tvTargetDistance'", TextView.class);
    target.pbStep = Utils.findRequiredViewAsType(source, R.id.pbStep, "field 'pbStep'", ProgressBar.class);
    target.pbCalories = Utils.findRequiredViewAsType(source, R.id.pbCalories, "field 'pbCalories'", ProgressBar.class);
    target.pbDistance = Utils.findRequiredViewAsType(source, R.id.pbDistance, "field 'pbDistance'", ProgressBar.class);
    target.tvDetailInfo = Utils.findRequiredViewAsType(source, R.id.tvDetailInfo, "field 'tvDetailInfo'", TextView.class);
    // The arrow has no field of its own; it is kept only in the private holder so the click routes
    // to OnClickDatePrev.
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    view7f0901d2 = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so one tap moves the date by only one step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDatePrev(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "method 'OnClickDateNext'");
    view7f0901d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDateNext(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailWalkActivity target = this.target;
    // Guards against a double unbind; after the first call the target reference is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccvWalk = null;
    target.tvStep = null;
    target.tvCurSteps = null;
    target.tvDistance = null;
    target.tvCurDistance = null;
    target.tvCalorie = null;
    target.tvCurCalories = null;
    target.tvTime = null;
    target.tvEmpty = null;
    target.tvUnit = null;
    target.tvDistanceUnit = null;
    target.tvStepUnit = null;
    target.tvStepUnit2 = null;
    target.tvTargetSteps = null;
    target.tvTargetCalories = null;
    target.tvTargetDistance = null;
    target.pbStep = null;
    target.pbCalories = null;
    target.pbDistance = null;
    target.tvDetailInfo = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
  }
}
