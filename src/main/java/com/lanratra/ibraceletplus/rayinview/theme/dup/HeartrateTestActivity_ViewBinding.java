/*
 * Connects the heart-rate screen's views and handlers to its activity in the ButterKnife binding
 * pattern. The constructor looks up each required view in the given root, stores it in the
 * activity's field and attaches a listener that forwards to the matching handler. Views that get a
 * listener are also kept in private fields, so unbind can detach those listeners after clearing
 * the activity's fields.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class HeartrateTestActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private HeartrateTestActivity target;

  private View tvPeriodView;

  private View ivSyncView;

  private View sbEnableView;

  private View tvAlarmStartTimeView;

  private View tvAlarmEndTimeView;

  public HeartrateTestActivity_ViewBinding(HeartrateTestActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first.
    // HeartrateTestActivity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HeartrateTestActivity_ViewBinding(final HeartrateTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'onViewClicked'");
    target.tvPeriod = Utils.castView(view, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    tvPeriodView = view;
    // The debouncing wrapper ignores a further click that arrives before the first one has been
    // handled, so a quick double tap does not open two pickers or start two syncs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPeriodName = Utils.findRequiredViewAsType(source, R.id.tvPeriodName, "field 'tvPeriodName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
    ivSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
    // The switch gets a check-change listener rather than a click listener. Both user taps and
    // programmatic setChecked calls therefore reach OnCheckedChangedsbEnable.
    view = Utils.findRequiredView(source, R.id.sbEnable, "field 'sbEnable' and method 'OnCheckedChangedsbEnable'");
    target.sbEnable = Utils.castView(view, R.id.sbEnable, "field 'sbEnable'", Switch.class);
    sbEnableView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsbEnable(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime' and method 'OnClicktvAlarmStartTime'");
    target.tvAlarmStartTime = Utils.castView(view, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime'", TextView.class);
    tvAlarmStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAlarmStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime' and method 'OnClicktvAlarmEndTime'");
    target.tvAlarmEndTime = Utils.castView(view, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime'", TextView.class);
    tvAlarmEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAlarmEndTime();
      }
    });
    target.rlPeriod = Utils.findRequiredViewAsType(source, R.id.rlPeriod, "field 'rlPeriod'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HeartrateTestActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPeriod = null;
    target.tvPeriodName = null;
    target.ivSync = null;
    target.sbEnable = null;
    target.tvAlarmStartTime = null;
    target.tvAlarmEndTime = null;
    target.rlPeriod = null;

    // Removing the listeners stops the views from holding the activity through the captured
    // target.
    tvPeriodView.setOnClickListener(null);
    tvPeriodView = null;
    ivSyncView.setOnClickListener(null);
    ivSyncView = null;
    ((CompoundButton) sbEnableView).setOnCheckedChangeListener(null);
    sbEnableView = null;
    tvAlarmStartTimeView.setOnClickListener(null);
    tvAlarmStartTimeView = null;
    tvAlarmEndTimeView.setOnClickListener(null);
    tvAlarmEndTimeView = null;
  }
}
