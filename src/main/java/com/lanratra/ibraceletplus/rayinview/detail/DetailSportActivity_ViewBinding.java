/*
 * Binds a DetailSportActivity to its layout by looking up two column charts, the day and week
 * containers, an empty-state text view and a list view, and writing each into the activity's
 * fields. No click listeners are set, so unbind only has to clear those fields, and calling it
 * twice throws.
 */
package com.lanratra.ibraceletplus.rayinview.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class DetailSportActivity_ViewBinding implements Unbinder {
  private DetailSportActivity target;

  public DetailSportActivity_ViewBinding(DetailSportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailSportActivity_ViewBinding(DetailSportActivity target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks one of these ids or uses a different view
    // class makes the constructor throw before the later fields are assigned.
    target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
    target.ccvSport = Utils.findRequiredViewAsType(source, R.id.ccvSport, "field 'ccvSport'", ColumnChartView.class);
    target.llDay = Utils.findRequiredViewAsType(source, R.id.llDay, "field 'llDay'", LinearLayout.class);
    target.llWeek = Utils.findRequiredViewAsType(source, R.id.llWeek, "field 'llWeek'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.lvSport = Utils.findRequiredViewAsType(source, R.id.lvSport, "field 'lvSport'", ListView.class);
  }

  @Override
  public void unbind() {
    DetailSportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccvWalk = null;
    target.ccvSport = null;
    target.llDay = null;
    target.llWeek = null;
    target.tvEmpty = null;
    target.lvSport = null;
  }
}
