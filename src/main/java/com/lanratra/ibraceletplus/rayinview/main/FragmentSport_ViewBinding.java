/*
 * Connects FragmentSport's bound fields and its two click handlers to the views under a given
 * root, and undoes that connection on unbind. The constructor looks up each view by id, and Utils
 * throws when a required view is missing or has the wrong type. The two click targets are kept so
 * unbind can detach their listeners. unbind works once, and a second call throws.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class FragmentSport_ViewBinding implements Unbinder {
  private FragmentSport target;

  /**
   * Held only so unbind can remove the listener from this view.
   */
  private View bStartView;
  private View ivHistoryView;

  public FragmentSport_ViewBinding(final FragmentSport target, View source) {
    this.target = target;

    View view;
    target.llArrow = Utils.findRequiredViewAsType(source, R.id.llArrow, "field 'llArrow'", LinearLayout.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.llMode, "field 'llMode'", LinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bStart, "method 'OnClickbStart'");
    bStartView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap does not run the
    // permission flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbStart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHistory, "method 'OnClickivHistory'");
    ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivHistory();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSport target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llArrow = null;
    target.llMode = null;
    target.tvDistance = null;
    target.tvUnit = null;
    target.tvCount = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    bStartView.setOnClickListener(null);
    bStartView = null;
    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
  }
}
