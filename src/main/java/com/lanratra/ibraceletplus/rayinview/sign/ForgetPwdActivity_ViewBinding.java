/*
 * Connects the name and two password fields to ForgetPwdActivity and routes bReset clicks to
 * OnClickbReset, which starts validation and submission. The layout must contain all four ids when
 * the constructor runs. Unbind clears the fields and the click listener and can run only once.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View bResetView;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", EditText.class);
    // bReset has no field on the activity; the view is kept here only so its listener can be
    // detached later.
    view = Utils.findRequiredView(source, R.id.bReset, "method 'OnClickbReset'");
    bResetView = view;
    // Debouncing keeps a double tap from starting two submissions in the same pass of the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbReset();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPassword = null;
    target.etPassword2 = null;

    bResetView.setOnClickListener(null);
    bResetView = null;
  }
}
