/*
 * Looks up each view of the reminder screen, stores it in the activity's fields and forwards
 * clicks and switch changes to the activity's handler methods. Every view that gets a listener is
 * also kept here, so unbind can remove that listener. After unbind the activity's view fields are
 * null, and a second unbind throws.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

/** Also binds AlarmDrinkActivity, AlarmPillActivity and AlarmSedentaryInfoActivity (ButterKnife falls back to the superclass). */
public class AlarmRemindActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AlarmRemindActivity target;

  /**
   * Kept only so unbind can clear this view's listener without looking the view up again.
   */
  private View ivSyncView;

  private View sbEnableView;

  private View tvAlarmStartTimeView;

  private View tvAlarmEndTimeView;

  private View tvPeriodView;

  public AlarmRemindActivity_ViewBinding(AlarmRemindActivity target) {
    // Searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmRemindActivity_ViewBinding(final AlarmRemindActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the title has no handler, so no
    // view reference is kept for it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
    ivSyncView = view;
    // Debounced clicks, so a quick double tap does not start two syncs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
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
    view = Utils.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'OnClicktvPeriod'");
    target.tvPeriod = Utils.castView(view, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    tvPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvPeriod();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmRemindActivity target = this.target;
    // Unbinding is one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbind.
    target.tvTitle = null;
    target.ivSync = null;
    target.sbEnable = null;
    target.tvAlarmStartTime = null;
    target.tvAlarmEndTime = null;
    target.tvPeriod = null;

    // Removing the listeners stops the views from holding the activity through these anonymous
    // classes.
    ivSyncView.setOnClickListener(null);
    ivSyncView = null;
    ((CompoundButton) sbEnableView).setOnCheckedChangeListener(null);
    sbEnableView = null;
    tvAlarmStartTimeView.setOnClickListener(null);
    tvAlarmStartTimeView = null;
    tvAlarmEndTimeView.setOnClickListener(null);
    tvAlarmEndTimeView = null;
    tvPeriodView.setOnClickListener(null);
    tvPeriodView = null;
  }
}
