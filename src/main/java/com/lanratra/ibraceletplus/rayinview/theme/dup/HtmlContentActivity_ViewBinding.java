/*
 * Binds HtmlContentActivity's title bar, WebView, title text and previous-page icon from the given
 * root, and routes clicks on the icon to onIvBeforeClicked. unbind clears those fields and
 * detaches the click listener, and it throws if called a second time.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class HtmlContentActivity_ViewBinding implements Unbinder {
  private HtmlContentActivity target;

  /**
   * Only the icon that has a listener is kept here, since unbind must detach it; the other views
   * need only their activity fields cleared.
   */
  private View ivBeforeView;

  public HtmlContentActivity_ViewBinding(HtmlContentActivity target) {
    // Defaults to the decor view as the root, so the content view must already be set, as
    // HtmlContentActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public HtmlContentActivity_ViewBinding(final HtmlContentActivity target, View source) {
    this.target = target;

    View view;
    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    target.wbHelp = Utils.findRequiredViewAsType(source, R.id.wbHelp, "field 'wbHelp'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ivBefore, "field 'ivBefore' and method 'onIvBeforeClicked'");
    target.ivBefore = Utils.castView(view, R.id.ivBefore, "field 'ivBefore'", ImageView.class);
    ivBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvBeforeClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HtmlContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;
    target.wbHelp = null;
    target.ivBefore = null;
    target.tvTitle = null;

    ivBeforeView.setOnClickListener(null);
    ivBeforeView = null;
  }
}
