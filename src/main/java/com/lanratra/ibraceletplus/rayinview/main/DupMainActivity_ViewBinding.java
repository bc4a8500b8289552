/*
 * Wires the main screen's views to the activity: it stores twenty-one views in the activity's
 * fields and attaches click handlers to nineteen views that forward to the activity's OnClick
 * methods. Six views are both stored and clickable, thirteen are clickable only and kept just in
 * this binding, and the remaining fifteen are stored without a handler. The constructor must run
 * before unbind, a second unbind throws, and unbind releases both the fields and the listeners. A
 * missing id or a wrong view type makes the constructor throw before the remaining views are
 * bound.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.widget.BatteryView;

/**
 * Holds the activity from construction until unbind, which sets it to null.
 */
public class DupMainActivity_ViewBinding implements Unbinder {
    private DupMainActivity target;

    /**
     * Each clickView field keeps a view that was given a listener, including views with no
     * activity field, so unbind can detach every listener it attached.
     */
    private View clickViewCvAi;
    private View clickViewCvTipsDeviceNone;
    private View clickViewCvTipsDeviceDisconnected;
    private View clickViewCvTipsDeviceNeedOta;
    private View clickViewCvMediaSetting;
    private View clickViewLlMediaFileTips;
    private View clickViewLlDevice;
    private View clickViewIvAccount;
    private View clickViewCvMusicSetting;
    private View clickViewCvFunctionSetting;
    private View clickViewCvInstruction;
    private View clickViewTvHelp;
    private View clickViewTvHelpMusicAndPhone;
    private View clickViewIvHelpMusicAndPhone;
    private View clickViewCvExcercise;
    private View clickViewTvTabMain;
    private View clickViewTvTabSport;
    private View clickViewTvTabSetting;
    private View clickViewTvTabPerson;

