/*
 * Shows the SSID chosen in the scan list and saves it together with the typed password. The SSID
 * arrives as the ssid extra in onCreate. The connect button stores both values under P_WIFI_SSID
 * and P_WIFI_PASSWORD, which ScanWifiActivity reads for its header and sync action, then hands
 * them to DupMainActivity and closes. The eye icon switches the password field between hidden and
 * visible.
 */
package com.lanratra.ibraceletplus.rayinview.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;

public class WifiConfigActivity extends BaseActivity {
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.tvSsid)
    TextView tvSsid;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivViewPassword)
    ImageView ivViewPassword;

    /**
     * Null when the launching intent has no ssid extra; the TextView then shows empty text.
     */
    private String ssid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config);

        // initData runs before initView so ssid is set before it is displayed.
        initData();
        initView();
    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        tvSsid.setText(ssid);
    }

    private void initData() {
        Intent intent = getIntent();
        ssid = intent.getStringExtra("ssid");
    }

    @OnClick(R.id.btConnectWifi)
    void OnClickbtConnectWifi() {
        // The password is stored and sent exactly as typed, including when it is empty.
        String password = etPassword.getText().toString();
        sharedPreferences.put("P_WIFI_SSID", ssid);
        sharedPreferences.put("P_WIFI_PASSWORD", password);
        DupMainActivity.setWifiHotSpotInfo(ssid, password);

        finish();
    }

    @OnClick(R.id.ivViewPassword)
    void onViewPassword(View v) {
        EditText pwd = findViewById(R.id.etPassword);
        // Only the exact visible-password type switches back to hidden. Any other input type, such
        // as the layout's starting one, becomes visible.
        if (pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            //修改为密码隐藏
            pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivViewPassword.setImageResource(R.mipmap.password_unview);
        } else {
            //修改为密码可见
            pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivViewPassword.setImageResource(R.mipmap.password_view);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        pwd.setSelection(pwd.getText().length());
    }
}
