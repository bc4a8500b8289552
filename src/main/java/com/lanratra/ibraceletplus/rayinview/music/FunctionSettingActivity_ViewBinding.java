/*
 * Wires FunctionSettingActivity's four annotated view fields and four click handlers to views
 * found under a given root view, and undoes that wiring in unbind. Every lookup is required, so a
 * layout missing one of these ids fails during construction instead of leaving a null field. The
 * fields and handlers are package-private, so this class must stay in the activity's package. The
 * clicked views are kept in fields so unbind can detach their listeners.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class FunctionSettingActivity_ViewBinding implements Unbinder {
  private FunctionSettingActivity target;

  private View tvDisconnectView;

  private View tvUpgradeView;

  private View tvScanWifiView;

  private View tvResetFactoryView;

  public FunctionSettingActivity_ViewBinding(FunctionSettingActivity target) {
    // Searches the whole window decor view, so it only finds the views after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public FunctionSettingActivity_ViewBinding(final FunctionSettingActivity target, View source) {
    this.target = target;

    // The string argument names the member in the exception message thrown when the id is absent
    // or has another type.
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.rlScanWifi = Utils.findRequiredViewAsType(source, R.id.rlScanWifi, "field 'rlScanWifi'", RelativeLayout.class);
    target.rlOfflineSpeechRecognition = Utils.findRequiredViewAsType(source, R.id.rlOfflineSpeechRecognition, "field 'rlOfflineSpeechRecognition'", RelativeLayout.class);
    target.sOfflineSpeechRecognition = Utils.findRequiredViewAsType(source, R.id.sOfflineSpeechRecognition, "field 'sOfflineSpeechRecognition'", Switch.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvDisconnect, "method 'OnClickTvDisconnect'");
    tvDisconnectView = view;
    // A DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap starts one child screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvDisconnect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpgrade, "method 'OnClickTvUpgrade'");
    tvUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvUpgrade(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvScanWifi, "method 'OnClickTvScanWifi'");
    tvScanWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvScanWifi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvResetFactory, "method 'OnClicktvResetFactory'");
    tvResetFactoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvResetFactory(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FunctionSettingActivity target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;
    target.rlScanWifi = null;
    target.rlOfflineSpeechRecognition = null;
    target.sOfflineSpeechRecognition = null;

    // Removing each listener keeps the view from holding an anonymous class that references the
    // activity after unbinding.
    tvDisconnectView.setOnClickListener(null);
    tvDisconnectView = null;
    tvUpgradeView.setOnClickListener(null);
    tvUpgradeView = null;
    tvScanWifiView.setOnClickListener(null);
    tvScanWifiView = null;
    tvResetFactoryView.setOnClickListener(null);
    tvResetFactoryView = null;
  }
}
