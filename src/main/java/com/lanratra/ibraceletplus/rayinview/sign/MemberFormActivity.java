/*
 * Shares the flow of the member-server forms. submit validates the fields, shows a loading dialog
 * and posts the request on a new thread. post builds a JSON envelope whose header fields are fixed
 * and whose body is filled partly by the subclass. The reply comes back to handler on the main
 * thread, which dismisses the dialog and either calls onSuccess or shows an error. Subclasses pass
 * their command and default error to the constructor and must set a layout with etName, etPassword
 * and etPassword2 before submit runs.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogLoading;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * A name, password and repeat form that posts one member-server command; error codes show as
 * LoginActivity shows them (error_<code>), other codes get the screen's default.
 */
abstract class MemberFormActivity extends BaseActivity {
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etPassword2)
    EditText etPassword2;
    private DialogLoading dl;
    /**
     * submit sets username on the main thread, and post reads it on the worker thread started
     * afterwards.
     */
    String username;
    private final String command;
    private final int defaultError;

    MemberFormActivity(String command, int defaultError) {
        this.command = command;
        this.defaultError = defaultError;
    }

    /**
     * putBody adds the command-specific fields. password is the raw text from etPassword, and any
     * exception thrown here ends post with an empty result.
     */
    abstract void putBody(JSONObject body, String password) throws Exception;

    abstract void onSuccess(JSONObject result) throws Exception;

    /**
     * The handler is created during field initialisation, so it uses the main thread's looper and
     * its callback runs on the UI thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dl.dismiss();
            try {
                // A failed request returns an empty string, which JSONObject rejects, so network
                // failures end in the catch block and show defaultError.
                JSONObject clsntRslt = new JSONObject(msg.getData().getString("result"));
                int erroCode = clsntRslt.getInt("error_code");
                if (erroCode == 200) {
                    onSuccess(clsntRslt);
                } else {
                    // Example: error_code 499 looks up a string named error_499. getIdentifier
                    // returns 0 when no such string exists, and then the default is shown.
                    int res = getResources().getIdentifier("error_" + erroCode, "string", getPackageName());
                    Toast.makeText(MemberFormActivity.this, res != 0 ? res : defaultError, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MemberFormActivity.this, defaultError, Toast.LENGTH_LONG).show();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dl = new DialogLoading(this);
    }

    void submit() {
        username = etName.getText().toString();
        final String password = etPassword.getText().toString();
        if (username.trim().equals("")) {
            etName.setError(getString(R.string.app_login_username_missed));
            return;
        }
        // The password must be 6 to 16 characters and not blank; the same bounds are filled into
        // the error message.
        if (password.trim().equals("") || password.length() < 6 || password.length() > 16) {
            etPassword.setError(getString(R.string.app_login_password_len_invalid, 6, 16));
            return;
        }
        // Only the password is compared with the repeat field. The name is sent untrimmed.
        if (!password.equals(etPassword2.getText().toString())) {
            etPassword2.setError(getString(R.string.app_change_password_error_new_pwd_unmatch));
            return;
        }
        // The dialog stays up until handler gets the reply, and a reply always arrives because
        // post returns a string on every path.
        dl.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", post(password));
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private String post(String password) {
        HttpPost httppost = new HttpPost("https://api.wristband-cloud.example:8081/ronaldo-member");
        JSONObject header_rpc = new JSONObject();
        try {
            header_rpc.put("action_cmd", command);
            // seq_id is the current time in milliseconds, as a string.
            header_rpc.put("seq_id", String.valueOf(System.currentTimeMillis()));
            header_rpc.put("version", SysUtil.getApiVersion());

            JSONObject body_rpc = new JSONObject();
            // The username is URL-encoded as UTF-8 inside the JSON body.
            body_rpc.put("username", URLEncoder.encode(username, "utf-8"));
            putBody(body_rpc, password);
            header_rpc.put("body", body_rpc);

            httppost.setEntity(new StringEntity(header_rpc.toString()));
            return EntityUtils.toString(new DefaultHttpClient().execute(httppost).getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while building or sending the request returns an empty string rather than
        // null.
        return "";
    }
}
