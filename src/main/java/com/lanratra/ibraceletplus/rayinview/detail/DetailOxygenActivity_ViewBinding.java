/*
 * Looks up the views of a DetailOxygenActivity layout, stores them in the activity's fields, and
 * routes taps on the previous and next date images to its OnClickDatePrev and OnClickDateNext
 * handlers. The constructor does all the binding at once. unbind later reverses it by clearing the
 * fields and detaching both listeners, and it may be called only once.
 */
package com.lanratra.ibraceletplus.rayinview.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

import lecho.lib.hellocharts.view.LineChartView;

public class DetailOxygenActivity_ViewBinding implements Unbinder {
  private DetailOxygenActivity target;

  /**
   * Kept only so that unbind can remove the listener set on the ivDatePrev view.
   */
  private View view2131296722;

  private View view2131296721;

  public DetailOxygenActivity_ViewBinding(DetailOxygenActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be inflated or
    // each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public DetailOxygenActivity_ViewBinding(final DetailOxygenActivity target, View source) {
    this.target = target;

    View view;
    target.lcvHeart = Utils.findRequiredViewAsType(source, R.id.lcvHeart, "field 'lcvHeart'", LineChartView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tvCalorie, "field 'tvCalorie'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    view2131296722 = view;
    // The anonymous listener captures target, so the view holds a reference to the activity until
    // unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDatePrev(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "method 'OnClickDateNext'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDateNext(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailOxygenActivity target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind call reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lcvHeart = null;
    target.tvDistance = null;
    target.tvCalorie = null;
    target.tvEmpty = null;

    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
  }
}
