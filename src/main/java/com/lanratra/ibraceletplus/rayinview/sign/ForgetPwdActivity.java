/*
 * Gives MemberFormActivity the reset_password command, a default error text and the extra body
 * fields. MemberFormActivity validates the form, posts it, and calls onSuccess only when
 * error_code is 200.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import android.os.Bundle;
import android.widget.Toast;

import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;

import org.json.JSONObject;

/**
 * Sets a new password for an account on the member server (reset_password) and returns to the login
 * screen.
 */
public class ForgetPwdActivity extends MemberFormActivity {

    public ForgetPwdActivity() {
        // The default error appears when the reply cannot be parsed or its code has no
        // error_<code> string.
        super("reset_password", R.string.app_change_password_error_499);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
    }

    @OnClick(R.id.bReset)
    void OnClickbReset() {
        submit();
    }

    @Override
    void putBody(JSONObject body_rpc, String newPwd) throws Exception {
        // The server receives the result of SysUtil.calcPasswordMd5, not the typed password,
        // together with the value from SysUtil.getVID.
        body_rpc.put("new_password", SysUtil.calcPasswordMd5(newPwd));
        body_rpc.put("vid", SysUtil.getVID());
    }

    @Override
    void onSuccess(JSONObject clsntRslt) {
        Toast.makeText(this, R.string.sign_reset_password_success, Toast.LENGTH_LONG).show();
        // finish returns to the screen that started this one.
        finish();
    }
}
