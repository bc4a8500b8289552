/*
 * Builds the sign-up request for MemberFormActivity and handles its reply. putBody adds the hashed
 * password and phone and app details to the register_login body. onSuccess stores the returned ids
 * and opens the main screen.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;

import org.json.JSONObject;

/**
 * Registers an account on the member server with register_login, which also signs it in: on success
 * it keeps what LoginActivity keeps and goes on to the main screen.
 */
public class RegisterActivity extends MemberFormActivity {

    public RegisterActivity() {
        // Hands MemberFormActivity the RPC name and the string resource for this form's error
        // message.
        super("register_login", R.string.sign_up_error_499);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold etName, etPassword, etPassword2 and bRegister, because
        // RegisterActivity_ViewBinding requires each of them.
        setContentView(R.layout.activity_register);
    }

    @OnClick(R.id.bRegister)
    void OnClickbRegister() {
        submit();
    }

    @Override
    void putBody(JSONObject body_rpc, String password) throws Exception {
        // Only the hash from SysUtil.calcPasswordMd5 goes into the body, not the typed password.
        body_rpc.put("pwd", SysUtil.calcPasswordMd5(password));
        body_rpc.put("vid", SysUtil.getVID());
        body_rpc.put("phone_id", SysUtil.getPhoneId(this));
        body_rpc.put("phone_name", SysUtil.getPhoneName());
        body_rpc.put("phone_os", SysUtil.getPhoneOS(this));
        body_rpc.put("app_version", SysUtil.getAppVersion(this));
        body_rpc.put("nation", SysUtil.getNationName(this));
        // an account of the app's own, the source member_delete names as well
        body_rpc.put("source", "origin");
    }

    @Override
    void onSuccess(JSONObject clsntRslt) throws Exception {
        JSONObject bodytObj = clsntRslt.getJSONObject("body");
        // The casts need memberid and tid to be strings. If memberid is missing, the exception
        // leaves onSuccess before anything is stored; if tid is missing, username has already been
        // stored.
        String memberid = (String) bodytObj.get("memberid");
        iBraceletplusHelper.addRunningData("username", username);
        iBraceletplusHelper.addRunningData("Token", (String) bodytObj.get("tid"));
        iBraceletplusHelper.addRunningData("memberid", memberid);
        // Of the three values, only memberid is also put into sharedPreferences.
        sharedPreferences.put("memberid", memberid);
        Toast.makeText(this, R.string.app_login_success, Toast.LENGTH_LONG).show();

        Intent intent = new Intent(this, DupMainActivity.class);
        // SINGLE_TOP reuses DupMainActivity when it is already on top of the task instead of
        // stacking a second copy; finish then takes this form off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
