/*
 * Binds the about screen's version label to DupAboutActivity.tvVersion and clears it on unbind.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class DupAboutActivity_ViewBinding implements Unbinder {
  private DupAboutActivity target;

  public DupAboutActivity_ViewBinding(DupAboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DupAboutActivity_ViewBinding(DupAboutActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks tvVersion or it is not a TextView; there is no listener, so no
    // view is kept.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    DupAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws because target is already null.
    this.target = null;

    target.tvVersion = null;
  }
}
