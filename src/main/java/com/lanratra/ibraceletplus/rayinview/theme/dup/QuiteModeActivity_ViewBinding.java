/*
 * Connects QuiteModeActivity to its layout. Each of the six views is looked up by id under source,
 * cast into the activity's field, and kept in a private field so that unbind can detach its
 * listener. The sync image and both time labels forward clicks to the activity's handlers, and the
 * three switches forward checked changes. unbind clears the fields and the listeners; a second
 * call throws.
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

public class QuiteModeActivity_ViewBinding implements Unbinder {
  private QuiteModeActivity target;

  /**
   * These are held only so that unbind can remove the listeners set in the constructor.
   */
  private View ivSyncView;

  private View sbEnableView;

  private View tvAlarmStartTimeView;

  private View tvAlarmEndTimeView;

  private View sbVibrateView;

  private View sbLightView;

  /**
   * The window's decor view is the root, so setContentView must already have run.
   */
  public QuiteModeActivity_ViewBinding(QuiteModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuiteModeActivity_ViewBinding(final QuiteModeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that names this field and method when the
    // id is missing from the layout; castView does the same when the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = Utils.castView(view, R.id.ivSync, "field 'ivSync'", ImageView.class);
    ivSyncView = view;
    // The debouncing listener drops further clicks until the main thread has re-enabled it, so a
    // quick double tap starts only one sync.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
    // Switches get a checked-change listener, not a click listener, so their handlers also run
    // when initView calls setChecked.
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
    view = Utils.findRequiredView(source, R.id.sbVibrate, "field 'sbVibrate' and method 'OnCheckedChangedsbVibrate'");
    target.sbVibrate = Utils.castView(view, R.id.sbVibrate, "field 'sbVibrate'", Switch.class);
    sbVibrateView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsbVibrate(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbLight, "field 'sbLight' and method 'OnCheckedChangedsbLight'");
    target.sbLight = Utils.castView(view, R.id.sbLight, "field 'sbLight'", Switch.class);
    sbLightView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsbLight(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    QuiteModeActivity target = this.target;
    // A repeated unbind fails here rather than clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSync = null;
    target.sbEnable = null;
    target.tvAlarmStartTime = null;
    target.tvAlarmEndTime = null;
    target.sbVibrate = null;
    target.sbLight = null;

    // The listeners are removed because the anonymous classes hold a reference to the activity.
    ivSyncView.setOnClickListener(null);
    ivSyncView = null;
    ((CompoundButton) sbEnableView).setOnCheckedChangeListener(null);
    sbEnableView = null;
    tvAlarmStartTimeView.setOnClickListener(null);
    tvAlarmStartTimeView = null;
    tvAlarmEndTimeView.setOnClickListener(null);
    tvAlarmEndTimeView = null;
    ((CompoundButton) sbVibrateView).setOnCheckedChangeListener(null);
    sbVibrateView = null;
    ((CompoundButton) sbLightView).setOnCheckedChangeListener(null);
    sbLightView = null;
  }
}
