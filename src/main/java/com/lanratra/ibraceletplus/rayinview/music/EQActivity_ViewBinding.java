/*
 * Binds EQActivity's title bar, current-mode icon and current-mode label, and routes clicks on
 * nine preset image views to the matching OnClickIv… handlers on the activity. The constructor
 * does all lookups and listener wiring in one pass, and unbind reverses it. Each clickable view is
 * kept in its own field only so that unbind can detach its listener later. unbind must run at most
 * once per instance, because a second call finds target already null and throws.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class EQActivity_ViewBinding implements Unbinder {
  private EQActivity target;

  /**
   * Each of these view fields holds one click target found in the constructor, so that unbind can
   * set its listener back to null.
   */
  private View view7f0901d3;

  private View view7f0901ef;

  private View view7f0901f7;

  private View view7f0901e3;

  private View view7f0901c3;

  private View view7f0901ce;

  private View view7f0901de;

  private View view7f0901fc;

  private View view7f0901d0;

  /**
   * Uses the window's decor view as the lookup root, so every bound id must exist somewhere in the
   * activity's content.
   */
  public EQActivity_ViewBinding(EQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EQActivity_ViewBinding(final EQActivity target, View source) {
    this.target = target;

    View view;
    // These required lookups raise an error naming the quoted field when the id is absent or the
    // view has another type, so a layout change fails at bind time rather than on first use.
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.ivCurrentEqMode = Utils.findRequiredViewAsType(source, R.id.ivCurrentEqMode, "field 'ivCurrentEqMode'", ImageView.class);
    target.tvCurrentEqMode = Utils.findRequiredViewAsType(source, R.id.tvCurrentEqMode, "field 'tvCurrentEqMode'", TextView.class);
    // Every click block follows the same pattern: find the view, remember it, then attach a
    // DebouncingOnClickListener that forwards the clicked view to the activity method named in the
    // quoted string, ignoring rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.ivDefault, "method 'OnClickIvDefault'");
    view7f0901d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvDefault(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPop, "method 'OnClickIvPop'");
    view7f0901ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvPop(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRock, "method 'OnClickIvRock'");
    view7f0901f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvRock(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivJazz, "method 'OnClickIvJazz'");
    view7f0901e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvJazz(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClassic, "method 'OnClickIvClassic'");
    view7f0901c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvClassic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCountry, "method 'OnClickIvCountry'");
    view7f0901ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvCountry(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHeavyBass, "method 'OnClickIvHeavyBass'");
    view7f0901de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvHeavyBass(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSoft, "method 'OnClickIvSoft'");
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvSoft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCustom, "method 'OnClickIvCustom'");
    view7f0901d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvCustom(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw, and lets
    // the activity be released even though this binder lives on.
    EQActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;
    target.ivCurrentEqMode = null;
    target.tvCurrentEqMode = null;

    // Listeners are removed before the fields are cleared, because the anonymous listeners capture
    // the activity and would otherwise keep it reachable from the views.
    view7f0901d3.setOnClickListener(null);
    view7f0901d3 = null;
    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
    view7f0901f7.setOnClickListener(null);
    view7f0901f7 = null;
    view7f0901e3.setOnClickListener(null);
    view7f0901e3 = null;
    view7f0901c3.setOnClickListener(null);
    view7f0901c3 = null;
    view7f0901ce.setOnClickListener(null);
    view7f0901ce = null;
    view7f0901de.setOnClickListener(null);
    view7f0901de = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
    view7f0901d0.setOnClickListener(null);
    view7f0901d0 = null;
  }
}
