/*
 * Wires a FragmentMain to its inflated layout. The constructor looks up each view by resource id
 * under the given root, stores it in the fragment's fields, and attaches click, touch or
 * item-click listeners that forward to the fragment's handler methods. It also resolves three
 * colours from the root's context into int fields on the fragment. Views that carry a listener are
 * also kept in private fields here, so that unbind can detach those listeners later. The expected
 * order is one construction after the layout exists, then a single unbind call; a second unbind
 * throws.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.widget.HeartPolylineView;
import com.lanratra.ibraceletplus.rayinview.widget.OxygenIndicatorView;
import com.lanratra.ibraceletplus.rayinview.widget.ProgressView;
import com.lanratra.ibraceletplus.rayinview.widget.SleepPieView;
import com.lanratra.ibraceletplus.rayinview.widget.WalkView;

import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Implements ButterKnife's Unbinder, so the fragment can hold this object and release every bound
 * view reference and listener with one unbind call.
 */
public class FragmentMain_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and cleared at the start of unbind,
   * which treats a null value here as proof of an earlier call.
   */
  private FragmentMain target;

  /**
   * Each of these private View fields holds the raw view that received a listener, kept only so
   * unbind can remove that listener again. ivShareView is the one such view with no matching
   * fragment field.
   */
  private View llBloodView;

  private View bTestView;

  private View llSportView;

  private View llWalkView;

  private View llSleepView;

  private View llHeartView;

  private View llEcgView;

  private View tvBPAdjustView;

  private View llEcgXtView;

  private View llTemperatureView;

  private View ivStateView;

  private View tvTodayView;

  private View ivPreView;

  private View ivNextView;

  private View vSportView;

  private View gvMainView;

  private View bTestHeartView;

  private View bTestBloodOxygenView;

  private View ivShareView;

  /**
   * source is the root to search, and every id used below must exist under it. A missing id makes
   * Utils throw an IllegalStateException whose message includes the quoted description. A view of
   * the wrong class fails the same way in the cast step. On such a failure, fields and listeners
   * assigned before that point stay in place.
   */
  public FragmentMain_ViewBinding(final FragmentMain target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a listener. It holds the untyped
    // lookup result, which is then cast for the fragment field and also stored for unbind.
    View view;
    // Plain field binding: the view is found by id and cast to the field's type in one step, with
    // no listener attached.
    target.tvWalk = Utils.findRequiredViewAsType(source, R.id.tvWalk, "field 'tvWalk'", TextView.class);
    target.tvWalkUnit = Utils.findRequiredViewAsType(source, R.id.tvWalkUnit, "field 'tvWalkUnit'", TextView.class);
    target.tvWalkTarget = Utils.findRequiredViewAsType(source, R.id.tvWalkTarget, "field 'tvWalkTarget'", TextView.class);
    target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tvSleep, "field 'tvSleep'", TextView.class);
    target.tvCalor = Utils.findRequiredViewAsType(source, R.id.tvCalor, "field 'tvCalor'", TextView.class);
    target.pbCalor = Utils.findRequiredViewAsType(source, R.id.pbCalor, "field 'pbCalor'", ProgressBar.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.pbDistance = Utils.findRequiredViewAsType(source, R.id.pbDistance, "field 'pbDistance'", ProgressBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", ProgressBar.class);
    target.tvUnitDistance = Utils.findRequiredViewAsType(source, R.id.tvUnitDistance, "field 'tvUnitDistance'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
    target.tvHeartMin = Utils.findRequiredViewAsType(source, R.id.tvHeartMin, "field 'tvHeartMin'", TextView.class);
    target.tvHeartAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartAvg, "field 'tvHeartAvg'", TextView.class);
    target.tvHeartCurrent = Utils.findRequiredViewAsType(source, R.id.tvHeartCurrent, "field 'tvHeartCurrent'", TextView.class);
    target.tvHrUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvHrUpdateTime, "field 'tvHrUpdateTime'", TextView.class);
    target.tvHeartMax = Utils.findRequiredViewAsType(source, R.id.tvHeartMax, "field 'tvHeartMax'", TextView.class);
    target.ccvSleep = Utils.findRequiredViewAsType(source, R.id.ccvSleep, "field 'ccvSleep'", ColumnChartView.class);
    target.ivAnimate = Utils.findRequiredViewAsType(source, R.id.ivAnimate, "field 'ivAnimate'", ImageView.class);
    target.ctvCountDeep = Utils.findRequiredViewAsType(source, R.id.ctvCountDeep, "field 'ctvCountDeep'", TextView.class);
    target.ctvCountLight = Utils.findRequiredViewAsType(source, R.id.ctvCountLight, "field 'ctvCountLight'", TextView.class);
    target.ctvCountWake = Utils.findRequiredViewAsType(source, R.id.ctvCountWake, "field 'ctvCountWake'", TextView.class);
    target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tvBlood, "field 'tvBlood'", TextView.class);
    target.tvBloodOxygen = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygen, "field 'tvBloodOxygen'", TextView.class);
    target.tvBloodFatigue = Utils.findRequiredViewAsType(source, R.id.tvBloodFatigue, "field 'tvBloodFatigue'", TextView.class);
    target.oivIndicator = Utils.findRequiredViewAsType(source, R.id.oivIndicator, "field 'oivIndicator'", OxygenIndicatorView.class);
    // This is the pattern for every view with a handler. Find the untyped view first, cast it into
    // the fragment field, and remember the same instance in the private field. The listener is
    // then attached to that instance.
    view = Utils.findRequiredView(source, R.id.llBlood, "field 'llBlood' and method 'onLlBloodClicked'");
    target.llBlood = Utils.castView(view, R.id.llBlood, "field 'llBlood'", LinearLayout.class);
    llBloodView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled. Its gate is shared by all such listeners, so a quick tap on llBlood and then
    // llSport delivers only the first until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter rather than this.target, so the
        // listener keeps its own reference to the fragment until unbind removes the listener.
        target.onLlBloodClicked();
      }
    });
    target.llTvBlood = Utils.findRequiredViewAsType(source, R.id.llTvBlood, "field 'llTvBlood'", LinearLayout.class);
    target.tvBloodOxygenCurrent = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygenCurrent, "field 'tvBloodOxygenCurrent'", TextView.class);
    target.tvBpUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvBpUpdateTime, "field 'tvBpUpdateTime'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.sleep_view = Utils.findRequiredViewAsType(source, R.id.sleep_view, "field 'sleep_view'", SleepPieView.class);
    // bTest's click goes to onPvClicked; the handler name does not follow the view name, so search
    // for onPvClicked when changing what this button does.
    view = Utils.findRequiredView(source, R.id.bTest, "field 'bTest' and method 'onPvClicked'");
    target.bTest = Utils.castView(view, R.id.bTest, "field 'bTest'", Button.class);
    bTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPvClicked();
      }
    });
    target.tvCalorUnit = Utils.findRequiredViewAsType(source, R.id.tvCalorUnit, "field 'tvCalorUnit'", TextView.class);
    target.ivColor1 = Utils.findRequiredViewAsType(source, R.id.ivColor1, "field 'ivColor1'", ImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tvCount1, "field 'tvCount1'", TextView.class);
    target.llCalor1 = Utils.findRequiredViewAsType(source, R.id.llCalor1, "field 'llCalor1'", LinearLayout.class);
    target.ivColor2 = Utils.findRequiredViewAsType(source, R.id.ivColor2, "field 'ivColor2'", ImageView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tvCount2, "field 'tvCount2'", TextView.class);
    target.llCalor2 = Utils.findRequiredViewAsType(source, R.id.llCalor2, "field 'llCalor2'", LinearLayout.class);
    target.ivColor3 = Utils.findRequiredViewAsType(source, R.id.ivColor3, "field 'ivColor3'", ImageView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tvName3, "field 'tvName3'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tvCount3, "field 'tvCount3'", TextView.class);
    target.llCalor3 = Utils.findRequiredViewAsType(source, R.id.llCalor3, "field 'llCalor3'", LinearLayout.class);
    target.ivColor4 = Utils.findRequiredViewAsType(source, R.id.ivColor4, "field 'ivColor4'", ImageView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tvName4, "field 'tvName4'", TextView.class);
    target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tvCount4, "field 'tvCount4'", TextView.class);
    target.llCalor4 = Utils.findRequiredViewAsType(source, R.id.llCalor4, "field 'llCalor4'", LinearLayout.class);
    target.ccvSport = Utils.findRequiredViewAsType(source, R.id.ccvSport, "field 'ccvSport'", ColumnChartView.class);
    target.tvEmptySport = Utils.findRequiredViewAsType(source, R.id.tvEmptySport, "field 'tvEmptySport'", TextView.class);
    // The sport, walk, sleep and heart sections below repeat the same find, cast, store and listen
    // sequence, each routed to its own handler on the fragment.
    view = Utils.findRequiredView(source, R.id.llSport, "field 'llSport' and method 'onLlSportClicked'");
    target.llSport = Utils.castView(view, R.id.llSport, "field 'llSport'", LinearLayout.class);
    llSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlSportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llWalk, "field 'llWalk' and method 'onLlWalkClicked'");
    target.llWalk = Utils.castView(view, R.id.llWalk, "field 'llWalk'", LinearLayout.class);
    llWalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlWalkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSleep, "field 'llSleep' and method 'onLlSleepClicked'");
    target.llSleep = Utils.castView(view, R.id.llSleep, "field 'llSleep'", LinearLayout.class);
    llSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlSleepClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llHeart, "field 'llHeart' and method 'onLlHeartClicked'");
    target.llHeart = Utils.castView(view, R.id.llHeart, "field 'llHeart'", LinearLayout.class);
    llHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlHeartClicked();
      }
    });
    target.cvHeart = Utils.findRequiredViewAsType(source, R.id.cvHeart, "field 'cvHeart'", CardView.class);
    target.cvOxygen = Utils.findRequiredViewAsType(source, R.id.cvOxygen, "field 'cvOxygen'", CardView.class);
    view = Utils.findRequiredView(source, R.id.llEcg, "field 'llEcg' and method 'onLlEcgClicked'");
    target.llEcg = Utils.castView(view, R.id.llEcg, "field 'llEcg'", LinearLayout.class);
    llEcgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlEcgClicked();
      }
    });
    // Here a TextView rather than a layout takes the click, so the text itself is the tap target
    // for onBPAdjustClicked.
    view = Utils.findRequiredView(source, R.id.tvBPAdjust, "field 'tvBPAdjust' and method 'onBPAdjustClicked'");
    target.tvBPAdjust = Utils.castView(view, R.id.tvBPAdjust, "field 'tvBPAdjust'", TextView.class);
    tvBPAdjustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBPAdjustClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llEcgXt, "field 'llEcgXt' and method 'onLlEcgXtClicked'");
    target.llEcgXt = Utils.castView(view, R.id.llEcgXt, "field 'llEcgXt'", LinearLayout.class);
    llEcgXtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlEcgXtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llTemperature, "field 'llTemperature' and method 'onLlTemperatureClicked'");
    target.llTemperature = Utils.castView(view, R.id.llTemperature, "field 'llTemperature'", LinearLayout.class);
    llTemperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlTemperatureClicked();
      }
    });
    target.tvTemperatureMin = Utils.findRequiredViewAsType(source, R.id.tvTemperatureMin, "field 'tvTemperatureMin'", TextView.class);
    target.tvTemperatureMax = Utils.findRequiredViewAsType(source, R.id.tvTemperatureMax, "field 'tvTemperatureMax'", TextView.class);
    target.tvTemperatureMinUnit = Utils.findRequiredViewAsType(source, R.id.tvTemperatureMinUnit, "field 'tvTemperatureMinUnit'", TextView.class);
    target.tvTemperatureMaxUnit = Utils.findRequiredViewAsType(source, R.id.tvTemperatureMaxUnit, "field 'tvTemperatureMaxUnit'", TextView.class);
    target.heartPolylineView = Utils.findRequiredViewAsType(source, R.id.heartPolylineView, "field 'heartPolylineView'", HeartPolylineView.class);
    target.llTemperatureText = Utils.findRequiredViewAsType(source, R.id.llTemperatureText, "field 'llTemperatureText'", LinearLayout.class);
    target.llTemperatureChart = Utils.findRequiredViewAsType(source, R.id.llTemperatureChart, "field 'llTemperatureChart'", LinearLayout.class);
    target.tvWalkCalories = Utils.findRequiredViewAsType(source, R.id.tvWalkCalories, "field 'tvWalkCalories'", TextView.class);
    target.tvWalkDistance = Utils.findRequiredViewAsType(source, R.id.tvWalkDistance, "field 'tvWalkDistance'", TextView.class);
    target.tvWalkTime = Utils.findRequiredViewAsType(source, R.id.tvWalkTime, "field 'tvWalkTime'", TextView.class);
    target.ivHeartAnimate = Utils.findRequiredViewAsType(source, R.id.ivHeartAnimate, "field 'ivHeartAnimate'", ImageView.class);
    target.ivBloodOxygenAnimate = Utils.findRequiredViewAsType(source, R.id.ivBloodOxygenAnimate, "field 'ivBloodOxygenAnimate'", ImageView.class);
    target.llBattery = Utils.findRequiredViewAsType(source, R.id.llBattery, "field 'llBattery'", LinearLayout.class);
    // vBattery stays a plain View. findRequiredView returns it without a cast, so any view class
    // in the layout is accepted for this id.
    target.vBattery = Utils.findRequiredView(source, R.id.vBattery, "field 'vBattery'");
    view = Utils.findRequiredView(source, R.id.ivState, "field 'ivState' and method 'OnClickivState'");
    target.ivState = Utils.castView(view, R.id.ivState, "field 'ivState'", ImageView.class);
    ivStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickivState();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'OnClicktvToday'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    tvTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClicktvToday();
      }
    });
    // ivPre and ivNext share the single handler onTouchivNext. That handler receives the touched
    // view and must tell the two apart through v, for example by comparing it with ivPre or by
    // checking its id.
    view = Utils.findRequiredView(source, R.id.ivPre, "field 'ivPre' and method 'onTouchivNext'");
    target.ivPre = Utils.castView(view, R.id.ivPre, "field 'ivPre'", ImageView.class);
    ivPreView = view;
    // A plain touch listener, not a debounced click listener. Every MotionEvent of a gesture
    // (down, move, up) reaches the fragment without debouncing. The boolean returned decides
    // whether the event is consumed, and returning true on the down event keeps the view's own
    // click handling from running.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchivNext(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onTouchivNext'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchivNext(v, event);
      }
    });
    // The layout id sport_tasks_view differs from the field name vSport. The description string
    // uses the field name, so an error for this id mentions vSport.
    view = Utils.findRequiredView(source, R.id.sport_tasks_view, "field 'vSport' and method 'onViewClick'");
    target.vSport = Utils.castView(view, R.id.sport_tasks_view, "field 'vSport'", ProgressView.class);
    vSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick();
      }
    });
    // Bound from walk_view; as with vSport, the id and the field name differ.
    target.walkView = Utils.findRequiredViewAsType(source, R.id.walk_view, "field 'walkView'", WalkView.class);
    view = Utils.findRequiredView(source, R.id.gvMain, "field 'gvMain' and method 'OnItemClickGvMain'");
    target.gvMain = Utils.castView(view, R.id.gvMain, "field 'gvMain'", GridView.class);
    // The next statement casts to AdapterView because setOnItemClickListener is declared there,
    // not on View. The cast would fail if the layout used a view that is not an AdapterView for
    // gvMain.
    gvMainView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // All four callback arguments are forwarded unchanged. position and id come straight from
        // the GridView's adapter, and this listener does no debouncing, so rapid taps on cells
        // each reach the fragment.
        target.OnItemClickGvMain(parent, itemView, position, id);
      }
    });
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bTestHeart, "field 'bTestHeart' and method 'onClickedTestHeart'");
    target.bTestHeart = Utils.castView(view, R.id.bTestHeart, "field 'bTestHeart'", Button.class);
    bTestHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedTestHeart();
      }
    });
    view = Utils.findRequiredView(source, R.id.bTestBloodOxygen, "field 'bTestBloodOxygen' and method 'onClickedTestBloodOxygen'");
    target.bTestBloodOxygen = Utils.castView(view, R.id.bTestBloodOxygen, "field 'bTestBloodOxygen'", Button.class);
    bTestBloodOxygenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedTestBloodOxygen();
      }
    });
    // ivShare is bound only for its handler. The fragment gets no field for this view, so the
    // description names the method alone and unbind has only the private reference to clear.
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onIvShareClick'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvShareClick();
      }
    });
    // The colours are resolved once, from the context of the root view, and copied as packed ARGB
    // ints into the fragment. They do not change until a new binding is made, and unbind leaves
    // them as they are.
    Context context = source.getContext();
    target.colorDeep = ContextCompat.getColor(context, R.color.blue_deep);
    target.colorLight = ContextCompat.getColor(context, R.color.blue_light);
    target.colorWake = ContextCompat.getColor(context, R.color.yellow);
  }

  /**
   * Call once, when the fragment no longer needs these views. Clearing the fields and listeners
   * drops the references between the fragment and the view hierarchy in both directions.
   */
  @Override
  public void unbind() {
    FragmentMain target = this.target;
    // A second call finds target already null and throws, so callers that might unbind twice must
    // guard the call themselves.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so once this line has run any later call is rejected by the
    // check above, even if a step below throws.
    this.target = null;

    // After these assignments, any fragment code that reads one of these view fields gets null.
    // Handlers or posted tasks that can run after unbind must allow for that.
    target.tvWalk = null;
    target.tvWalkUnit = null;
    target.tvWalkTarget = null;
    target.tvSleep = null;
    target.tvCalor = null;
    target.pbCalor = null;
    target.tvDistance = null;
    target.pbDistance = null;
    target.tvTime = null;
    target.pbTime = null;
    target.tvUnitDistance = null;
    target.llDetail = null;
    target.tvHeartMin = null;
    target.tvHeartAvg = null;
    target.tvHeartCurrent = null;
    target.tvHrUpdateTime = null;
    target.tvHeartMax = null;
    target.ccvSleep = null;
    target.ivAnimate = null;
    target.ctvCountDeep = null;
    target.ctvCountLight = null;
    target.ctvCountWake = null;
    target.tvBlood = null;
    target.tvBloodOxygen = null;
    target.tvBloodFatigue = null;
    target.oivIndicator = null;
    target.llBlood = null;
    target.llTvBlood = null;
    target.tvBloodOxygenCurrent = null;
    target.tvBpUpdateTime = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.sleep_view = null;
    target.bTest = null;
    target.tvCalorUnit = null;
    target.ivColor1 = null;
    target.tvName1 = null;
    target.tvCount1 = null;
    target.llCalor1 = null;
    target.ivColor2 = null;
    target.tvName2 = null;
    target.tvCount2 = null;
    target.llCalor2 = null;
    target.ivColor3 = null;
    target.tvName3 = null;
    target.tvCount3 = null;
    target.llCalor3 = null;
    target.ivColor4 = null;
    target.tvName4 = null;
    target.tvCount4 = null;
    target.llCalor4 = null;
    target.ccvSport = null;
    target.tvEmptySport = null;
    target.llSport = null;
    target.llWalk = null;
    target.llSleep = null;
    target.llHeart = null;
    target.cvHeart = null;
    target.cvOxygen = null;
    target.llEcg = null;
    target.tvBPAdjust = null;
    target.llEcgXt = null;
    target.llTemperature = null;
    target.tvTemperatureMin = null;
    target.tvTemperatureMax = null;
    target.tvTemperatureMinUnit = null;
    target.tvTemperatureMaxUnit = null;
    target.heartPolylineView = null;
    target.llTemperatureText = null;
    target.llTemperatureChart = null;
    target.tvWalkCalories = null;
    target.tvWalkDistance = null;
    target.tvWalkTime = null;
    target.ivHeartAnimate = null;
    target.ivBloodOxygenAnimate = null;
    target.llBattery = null;
    target.vBattery = null;
    target.ivState = null;
    target.tvToday = null;
    target.ivPre = null;
    target.ivNext = null;
    target.vSport = null;
    target.walkView = null;
    target.gvMain = null;
    target.llBackground = null;
    target.bTestHeart = null;
    target.bTestBloodOxygen = null;

    // Listeners are removed through the stored raw views, because the fragment fields were just
    // set to null. This detaches the anonymous listeners that captured the fragment, so a late
    // event can no longer call into it.
    llBloodView.setOnClickListener(null);
    llBloodView = null;
    bTestView.setOnClickListener(null);
    bTestView = null;
    llSportView.setOnClickListener(null);
    llSportView = null;
    llWalkView.setOnClickListener(null);
    llWalkView = null;
    llSleepView.setOnClickListener(null);
    llSleepView = null;
    llHeartView.setOnClickListener(null);
    llHeartView = null;
    llEcgView.setOnClickListener(null);
    llEcgView = null;
    tvBPAdjustView.setOnClickListener(null);
    tvBPAdjustView = null;
    llEcgXtView.setOnClickListener(null);
    llEcgXtView = null;
    llTemperatureView.setOnClickListener(null);
    llTemperatureView = null;
    ivStateView.setOnClickListener(null);
    ivStateView = null;
    tvTodayView.setOnClickListener(null);
    tvTodayView = null;
    // Touch listeners are cleared with setOnTouchListener, matching how they were attached.
    // Clearing only a click listener here would leave onTouchivNext reachable.
    ivPreView.setOnTouchListener(null);
    ivPreView = null;
    ivNextView.setOnTouchListener(null);
    ivNextView = null;
    vSportView.setOnClickListener(null);
    vSportView = null;
    ((AdapterView<?>) gvMainView).setOnItemClickListener(null);
    // The preceding cast mirrors the one in the constructor, since item-click listeners can only
    // be set or cleared on an AdapterView.
    gvMainView = null;
    bTestHeartView.setOnClickListener(null);
    bTestHeartView = null;
    bTestBloodOxygenView.setOnClickListener(null);
    bTestBloodOxygenView = null;
    // ivShareView has no fragment field, so dropping this private reference is its whole cleanup.
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
