/*
 * Runs the account screen, reading the token, nickname, username and source from
 * iBraceletplusHelper's running data to fill the title bar and two text views. Nickname edits are
 * written back to that store as they happen. onCreate binds the views first, then initData loads
 * the token into passport before initView reads it, so the nickname view is enabled only when a
 * token is stored. Click handlers open other screens, two of them passing a "title_name" string in
 * the intent extras. Touches the child views leave unhandled hide the keyboard.
 */
package com.lanratra.ibraceletplus.rayinview.user;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.introduction.ImageContentActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.DupAboutActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.UserInfoActivity;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;

    /**
     * Copy of the stored "Token" value, filled by initData; an empty string leaves the nickname
     * view disabled in initView.
     */
    private String passport = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        // Fills the @BindView fields and click listeners; initView dereferences those fields, so
        // it has to run after this.
        ButterKnife.bind(this);

        // initData has to come before initView, because initView tests passport; in the other
        // order passport would still be "" and the nickname view would always be disabled.
        initData();

        initView();
    }

    private void initView() {
        // Makes the status bar translucent with alpha 0 over the title bar layout.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        if (!passport.equals("")) {
            tvNickName.setEnabled(true);
        } else {
            tvNickName.setEnabled(false);
        }

        // The stored nickname is set before the watcher is added, so loading it does not trigger a
        // write back to the store.
        String nickName = iBraceletplusHelper.getRunningData("nickname", "");
        tvNickName.setText(nickName);
        tvNickName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Stores the whole current text on every change, so clearing the view saves "" as the
            // nickname.
            public void afterTextChanged(Editable s) {
                iBraceletplusHelper.addRunningData("nickname", s.toString());
            }
        });

        String strUsername = iBraceletplusHelper.getRunningData("username", "");

        // Fills the user name only when a token is stored; otherwise tvUserName keeps whatever
        // text the layout gives it.
        if (!iBraceletplusHelper.getRunningData("Token", "").equals("")) {
            tvUserName.setText(strUsername);

            String strSource = iBraceletplusHelper.getRunningData("source", "origin");
            // "origin" is both the default and the value that keeps the username; any other stored
            // source replaces it, so a source "x" shows "x" instead of the username.
            if (!strSource.equals("origin")) {
                tvUserName.setText(strSource);
            }
        }
    }

    private void initData() {
        passport = iBraceletplusHelper.getRunningData("Token", "");
    }

    private void initDevice(BleDeviceItem temp) {
        // Integer.parseInt throws NumberFormatException if the stored value is not an integer; the
        // default "0" equals BluetoothProfile.STATE_DISCONNECTED, which falls to the else branch.
        int state = Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0"));

        if (state == BluetoothProfile.STATE_CONNECTED) {
            saveLog("initDevice connect state.");
        } else {
            saveLog("initDevice disconnect state.");
            saveLog("initDevice update disconnect image");
        }
    }

    @OnClick(R.id.tvAccount)
    void OnClickTvAccount(View view) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvPermission)
    void OnClickTvPermission(View view) {
        Intent intent = new Intent(getActivity(), ImageContentActivity.class);

        Bundle bundle = new Bundle();
        // Puts "permission_introduction" under the "title_name" key in the intent extras for
        // ImageContentActivity.
        bundle.putString("title_name", "permission_introduction");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.tvFeedback)
    void OnClickTvFeedback(View view) {

    }

    @OnClick(R.id.tvPrivacy)
    void OnClickTvPrivacy(View view) {
        Intent intent = new Intent(getActivity(), HtmlContentActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("title_name", "user_privacy");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.tvAbout)
    void OnClickTvAbout(View view) {
        Intent intent = new Intent(getActivity(), DupAboutActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only touches that child views leave unhandled reach this method. They hide the keyboard
        // and take focus off the nickname.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus()!=null) {
            // Hides the keyboard only when the focused view is attached to a window, since
            // hideSoftInputFromWindow needs that view's token.
            if (getCurrentFocus().getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                tvNickName.clearFocus();
            }
        }
        // The event is always passed on to the base handler, so hiding the keyboard here does not
        // consume the touch.
        return super.onTouchEvent(event);
    }

}
