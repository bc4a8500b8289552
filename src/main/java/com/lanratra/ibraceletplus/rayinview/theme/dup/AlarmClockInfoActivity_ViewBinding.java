/*
 * Binds AlarmClockInfoActivity's sync icon, enable switch, and time and week texts, giving each
 * one a handler. Sync, time and week get debounced clicks, and the switch gets a checked-change
 * listener. unbind nulls the fields and removes the four listeners.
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

public class AlarmClockInfoActivity_ViewBinding implements Unbinder {
  private AlarmClockInfoActivity target;

  /**
   * Each listened view is also kept here so unbind can clear its listener after the activity's
   * field is gone.
   */
  private View ivSyncView;

  private View sbEnableView;

  private View tvAlarmTimeView;

  private View tvWeekView;

  public AlarmClockInfoActivity_ViewBinding(AlarmClockInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmClockInfoActivity_ViewBinding(final AlarmClockInfoActivity target, View source) {
    this.target = target;

    View view;
    // Every view here is both a field and a handler source, so each is found once with
    // findRequiredView and then cast to its type.
    view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
    ivSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.sbEnable, "field 'sbEnable' and method 'OnCheckedChangedsbEnable'");
    target.sbEnable = Utils.castView(view, R.id.sbEnable, "field 'sbEnable'", Switch.class);
    // The switch uses a checked-change listener, not a debounced click, so every state change
    // reaches OnCheckedChangedsbEnable, including changes made from code.
    sbEnableView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsbEnable(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlarmTime, "field 'tvAlarmTime' and method 'OnClicktvAlarmTime'");
    target.tvAlarmTime = Utils.castView(view, R.id.tvAlarmTime, "field 'tvAlarmTime'", TextView.class);
    tvAlarmTimeView = view;
    // Time and week taps share the debounce state with the sync icon, so one tap blocks the others
    // until the re-enable post runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAlarmTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeek, "field 'tvWeek' and method 'OnClicktvWeek'");
    target.tvWeek = Utils.castView(view, R.id.tvWeek, "field 'tvWeek'", TextView.class);
    tvWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvWeek();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmClockInfoActivity target = this.target;
    // A second unbind throws here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSync = null;
    target.sbEnable = null;
    target.tvAlarmTime = null;
    target.tvWeek = null;

    // Listeners are removed through the kept views; the switch's listener is cleared by passing
    // null to its checked-change setter.
    ivSyncView.setOnClickListener(null);
    ivSyncView = null;
    ((CompoundButton) sbEnableView).setOnCheckedChangeListener(null);
    sbEnableView = null;
    tvAlarmTimeView.setOnClickListener(null);
    tvAlarmTimeView = null;
    tvWeekView.setOnClickListener(null);
    tvWeekView = null;
  }
}
