/*
 * Lets the user change their account password. A click on the change button reads the three
 * password fields on the UI thread and checks them in order: new-password length, that the
 * confirmation matches, and that a network is connected. It then shows a loading dialog and posts
 * a JSON request from a worker thread. The raw response text comes back through a Handler created
 * on the UI thread. That Handler reads the response's error_code, shows a matching toast and
 * dismisses the dialog. The generated view binding must have filled the EditText fields before a
 * click can reach the click method.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.HttpUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogLoading;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 用户修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity{
    @BindView(R.id.etOldPwd)
    EditText etOldPwd;
    @BindView(R.id.etNewPwd)
    EditText etNewPwd;
    @BindView(R.id.etNewPwd2)
    EditText etNewPwd2;
    /**
     * Created once in onCreate; shown just before the worker thread starts and dismissed by the
     * result handler on every outcome, including a parse failure.
     */
    private DialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initData();
    }

    private void initData(){
       dialogLoading=new DialogLoading(this);
    }

    /**
     * Each failed check shows a toast and returns before the dialog is shown or any request is
     * sent; only the new password and its confirmation are validated here.
     */
    @OnClick(R.id.bChange)
    void OnClickbChange(){
        // Declared final because the anonymous Runnable below captures it and passes it on to
        // changePwd.
        final String oldPwd = etOldPwd.getText().toString();
        final String newPwd = etNewPwd.getText().toString();
        String confirmNewPwd = etNewPwd2.getText().toString();

        // new password must not be blank and must have a valid length.
        if(newPwd.trim().equals("") || newPwd.length()<6 || newPwd.length()>16){
            // Both bounds are inclusive: "abc12" (5 chars) and a 17-char entry are rejected, and 6
            // and 16 are formatted into the message. Six spaces pass the length test but fail the
            // trim test.
            Toast.makeText(ChangePasswordActivity.this,
                    String.format(getResources().getString(R.string.app_login_password_len_invalid),6,16),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // new password not match
        if(!newPwd.equals(confirmNewPwd)){
            Toast.makeText(ChangePasswordActivity.this, R.string.app_change_password_error_new_pwd_unmatch, Toast.LENGTH_SHORT).show();
            return;
        }

        // no network connected.
        if(!HttpUtil.isNetworkConnected(ChangePasswordActivity.this)){
            Toast.makeText(ChangePasswordActivity.this, R.string.state_disconnected, Toast.LENGTH_SHORT).show();
            return;
        }else{
            // The dialog is shown before the thread starts, so it stays visible until
            // handleMessage dismisses it.
            dialogLoading.show();
            // crate a handler to handle ble change password result.
            final Handler changePwdHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The worker always sends a "result" string. An empty string from a failed
                    // request makes new JSONObject throw, as does a reply with no error_code, so
                    // either case falls to the catch and shows the generic error toast.
                    String result = msg.getData().getString("result");
                    Log.i(TAG,"result:"+result);

                    try {
                        JSONObject resultJson = new JSONObject(result);
                        int errorCode = resultJson.getInt("error_code");
                        // 200 is the success case; each listed server code maps to its own string
                        // resource in a long toast, and any other value gets the same generic
                        // message as the catch.
                        switch (errorCode){
                            case 200:
                                Toast.makeText(ChangePasswordActivity.this, R.string.app_change_password_success, Toast.LENGTH_SHORT).show();
                                break;
                            case 40000:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_40000, Toast.LENGTH_LONG).show();
                                break;
                            case 40001:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_40001, Toast.LENGTH_LONG).show();
                                break;
                            case 40002:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_40002, Toast.LENGTH_LONG).show();
                                break;
                            case 40003:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_40003, Toast.LENGTH_LONG).show();
                                break;
                            case 41001:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_41001, Toast.LENGTH_LONG).show();
                                break;
                            case 41002:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_41002, Toast.LENGTH_LONG).show();
                                break;
                            case 41003:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_41003, Toast.LENGTH_LONG).show();
                                break;
                            case 41004:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_41004, Toast.LENGTH_LONG).show();
                                break;
                            case 41005:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_41005, Toast.LENGTH_LONG).show();
                                break;
                            case 41006:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_41006, Toast.LENGTH_LONG).show();
                                break;
                            case 41007:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_41007, Toast.LENGTH_LONG).show();
                                break;
                            case 42001:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_42001, Toast.LENGTH_LONG).show();
                                break;
                            case 42002:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_42002, Toast.LENGTH_LONG).show();
                                break;
                            case 42003:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_42003, Toast.LENGTH_LONG).show();
                                break;
                            case 42004:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_42004, Toast.LENGTH_LONG).show();
                                break;
                            case 42005:
                                Toast.makeText(ChangePasswordActivity.this, R.string.error_42005, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                Toast.makeText(ChangePasswordActivity.this, R.string.app_change_password_error_499, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ChangePasswordActivity.this, R.string.app_change_password_error_499, Toast.LENGTH_SHORT).show();
                    }
                    // Placed after both the switch and the catch so the dialog closes whatever the
                    // response was.
                    dialogLoading.dismiss();

                    // Returning false lets the Handler's own handleMessage run next, which does
                    // nothing on a plain Handler.
                    return false;
                }
            });

            // The blocking HTTP call runs off the UI thread, because Android rejects network
            // access on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = changePwd(oldPwd,newPwd);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    msg.setData(bundle);
                    // sendMessage delivers to the Looper of the thread that created
                    // changePwdHandler, the UI thread, where toasts and the dialog may be touched.
                    changePwdHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * @param oldPwd, user old password
     * @param newPwd, user new password.
     * @return ble change password result.
     */
    private String changePwd(String oldPwd,String newPwd){
        String strUrl = "https://api.member-server.example:8081/ronaldo-member";
        HttpPost httpPost = new HttpPost(strUrl);;

        // The request is an envelope with action_cmd, seq_id and version, plus a nested body
        // holding tid, SysUtil.getVID() and both passwords passed through SysUtil.calcPasswordMd5.
        JSONObject root = new JSONObject();
        JSONObject bodyObj;
        try {
            root.put("action_cmd", "change_password");
            // seq_id is the millisecond clock as a decimal string, so two requests in the same
            // millisecond carry the same value.
            root.put("seq_id",String.valueOf(System.currentTimeMillis()));
            root.put("version",SysUtil.getApiVersion());

            bodyObj = new JSONObject();
            bodyObj.put("tid",tid);
            bodyObj.put("vid", SysUtil.getVID());
            bodyObj.put("old_password",SysUtil.calcPasswordMd5(oldPwd));
            bodyObj.put("new_password",SysUtil.calcPasswordMd5(newPwd));
            root.put("body", bodyObj);

            // the body holds password hashes, so only the command is logged
            Log.w(TAG,"ble change password request : " + root.optString("action_cmd"));
            // The JSON text is sent as the raw POST entity.
            httpPost.setEntity(new StringEntity(root.toString()));

            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response;
            response = httpClient.execute(httpPost);
            // The body is returned as text whatever the HTTP status; the handler relies only on
            // the error_code inside it.
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether JSON building, I/O or the response read, becomes "", which the
            // handler turns into the generic error toast.
            return "";
        }
    }
}
