/*
 * Binds views found in a TranslationActivity's view tree to the activity's view fields, and routes
 * clicks on the exchange icon to the activity's OnClickIvExchange handler. unbind clears those
 * fields and the click listener, and may run only once per binding.
 */
package com.lanratra.ibraceletplus.rayinview.ai;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class TranslationActivity_ViewBinding implements Unbinder {
  private TranslationActivity target;

  private View ivExchangeView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set, or the
   * required-view lookups fail.
   */
  public TranslationActivity_ViewBinding(TranslationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TranslationActivity_ViewBinding(final TranslationActivity target, View source) {
    this.target = target;

    target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
    View view;
    // The lookup returns a plain View first so the same reference can be cast for the field and
    // also kept in ivExchangeView for removing the listener later.
    view = Utils.findRequiredView(source, R.id.ivExchange, "field 'ivExchange' and method 'OnClickIvExchange'");
    target.ivExchange = Utils.castView(view, R.id.ivExchange, "field 'ivExchange'", ImageView.class);
    ivExchangeView = view;
    // Butter Knife's DebouncingOnClickListener filters rapid repeated clicks before forwarding to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIvExchange(p0);
      }
    });
    target.llSource = Utils.findRequiredViewAsType(source, R.id.llSource, "field 'llSource'", LinearLayout.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    target.llTarget = Utils.findRequiredViewAsType(source, R.id.llTarget, "field 'llTarget'", LinearLayout.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tvTarget, "field 'tvTarget'", TextView.class);
  }

  @Override
  public void unbind() {
    TranslationActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBackgroundTitleBar = null;
    target.ivExchange = null;
    target.llSource = null;
    target.tvSource = null;
    target.llTarget = null;
    target.tvTarget = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    ivExchangeView.setOnClickListener(null);
    ivExchangeView = null;
  }
}
