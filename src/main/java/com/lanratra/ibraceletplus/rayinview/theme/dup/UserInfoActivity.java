/*
 * Shows the account screen and handles logout and account deletion. initView shows the username,
 * and reveals the change-password and deletion rows, only when a Token is stored; initData keeps
 * that Token in passport for the logout request. Logout and deletion each post a JSON command on a
 * background thread. The reply string comes back through a Handler in a Bundle under "result", and
 * from there the code clears local account data and opens LoginActivity in a new, cleared task.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.sign.LoginActivity;
import com.lanratra.ibraceletplus.rayinview.util.HttpUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.keeprapid.serverdataload.model.Key;
import com.keeprapid.serverdataload.util.OrmUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.rlDeletion)
    RelativeLayout rlDeletion;
    @BindView(R.id.rlChange)
    RelativeLayout rlChange;
    @BindView(R.id.btLogin)
    Button btLogin;

    /**
     * When set, leaving while logged out still refreshes the main screen's profile before login
     * opens.
     */
    protected boolean bChange = false;

    /**
     * Runs off the main thread because logout blocks on the network; the reply, or an empty string
     * on failure, is passed to logoutHandler.
     */
    private Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            final String result = logout();
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", result);
            msg.setData(data);
            logoutHandler.sendMessage(msg);
        }
    };

    /**
     * Created along with the activity on the main thread, so it can start an activity. It opens
     * login whatever the reply says, so logout still ends at the login screen when the request
     * failed.
     */
    Handler logoutHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            Log.i(TAG, "logout result:" + result);

            Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK leaves LoginActivity as the only activity in its
            // task, so Back cannot return to the account screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        initData();
        initView();
    }

    private int unitMode = Integer.parseInt("0");
    private String passport = "";

    private void initView() {

        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
        String username = iBraceletplusHelper.getRunningData("username", "");
        String Token = iBraceletplusHelper.getRunningData("Token", "");
        // Only a stored Token counts as logged in. The username is then shown, unless source names
        // a login other than "origin", in which case source is shown instead.
        if(!Token.equals("")){
            tvUserName.setText(username);

            String source = iBraceletplusHelper.getRunningData("source", "origin");
            if(!source.equals("origin")){
                tvUserName.setText(source);
            }
        }

        // The same Token check sets up the screen: logout label and visible account rows when a
        // Token is stored, or login label with those rows removed from the layout when it is not.
        if(!Token.equals("")){
            rlChange.setVisibility(View.VISIBLE);
            rlDeletion.setVisibility(View.VISIBLE);
            btLogin.setText(R.string.setting_user_info_logout);
        }else{
            rlChange.setVisibility(View.GONE);
            rlDeletion.setVisibility(View.GONE);
            btLogin.setText(R.string.action_login);
        }
    }

    private String logout() {

        String serverAddress = "https://api.wristband-cloud.example:8081/ronaldo-member";
        HttpPost httppost = new HttpPost(serverAddress);

        JSONObject body = new JSONObject();
        JSONObject logoutJson = new JSONObject();
        try {
            String cmd = "logout";

            // The envelope carries the command, a millisecond seq_id and the API version, and
            // wraps a body holding the token (tid) and vid.
            logoutJson.put("action_cmd", cmd);
            logoutJson.put("seq_id", String.valueOf(System.currentTimeMillis()));
            logoutJson.put("version", SysUtil.getApiVersion());
            // passport is used rather than the stored Token because OnClickbtLogin deletes Token
            // in resetLocalUserInfo before this thread starts.
            body.put("tid", passport);
            body.put("vid", SysUtil.getVID());

            logoutJson.put("body", body);

            Log.w(TAG, "logout url:" + serverAddress);
            Log.i(TAG, "logout request:" + cmd);

            StringEntity se;
            se = new StringEntity(logoutJson.toString());
            httppost.setEntity(se);

            HttpClient httpClient = new DefaultHttpClient();

            HttpResponse httpResponse;

            httpResponse = httpClient.execute(httppost);
            // Returns the whole response body as a string; any exception, including a network
            // failure, falls through to the empty-string return.
            return EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initData() {
        // Captured once at creation; logout relies on this copy still holding the token after
        // resetLocalUserInfo has run.
        passport = iBraceletplusHelper.getRunningData("Token", "");

        // Integer.valueOf throws NumberFormatException if the stored unit is not an integer
        // string.
        unitMode = Integer.valueOf(iBraceletplusHelper
                .getRunningData("DistanceUnit", "0"));
    }



    @OnClick(R.id.tvChangePassword)
    void OnClicktvChange(){
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @OnClick(R.id.btLogin)
    void OnClickbtLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // An empty passport means there is no session. The code only goes to login, refreshing the
        // profile first when bChange is set, and closes this screen.
        if(passport.equals("")){
            if(bChange){
                DupMainActivity.setUserProfile();
            }
            startActivity(intent);
            finish();
        }else{
            // Local data is wiped and the profile refreshed before the server is told, so the app
            // is logged out locally even if the request never completes.
            resetLocalUserInfo();
            DupMainActivity.setUserProfile();
            // With a network, logoutHandler opens the login screen once the reply arrives; without
            // one, login opens now. Either way this screen finishes at once.
            if (HttpUtil.isNetworkConnected(UserInfoActivity.this)) {
                new Thread(logoutRunnable).start();
            } else {
                startActivity(intent);
            }
            finish();
        }

    }

    public void resetLocalUserInfo(){
        // Removes each stored session and profile value, Token first, so this screen shows the
        // logged-out state if it is built again.
        iBraceletplusHelper.delRunningData("Token");
        iBraceletplusHelper.delRunningData("userid");
        iBraceletplusHelper.delRunningData("username");
        iBraceletplusHelper.delRunningData("nickname");
        iBraceletplusHelper.delRunningData("Gender");
        iBraceletplusHelper.delRunningData("Height");
        iBraceletplusHelper.delRunningData("Weight");
        iBraceletplusHelper.delRunningData("StepStride");
        iBraceletplusHelper.delRunningData("Birthday");
        iBraceletplusHelper.delRunningData("State");
        iBraceletplusHelper.delRunningData("memberid");

        String fileSdcardPath = SysUtil.createSDCardDir(
                this.getApplicationContext(), "/rayinview/imgs");
        // The cached avatar is deleted only when createSDCardDir returns a non-empty path.
        if (fileSdcardPath.length() != 0) {
            String tmpPngFile = fileSdcardPath + "/headimg.jpg";
            SysUtil.deleteFile(tmpPngFile);
        }

        // Sets member to 0 on the Key record fetched for mid and writes it back.
        Key keyData = OrmUtil.getKey(mid);
        keyData.member = 0;
        OrmUtil.updateObject(keyData);
    }

    @OnClick(R.id.tvDeletion)
    void OnClicktvDeletion(){
        // Deletion starts only after the user confirms; the cancel button just closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.delete_account_title)
                .setMessage(R.string.delete_account_message)
                .setPositiveButton(R.string.delete_account_confirm,
                        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread(new deleteAccountRunnable()).start();
            }
        }).setNegativeButton(R.string.action_cancel, null).show();
    }

    /**
     * Follows the same pattern as logoutRunnable: a blocking request runs off the main thread, and
     * the reply goes to deleteAccountHandler.
     */
    class deleteAccountRunnable implements Runnable {
        @Override
        public void run() {
            final String result = deleteAccount();
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", result);
            msg.setData(data);
            deleteAccountHandler.sendMessage(msg);
        }
    }

    /**
     * Created with the activity on the main thread, so the toasts and navigation below run on the
     * UI thread.
     */
    Handler deleteAccountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            Log.i(TAG, "result:"+result);
            try {
                // An empty reply from a failed request is not valid JSON, so it lands in the
                // JSONException branch and shows the generic error toast.
                JSONObject resultJson = new JSONObject(result);
                int error_code = resultJson.getInt("error_code");
                Log.w(TAG, "delete account result : " + error_code);
                switch (error_code) {
                    // 200 means the account was deleted. It is then cleared locally and logged out
                    // the same way as in OnClickbtLogin, and the logout request still carries the
                    // token held in passport.
                    case 200:
                        Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        resetLocalUserInfo();
                        DupMainActivity.setUserProfile();
                        if (HttpUtil.isNetworkConnected(UserInfoActivity.this)) {
                            new Thread(logoutRunnable).start();
                        } else {
                            startActivity(intent);
                        }
                        finish();
                        break;
                    // 41004 has its own message; every other code shows the generic error and
                    // leaves the user on this screen.
                    case 41004:
                        Toast.makeText(UserInfoActivity.this, R.string.error_41004, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(UserInfoActivity.this, R.string.delete_account_error_499, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(UserInfoActivity.this, R.string.delete_account_error_499, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(UserInfoActivity.this, R.string.delete_account_error_499, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private String deleteAccount() {
        String serverAddress = "https://api.wristband-cloud.example:8081/ronaldo-member";
        HttpPost httppost = new HttpPost(serverAddress);
        JSONObject body = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            String cmd = "member_delete";
            request.put("action_cmd", cmd);
            request.put("seq_id", String.valueOf(System.currentTimeMillis()));
            request.put("version", SysUtil.getApiVersion());

            // Token is read fresh here; the reset only happens after a 200 reply. source is always
            // sent as "origin", whatever source value is stored.
            String token = iBraceletplusHelper.getRunningData("Token", "");
            body.put("source", "origin");
            body.put("tid", token);
            body.put("vid", SysUtil.getVID());
            request.put("body", body);

            Log.w(TAG, "delete account request : " + cmd);
            StringEntity se = new StringEntity(request.toString());
            httppost.setEntity(se);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse;
            httpResponse = httpClient.execute(httppost);
            return EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
