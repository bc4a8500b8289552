/*
 * Looks up RunHistoryActivity's lvHistory in the window and clears it again in unbind.
 */
package com.lanratra.ibraceletplus.rayinview.sport;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class RunHistoryActivity_ViewBinding implements Unbinder {
  private RunHistoryActivity target;

  public RunHistoryActivity_ViewBinding(RunHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RunHistoryActivity_ViewBinding(RunHistoryActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout lacks lvHistory or if that view is not a
    // ListView.
    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lvHistory, "field 'lvHistory'", ListView.class);
  }

  @Override
  public void unbind() {
    RunHistoryActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvHistory = null;
  }
}
