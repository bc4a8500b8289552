/*
 * Connects RegisterActivity's three text fields and its register button to views in the window and
 * routes button clicks to OnClickbRegister; unbind undoes both.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View bRegisterView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is the root, so the search covers the whole layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws IllegalStateException, and the quoted text names
    // the field.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bRegister, "method 'OnClickbRegister'");
    bRegisterView = view;
    // The debouncing listener lets one click through until its re-enable post runs, so a quick
    // double tap submits the form once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbRegister();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws here instead of failing on the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPassword = null;
    target.etPassword2 = null;

    bRegisterView.setOnClickListener(null);
    bRegisterView = null;
  }
}