    public DupMainActivity_ViewBinding(DupMainActivity target) {
        // Uses the window's decor view as the search root, so it only works once the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because every anonymous listener below captures it to forward clicks.
     */
    public DupMainActivity_ViewBinding(final DupMainActivity target, View source) {
        this.target = target;

        View view;
        target.ivSyncImage = Utils.findRequiredViewAsType(source, R.id.ivSyncImage, "field 'ivSyncImage'", ImageView.class);
        // A view that is both a field and a click source is found once, cast to its field type,
        // kept in its clickView field and then given a listener; the description names both the
        // field and the method, so an error message says what needed the view.
        view = Utils.findRequiredView(source, R.id.cvAi, "field 'cvAi' and method 'OnClickCvAi'");
        target.cvAi = Utils.castView(view, R.id.cvAi, "field 'cvAi'", CardView.class);
        clickViewCvAi = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives before an earlier
        // one has been handled, then passes the view on to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvAi(p0);
            }
        });
        // Views with no handler are looked up and cast in one step.
        target.tvNewFileCount = Utils.findRequiredViewAsType(source, R.id.tvNewFileCount, "field 'tvNewFileCount'", TextView.class);
        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        target.cvMask = Utils.findRequiredViewAsType(source, R.id.cvMask, "field 'cvMask'", CardView.class);
        target.cvBindDevice = Utils.findRequiredViewAsType(source, R.id.cvBindDevice, "field 'cvBindDevice'", CardView.class);
        // The three tip cards follow the same pattern, each with its own handler method.
        view = Utils.findRequiredView(source, R.id.cvTipsDeviceNone, "field 'cvTipsDeviceNone' and method 'OnClickCvTipsDeviceNone'");
        target.cvTipsDeviceNone = Utils.castView(view, R.id.cvTipsDeviceNone, "field 'cvTipsDeviceNone'", CardView.class);
        clickViewCvTipsDeviceNone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvTipsDeviceNone(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvTipsDeviceDisconnected, "field 'cvTipsDeviceDisconnected' and method 'OnClickCvTipsDeviceDisconnected'");
        target.cvTipsDeviceDisconnected = Utils.castView(view, R.id.cvTipsDeviceDisconnected, "field 'cvTipsDeviceDisconnected'", CardView.class);
        clickViewCvTipsDeviceDisconnected = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvTipsDeviceDisconnected(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvTipsDeviceNeedOta, "field 'cvTipsDeviceNeedOta' and method 'OnClickCvTipsDeviceNeedOta'");
        target.cvTipsDeviceNeedOta = Utils.castView(view, R.id.cvTipsDeviceNeedOta, "field 'cvTipsDeviceNeedOta'", CardView.class);
        clickViewCvTipsDeviceNeedOta = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvTipsDeviceNeedOta(p0);
            }
        });
        target.tvSteps = Utils.findRequiredViewAsType(source, R.id.tvSteps, "field 'tvSteps'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
        target.tvCalories = Utils.findRequiredViewAsType(source, R.id.tvCalories, "field 'tvCalories'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cvMediaSetting, "field 'cvMediaSetting' and method 'OnClickCvMediaSetting'");
        // cvMediaSetting is cast to LinearLayout, so its layout element must be one, or castView
        // throws.
        target.cvMediaSetting = Utils.castView(view, R.id.cvMediaSetting, "field 'cvMediaSetting'", LinearLayout.class);
        clickViewCvMediaSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvMediaSetting(p0);
            }
        });
        target.llHelpMusicAndPhone = Utils.findRequiredViewAsType(source, R.id.llHelpMusicAndPhone, "field 'llHelpMusicAndPhone'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llMediaFileTips, "field 'llMediaFileTips' and method 'OnClickllMediaFileTips'");
        target.llMediaFileTips = Utils.castView(view, R.id.llMediaFileTips, "field 'llMediaFileTips'", LinearLayout.class);
        clickViewLlMediaFileTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other handlers, OnClickllMediaFileTips is called without the clicked
                // view.
                target.OnClickllMediaFileTips();
            }
        });
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
        target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tvDeviceMac, "field 'tvDeviceMac'", TextView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
        // bvBattery is cast to the app's own BatteryView, so the layout element must be of that
        // class.
        target.bvBattery = Utils.findRequiredViewAsType(source, R.id.bvBattery, "field 'bvBattery'", BatteryView.class);
        target.tvDeviceSync = Utils.findRequiredViewAsType(source, R.id.tvDeviceSync, "field 'tvDeviceSync'", TextView.class);
        // From here on the views only get click handlers and are not stored on the activity; their
        // clickView fields are the only references kept.
        view = Utils.findRequiredView(source, R.id.llDevice, "method 'OnClickLlDevice'");
        clickViewLlDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickLlDevice(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAccount, "method 'OnClickIvAccount'");
        clickViewIvAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickIvAccount(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvMusicSetting, "method 'OnClickCvMusicSetting'");
        clickViewCvMusicSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvMusicSetting(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvFunctionSetting, "method 'OnClickCvFunctionSetting'");
        clickViewCvFunctionSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvFunctionSetting(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvInstruction, "method 'OnClickCvInstruction'");
        clickViewCvInstruction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvInstruction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHelp, "method 'OnClickTvHelp'");
        clickViewTvHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTvHelp(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHelpMusicAndPhone, "method 'OnClickTvHelpMusicAndPhone'");
        clickViewTvHelpMusicAndPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTvHelpMusicAndPhone(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivHelpMusicAndPhone, "method 'OnClickIvHelpMusicAndPhone'");
        clickViewIvHelpMusicAndPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickIvHelpMusicAndPhone(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvExcercise, "method 'OnClickCvExcercise'");
        clickViewCvExcercise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvExcercise(p0);
            }
        });
        // The four tab views share OnClickTab, which receives the clicked view and has to tell the
        // tabs apart by it.
        view = Utils.findRequiredView(source, R.id.tvTabMain, "method 'OnClickTab'");
        clickViewTvTabMain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTabSport, "method 'OnClickTab'");
        clickViewTvTabSport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTabSetting, "method 'OnClickTab'");
        clickViewTvTabSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTabPerson, "method 'OnClickTab'");
        clickViewTvTabPerson = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTab(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The activity's fields are cleared first, then each listener is removed from its view.
        DupMainActivity target = this.target;
        // A second unbind finds the target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSyncImage = null;
        target.cvAi = null;
        target.tvNewFileCount = null;
        target.llBackgroundTitleBar = null;
        target.cvMask = null;
        target.cvBindDevice = null;
        target.cvTipsDeviceNone = null;
        target.cvTipsDeviceDisconnected = null;
        target.cvTipsDeviceNeedOta = null;
        target.tvSteps = null;
        target.tvDistance = null;
        target.tvCalories = null;
        target.cvMediaSetting = null;
        target.llHelpMusicAndPhone = null;
        target.llMediaFileTips = null;
        target.tvDeviceName = null;
        target.tvDeviceVersion = null;
        target.tvDeviceMac = null;
        target.tvBattery = null;
        target.bvBattery = null;
        target.tvDeviceSync = null;

        // Each listener holds the captured activity, so leaving it on the view would keep the
        // activity reachable through its views after unbind.
        clickViewCvAi.setOnClickListener(null);
        clickViewCvAi = null;
        clickViewCvTipsDeviceNone.setOnClickListener(null);
        clickViewCvTipsDeviceNone = null;
        clickViewCvTipsDeviceDisconnected.setOnClickListener(null);
        clickViewCvTipsDeviceDisconnected = null;
        clickViewCvTipsDeviceNeedOta.setOnClickListener(null);
        clickViewCvTipsDeviceNeedOta = null;
        clickViewCvMediaSetting.setOnClickListener(null);
        clickViewCvMediaSetting = null;
        clickViewLlMediaFileTips.setOnClickListener(null);
        clickViewLlMediaFileTips = null;
        // Click-only views have no activity field, so removing their listeners here is the only
        // cleanup they get.
        clickViewLlDevice.setOnClickListener(null);
        clickViewLlDevice = null;
        clickViewIvAccount.setOnClickListener(null);
        clickViewIvAccount = null;
        clickViewCvMusicSetting.setOnClickListener(null);
        clickViewCvMusicSetting = null;
        clickViewCvFunctionSetting.setOnClickListener(null);
        clickViewCvFunctionSetting = null;
        clickViewCvInstruction.setOnClickListener(null);
        clickViewCvInstruction = null;
        clickViewTvHelp.setOnClickListener(null);
        clickViewTvHelp = null;
        clickViewTvHelpMusicAndPhone.setOnClickListener(null);
        clickViewTvHelpMusicAndPhone = null;
        clickViewIvHelpMusicAndPhone.setOnClickListener(null);
        clickViewIvHelpMusicAndPhone = null;
        clickViewCvExcercise.setOnClickListener(null);
        clickViewCvExcercise = null;
        // Each of the four tab views had its own listener instance, so each one is removed
        // separately even though they share one handler.
        clickViewTvTabMain.setOnClickListener(null);
        clickViewTvTabMain = null;
        clickViewTvTabSport.setOnClickListener(null);
        clickViewTvTabSport = null;
        clickViewTvTabSetting.setOnClickListener(null);
        clickViewTvTabSetting = null;
        clickViewTvTabPerson.setOnClickListener(null);
        clickViewTvTabPerson = null;
    }
}
