/*
 * Binds CustomWallpaperActivity's four TextViews and its update button from a view tree, and sets
 * them back to null in unbind. The one-argument constructor takes the activity's decor view as the
 * source. Every view is required, so a missing id fails during binding rather than later. Button
 * clicks go through a debouncing listener to OnClickbUpdate, and unbind throws once the target has
 * already been cleared.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class CustomWallpaperActivity_ViewBinding implements Unbinder {
  private CustomWallpaperActivity target;

  private View btUpdateView;

  public CustomWallpaperActivity_ViewBinding(CustomWallpaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomWallpaperActivity_ViewBinding(final CustomWallpaperActivity target, View source) {
    this.target = target;

    View view;
    target.tvTimePos = Utils.findRequiredViewAsType(source, R.id.tvTimePos, "field 'tvTimePos'", TextView.class);
    target.tvTimeUp = Utils.findRequiredViewAsType(source, R.id.tvTimeUp, "field 'tvTimeUp'", TextView.class);
    target.tvTimeBottom = Utils.findRequiredViewAsType(source, R.id.tvTimeBottom, "field 'tvTimeBottom'", TextView.class);
    target.tvFontColor = Utils.findRequiredViewAsType(source, R.id.tvFontColor, "field 'tvFontColor'", TextView.class);
    // The button is both a field and a click target: found once, cast to Button for the field, and
    // kept as a View for unbind.
    view = Utils.findRequiredView(source, R.id.btUpdate, "field 'btUpdate' and method 'OnClickbUpdate'");
    target.btUpdate = Utils.castView(view, R.id.btUpdate, "field 'btUpdate'", Button.class);
    btUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    CustomWallpaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimePos = null;
    target.tvTimeUp = null;
    target.tvTimeBottom = null;
    target.tvFontColor = null;
    target.btUpdate = null;

    // Detaching the listener stops later clicks from reaching an activity whose bindings are gone.
    btUpdateView.setOnClickListener(null);
    btUpdateView = null;
  }
}
