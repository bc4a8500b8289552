/*
 * Binds OtaDialActivity's text views, dial image, progress bar and bCheck button to its fields,
 * and routes bCheck clicks to OnClickbCheck. All six ids are looked up as required, so the layout
 * must be set before the binding is built. Unbind may run only once: it nulls target first and
 * throws when it finds target already null.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class OtaDialActivity_ViewBinding implements Unbinder {
  private OtaDialActivity target;

  private View bCheckView;

  public OtaDialActivity_ViewBinding(OtaDialActivity target) {
    // Searches the whole window through its decor view, so this form needs the content view
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  public OtaDialActivity_ViewBinding(final OtaDialActivity target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bCheck, "field 'bCheck' and method 'OnClickbCheck'");
    target.bCheck = Utils.castView(view, R.id.bCheck, "field 'bCheck'", Button.class);
    bCheckView = view;
    // Debouncing ignores a click delivered before the main thread has finished handling the
    // previous one, so one double tap triggers a single check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbCheck();
      }
    });
    target.dial_img = Utils.findRequiredViewAsType(source, R.id.dial_img, "field 'dial_img'", ImageView.class);
    target.pbOta = Utils.findRequiredViewAsType(source, R.id.pbOta, "field 'pbOta'", ProgressBar.class);
    target.tvServerVersion = Utils.findRequiredViewAsType(source, R.id.tvServerVersion, "field 'tvServerVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    OtaDialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvDeviceVersion = null;
    target.bCheck = null;
    target.dial_img = null;
    target.pbOta = null;
    target.tvServerVersion = null;

    // The listener's anonymous class refers to the activity, so detaching it releases that
    // reference.
    bCheckView.setOnClickListener(null);
    bCheckView = null;
  }
}
