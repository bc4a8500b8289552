/*
 * Binds the switch into ShortVideoActivity.sbAlways and sends its clicks to OnClicksbAlways, so
 * the handler runs on a tap but not on the setChecked in onCreate. unbind clears the field and the
 * listener and throws if it is called twice.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class ShortVideoActivity_ViewBinding implements Unbinder {
  private ShortVideoActivity target;

  private View sbAlwaysView;

  public ShortVideoActivity_ViewBinding(ShortVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShortVideoActivity_ViewBinding(final ShortVideoActivity target, View source) {
    this.target = target;

    View view;
    // This throws if the layout lacks sbAlways or if that view is not a Switch.
    view = Utils.findRequiredView(source, R.id.sbAlways, "field 'sbAlways' and method 'OnClicksbAlways'");
    target.sbAlways = Utils.castView(view, R.id.sbAlways, "field 'sbAlways'", Switch.class);
    sbAlwaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicksbAlways();
      }
    });
  }

  @Override
  public void unbind() {
    ShortVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbAlways = null;

    sbAlwaysView.setOnClickListener(null);
    sbAlwaysView = null;
  }
}
