/*
 * ButterKnife binding for FemaleReminderActivity. The constructor looks up the three text views
 * and the save button, assigns the views to the activity's fields, and attaches debounced click
 * listeners that call the activity's handlers. unbind reverses this: it clears the fields,
 * detaches the listeners and drops the target. It can run only once per binding.
 */
package com.lanratra.ibraceletplus.rayinview.Female;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class FemaleReminderActivity_ViewBinding implements Unbinder {
  private FemaleReminderActivity target;

  private View tvStartView;

  private View tvLengthView;

  private View tvPeriodView;

  private View bSaveView;

  /**
   * The views are searched in the window's decor view, so the activity's layout must already be
   * set; any id that is missing makes findRequiredView throw with the description string.
   */
  public FemaleReminderActivity_ViewBinding(FemaleReminderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FemaleReminderActivity_ViewBinding(final FemaleReminderActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if the id is not found in the
    // layout.
    view = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart' and method 'OnClicktvStart'");
    target.tvStart = Utils.castView(view, R.id.tvStart, "field 'tvStart'", TextView.class);
    tvStartView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLength, "field 'tvLength' and method 'OnClicktvLength'");
    target.tvLength = Utils.castView(view, R.id.tvLength, "field 'tvLength'", TextView.class);
    tvLengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvLength();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'OnClicktvPeriod'");
    target.tvPeriod = Utils.castView(view, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    tvPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvPeriod();
      }
    });
    // The save button has no field on the activity; only its click listener is kept, so that
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.bSave, "method 'OnClickbSave'");
    bSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbSave();
      }
    });
  }

  @Override
  public void unbind() {
    FemaleReminderActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvLength = null;
    target.tvPeriod = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners, which capture the target.
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    tvLengthView.setOnClickListener(null);
    tvLengthView = null;
    tvPeriodView.setOnClickListener(null);
    tvPeriodView = null;
    bSaveView.setOnClickListener(null);
    bSaveView = null;
  }
}
