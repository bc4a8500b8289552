/*
 * Shows and edits the user's profile settings: avatar, nickname, account name, step and
 * activity-time goals, distance unit and the Google Fit switch, plus links to the manual, about,
 * agreement, privacy and female reminder screens. Each value is read from the running-data
 * key/value store in the IBraceletplusSQLiteHelper singleton, with a default supplied at every
 * read, and changes are written back under the same keys. onCreateView binds the views, then
 * initView fills them and registers a receiver for firmware-version broadcasts, which can switch
 * the avatar and logo for one cid/did pair. onResume refreshes the name, avatar and reminder card,
 * and onDestroyView unregisters the receiver. Step-goal changes are also sent to
 * DupMainActivity.mService when it is set, and unit changes call DupMainActivity.setUserProfile.
 */
package com.lanratra.ibraceletplus.rayinview.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseFragment;
import com.lanratra.ibraceletplus.rayinview.Female.FemaleReminderActivity;
import com.lanratra.ibraceletplus.rayinview.Female.FemaleReminderCalendarActivity;
import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.googlefit.GoogleFitActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.DupAboutActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

/** 個人類Fragment
 */
public class FragmentPerson extends BaseFragment {

    /**
     * 主程式 類物件
     */
    private DupMainActivity dupMainActivity;

    /**
     * Debug TAG
     */
    private String TAG = "FragmentPerson";

    /**
     * 實體化 - 資料庫 類
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    /**
     * 頭像圖
     */
    @BindView(R.id.civAvatar) CircleImageView civAvatar;

    /**
     * 暱稱（名字）
     */
    @BindView(R.id.tvNickName) TextView tvNickName;

    /**
     * 目標步數
     */
    @BindView(R.id.tvTargetStep) TextView tvTargetStep;

    /**
     * 目標運動時間
     */
    @BindView(R.id.tvTargetSport) TextView tvTargetSport;

    /**
     * 單位
     */
    @BindView(R.id.tvUnit) TextView tvUnit;

    /**
     * 開關 GoogleFit
     */
    @BindView(R.id.sFit) Switch sFit;

    /**
     * 特定裝置LOGO圖
     */
    @BindView(R.id.ivAltLogo) ImageView ivAltLogo;

    /**
     * 使用者協議及隱私保護欄
     */
    @BindView(R.id.llAgreementPrivacy) LinearLayout llAgreementPrivacy;

    /**
     * 帳號名稱
     */
    @BindView(R.id.tvUserName) TextView tvUserName;

    /**
     * 女性提醒功能
     */
    @BindView(R.id.cvFemaleReminder) CardView cvFemaleReminder;

    /**
     * 自身 View
     */
    private View view;

    /**
     * Device record read in initView, which may be null; initName passes it to initDevice again
     * whenever no saved photo exists.
     */
    private BleDeviceItem device;

