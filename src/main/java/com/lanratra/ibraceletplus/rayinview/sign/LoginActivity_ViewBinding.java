/*
 * Connects LoginActivity to its layout: the constructor looks up each view by id under a root
 * view, stores it into the activity's bound fields, and attaches click listeners that forward to
 * the activity's handler methods. The clickable views are also kept in private fields so unbind
 * can detach their listeners and drop every reference. unbind may run only once.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can clear the listener; the same holds for each View field below.
   */
  private View ivViewPasswordView;

  private View bSkipView;

  private View tvForgetView;

  private View tvSignupView;

  private View tvAgreementView;

  private View tvPrivacyView;

  private View tvPrivacyChildrenView;

  private View ivQqView;

  private View ivWechatView;

  /**
   * Uses the window's decor view as the root, so ids anywhere in the activity's content are found;
   * the content view must already be set.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is of another
    // class; the string names the field in that error.
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.llAgreementPrivacy = Utils.findRequiredViewAsType(source, R.id.llAgreementPrivacy, "field 'llAgreementPrivacy'", LinearLayout.class);
    target.bLogin = Utils.findRequiredViewAsType(source, R.id.bLogin, "field 'bLogin'", Button.class);
    // ivViewPassword is both a bound field and a click target, so one lookup serves both: the view
    // is cast into the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.ivViewPassword, "field 'ivViewPassword' and method 'onViewPassword'");
    target.ivViewPassword = Utils.castView(view, R.id.ivViewPassword, "field 'ivViewPassword'", ImageView.class);
    ivViewPasswordView = view;
    // DebouncingOnClickListener ignores further clicks on any listener of its kind until a
    // runnable it posts re-enables them, so a fast double tap opens a screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewPassword(p0);
      }
    });
    // bLogin gets no listener here; LoginActivity.init sets its own after binding.
    target.cbConfirm = Utils.findRequiredViewAsType(source, R.id.cbConfirm, "field 'cbConfirm'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bSkip, "method 'bSkipOnClick'");
    bSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bSkipOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForget, "method 'tvForgetOnClick'");
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvForgetOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignup, "method 'tvSignupOnClick'");
    tvSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSignupOnClick(p0);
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
    // These two forward to methods without parameters, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.ivQq, "method 'OnClickivQq'");
    ivQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivQq();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWechat, "method 'OnClickivWechat'");
    ivWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivWechat();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws IllegalStateException because the first one set target to null.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the six bound fields are cleared on the activity; the listener views are detached below
    // so they no longer reference it.
    target.rlBackground = null;
    target.llBackgroundTitleBar = null;
    target.llAgreementPrivacy = null;
    target.bLogin = null;
    target.ivViewPassword = null;
    target.cbConfirm = null;

    ivViewPasswordView.setOnClickListener(null);
    ivViewPasswordView = null;
    bSkipView.setOnClickListener(null);
    bSkipView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    tvSignupView.setOnClickListener(null);
    tvSignupView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
    tvPrivacyChildrenView.setOnClickListener(null);
    tvPrivacyChildrenView = null;
    ivQqView.setOnClickListener(null);
    ivQqView = null;
    ivWechatView.setOnClickListener(null);
    ivWechatView = null;
  }
}
