/*
 * Connects AccountActivity's bound fields and click methods to views in its layout. The
 * one-argument constructor uses the window's decor view as the search root. The two-argument
 * constructor looks up three fields and five clickable views, each of which must exist, and gives
 * each clickable view a debouncing listener that forwards to the matching OnClick method. The
 * clickable views are kept in fields so unbind can detach their listeners, and unbind may run only
 * once.
 */
package com.lanratra.ibraceletplus.rayinview.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private AccountActivity target;

  private View viewTvAccount;
  private View viewTvPermission;
  private View viewTvFeedback;
  private View viewTvPrivacy;
  private View viewTvAbout;

  public AccountActivity_ViewBinding(AccountActivity target) {
    // The decor view is the window's root view, so every view in the content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted string names the field in that error.
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAccount, "method 'OnClickTvAccount'");
    viewTvAccount = view;
    // DebouncingOnClickListener ignores a click that arrives before it re-enables after the
    // previous one, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvAccount(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPermission, "method 'OnClickTvPermission'");
    viewTvPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvPermission(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFeedback, "method 'OnClickTvFeedback'");
    viewTvFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvFeedback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'OnClickTvPrivacy'");
    viewTvPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvPrivacy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAbout, "method 'OnClickTvAbout'");
    viewTvAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTvAbout(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // Stops a second unbind from dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;
    target.tvNickName = null;
    target.tvUserName = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    viewTvAccount.setOnClickListener(null);
    viewTvAccount = null;
    viewTvPermission.setOnClickListener(null);
    viewTvPermission = null;
    viewTvFeedback.setOnClickListener(null);
    viewTvFeedback = null;
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
    viewTvAbout.setOnClickListener(null);
    viewTvAbout = null;
  }
}
