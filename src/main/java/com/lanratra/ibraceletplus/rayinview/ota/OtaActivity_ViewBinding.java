/*
 * Binds OtaActivity's views to its fields and routes bCheck clicks to OnClickbCheck; unbind
 * reverses both. Every lookup is required, so the activity's content view must already hold all
 * five ids when the constructor runs. Unbind clears target first, so a second call throws instead
 * of acting on views that are already released.
 */
package com.lanratra.ibraceletplus.rayinview.ota;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class OtaActivity_ViewBinding implements Unbinder {
  private OtaActivity target;

  private View bCheckView;

  public OtaActivity_ViewBinding(OtaActivity target) {
    // The window's decor view is the search root, so the ids must be in the activity's current
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public OtaActivity_ViewBinding(final OtaActivity target, View source) {
    this.target = target;

    View view;
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
    target.tvServerVersion = Utils.findRequiredViewAsType(source, R.id.tvServerVersion, "field 'tvServerVersion'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bCheck, "field 'bCheck' and method 'OnClickbCheck'");
    target.bCheck = Utils.castView(view, R.id.bCheck, "field 'bCheck'", Button.class);
    bCheckView = view;
    // The debouncing listener drops a second click that arrives before the main thread has handled
    // the first, so a double tap runs OnClickbCheck once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbCheck();
      }
    });
    target.pbOta = Utils.findRequiredViewAsType(source, R.id.pbOta, "field 'pbOta'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OtaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;
    target.tvDeviceVersion = null;
    target.tvServerVersion = null;
    target.tvMessage = null;
    target.bCheck = null;
    target.pbOta = null;

    // bCheckView is kept only so this listener, which holds the activity, can be detached here.
    bCheckView.setOnClickListener(null);
    bCheckView = null;
  }
}