    /** 建立畫面
     * @param savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so later calls reuse it instead of inflating
        // again.
        if (view == null) {//只建立一次
            view = inflater.inflate(R.layout.fragment_tabhost_person, null);
        }

        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned and attached again.
        ViewGroup parent = (ViewGroup) view.getParent();//父實體View
        if (parent != null) {//不為空,刪除
            parent.removeView(view);
        }

        // Binding runs on every call, so listeners are set again on the cached view; initView must
        // come after this because it reads the bound fields.
        ButterKnife.bind(this, view);
        setStatusMain();
        initData();
        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so name, avatar and reminder card follow the stored values even
        // after another screen changes them.
        initName();
        HiddenOrShow();
    }

    /** 目標步數設定
     */
    @OnClick(R.id.tvTargetStep)
    void OnClickllTargetStep() {
        // The goal is stored in steps and the picker works in thousands, so 4000 gives a start
        // position of 4; a value such as 4500 starts at 4. parseInt throws if the stored text is
        // not numeric.
        int steps = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        final DialogPicker picker = new DialogPicker(getActivity());
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int m_position, int s_position, int mills) {
                // The position is shown with "000" appended and stored times 1000, so position 7
                // displays "7000" and saves 7000.
                tvTargetStep.setText(m_position + "000");
                iBraceletplusHelper.addRunningData("P_GOAL_STEP", String.valueOf(m_position * 1000));
                try {
                    // The goal is sent to the band only when the service reference is set;
                    // failures are only printed, and the stored value stays saved either way.
                    if(DupMainActivity.mService != null) {
                        DupMainActivity.mService.setGoalStep(m_position * 1000);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Offers 1 to 20 thousand steps.
        picker.showNumber(1, 20, steps / 1000, "000");
    }

    /** 目標運動時間設定
     */
    @OnClick(R.id.llTargetSport)
    void OnClickllTargetSport() {
        // The goal is stored as total minutes, and the default of 240 shows as 04:00.
        int sportGoal = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_SPORT", "240"));
        final DialogPicker picker = new DialogPicker(getActivity());
        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int h, int m, int mills) {
                // Both parts are zero-padded to two digits, so 1 h 5 m shows "01:05".
                tvTargetSport.setText(String.format("%1$02d:%2$02d", h, m));

                // For example, 2 h 30 m gives 150.
                int minutes = h * 60 + m;
                iBraceletplusHelper.addRunningData("P_GOAL_SPORT", String.valueOf(minutes));
            }
        });
        // Splits stored minutes into a starting hour of 0–23 and minute of 0–59, so 150 opens at 2
        // h 30 m.
        picker.showDecimal(0, 23, sportGoal / 60, getString(R.string.time_hour),
                0, 59, sportGoal % 60, getString(R.string.time_minute));
    }

    /** 用戶手冊內容
     */
    @OnClick(R.id.tvManual)
    void OnClicktvManual() {
        // HtmlContentActivity gets the page to show from the "title_name" extra; the manual,
        // agreement and privacy handlers differ only in that value.
        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_name", "user_manual");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** 女性提醒
     */
    @OnClick(R.id.rlFemaleReminder)
    void rlFemaleReminderOnClick(View view) {
        // With no stored value the default "true" opens the editor; any stored text other than
        // "true" (case-insensitive) parses as false and opens the calendar instead.
        boolean isFemaleEditMode = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FEMALE_EDIT_MODE", String.valueOf(true)));
        Intent intent;
        Bundle bundle = new Bundle();
        if(isFemaleEditMode) {
            intent = new Intent(getActivity(), FemaleReminderActivity.class);
        } else {
            intent = new Intent(getActivity(), FemaleReminderCalendarActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** Google Fit
     */
    @OnClick(R.id.tvGoogleFit)
    void OnClicktvGoogleFit() {
        startActivity(new Intent(getActivity(), GoogleFitActivity.class));
    }

    /** 關於
     */
    @OnClick(R.id.tvAbout)
    void OnClicktvAbout() {
        startActivity(new Intent(getActivity(), DupAboutActivity.class));
    }

    /** 使用者協議
     */
    @OnClick(R.id.tvAgreement)
    void tvAgreementOnClick(View view) {
        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_name", "user_agreement");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** 隱私保護
     */
    @OnClick(R.id.tvPrivacy)
    void tvPrivacyOnClick(View view) {
        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_name", "user_privacy");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //點選使用者欄（無動作）
    @OnClick(R.id.llUser) void OnClickllUser(View view) {
    }

    /** 初始化
     */
    private void initData() {
        // The cast throws ClassCastException if the host activity is not a DupMainActivity.
        dupMainActivity = (DupMainActivity) getActivity();
    }

    /** 初始化 元件 View
     */
    private void initView() {
        // The agreement and privacy row is made visible only for a Chinese default locale; in
        // every other case its visibility stays as the layout sets it.
        if("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            llAgreementPrivacy.setVisibility(View.VISIBLE);
        }

        HiddenOrShow();

        initUnit();

        int steps = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        tvTargetStep.setText("" + steps);

        int sportGoal = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_SPORT", "240"));
        tvTargetSport.setText(String.format("%1$02d:%2$02d", sportGoal / 60, sportGoal % 60));

        // Any stored text other than "true" gives false. setChecked fires OnCheckedChangedsFit
        // when it changes the state, so a stored true also stores the value again and calls
        // googleSignin(true) here.
        boolean googleAPI = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
        sFit.setChecked(googleAPI);

        device = iBraceletplusHelper.getBleDeviceInfo();
        // The device logo is applied only when a device with a non-empty address is stored;
        // otherwise the logo keeps its layout visibility.
        if (device != null && !device.getBleDeviceAddress().isEmpty()) {
            initDevice(device);
        }

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        // From API 26 the flags overload is used, so the receiver is registered as not exported
        // and only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(br, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(br, intentFilter);
        }
    }

    /**
     * A null device or empty address falls through with empty ids, which never match the special
     * pair and so hide the alternate logo.
     */
    private void initDevice(BleDeviceItem device) {
        String cid = "";
        String did = "";
        if (device != null && !device.getBleDeviceAddress().isEmpty() ) {
            cid = device.getCid();
            did = device.getDid();
            initDeviceByFirmwareVer(cid, did);
        } else {
            initDeviceByFirmwareVer(cid, did);
        }
    }

    private void initDeviceByFirmwareVer(String cid, String did) {
        // Only cid "0001" with did "0011", compared without case, shows the alternate logo and
        // device avatar; both arguments must be non-null.
        if (cid.equalsIgnoreCase("0001") && did.equalsIgnoreCase("0011")) {
            ivAltLogo.setVisibility(View.VISIBLE);
            civAvatar.setImageResource(R.mipmap.alt_device);
        } else {
            ivAltLogo.setVisibility(View.GONE);
        }
    }

    /** 初始化 使用者資料（相片及名字）
     */
    private void initName() {
        //性別
        int genderTemp = Integer.valueOf(iBraceletplusHelper.getRunningData("Gender", "1"));
        // A stored gender of 1 selects the male avatar and any other number the female one;
        // Integer.valueOf throws on non-numeric text.
        if(genderTemp == 1) {
            civAvatar.setImageResource(R.mipmap.male_selected);
        } else {
            civAvatar.setImageResource(R.mipmap.female_selected);
        }

        //相片
        Bitmap bitmap = BitmapFactory.decodeFile(SysUtil.createSDCardDir(getContext(), "/rayinview/imgs") + "/headimg.jpg");
        // A decodable saved head photo overrides the gender avatar; without one, initDevice may
        // replace it with the device image, so this call order decides the avatar.
        if (bitmap != null) {
            civAvatar.setImageBitmap(bitmap);
        } else {
            initDevice(device);
        }

        String nickname = iBraceletplusHelper.getRunningData("nickname", "");
        tvNickName.setText(nickname);

        //固定帳號欄顯示設定
        final String username = iBraceletplusHelper.getRunningData("username", "");
        // The account row is filled only when a non-empty Token is stored, and any source other
        // than "origin" is shown instead of the username; with no token the text is left as it
        // was.
        if(!iBraceletplusHelper.getRunningData("Token", "").equals("")) {
            tvUserName.setText(username);

            String sTemp = iBraceletplusHelper.getRunningData("source", "origin");
            if(!sTemp.equals("origin")) {
                tvUserName.setText(sTemp);
            }
        }

    }

    /** 初始化 單位
     */
    private void initUnit() {
        // The array order must match the stored DistanceUnit index: 0 is metric and 1 is US.
        final String[] itemsType = {
                getResources().getString(R.string.setting_user_info_unit_metric),
                getResources().getString(R.string.setting_user_info_unit_us)
        };
        // The stored value must be 0 or 1, or indexing itemsType throws.
        final int temp = Integer.valueOf(iBraceletplusHelper.getRunningData("DistanceUnit", "0"));
        tvUnit.setText(itemsType[temp]);
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogPicker picker = new DialogPicker(getActivity());
                picker.showList(itemsType);
                picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int position, int second, int third) {
                        tvUnit.setText(itemsType[position]);
                        iBraceletplusHelper.addRunningData("DistanceUnit", String.valueOf(position));

                        //updateUserProfile
                        DupMainActivity.setUserProfile();
                        // Re-running initUnit rereads the stored index and installs a new click
                        // listener.
                        initUnit();
                    }
                });
            }
        });
    }

    /** 隱藏或顯示列
     */
    private void HiddenOrShow() {
        // Returns early while the card is not bound.
        if(cvFemaleReminder == null) {return;}
        // Hidden first so it is shown only when gender is not 1; without this reset, a card shown
        // earlier would stay visible after switching to male.
        cvFemaleReminder.setVisibility(View.GONE);
        if(Integer.valueOf(iBraceletplusHelper.getRunningData("Gender", "1")) != 1) {
            cvFemaleReminder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the new state before signing in or out; the call also fires for programmatic changes
     * such as setChecked in initView.
     */
    @OnCheckedChanged(R.id.sFit) void OnCheckedChangedsFit(CompoundButton buttonView, boolean isChecked) {
        iBraceletplusHelper.addRunningData("P_ENABLE_GOOGLE_API", String.valueOf(isChecked));
        DupMainActivity mainActivity = ((DupMainActivity) getActivity());
        if(mainActivity != null) {
            // Turning the switch off clears DupMainActivity.mResolvingError before
            // googleSignin(false) is called.
            if(!isChecked)
                DupMainActivity.mResolvingError = false;
            mainActivity.googleSignin(isChecked);
        }
    }

    /**
     * Updates the device logo and avatar when a firmware-version broadcast reports the device's
     * cid and did.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            switch (action) {
                case "rayinviewACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                    final String vn = intent.getStringExtra("version");
                    final String cid = intent.getStringExtra("cid");
                    final String did = intent.getStringExtra("did");

                    // Both ids are required, because initDeviceByFirmwareVer calls methods on
                    // them.
                    if (cid != null && did != null) {
                        initDeviceByFirmwareVer(cid, did);
                    }

                    break;
            }

        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.w(TAG, "onDestroyView");
        // Pairs with the registration in initView, which runs on each onCreateView, so each
        // created view registers once and unregisters once.
        getActivity().unregisterReceiver(br);
    }

}
