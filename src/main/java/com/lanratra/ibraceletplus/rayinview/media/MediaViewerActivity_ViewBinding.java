/*
 * Fills a MediaViewerActivity's title bar layout and media name text fields by looking up their
 * ids in a given root view, or in the window's decor view when none is given, and sets both fields
 * back to null on unbind.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class MediaViewerActivity_ViewBinding implements Unbinder {
  private MediaViewerActivity target;

  public MediaViewerActivity_ViewBinding(MediaViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MediaViewerActivity_ViewBinding(MediaViewerActivity target, View source) {
    this.target = target;

    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.tvMediaName = Utils.findRequiredViewAsType(source, R.id.tvMediaName, "field 'tvMediaName'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaViewerActivity target = this.target;
    // Because unbind clears the target, a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;
    target.tvMediaName = null;
  }
}
