/*
 * Wires InstructionActivity's three annotated layout fields and five click handlers to views found
 * under a root view, and reverses it in unbind. Each lookup is required, so a layout lacking one
 * of these ids throws while this object is being built. Each clicked view is kept so its listener
 * can be removed later. Package-private access to the activity's members ties this class to the
 * activity's package.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class InstructionActivity_ViewBinding implements Unbinder {
  private InstructionActivity target;

  private View tvInstructionChargeView;

  private View tvInstructionBleView;

  private View tvInstructionMenuView;

  private View tvInstructionSyncImageView;

  private View tvInstructionConflictView;

  public InstructionActivity_ViewBinding(InstructionActivity target) {
    // Uses the window decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public InstructionActivity_ViewBinding(final InstructionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the found view's class and throws, naming the field in
    // its message, if it is not a LinearLayout or RelativeLayout as given.
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.rlSyncImage = Utils.findRequiredViewAsType(source, R.id.rlSyncImage, "field 'rlSyncImage'", RelativeLayout.class);
    target.rlConflict = Utils.findRequiredViewAsType(source, R.id.rlConflict, "field 'rlConflict'", RelativeLayout.class);
    View view;
    // The quoted method name appears only in the exception message thrown when tvInstructionCharge
    // is absent.
    view = Utils.findRequiredView(source, R.id.tvInstructionCharge, "method 'OnClickTvInstructionCharge'");
    tvInstructionChargeView = view;
    // Debouncing ignores a second click that arrives before the first has been handled, so one
    // quick double tap opens one ImageContentActivity instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvInstructionCharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInstructionBle, "method 'OnClickTvInstructionBle'");
    tvInstructionBleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvInstructionBle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInstructionMenu, "method 'OnClickTvInstructionMenu'");
    tvInstructionMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvInstructionMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInstructionSyncImage, "method 'OnClickTvInstructionSyncImage'");
    tvInstructionSyncImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvInstructionSyncImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInstructionConflict, "method 'OnClickTvInstructionConflict'");
    tvInstructionConflictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvInstructionConflict(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InstructionActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the three fields stops the activity from referring to its views after unbinding.
    target.llBackgroundTitleBar = null;
    target.rlSyncImage = null;
    target.rlConflict = null;

    // Each of the five stored views has its listener removed and its field cleared, matching the
    // five lookups in the constructor.
    tvInstructionChargeView.setOnClickListener(null);
    tvInstructionChargeView = null;
    tvInstructionBleView.setOnClickListener(null);
    tvInstructionBleView = null;
    tvInstructionMenuView.setOnClickListener(null);
    tvInstructionMenuView = null;
    tvInstructionSyncImageView.setOnClickListener(null);
    tvInstructionSyncImageView = null;
    tvInstructionConflictView.setOnClickListener(null);
    tvInstructionConflictView = null;
  }
}
