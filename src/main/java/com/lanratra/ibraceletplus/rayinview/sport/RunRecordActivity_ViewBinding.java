/*
 * Binds RunRecordActivity's run-screen views to the window's view tree: the GPS, stop, pause,
 * resume and locate controls, and the time, distance, pace, calorie, heart-rate, step and
 * countdown displays. Five views get debounced click listeners that call the activity's handlers.
 * Four of them are also kept as fields, while ivLocate is only clicked. unbind nulls every field,
 * removes the five listeners and refuses a second call.
 */
package com.lanratra.ibraceletplus.rayinview.sport;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.widget.SlideUnlockView;

public class RunRecordActivity_ViewBinding implements Unbinder {
  private RunRecordActivity target;

  /**
   * The clickable views are held here, apart from the activity's fields, so unbind can remove
   * their listeners after those fields are nulled.
   */
  private View ivGpsView;

  private View bStopView;

  private View bPauseView;

  private View bResumeView;

  private View ivLocateView;

  public RunRecordActivity_ViewBinding(RunRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RunRecordActivity_ViewBinding(final RunRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView checks only that the id exists and castView then checks the type, so the
    // error text names both the field and the handler that need the view.
    view = Utils.findRequiredView(source, R.id.ivGps, "field 'ivGps' and method 'onIvGpsClick'");
    target.ivGps = Utils.castView(view, R.id.ivGps, "field 'ivGps'", ImageView.class);
    ivGpsView = view;
    // onIvGpsClick receives the clicked view, unlike the stop, pause and resume handlers, which
    // take no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvGpsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bStop, "field 'bStop' and method 'OnClickbStop'");
    target.bStop = Utils.castView(view, R.id.bStop, "field 'bStop'", Button.class);
    bStopView = view;
    // All these listeners share ButterKnife's debounce state. One click on any button blocks
    // clicks on the others until the re-enable post runs, so a stop and a pause tapped together do
    // not both fire.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbStop();
      }
    });
    view = Utils.findRequiredView(source, R.id.bPause, "field 'bPause' and method 'OnClickbPause'");
    target.bPause = Utils.castView(view, R.id.bPause, "field 'bPause'", Button.class);
    bPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.bResume, "field 'bResume' and method 'OnClickbResume'");
    target.bResume = Utils.castView(view, R.id.bResume, "field 'bResume'", Button.class);
    bResumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbResume();
      }
    });
    // These display views have no handlers, but each is required. A missing one stops binding with
    // IllegalStateException, and the views after it are never looked up.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvPace = Utils.findRequiredViewAsType(source, R.id.tvPace, "field 'tvPace'", TextView.class);
    target.tvCalor = Utils.findRequiredViewAsType(source, R.id.tvCalor, "field 'tvCalor'", TextView.class);
    target.tvLocationInit = Utils.findRequiredViewAsType(source, R.id.tvLocationInit, "field 'tvLocationInit'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvHeartrate = Utils.findRequiredViewAsType(source, R.id.tvHeartrate, "field 'tvHeartrate'", TextView.class);
    target.tvSportName = Utils.findRequiredViewAsType(source, R.id.tvSportName, "field 'tvSportName'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    // suvPause must be the app's SlideUnlockView widget; a plain view under that id fails the
    // cast.
    target.suvPause = Utils.findRequiredViewAsType(source, R.id.suvPause, "field 'suvPause'", SlideUnlockView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'tvCountDown'", TextView.class);
    target.llCountDown = Utils.findRequiredViewAsType(source, R.id.llCountDown, "field 'llCountDown'", LinearLayout.class);
    target.llCalorie = Utils.findRequiredViewAsType(source, R.id.llCalorie, "field 'llCalorie'", LinearLayout.class);
    target.llHeartrate = Utils.findRequiredViewAsType(source, R.id.llHeartrate, "field 'llHeartrate'", LinearLayout.class);
    target.llStep = Utils.findRequiredViewAsType(source, R.id.llStep, "field 'llStep'", LinearLayout.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    // ivLocate must exist for the click binding even though the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.ivLocate, "method 'OnClickivLocate'");
    ivLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivLocate(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RunRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws here before any view is touched.
    this.target = null;

    target.ivGps = null;
    target.bStop = null;
    target.bPause = null;
    target.bResume = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.tvPace = null;
    target.tvCalor = null;
    target.tvLocationInit = null;
    target.tvLocation = null;
    target.tvHeartrate = null;
    target.tvSportName = null;
    target.tvUnit = null;
    target.suvPause = null;
    target.tvCountDown = null;
    target.llCountDown = null;
    target.llCalorie = null;
    target.llHeartrate = null;
    target.llStep = null;
    target.tvStep = null;

    // Listeners are removed through the kept views, which stay reachable after the activity's
    // fields were nulled above.
    ivGpsView.setOnClickListener(null);
    ivGpsView = null;
    bStopView.setOnClickListener(null);
    bStopView = null;
    bPauseView.setOnClickListener(null);
    bPauseView = null;
    bResumeView.setOnClickListener(null);
    bResumeView = null;
    ivLocateView.setOnClickListener(null);
    ivLocateView = null;
  }
}
