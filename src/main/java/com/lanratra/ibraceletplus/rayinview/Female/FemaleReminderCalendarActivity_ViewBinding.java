/*
 * ButterKnife binding for FemaleReminderCalendarActivity. It fills the two display fields from the
 * decor view and wires a debounced click on the edit view to OnClicktvEdit. unbind clears the
 * fields and the listener, and throws if it is called twice.
 */
package com.lanratra.ibraceletplus.rayinview.Female;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class FemaleReminderCalendarActivity_ViewBinding implements Unbinder {
  private FemaleReminderCalendarActivity target;

  private View tvEditView;

  public FemaleReminderCalendarActivity_ViewBinding(FemaleReminderCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FemaleReminderCalendarActivity_ViewBinding(final FemaleReminderCalendarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. It is used here because these two views
    // get no listener and so need no separate local view.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    // The edit view is not stored on the activity. It is kept here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tvEdit, "method 'OnClicktvEdit'");
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvEdit();
      }
    });
  }

  @Override
  public void unbind() {
    FemaleReminderCalendarActivity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvNext = null;

    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}
