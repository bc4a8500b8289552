/*
 * Binds GoogleFitActivity's sFit switch and forwards each checked change to OnCheckedChangedsFit;
 * the view must be present and must be a Switch. unbind clears the field and the listener so the
 * activity is no longer reachable from the view.
 */
package com.lanratra.ibraceletplus.rayinview.googlefit;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class GoogleFitActivity_ViewBinding implements Unbinder {
  private GoogleFitActivity target;

  private View sFitView;

  public GoogleFitActivity_ViewBinding(GoogleFitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoogleFitActivity_ViewBinding(final GoogleFitActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field and method when sFit is missing from the layout.
    view = Utils.findRequiredView(source, R.id.sFit, "field 'sFit' and method 'OnCheckedChangedsFit'");
    target.sFit = Utils.castView(view, R.id.sFit, "field 'sFit'", Switch.class);
    sFitView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsFit(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    GoogleFitActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sFit = null;

    ((CompoundButton) sFitView).setOnCheckedChangeListener(null);
    // The view reference is dropped along with the listener.
    sFitView = null;
  }
}
