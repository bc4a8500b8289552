/*
 * Binds the time label and the anti-lost switch from the activity's layout into its fields and
 * routes clicks on each to OnClicktvTime and OnClicksLost. The views are also kept privately so
 * that unbind can remove their listeners after clearing the fields; unbind may run only once.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class SettingMoreActivity_ViewBinding implements Unbinder {
  private SettingMoreActivity target;

  private View tvTimeView;

  private View sLostView;

  public SettingMoreActivity_ViewBinding(SettingMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingMoreActivity_ViewBinding(final SettingMoreActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'OnClicktvTime'");
    target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvTime();
      }
    });
    // The switch gets a click listener, not a checked-change one, so only taps reach OnClicksLost.
    view = Utils.findRequiredView(source, R.id.sLost, "field 'sLost' and method 'OnClicksLost'");
    target.sLost = Utils.castView(view, R.id.sLost, "field 'sLost'", Switch.class);
    sLostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicksLost();
      }
    });
  }

  @Override
  public void unbind() {
    SettingMoreActivity target = this.target;
    // A repeated unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.sLost = null;

    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    sLostView.setOnClickListener(null);
    sLostView = null;
  }
}
