/*
 * Finds SportHintActivity's sport-name text and start button in the window and sends start clicks
 * to OnClickbStart; unbind releases both.
 */
package com.lanratra.ibraceletplus.rayinview.sport;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class SportHintActivity_ViewBinding implements Unbinder {
  private SportHintActivity target;

  private View bStartView;

  public SportHintActivity_ViewBinding(SportHintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SportHintActivity_ViewBinding(final SportHintActivity target, View source) {
    this.target = target;

    View view;
    // onCreate writes the mode's name into this field, so the binding has to happen first.
    target.tvSportName = Utils.findRequiredViewAsType(source, R.id.tvSportName, "field 'tvSportName'", TextView.class);
    // bStart is needed only for its click, so no field receives it.
    view = Utils.findRequiredView(source, R.id.bStart, "method 'OnClickbStart'");
    bStartView = view;
    // Debouncing keeps a double tap from starting two run screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbStart();
      }
    });
  }

  @Override
  public void unbind() {
    SportHintActivity target = this.target;
    // A second unbind throws instead of failing on the cleared listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSportName = null;

    bStartView.setOnClickListener(null);
    bStartView = null;
  }
}
