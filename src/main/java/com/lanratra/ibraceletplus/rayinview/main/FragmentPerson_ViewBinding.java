/*
 * Connects FragmentPerson's annotated fields and handler methods to views in the given layout
 * root. The constructor looks up each id, casts the view where a field needs it, stores it in the
 * fragment, and attaches a listener that forwards events to the matching handler. It also keeps
 * each listened view in its own field so unbind can remove the listeners, clear the fragment's
 * view fields and mark the binding as cleared. Each id is looked up as required, so the layout
 * must contain all of them.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentPerson_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private FragmentPerson target;

  /**
   * Kept only so unbind can remove the listeners it set.
   */
  private View tvTargetStepView;
  private View sFitView;
  private View llUserView;
  private View llTargetSportView;
  private View tvManualView;
  private View rlFemaleReminderView;
  private View tvGoogleFitView;
  private View tvAboutView;
  private View tvAgreementView;
  private View tvPrivacyView;

  public FragmentPerson_ViewBinding(final FragmentPerson target, View source) {
    this.target = target;

    View view;
    // Ids that back both a field and a handler are found once with findRequiredView and then cast;
    // ids that back only a field use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tvTargetStep, "field 'tvTargetStep' and method 'OnClickllTargetStep'");
    target.tvTargetStep = Utils.castView(view, R.id.tvTargetStep, "field 'tvTargetStep'", TextView.class);
    tvTargetStepView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not open
    // two pickers or start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllTargetStep();
      }
    });
    // The description string is used in the error text if the id is missing or the view has the
    // wrong type.
    target.tvTargetSport = Utils.findRequiredViewAsType(source, R.id.tvTargetSport, "field 'tvTargetSport'", TextView.class);
    target.llAgreementPrivacy = Utils.findRequiredViewAsType(source, R.id.llAgreementPrivacy, "field 'llAgreementPrivacy'", LinearLayout.class);
    target.cvFemaleReminder = Utils.findRequiredViewAsType(source, R.id.cvFemaleReminder, "field 'cvFemaleReminder'", CardView.class);
    target.ivAltLogo = Utils.findRequiredViewAsType(source, R.id.ivAltLogo, "field 'ivAltLogo'", ImageView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civAvatar, "field 'civAvatar'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sFit, "field 'sFit' and method 'OnCheckedChangedsFit'");
    target.sFit = Utils.castView(view, R.id.sFit, "field 'sFit'", Switch.class);
    sFitView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsFit(p0, p1);
      }
    });
    // llUser has no field binding, only a click handler, so just the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.llUser, "method 'OnClickllUser'");
    llUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTargetSport, "method 'OnClickllTargetSport'");
    llTargetSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllTargetSport();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvManual, "method 'OnClicktvManual'");
    tvManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvManual();
      }
    });
    // The clicked view is passed through because rlFemaleReminderOnClick takes a View parameter;
    // handlers with no parameter are called without it.
    view = Utils.findRequiredView(source, R.id.rlFemaleReminder, "method 'rlFemaleReminderOnClick'");
    rlFemaleReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlFemaleReminderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoogleFit, "method 'OnClicktvGoogleFit'");
    tvGoogleFitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvGoogleFit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAbout, "method 'OnClicktvAbout'");
    tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'tvAgreementOnClick'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvAgreementOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'tvPrivacyOnClick'");
    tvPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPrivacyOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentPerson target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the views.
    target.tvTargetStep = null;
    target.tvTargetSport = null;
    target.llAgreementPrivacy = null;
    target.cvFemaleReminder = null;
    target.ivAltLogo = null;
    target.civAvatar = null;
    target.tvNickName = null;
    target.tvUserName = null;
    target.tvUnit = null;
    target.sFit = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    tvTargetStepView.setOnClickListener(null);
    tvTargetStepView = null;
    ((CompoundButton) sFitView).setOnCheckedChangeListener(null);
    sFitView = null;
    llUserView.setOnClickListener(null);
    llUserView = null;
    llTargetSportView.setOnClickListener(null);
    llTargetSportView = null;
    tvManualView.setOnClickListener(null);
    tvManualView = null;
    rlFemaleReminderView.setOnClickListener(null);
    rlFemaleReminderView = null;
    tvGoogleFitView.setOnClickListener(null);
    tvGoogleFitView = null;
    tvAboutView.setOnClickListener(null);
    tvAboutView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
  }
}
