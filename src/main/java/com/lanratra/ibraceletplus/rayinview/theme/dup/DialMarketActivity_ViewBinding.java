/*
 * Binds the dial list to DialMarketActivity.lvDial and forwards item clicks to OnItemClicklvDial;
 * unbind clears the field and the listener, and throws if called twice.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class DialMarketActivity_ViewBinding implements Unbinder {
  private DialMarketActivity target;

  private View lvDialView;

  public DialMarketActivity_ViewBinding(DialMarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialMarketActivity_ViewBinding(final DialMarketActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lvDial, "field 'lvDial' and method 'OnItemClicklvDial'");
    target.lvDial = Utils.castView(view, R.id.lvDial, "field 'lvDial'", ListView.class);
    lvDialView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the view and row id are dropped.
        target.OnItemClicklvDial(p2);
      }
    });
  }

  @Override
  public void unbind() {
    DialMarketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDial = null;

    ((AdapterView<?>) lvDialView).setOnItemClickListener(null);
    lvDialView = null;
  }
}
