/*
 * Binds AlarmClockActivity's alarm list, forwards row taps to OnItemClicklvAlarm and removes the
 * item-click listener in unbind.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class AlarmClockActivity_ViewBinding implements Unbinder {
  private AlarmClockActivity target;

  private View lvAlarmView;

  public AlarmClockActivity_ViewBinding(AlarmClockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmClockActivity_ViewBinding(final AlarmClockActivity target, View source) {
    this.target = target;

    View view;
    // The list is both a field and a tap source, so it is found once and then cast to ListView.
    view = Utils.findRequiredView(source, R.id.lvAlarm, "field 'lvAlarm' and method 'OnItemClicklvAlarm'");
    target.lvAlarm = Utils.castView(view, R.id.lvAlarm, "field 'lvAlarm'", ListView.class);
    // Item taps go through a plain OnItemClickListener, which has no debounce, and pass the
    // parent, row view, position and id on unchanged.
    lvAlarmView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClicklvAlarm(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmClockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared first; the listener is then removed through the separately kept view.
    target.lvAlarm = null;

    ((AdapterView<?>) lvAlarmView).setOnItemClickListener(null);
    lvAlarmView = null;
  }
}
