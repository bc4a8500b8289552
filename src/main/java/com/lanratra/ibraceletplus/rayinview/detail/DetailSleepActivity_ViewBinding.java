/*
 * Binds a DetailSleepActivity to its layout. Each chart, text view, progress bar and layout
 * container is looked up by id and written into the matching activity field, and taps on the
 * previous and next date images are forwarded to OnClickDatePrev and OnClickDateNext. All lookups
 * finish before the constructor returns, so the activity can use its fields right after. unbind
 * undoes everything in one pass, nulling every field and removing both click listeners; a second
 * call throws.
 */
package com.lanratra.ibraceletplus.rayinview.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class DetailSleepActivity_ViewBinding implements Unbinder {
  private DetailSleepActivity target;

  /**
   * Holds the ivDatePrev view for the life of the binding so that unbind can detach its listener,
   * since the activity keeps no field for this view.
   */
  private View view2131296722;

  /**
   * Does the same as the field above, for the ivDateNext view.
   */
  private View view2131296721;

  public DetailSleepActivity_ViewBinding(DetailSleepActivity target) {
    // The decor view is the search root, so this form expects the content view to be set already.
    // The two-argument form lets a caller bind against another root view.
    this(target, target.getWindow().getDecorView());
  }

  public DetailSleepActivity_ViewBinding(final DetailSleepActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // The quoted string names the field in that error message.
    target.ccvWalk = Utils.findRequiredViewAsType(source, R.id.ccvWalk, "field 'ccvWalk'", ColumnChartView.class);
    target.tvDeepSleep = Utils.findRequiredViewAsType(source, R.id.tvDeepSleep, "field 'tvDeepSleep'", TextView.class);
    target.tvLightSleep = Utils.findRequiredViewAsType(source, R.id.tvLightSleep, "field 'tvLightSleep'", TextView.class);
    target.tvAwakeSleep = Utils.findRequiredViewAsType(source, R.id.tvAwakeSleep, "field 'tvAwakeSleep'", TextView.class);
    target.tvDeepSleepTitle = Utils.findRequiredViewAsType(source, R.id.tvDeepSleepTitle, "field 'tvDeepSleepTitle'", TextView.class);
    target.tvLightSleepTitle = Utils.findRequiredViewAsType(source, R.id.tvLightSleepTitle, "field 'tvLightSleepTitle'", TextView.class);
    target.tvAwakeSleepTitle = Utils.findRequiredViewAsType(source, R.id.tvAwakeSleepTitle, "field 'tvAwakeSleepTitle'", TextView.class);
    target.tvTotalSleepTime = Utils.findRequiredViewAsType(source, R.id.tvTotalSleepTime, "field 'tvTotalSleepTime'", TextView.class);
    target.tvSleepStartTime = Utils.findRequiredViewAsType(source, R.id.tvSleepStartTime, "field 'tvSleepStartTime'", TextView.class);
    target.tvSleepEndTime = Utils.findRequiredViewAsType(source, R.id.tvSleepEndTime, "field 'tvSleepEndTime'", TextView.class);
    target.tvSleepQuality = Utils.findRequiredViewAsType(source, R.id.tvSleepQuality, "field 'tvSleepQuality'", TextView.class);
    target.lcvSleep = Utils.findRequiredViewAsType(source, R.id.lcvSleep, "field 'lcvSleep'", LineChartView.class);
    target.llDay = Utils.findRequiredViewAsType(source, R.id.llDay, "field 'llDay'", LinearLayout.class);
    target.llWeek = Utils.findRequiredViewAsType(source, R.id.llWeek, "field 'llWeek'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.pbSleepDeep = Utils.findRequiredViewAsType(source, R.id.pbSleepDeep, "field 'pbSleepDeep'", ProgressBar.class);
    target.pbSleepLight = Utils.findRequiredViewAsType(source, R.id.pbSleepLight, "field 'pbSleepLight'", ProgressBar.class);
    target.pbSleepAwake = Utils.findRequiredViewAsType(source, R.id.pbSleepAwake, "field 'pbSleepAwake'", ProgressBar.class);
    target.llSleepStartTime = Utils.findRequiredViewAsType(source, R.id.llSleepStartTime, "field 'llSleepStartTime'", LinearLayout.class);
    target.llSleepEndTime = Utils.findRequiredViewAsType(source, R.id.llSleepEndTime, "field 'llSleepEndTime'", LinearLayout.class);
    target.tvSleepTotalDuration = Utils.findRequiredViewAsType(source, R.id.tvSleepTotalDuration, "field 'tvSleepTotalDuration'", TextView.class);
    // A plain View is enough here because only a click listener is attached and no typed field is
    // filled.
    view = Utils.findRequiredView(source, R.id.ivDatePrev, "method 'OnClickDatePrev'");
    view2131296722 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap on the date arrow reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDatePrev(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDateNext, "method 'OnClickDateNext'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDateNext(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailSleepActivity target = this.target;
    // this.target is cleared before the fields are nulled, which makes a repeated unbind fail at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccvWalk = null;
    target.tvDeepSleep = null;
    target.tvLightSleep = null;
    target.tvAwakeSleep = null;
    target.tvDeepSleepTitle = null;
    target.tvLightSleepTitle = null;
    target.tvAwakeSleepTitle = null;
    target.tvTotalSleepTime = null;
    target.tvSleepStartTime = null;
    target.tvSleepEndTime = null;
    target.tvSleepQuality = null;
    target.lcvSleep = null;
    target.llDay = null;
    target.llWeek = null;
    target.tvEmpty = null;
    target.pbSleepDeep = null;
    target.pbSleepLight = null;
    target.pbSleepAwake = null;
    target.llSleepStartTime = null;
    target.llSleepEndTime = null;
    target.tvSleepTotalDuration = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
  }
}
