/*
 * Binds the e-card list and add button to ECardSimpleActivity, forwarding long presses to
 * onDeleteECard and clicks to onAddECard. Unbind nulls the fields, removes both listeners and
 * throws if called twice.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class ECardSimpleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private ECardSimpleActivity target;

  /**
   * Kept so unbind can remove the long-press listener.
   */
  private View lvECardView;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View ivAddECardView;

  public ECardSimpleActivity_ViewBinding(ECardSimpleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ECardSimpleActivity_ViewBinding(final ECardSimpleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lvECard, "field 'lvECard' and method 'onDeleteECard'");
    target.lvECard = Utils.castView(view, R.id.lvECard, "field 'lvECard'", ListView.class);
    lvECardView = view;
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The handler's result is returned, so it decides whether the long press is consumed.
        return target.onDeleteECard(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAddECard' and method 'onAddECard'");
    target.ivAddECard = Utils.castView(view, R.id.ivAdd, "field 'ivAddECard'", ImageView.class);
    ivAddECardView = view;
    // Debounced, so a fast double tap opens only one add dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddECard();
      }
    });
  }

  @Override
  public void unbind() {
    ECardSimpleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvECard = null;
    target.ivAddECard = null;

    ((AdapterView<?>) lvECardView).setOnItemLongClickListener(null);
    lvECardView = null;
    ivAddECardView.setOnClickListener(null);
    ivAddECardView = null;
  }
}
