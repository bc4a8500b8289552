/*
 * Connects SmsRspSimpleActivity's list and add icon to their views and sends debounced taps on the
 * icon to onAddSmsRsp. unbind clears these links once.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.dslv.DragSortListView;

public class SmsRspSimpleActivity_ViewBinding implements Unbinder {
  private SmsRspSimpleActivity target;

  private View ivAddSmsRspView;

  public SmsRspSimpleActivity_ViewBinding(SmsRspSimpleActivity target) {
    // When no root is given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SmsRspSimpleActivity_ViewBinding(final SmsRspSimpleActivity target, View source) {
    this.target = target;

    View view;
    target.lvSmsRsp = Utils.findRequiredViewAsType(source, R.id.lvSmsRsp, "field 'lvSmsRsp'", DragSortListView.class);
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAddSmsRsp' and method 'onAddSmsRsp'");
    target.ivAddSmsRsp = Utils.castView(view, R.id.ivAdd, "field 'ivAddSmsRsp'", ImageView.class);
    // The add icon view is kept here so that unbind can detach its click listener.
    ivAddSmsRspView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddSmsRsp();
      }
    });
  }

  @Override
  public void unbind() {
    SmsRspSimpleActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSmsRsp = null;
    target.ivAddSmsRsp = null;

    ivAddSmsRspView.setOnClickListener(null);
    ivAddSmsRspView = null;
  }
}
