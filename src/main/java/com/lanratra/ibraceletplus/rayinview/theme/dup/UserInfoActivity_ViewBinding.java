/*
 * Wires UserInfoActivity's title bar, username text, change and deletion rows and login button to
 * their views. Debounced clicks on the login button, the change-password text and the deletion
 * text go to the activity's handlers. unbind clears all fields and listeners once.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View btLoginView;

  private View tvChangePasswordView;

  private View tvDeletionView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // When no root is given, the activity window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or has another view type, so layout
    // mismatches show up as soon as binding runs.
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.rlDeletion = Utils.findRequiredViewAsType(source, R.id.rlDeletion, "field 'rlDeletion'", RelativeLayout.class);
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rlChange, "field 'rlChange'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btLogin, "field 'btLogin' and method 'OnClickbtLogin'");
    target.btLogin = Utils.castView(view, R.id.btLogin, "field 'btLogin'", Button.class);
    // Views with listeners are kept in fields so that unbind can remove those listeners.
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbtLogin();
      }
    });
    // This view is looked up only to attach the click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tvChangePassword, "method 'OnClicktvChange'");
    tvChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDeletion, "method 'OnClicktvDeletion'");
    tvDeletionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvDeletion();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;
    target.tvUserName = null;
    target.rlDeletion = null;
    target.rlChange = null;
    target.btLogin = null;

    btLoginView.setOnClickListener(null);
    btLoginView = null;
    tvChangePasswordView.setOnClickListener(null);
    tvChangePasswordView = null;
    tvDeletionView.setOnClickListener(null);
    tvDeletionView = null;
  }
}
