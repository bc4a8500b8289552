/*
 * Binds PolicyActivity's title bar and routes clicks on five views (confirm, exit, agreement,
 * privacy and children's privacy) to its handlers, each of which receives the clicked view. Every
 * view is looked up as required, so the layout must contain all six ids before the binding is
 * built. Each clickable view is kept in its own field only so unbind can detach its listener.
 * Unbind clears the target first, so a second call throws.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class PolicyActivity_ViewBinding implements Unbinder {
  private PolicyActivity target;

  private View btConfirmView;

  private View btExitView;

  private View tvAgreementView;

  private View tvPrivacyView;

  private View tvPrivacyChildrenView;

  public PolicyActivity_ViewBinding(PolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PolicyActivity_ViewBinding(final PolicyActivity target, View source) {
    this.target = target;

    // view is reused for every lookup; the per-id fields keep the references needed later.
    View view;
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btConfirm, "method 'btConfirmOnClick'");
    btConfirmView = view;
    // These debouncing listeners share one guard, so a tap on one view also blocks a
    // near-simultaneous tap on another, such as confirm and exit together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btConfirmOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btExit, "method 'btExitOnClick'");
    btExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btExitOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'tvAgreementOnClick'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvAgreementOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'tvPrivacyOnClick'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPrivacyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyChildren, "method 'tvPrivacyChildrenOnClick'");
    tvPrivacyChildrenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPrivacyChildrenOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // llBackgroundTitleBar is the only field set on the activity; the clickable views were never
    // assigned to it.
    target.llBackgroundTitleBar = null;

    // Detaching each listener removes the anonymous listeners' references to the activity.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    btExitView.setOnClickListener(null);
    btExitView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvPrivacyChildrenView.setOnClickListener(null);
    tvPrivacyChildrenView = null;
  }
}
