package com.lanratra.ibraceletplus.rayinview.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogLoading;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Registers an account on the member server with register_login, which also signs it in: on success
 * it keeps what LoginActivity keeps and goes on to the main screen.
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etPassword2)
    EditText etPassword2;
    private DialogLoading dl;
    private String username;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dl.dismiss();
            try {
                JSONObject clsntRslt = new JSONObject(msg.getData().getString("result"));
                int erroCode = Integer.valueOf((String) clsntRslt.get("error_code"));
                if (erroCode == 200) {
                    JSONObject bodytObj = clsntRslt.getJSONObject("body");
                    String memberid = (String) bodytObj.get("memberid");
                    iBraceletplusHelper.addRunningData("username", username);
                    iBraceletplusHelper.addRunningData("Token", (String) bodytObj.get("tid"));
                    iBraceletplusHelper.addRunningData("memberid", memberid);
                    sharedPreferences.put("memberid", memberid);
                    Toast.makeText(RegisterActivity.this, R.string.app_login_success, Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(RegisterActivity.this, DupMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // error_<code> strings as LoginActivity shows them; other codes get the default
                    int res = getResources().getIdentifier("error_" + erroCode, "string", getPackageName());
                    Toast.makeText(RegisterActivity.this, res != 0 ? res : R.string.sign_up_error_499, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        dl = new DialogLoading(this);
    }

    @OnClick(R.id.bRegister)
    void OnClickbRegister() {
        username = etName.getText().toString();
        final String password = etPassword.getText().toString();
        if (username.trim().equals("")) {
            etName.setError(getString(R.string.app_login_username_missed));
            return;
        }
        if (password.trim().equals("") || password.length() < 6 || password.length() > 16) {
            etPassword.setError(getString(R.string.app_login_password_len_invalid, 6, 16));
            return;
        }
        if (!password.equals(etPassword2.getText().toString())) {
            etPassword2.setError(getString(R.string.app_change_password_error_new_pwd_unmatch));
            return;
        }
        dl.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", register(username, password));
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private String register(String userName, String password) {
        HttpPost httppost = new HttpPost("http://api.wristband-cloud.example:8081/ronaldo-member");
        JSONObject header_rpc = new JSONObject();
        try {
            header_rpc.put("action_cmd", "register_login");
            header_rpc.put("seq_id", String.valueOf(System.currentTimeMillis()));
            header_rpc.put("version", SysUtil.getApiVersion());

            JSONObject body_rpc = new JSONObject();
            body_rpc.put("username", URLEncoder.encode(userName, "utf-8"));
            body_rpc.put("pwd", SysUtil.calcPasswordMd5(password));
            body_rpc.put("vid", SysUtil.getVID());
            body_rpc.put("phone_id", SysUtil.getPhoneId(this));
            body_rpc.put("phone_name", SysUtil.getPhoneName());
            body_rpc.put("phone_os", SysUtil.getPhoneOS(this));
            body_rpc.put("app_version", SysUtil.getAppVersion(this));
            body_rpc.put("nation", SysUtil.getNationName(this));
            // an account of the app's own, the source member_delete names as well
            body_rpc.put("source", "origin");
            header_rpc.put("body", body_rpc);

            httppost.setEntity(new StringEntity(header_rpc.toString()));
            return EntityUtils.toString(new DefaultHttpClient().execute(httppost).getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
