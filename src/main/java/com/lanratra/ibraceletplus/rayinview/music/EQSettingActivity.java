/*
 * Edits a custom ten-band equalizer preset and sends it over the app's service on confirm.
 * onCreate binds the views, reads a display name and a mode from the launching intent, then
 * initView loads ten stored band values into the eqs array and the bars and hooks each bar's
 * listener to write back into its own slot. eqs is therefore the only state shared between the
 * bars and the confirm handler. Confirm persists eqs, the preset name and a mode marker to
 * sharedPreferences, pushes the values through DupMainActivity.mService, then closes. Cancel
 * closes without writing anything.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

public class EQSettingActivity extends BaseActivity {

    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    
    @BindView(R.id.band1)
    EqualizerBarView band1;
    @BindView(R.id.band2)
    EqualizerBarView band2;
    @BindView(R.id.band3)
    EqualizerBarView band3;
    @BindView(R.id.band4)
    EqualizerBarView band4;
    @BindView(R.id.band5)
    EqualizerBarView band5;
    @BindView(R.id.band6)
    EqualizerBarView band6;
    @BindView(R.id.band7)
    EqualizerBarView band7;
    @BindView(R.id.band8)
    EqualizerBarView band8;
    @BindView(R.id.band9)
    EqualizerBarView band9;
    @BindView(R.id.band10)
    EqualizerBarView band10;

    @BindView(R.id.etName)
    EditText etName;

    /**
     * Slot i mirrors band i+1; it starts from stored values and changes only when that bar's
     * listener fires after a drag.
     */
    int eqMode = 0;
    int[] eqs = {0,0,0,0,0,0,0,0,0,0};

    int baseEqValue = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_eq_setting);
        ButterKnife.bind(this);

        // getExtras is read directly, so the launching intent is expected to carry "name" and
        // "mode" extras.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("name");
        etName.setText(name);

        eqMode = bundle.getInt("mode");

        // initView must follow ButterKnife.bind, since it dereferences the bound bars and title
        // bar.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {

    }

    private void initView() {

        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        // load the saved band values
        for(int loop=0; loop<10; loop++){
            // Keys run "eqs0" to "eqs9", and a missing key yields 0, the bar's centre position.
            eqs[loop] = sharedPreferences.getInt("eqs"+loop,0);
        }

        // setValue clamps to -100..100 for display but does not call the listener, so eqs keeps
        // the raw stored number until the user drags that bar.
        band1.setValue(eqs[0]);
        band2.setValue(eqs[1]);
        band3.setValue(eqs[2]);
        band4.setValue(eqs[3]);
        band5.setValue(eqs[4]);
        band6.setValue(eqs[5]);
        band7.setValue(eqs[6]);
        band8.setValue(eqs[7]);
        band9.setValue(eqs[8]);
        band10.setValue(eqs[9]);

        // Listeners are attached after the initial setValue calls; each writes only its own index,
        // e.g. dragging band4 to 35 sets eqs[3] = 35.
        band1.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[0] = value;
            }
        });
        band2.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[1] = value;
            }
        });
        band3.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[2] = value;
            }
        });
        band4.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[3] = value;
            }
        });
        band5.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[4] = value;
            }
        });
        band6.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[5] = value;
            }
        });
        band7.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[6] = value;
            }
        });
        band8.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[7] = value;
            }
        });
        band9.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[8] = value;
            }
        });
        band10.setOnValueChangeListener(new EqualizerBarView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                eqs[9] = value;
            }
        });
    }

    /**
     * Reads the stored BLE state string (default "0") and only logs whether it equals
     * STATE_CONNECTED; Integer.parseInt throws NumberFormatException if the stored text is not
     * numeric.
     */
    private void initDevice(BleDeviceItem device) {

        // check the current BLE connection state
        int nCurState = Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0"));
        if(nCurState == BluetoothProfile.STATE_CONNECTED){
            saveLog("initDevice connect state.");
        } else {
            saveLog("initDevice disconnect state.");

            saveLog("initDevice update disconnect image");
        }
    }

    @OnClick(R.id.btConfirm)
    void OnClickBtConfirm(View v) {
        try {
            // Writes use the same "eqs"+i keys that initView reads, so the next opening of this
            // screen shows the confirmed values.
            for (int i = 0; i < 10; i++) {
                sharedPreferences.put("eqs" + i, eqs[i]);
            }

            sharedPreferences.put("last_eq_mode", 0xff);
            sharedPreferences.put("custom_eq_name", etName.getText().toString());

            // Preferences are written before this call, so if it throws, the new values are
            // already stored but finish is never reached; 0xff matches the value saved as
            // last_eq_mode, and 10 matches the length of eqs.
            DupMainActivity.mService.setEqInfo2(0xff, 0, 10, eqs);
        } catch (RemoteException e) {
            // A RemoteException is rethrown unchecked, so the failure propagates out of the click
            // handler instead of being logged.
            throw new RuntimeException(e);
        }

        finish();
    }

    @OnClick(R.id.btCancel)
    void OnClickBtCancel(View v) {

        // Leaves without saving, so any edits held in eqs are dropped.
        finish();
    }
}
