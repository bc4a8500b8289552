/*
 * Binds a DetailHeartActivity's line chart and five text views from a root view, and routes taps
 * on the previous-date and next-date arrows to the activity's click methods. unbind reverses all
 * of it. The one-argument constructor uses the window's decor view as the root. The two arrow
 * views are kept in fields only so unbind can detach their listeners. A second unbind throws.
 */
package com.lanratra.ibraceletplus.rayinview.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

import lecho.lib.hellocharts.view.LineChartView;

public class DetailHeartActivity_ViewBinding implements Unbinder {
  private DetailHeartActivity target;

  private View view2131296722;

  private View view2131296721;

  /**
   * The activity's layout must already be set, because every lookup searches the decor view and a
   * missing required id makes the lookup fail.
   */
  public DetailHeartActivity_ViewBinding(DetailHeartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailHeartActivity_ViewBinding(final DetailHeartActivity target, View source) {
    this.target = target;

    View view;
    target.lcvHeart = Utils.findRequiredViewAsType(source, R.id.lcvHeart, "field 'lcvHeart'", LineChartView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    view2131296722 = view;
    // DebouncingOnClickListener ignores further clicks until the current one's reset is posted, so
    // a quick double tap changes the date once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDatePrev(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "method 'OnClickDateNext'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDateNext(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailHeartActivity target = this.target;
    // Clearing target before anything else means a repeated unbind hits this check instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lcvHeart = null;
    target.tvStep = null;
    target.tvDistance = null;
    target.tvCalorie = null;
    target.tvTime = null;
    target.tvEmpty = null;

    // Removing the anonymous listeners drops their captured reference to the activity held by the
    // views.
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
  }
}
