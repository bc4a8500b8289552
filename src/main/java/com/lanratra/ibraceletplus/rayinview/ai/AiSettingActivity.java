/*
 * Settings screen for AI chat: a switch turns chat on or off, and a picker chooses the chat's
 * source language. Both read and write shared running data through iBraceletplusHelper. When
 * DupMainActivity's static service handle is set, each change is also passed to that service. A
 * broadcast receiver, registered in initView and removed in onDestroy, keeps the switch in step
 * with device state changes while the screen is open.
 */
package com.lanratra.ibraceletplus.rayinview.ai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

public class AiSettingActivity extends BaseActivity {


    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.sEnable)
    Switch sEnable;
    @BindView(R.id.mrlSource)
    MaterialRippleLayout mrlSource;
    @BindView(R.id.tvSource)
    TextView tvSource;



    private ActivityResultLauncher<Intent> launcher;


    /**
     * Language codes in the same order as the picker labels built in initSource. One chosen index
     * selects both a label and a code, so the two lists must stay aligned and both hold 11
     * entries.
     */
    private final String[] langTypes = new String[11];
    /**
     * Reflects device state changes pushed by broadcast; a missing state extra counts as 0.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "rayinviewACTION_NOTIFY_DEVICE_SYSTEM_STATE_CHANGED":
                    int state = intent.getIntExtra("state", 0);
                    updateAiChatState(state);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_setting);
        // Binding follows setContentView so the fields refer to this layout's views before
        // initView reads them.
        ButterKnife.bind(this);
        initData();
        initView();
    }


    private void initView() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rayinviewACTION_NOTIFY_DEVICE_SYSTEM_STATE_CHANGED");
        // The registerReceiver overload with flags exists from API 26; RECEIVER_EXPORTED lets
        // broadcasts from other apps reach this receiver.
        if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            registerReceiver(br, intentFilter, Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(br, intentFilter);
        }

        // Both steps read stored running data, so the screen opens showing the saved switch state
        // and language.
        initAiChatState();
        initSource();
    }


    /**
     * Bound as a click handler. A Switch toggles itself before its click listener runs, so
     * isChecked already gives the new position.
     */
    @OnClick(R.id.sEnable)
    public void onSEnableCheckedChanged() {
        boolean checked;
        checked = sEnable.isChecked();
        try {
            int state = Integer.valueOf(iBraceletplusHelper.getRunningData("P_CUR_DEVICE_SYSTEM_STATE", "0"));
            // Turning on is refused unless the stored state is idle, for example while recording:
            // the switch is turned back off and a dialog explains. Turning off always goes
            // through.
            if (checked && state != CommonAttributes.DEVICE_SYSTEM_STATE_IDLE) {
                sEnable.setChecked(false);
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.Device_In_Use_Not_AI))
                        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
                return;
            }

            // Stores 4 (AI chat, the state updateAiChatState shows as on) or 0, before the service is told.
            iBraceletplusHelper.addRunningData("P_CUR_DEVICE_SYSTEM_STATE", String.valueOf(checked ? CommonAttributes.DEVICE_SYSTEM_STATE_AI_CHATING : CommonAttributes.DEVICE_SYSTEM_STATE_IDLE));
            // With no service handle, only the stored state changes.
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.setAiChatState(checked);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private void initAiChatState() {
        updateAiChatState(Integer.valueOf(iBraceletplusHelper.getRunningData("P_CUR_DEVICE_SYSTEM_STATE", "0")));
    }

    private void initData() {
        langTypes[0] = "zh-CN";
        langTypes[1] = "en-GB";
        langTypes[2] = "de-DE";
        langTypes[3] = "es-ES";
        langTypes[4] = "fr-FR";
        langTypes[5] = "it-IT";
        langTypes[6] = "ja-JP";
        langTypes[7] = "ko-KR";
        langTypes[8] = "pt-PT";
        langTypes[9] = "ru-RU";
        langTypes[10] = "sv-SE";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(br);
    }


    /**
     * Only the AI chat state turns the switch on, and the other three listed states turn it off.
     * Any other value leaves the switch unchanged. setChecked does not fire the click listener, so
     * these updates never write state or call the service.
     */
    private void updateAiChatState(int state) {
        switch (state) {
            case CommonAttributes.DEVICE_SYSTEM_STATE_IDLE:
                sEnable.setChecked(false);
                break;
            case CommonAttributes.DEVICE_SYSTEM_STATE_RECORDING_VIDEO:
                sEnable.setChecked(false);
                break;
            case CommonAttributes.DEVICE_SYSTEM_STATE_RECORDING_AUDIO:
                sEnable.setChecked(false);
                break;
            case CommonAttributes.DEVICE_SYSTEM_STATE_AI_CHATING:
                sEnable.setChecked(true);
                break;
        }
    }

    private void initSource() {
        // Saved source-language index, 0 (the first entry) if unset. It indexes itemsType
        // directly, so it must lie within 0..10.
        int langIndex = Integer.valueOf(iBraceletplusHelper.getRunningData("P_USER_AI_CHAT_SRC", "0"));
        // Labels in the same order as langTypes.
        final String[] itemsType = new String[]{
                getResources().getString(R.string.ai_lang_zh_CN),
                getResources().getString(R.string.ai_lang_en_GB),
                getResources().getString(R.string.ai_lang_de_DE),
                getResources().getString(R.string.ai_lang_es_ES),
                getResources().getString(R.string.ai_lang_fr_FR),
                getResources().getString(R.string.ai_lang_it_IT),
                getResources().getString(R.string.ai_lang_ja_JP),
                getResources().getString(R.string.ai_lang_ko_KR),
                getResources().getString(R.string.ai_lang_pt_PT),
                getResources().getString(R.string.ai_lang_ru_RU),
                getResources().getString(R.string.ai_lang_sv_SE),
        };
        tvSource.setText(itemsType[langIndex]);
        mrlSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap of the source row.
                DialogPicker dialogPicker = new DialogPicker(getActivity());
                dialogPicker.showList(itemsType);
                dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int langIndex, int p2, int p3) {
                        tvSource.setText(itemsType[langIndex]);
                        iBraceletplusHelper.addRunningData("P_USER_AI_CHAT_SRC", String.valueOf(langIndex));
                        iBraceletplusHelper.addRunningData("P_USER_AI_CHAT_SRC_STRING", langTypes[langIndex]);
                        try {
                            if (DupMainActivity.mService != null) {
                                DupMainActivity.mService.setAILang(langTypes[langIndex]);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

}
