/*
 * Connects a FragmentSetting instance to the views of an already inflated layout, and later
 * disconnects it. The constructor looks up each listed view under the given root and stores typed
 * references in the fragment's fields. It also attaches click or checked-change listeners that
 * forward events to the fragment's handler methods. Every view that carries a listener is also
 * held in one of this object's own fields, so unbind can detach that listener again. unbind may be
 * called only once; afterwards the fragment's bound view fields are null and the listeners are
 * removed.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.widget.BatteryView;
import com.lanratra.ibraceletplus.rayinview.widget.ProgressView;

/**
 * Implements Unbinder so the owner can release all view references and listeners through a single
 * call. One instance serves one fragment and one layout root.
 */
public class FragmentSetting_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. The constructor sets it and unbind clears it; unbind treats a null
     * value here as proof that it already ran.
     */
    private FragmentSetting target;

    /**
     * Each view7f field keeps a view that received a listener, so unbind can remove that listener
     * later. Some of these views have no matching fragment field, which makes these fields their
     * only reference in this object.
     */
    private View view7f09044e;
    private View view7f090475;
    private View view7f0903e8;
    private View view7f090490;
    private View view7f090460;
    private View view7f090400;
    private View view7f090465;
    private View view7f090416;
    private View view7f09032d;
    private View view7f090332;
    private View view7f090331;
    private View view7f0901d6;
    private View view7f0904b9;
    private View view7f090330;
    private View view7f0901bc;
    private View view7f090243;
    private View view7f090422;
    private View view7f09040a;
    private View view7f090427;
    private View view7f090428;
    private View view7f09049c;
    private View view7f090483;
    private View view7f090477;
    private View view7f090434;
    private View view7f09045c;
    private View view7f090488;
    private View view7f090486;
    private View view7f090496;
    private View view7f0904b8;
    private View view7f090493;
    private View view7f0904d3;
    private View view7f090230;

    /**
     * source must be the root that contains every listed id, normally the fragment's inflated
     * view. Lookups run in the order written. If an id is missing or has an unexpected class, the
     * constructor throws at that view. Fields and listeners assigned before that point stay set,
     * and later ones are never assigned.
     */
    public FragmentSetting_ViewBinding(final FragmentSetting target, View source) {
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one step. The quoted description
        // is used only in the exception message when the id is absent or the view has another
        // class. So a layout change that renames or retypes pvBattery fails here, not later as a
        // null pointer.
        target.pvBattery = Utils.findRequiredViewAsType(source, R.id.pvBattery, "field 'pvBattery'", ProgressView.class);
        target.bvBattery = Utils.findRequiredViewAsType(source, R.id.bvBattery, "field 'bvBattery'", BatteryView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
        target.tvDeviceSync = Utils.findRequiredViewAsType(source, R.id.tvDeviceSync, "field 'tvDeviceSync'", TextView.class);
        // view is a scratch variable, reused for each view that needs both a fragment field and a
        // listener.
        View view;
        // For views with a handler, the plain View is found first. The same object is then cast
        // into the fragment field, remembered in view7f09044e for unbind, and given the listener.
        view = Utils.findRequiredView(source, R.id.tvHint, "field 'tvHint' and method 'OnClickivSearch'");
        target.tvHint = Utils.castView(view, R.id.tvHint, "field 'tvHint'", TextView.class);
        view7f09044e = view;
        // The debouncing listener from the library filters rapid repeated taps before doClick
        // runs. This keeps a quick double tap from calling OnClickivSearch twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickivSearch();
            }
        });
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.ivBattery, "field 'ivBattery'", ImageView.class);
        target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvNotify, "field 'tvNotify' and method 'OnClicktvNotify'");
        target.tvNotify = Utils.castView(view, R.id.tvNotify, "field 'tvNotify'", TextView.class);
        view7f090475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvNotify();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAlarm, "field 'tvAlarm' and method 'OnClicktvAlarmn'");
        target.tvAlarm = Utils.castView(view, R.id.tvAlarm, "field 'tvAlarm'", TextView.class);
        view7f0903e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Handlers that take a View receive the clicked control itself, here tvAlarm.
                // Handlers without a parameter, such as OnClicktvNotify above, receive nothing.
                // Changing a handler's parameters in the fragment requires the matching doClick
                // call here to change too.
                target.OnClicktvAlarmn(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSedentary, "field 'tvSedentary' and method 'OnClicktvSedentary'");
        target.tvSedentary = Utils.castView(view, R.id.tvSedentary, "field 'tvSedentary'", TextView.class);
        view7f090490 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvSedentary(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMedicine, "field 'tvMedicine' and method 'OnClicktvMedicine'");
        target.tvMedicine = Utils.castView(view, R.id.tvMedicine, "field 'tvMedicine'", TextView.class);
        view7f090460 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvMedicine(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCamera, "field 'tvCamera' and method 'OnClicktvCamera'");
        target.tvCamera = Utils.castView(view, R.id.tvCamera, "field 'tvCamera'", TextView.class);
        view7f090400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'OnClicktvMore'");
        target.tvMore = Utils.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
        view7f090465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvMore();
            }
        });
        target.tvMoreTitle = Utils.findRequiredViewAsType(source, R.id.tvMoreTitle, "field 'tvMoreTitle'", TextView.class);
        target.ivMoreRedPoint = Utils.findRequiredViewAsType(source, R.id.ivMoreRedPoint, "field 'ivMoreRedPoint'", ImageView.class);
        target.tvOtaTitle = Utils.findRequiredViewAsType(source, R.id.tvOtaTitle, "field 'tvOtaTitle'", TextView.class);
        target.ivOtaRedPoint = Utils.findRequiredViewAsType(source, R.id.ivOtaRedPoint, "field 'ivOtaRedPoint'", ImageView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        // The layout id is tvCustom while the fragment field is tvCustome. Each name must match
        // its own side: the id matches the layout and the field matches FragmentSetting.
        view = Utils.findRequiredView(source, R.id.tvCustom, "field 'tvCustome' and method 'OnClicktvCustom'");
        target.tvCustome = Utils.castView(view, R.id.tvCustom, "field 'tvCustome'", TextView.class);
        view7f090416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvCustom(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.sCall, "field 'sCall' and method 'OnCheckedChangedsCall'");
        target.sCall = Utils.castView(view, R.id.sCall, "field 'sCall'", Switch.class);
        // Switches get a checked-change listener instead of a click listener, so
        // OnCheckedChangedsCall receives the new state. On Android this listener also runs when
        // code calls setChecked. So setting sCall from code while it is bound triggers the handler
        // as well.
        view7f09032d = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.OnCheckedChangedsCall(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sMusic, "field 'sMusic' and method 'OnCheckedChangedsMusic'");
        target.sMusic = Utils.castView(view, R.id.sMusic, "field 'sMusic'", Switch.class);
        view7f090332 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.OnCheckedChangedsMusic(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sMessage, "field 'sMessage' and method 'OnCheckedChangedsMessage'");
        target.sMessage = Utils.castView(view, R.id.sMessage, "field 'sMessage'", Switch.class);
        view7f090331 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.OnCheckedChangedsMessage(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDisconnect, "field 'ivDisconnect' and method 'OnClickivDisconnect'");
        // ivDisconnect is cast to TextView, so the element with this id in the layout must be a
        // TextView or a subclass; otherwise castView throws.
        target.ivDisconnect = Utils.castView(view, R.id.ivDisconnect, "field 'ivDisconnect'", TextView.class);
        view7f0901d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickivDisconnect();
            }
        });
        // These lookups only fill fields and attach no listeners. Any text, visibility or list
        // changes on them are made by the fragment.
        target.llDevice = Utils.findRequiredViewAsType(source, R.id.llDevice, "field 'llDevice'", LinearLayout.class);
        target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lvDevice, "field 'lvDevice'", ListView.class);
        target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
        target.llReminder = Utils.findRequiredViewAsType(source, R.id.llReminder, "field 'llReminder'", LinearLayout.class);
        target.llDial = Utils.findRequiredViewAsType(source, R.id.llDial, "field 'llDial'", LinearLayout.class);
        target.rlWallpaper = Utils.findRequiredViewAsType(source, R.id.rlWallpaper, "field 'rlWallpaper'", RelativeLayout.class);
        target.dial_img_1 = Utils.findRequiredViewAsType(source, R.id.dial_img_1, "field 'dial_img_1'", ImageView.class);
        target.dial_img_2 = Utils.findRequiredViewAsType(source, R.id.dial_img_2, "field 'dial_img_2'", ImageView.class);
        target.dial_img_3 = Utils.findRequiredViewAsType(source, R.id.dial_img_3, "field 'dial_img_3'", ImageView.class);
        target.rlCustomAlarm = Utils.findRequiredViewAsType(source, R.id.rlCustomAlarm, "field 'rlCustomAlarm'", RelativeLayout.class);
        target.rlECard = Utils.findRequiredViewAsType(source, R.id.rlECard, "field 'rlECard'", RelativeLayout.class);
        target.rlSmsRsp = Utils.findRequiredViewAsType(source, R.id.rlSmsRsp, "field 'rlSmsRsp'", RelativeLayout.class);

        target.llCall = Utils.findRequiredViewAsType(source, R.id.llCall, "field 'llCall'", LinearLayout.class);
        target.llSms = Utils.findRequiredViewAsType(source, R.id.llSms, "field 'llSms'", LinearLayout.class);
        target.llNotify = Utils.findRequiredViewAsType(source, R.id.llNotify, "field 'llNotify'", LinearLayout.class);
        target.llAlarm = Utils.findRequiredViewAsType(source, R.id.llAlarm, "field 'llAlarm'", LinearLayout.class);
        target.llSedentary = Utils.findRequiredViewAsType(source, R.id.llSedentary, "field 'llSedentary'", LinearLayout.class);
        target.llSettingMore = Utils.findRequiredViewAsType(source, R.id.llSettingMore, "field 'llSettingMore'", LinearLayout.class);
        target.llSettingMoreContent = Utils.findRequiredViewAsType(source, R.id.llSettingMoreContent, "field 'llSettingMoreContent'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tvHint2, "field 'tvHint2'", TextView.class);

        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'", TextView.class);
        target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tvDeviceMac, "field 'tvDeviceMac'", TextView.class);
        target.llDeviceSearch = Utils.findRequiredViewAsType(source, R.id.llDeviceSearch, "field 'llDeviceSearch'", LinearLayout.class);
        // mrlTime is bound as a RelativeLayout, while mrlLost below is bound as a
        // MaterialRippleLayout. Each cast must match the element type used in the layout, or the
        // constructor throws.
        target.mrlTime = Utils.findRequiredViewAsType(source, R.id.mrlTime, "field 'mrlTime'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onTvTimeClicked'");
        target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        view7f0904b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTvTimeClicked();
            }
        });

        target.mrlLost = Utils.findRequiredViewAsType(source, R.id.mrlLost, "field 'mrlLost'", MaterialRippleLayout.class);

        // sLost is a Switch but gets a debounced click listener, not a checked-change listener. So
        // onSLostCheckedChanged runs on taps only, not on setChecked calls, and is given no
        // checked state. The current value has to be read from sLost if it is needed.
        view = Utils.findRequiredView(source, R.id.sLost, "field 'sLost' and method 'onSLostCheckedChanged'");
        target.sLost = Utils.castView(view, R.id.sLost, "field 'sLost'", Switch.class);
        view7f090330 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSLostCheckedChanged();
            }
        });

        target.rlWechat = Utils.findRequiredViewAsType(source, R.id.rlWechat, "field 'rlWechat'", RelativeLayout.class);

        // sbHand is bound with no listener. Its changes reach the fragment only through a listener
        // the fragment registers itself.
        target.sbHand = Utils.findRequiredViewAsType(source, R.id.sbHand, "field 'sbHand'", Switch.class);
        target.llFindDevice = Utils.findRequiredViewAsType(source, R.id.llFindDevice, "field 'llFindDevice'", LinearLayout.class);
        target.llSavingPower = Utils.findRequiredViewAsType(source, R.id.llSavingPower, "field 'llSavingPower'", LinearLayout.class);
        target.rlShortVideoTitle = Utils.findRequiredViewAsType(source, R.id.rlShortVideoTitle, "field 'rlShortVideoTitle'", RelativeLayout.class);
        target.cvAutoHeartTest = Utils.findRequiredViewAsType(source, R.id.cvAutoHeartTest, "field 'cvAutoHeartTest'", CardView.class);
        target.llHint = Utils.findRequiredViewAsType(source, R.id.llHint, "field 'llHint'", LinearLayout.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickivBack'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        view7f0901bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickivBack(clickedView);
            }
        });

        // llEmptyDevice and cvBleAdd are field-only lookups. Only llBleAdd, bound at the end,
        // carries a listener.
        target.llEmptyDevice = Utils.findRequiredViewAsType(source, R.id.llEmptyDevice, "field 'llEmptyDevice'", LinearLayout.class);
        target.cvBleAdd = Utils.findRequiredViewAsType(source, R.id.cvBleAdd, "field 'cvBleAdd'", CardView.class);

        // From here on, views are bound only for their handler. The fragment gets no field for
        // them, so view7f090243 is the only reference kept, and the description string names just
        // the method.
        view7f090243 = Utils.findRequiredView(source, R.id.llDialMarket, "method 'OnClicktvDialMarket'");
        view7f090243.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvDialMarket(clickedView);
            }
        });

        // OnClicktvDialCustom, OnClicktvContact, OnClicktvDrink and OnClickllBleAdd take the
        // clicked view. The handlers from tvECard through tvWechat take no arguments.
        view7f090422 = Utils.findRequiredView(source, R.id.tvDialCustom, "method 'OnClicktvDialCustom'");
        view7f090422.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvDialCustom(clickedView);
            }
        });

        view7f09040a = Utils.findRequiredView(source, R.id.tvContact, "method 'OnClicktvContact'");
        view7f09040a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvContact(clickedView);
            }
        });

        view7f090427 = Utils.findRequiredView(source, R.id.tvDrink, "method 'OnClicktvDrink'");
        view7f090427.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvDrink(clickedView);
            }
        });

        view7f090428 = Utils.findRequiredView(source, R.id.tvECard, "method 'OnClicktvECard'");
        view7f090428.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvECard();
            }
        });

        view7f09049c = Utils.findRequiredView(source, R.id.tvSmsRsp, "method 'OnClicktvSmsRsp'");
        view7f09049c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvSmsRsp();
            }
        });

        view7f090483 = Utils.findRequiredView(source, R.id.tvQuite, "method 'OnClicktvQuite'");
        view7f090483.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvQuite();
            }
        });

        view7f090477 = Utils.findRequiredView(source, R.id.tvOta, "method 'OnClicktvOta'");
        view7f090477.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvOta();
            }
        });

        // The id tvFindDevice forwards to OnClicktvFind. The handler name does not follow the id,
        // so renaming either one means updating this call by hand.
        view7f090434 = Utils.findRequiredView(source, R.id.tvFindDevice, "method 'OnClicktvFind'");
        view7f090434.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvFind();
            }
        });

        view7f09045c = Utils.findRequiredView(source, R.id.tvLow, "method 'OnClicktvLow'");
        view7f09045c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvLow();
            }
        });

        view7f090488 = Utils.findRequiredView(source, R.id.tvRestart, "method 'OnClicktvRestart'");
        view7f090488.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvRestart();
            }
        });

        view7f090486 = Utils.findRequiredView(source, R.id.tvReset, "method 'OnClicktvReset'");
        view7f090486.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvReset();
            }
        });

        view7f090496 = Utils.findRequiredView(source, R.id.tvSleep, "method 'OnClicktvSleep'");
        view7f090496.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvSleep();
            }
        });

        view7f0904b8 = Utils.findRequiredView(source, R.id.tvTest, "method 'OnClicktvTest'");
        view7f0904b8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvTest();
            }
        });

        view7f090493 = Utils.findRequiredView(source, R.id.tvShortVideo, "method 'OnClicktvShortVideo'");
        view7f090493.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvShortVideo();
            }
        });

        view7f0904d3 = Utils.findRequiredView(source, R.id.tvWechat, "method 'OnClicktvWechat'");
        view7f0904d3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClicktvWechat();
            }
        });

        // Last binding in the constructor. If any earlier lookup threw, this listener is never
        // attached, and neither are the others after the failing view.
        view7f090230 = Utils.findRequiredView(source, R.id.llBleAdd, "method 'OnClickllBleAdd'");
        view7f090230.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickllBleAdd(clickedView);
            }
        });
    }

    /**
     * Call this once, when the fragment's view is being torn down. It cuts references in both
     * directions: from the fragment's fields to the views, and from the views' listeners back to
     * the fragment, since each anonymous listener holds the final target captured in the
     * constructor.
     */
    @Override
    public void unbind() {
        FragmentSetting target = this.target;
        // A second call finds this.target already null and throws. Callers therefore need to
        // remember whether they have unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any field is reset. If a later step throws, the binding still counts as
        // released, and another call throws instead of repeating work.
        this.target = null;

        // Nulling the fragment's view fields lets the old view hierarchy be collected while the
        // fragment instance lives on. Any later use of these fields then fails as a null pointer
        // instead of touching detached views.
        target.pvBattery = null;
        target.bvBattery = null;
        target.tvBattery = null;
        target.tvDeviceSync = null;
        target.tvHint = null;
        target.ivBattery = null;
        target.ivDevice = null;
        target.tvNotify = null;
        target.tvAlarm = null;
        target.tvSedentary = null;
        target.tvMedicine = null;
        target.tvCamera = null;
        target.tvMore = null;
        target.tvMoreTitle = null;
        target.ivMoreRedPoint = null;
        target.tvOtaTitle = null;
        target.ivOtaRedPoint = null;
        target.ivSearch = null;
        target.tvCustome = null;
        target.sCall = null;
        target.sMusic = null;
        target.sMessage = null;
        target.ivDisconnect = null;
        target.llDevice = null;
        target.lvDevice = null;
        target.llContact = null;
        target.llReminder = null;

        target.llDial = null;
        target.rlWallpaper = null;
        target.dial_img_1 = null;
        target.dial_img_2 = null;
        target.dial_img_3 = null;

        target.rlCustomAlarm = null;
        target.rlECard = null;
        target.rlSmsRsp = null;
        target.llCall = null;
        target.llSms = null;
        target.llNotify = null;
        target.llAlarm = null;
        target.llSedentary = null;
        target.llSettingMore = null;
        target.llSettingMoreContent = null;

        target.tvTitle = null;
        target.tvHint2 = null;

        target.tvDeviceName = null;
        target.tvDeviceVersion = null;
        target.tvDeviceMac = null;
        target.llDeviceSearch = null;
        target.mrlTime = null;
        target.tvTime = null;
        target.mrlLost = null;
        target.sLost = null;
        target.rlWechat = null;
        target.sbHand = null;
        target.llFindDevice = null;
        target.llSavingPower = null;
        target.rlShortVideoTitle = null;
        target.cvAutoHeartTest = null;
        target.llHint = null;
        target.llSearch = null;
        target.ivBack = null;

        target.llEmptyDevice = null;
        target.cvBleAdd = null;


        // Each listener is removed before its reference is dropped. Without this, a view would
        // keep its listener and through it the fragment, even after the fragment fields above are
        // cleared.
        view7f09044e.setOnClickListener(null);
        view7f09044e = null;
        view7f090475.setOnClickListener(null);
        view7f090475 = null;
        view7f0903e8.setOnClickListener(null);
        view7f0903e8 = null;
        view7f090490.setOnClickListener(null);
        view7f090490 = null;
        view7f090460.setOnClickListener(null);
        view7f090460 = null;
        view7f090400.setOnClickListener(null);
        view7f090400 = null;
        view7f090465.setOnClickListener(null);
        view7f090465 = null;
        view7f090416.setOnClickListener(null);
        // The three switch bindings that follow had checked-change listeners. They are cast back
        // to CompoundButton and cleared with setOnCheckedChangeListener, because
        // setOnClickListener(null) would leave those listeners attached.
        view7f090416 = null;
        ((CompoundButton) view7f09032d).setOnCheckedChangeListener(null);
        view7f09032d = null;
        ((CompoundButton) view7f090332).setOnCheckedChangeListener(null);
        view7f090332 = null;
        ((CompoundButton) view7f090331).setOnCheckedChangeListener(null);
        view7f090331 = null;
        view7f0901d6.setOnClickListener(null);
        view7f0901d6 = null;

        view7f0904b9.setOnClickListener(null);
        view7f0904b9 = null;
        // sLost received a click listener, not a checked-change listener, so it is cleared with
        // setOnClickListener like the text views.
        view7f090330.setOnClickListener(null);
        view7f090330 = null;
        view7f0901bc.setOnClickListener(null);
        view7f0901bc = null;

        // These views were bound only for a handler. Once each of their fields is nulled, this
        // object holds no reference to them at all.
        view7f090243.setOnClickListener(null);
        view7f090243 = null;
        view7f090422.setOnClickListener(null);
        view7f090422 = null;
        view7f09040a.setOnClickListener(null);
        view7f09040a = null;
        view7f090427.setOnClickListener(null);
        view7f090427 = null;
        view7f090428.setOnClickListener(null);
        view7f090428 = null;
        view7f09049c.setOnClickListener(null);
        view7f09049c = null;
        view7f090483.setOnClickListener(null);
        view7f090483 = null;
        view7f090477.setOnClickListener(null);
        view7f090477 = null;
        view7f090434.setOnClickListener(null);
        view7f090434 = null;
        view7f09045c.setOnClickListener(null);
        view7f09045c = null;
        view7f090488.setOnClickListener(null);
        view7f090488 = null;
        view7f090486.setOnClickListener(null);
        view7f090486 = null;
        view7f090496.setOnClickListener(null);
        view7f090496 = null;
        view7f0904b8.setOnClickListener(null);
        view7f0904b8 = null;
        view7f090493.setOnClickListener(null);
        view7f090493 = null;
        view7f0904d3.setOnClickListener(null);
        view7f0904d3 = null;
        // After this last reset the binding holds neither views nor the fragment, so it can simply
        // be dropped.
        view7f090230.setOnClickListener(null);
        view7f090230 = null;
    }
}
