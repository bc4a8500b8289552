/*
 * Signs a user in: the login button checks consent and non-blank input, then a background thread
 * posts a JSON login request and hands the raw reply to a main-thread Handler. That Handler parses
 * error_code, stores the session on success and opens DupMainActivity. The fields username and
 * password are shared between the click handler that fills them and loginRunnable that reads them,
 * so the worker must start only after both are set. Consent is enforced only when the default
 * language is zh, through cbConfirm or the privacy choice dialog. The agreement and privacy links
 * all open HtmlContentActivity with a title_name key.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogLoading;

import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Inherits iBraceletplusHelper, sharedPreferences, TAG and getActivity from BaseActivity; none of
 * them is declared in this class.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.rlBackground)     RelativeLayout rlBackground;
    @BindView(R.id.llBackgroundTitleBar)     LinearLayout llBackgroundTitleBar;
    @BindView(R.id.llAgreementPrivacy)     LinearLayout llAgreementPrivacy;
    @BindView(R.id.bLogin)   Button bLogin;
    @BindView(R.id.ivViewPassword)  ImageView ivViewPassword;
    @BindView(R.id.cbConfirm)   CheckBox cbConfirm;
    /**
     * Filled from the input boxes on each login tap and read later by loginRunnable on its worker
     * thread; on success username is also saved as running data.
     */
    protected  String              username;
    protected  String              password;
    /**
     * Set to true only by initView when the default language is zh; then a login tap is refused
     * until cbConfirm is checked.
     */
    protected  boolean             bNeedConfirm    = false;
    /**
     * 登录Dialog
     */
    private DialogLoading dl = null;
    // 构造Handler对象
    private Handler handler = new Handler(new Handler.Callback(){
        // Runs on the Looper that was current when this field was built, which is the main thread
        // for an activity field initializer, so it may touch views and start activities; returning
        // true marks the message as handled.
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // The loading dialog is closed first so it goes away on every outcome, including
                // the parse failures caught below.
                if(dl != null && dl.isShowing()){
                    dl.dismiss();
                }
                //接收从子线程返回的数据，登录完成后的处理
                Bundle    bunde  = msg.getData();
                String    result = bunde.getString("result");

                // An empty reply, which login returns after any network error, is not valid JSON
                // and throws here, so it ends in the catch with the generic app_login_error_499
                // toast.
                JSONObject clsntRslt = new JSONObject(result);
                JSONObject bodytObj  = null;
                String     tid       = "";
                String     memberid  = "";
                
                // Codes are matched exactly: 200 is success, each listed 4xxxx code shows the
                // string resource of the same number, and any other value, e.g. 50000, falls to
                // default with app_login_error_499.
                int    erroCode = clsntRslt.getInt("error_code");
                switch (erroCode) {
                case 200 :
                    bodytObj  = clsntRslt.getJSONObject("body");
                    // A missing key throws JSONException, and a non-string value such as a number
                    // throws ClassCastException on the cast; both reach the catch before anything
                    // is stored, so no partial session is written.
                    tid       = (String)bodytObj.get("tid");
                    memberid  = (String)bodytObj.get("memberid");

                    // Token holds tid, and PolicyActivity treats a non-empty Token as signed in;
                    // memberid goes both to the running data and to sharedPreferences.
                    iBraceletplusHelper.addRunningData("username", username);
                    iBraceletplusHelper.addRunningData("Token", tid);
                    iBraceletplusHelper.addRunningData("memberid", memberid);
                    sharedPreferences.put("memberid", memberid);

                    Toast.makeText(LoginActivity.this, R.string.app_login_success, Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(LoginActivity.this, DupMainActivity.class);

                    // The login screen finishes right after starting the main screen, so Back from
                    // there does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();

                    break;
                case 40000 :
                    Toast.makeText(LoginActivity.this, R.string.error_40000, Toast.LENGTH_LONG).show();
                    break;
                case 40001 :
                    Toast.makeText(LoginActivity.this, R.string.error_40001, Toast.LENGTH_LONG).show();
                    break;
                case 40002 :
                    Toast.makeText(LoginActivity.this, R.string.error_40002, Toast.LENGTH_LONG).show();
                    break;
                case 40003 :
                    Toast.makeText(LoginActivity.this, R.string.error_40003, Toast.LENGTH_LONG).show();
                    break;
                case 41001 :
                    Toast.makeText(LoginActivity.this, R.string.error_41001, Toast.LENGTH_LONG).show();
                    break;
                case 41002 :
                    Toast.makeText(LoginActivity.this, R.string.error_41002, Toast.LENGTH_LONG).show();
                    break;
                case 41003 :
                    Toast.makeText(LoginActivity.this, R.string.error_41003, Toast.LENGTH_LONG).show();
                    break;
                case 41004 :
                    Toast.makeText(LoginActivity.this, R.string.error_41004, Toast.LENGTH_LONG).show();
                    break;
                case 41005 :
                    Toast.makeText(LoginActivity.this, R.string.error_41005, Toast.LENGTH_LONG).show();
                    break;
                case 41006 :
                    Toast.makeText(LoginActivity.this, R.string.error_41006, Toast.LENGTH_LONG).show();
                    break;
                case 41007 :
                    Toast.makeText(LoginActivity.this, R.string.error_41007, Toast.LENGTH_LONG).show();
                    break;
                case 42001 :
                    Toast.makeText(LoginActivity.this, R.string.error_42001, Toast.LENGTH_LONG).show();
                    break;
                case 42002 :
                    Toast.makeText(LoginActivity.this, R.string.error_42002, Toast.LENGTH_LONG).show();
                    break;
                case 42003 :
                    Toast.makeText(LoginActivity.this, R.string.error_42003, Toast.LENGTH_LONG).show();
                    break;
                case 42004 :
                    Toast.makeText(LoginActivity.this, R.string.error_42004, Toast.LENGTH_LONG).show();
                    break;
                case 42005 :
                    Toast.makeText(LoginActivity.this, R.string.error_42005, Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(LoginActivity.this, R.string.app_login_error_499, Toast.LENGTH_LONG).show();
                    break;
               }

            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, R.string.app_login_error_499, Toast.LENGTH_LONG).show();
            }

            return true;
        }
    });

    /**
     * 线程runnable
     */
    private Runnable  loginRunnable   = new Runnable() {
        // Does the blocking request off the main thread, then wraps the reply, possibly an empty
        // string, in a Bundle under "result", the key handleMessage reads back.
        @Override
        public void run() {
            //从网络获取数据
            String returnData = login(username, password);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // 往Bundle中存放数据
            bundle.putString("result", returnData);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };

    /**
     * 登录界面初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before init and initView because both use bound views (bLogin,
        // cbConfirm, llBackgroundTitleBar).
        ButterKnife.bind(this);    //绑定注解

        init();

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        //沉浸标题栏
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0,llBackgroundTitleBar);

        // Locale.getLanguage gives "zh" for every Chinese region variant, so all of them show the
        // agreement row and require consent; any other language leaves the row hidden and
        // bNeedConfirm false.
        if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            llAgreementPrivacy.setVisibility(View.VISIBLE);
            bNeedConfirm  = true;
        }
    }

    /**
     * 跳过登录
     */
    @OnClick(R.id.bSkip)
    void bSkipOnClick(final View view) {
        // Records that the first run is over and that consent is given, so PolicyActivity's check
        // routes to the main screen even with no Token. This screen is not finished, so Back from
        // the main screen comes back here.
        iBraceletplusHelper.addRunningData("bFirst", String.valueOf(false));
        iBraceletplusHelper.addRunningData("bPrivacyConfirm", String.valueOf(true));

        Intent intent = new Intent(LoginActivity.this, DupMainActivity.class);
        startActivity(intent);
    }

    /**
     * 忘记密码Forget
     */
    @OnClick(R.id.tvForget)
    void tvForgetOnClick(final View view) {
        Intent intent1 = new Intent(LoginActivity.this, ForgetPwdActivity.class);
        startActivity(intent1);
    }

    /**
     * 注册Signup
     */
    @OnClick(R.id.tvSignup)
    void tvSignupOnClick(final View view) {
        Intent intent1 = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent1);
    }

    /**
     * 查看密码
     */
    @OnClick(R.id.ivViewPassword)
    void onViewPassword(final View view) {
        EditText etPwd  = findViewById(R.id.etPassword);
        // The current input type decides the direction: visible-password switches to masked text
        // with the unview icon, and any other type, including the initial one, switches to plain
        // text.
        if(etPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            //转换为密文
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

            ivViewPassword.setImageResource(R.mipmap.password_unview);
        } else{
            //设置为明文
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivViewPassword.setImageResource(R.mipmap.password_view);

        }
        //光标的位置
        CharSequence content   = etPwd.getText();
        int          contentLen = content.length();
        etPwd.setSelection(contentLen);
    }

    /**
     * 用户使用協議
     */
    @OnClick(R.id.tvAgreement)
    void tvAgreementOnClick(final View view) {
        showAgreement();
     }

    /**
     * Opens HtmlContentActivity with title_name user_agreement; the privacy and children's privacy
     * helpers below differ only in that value, and the dialog's links reuse all three.
     */
    private void showAgreement() {
        Intent intentM = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundleM = new Bundle();
        bundleM.putString("title_name", "user_agreement");
        intentM.putExtras(bundleM);
        startActivity(intentM);
    }
    /**
     * 用户私隱
     */
    @OnClick(R.id.tvPrivacy)
    void tvPrivacyOnClick(final View view) {
        showPrivacy();
    }

    private void showPrivacy() {
        Intent intentM = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundleM = new Bundle();
        bundleM.putString("title_name", "user_privacy");
        intentM.putExtras(bundleM);
        startActivity(intentM);
    }

    /**
     * 兒童用戶私隱
     */
    @OnClick(R.id.tvPrivacyChildren)
    void tvPrivacyChildrenOnClick(final View view) {
        showPrivacyChildren();
    }

    private void showPrivacyChildren() {
        Intent intentM = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundleM = new Bundle();
        bundleM.putString("title_name", "user_privacy_children");
        intentM.putExtras(bundleM);
        startActivity(intentM);
    }
    /**
     * Reached when a zh-locale login tap finds cbConfirm unchecked: the toast gives the reason,
     * then the choice dialog opens.
     */
    private void showNeedPrivacyConfirm() {
        Toast.makeText(this, R.string.user_agreement_privacy_info_need_confirm, Toast.LENGTH_LONG).show();

        showPrivacyDialog();
    }
    /**
     * The dialog only sets cbConfirm, checked on Agree and unchecked on Reject; it does not resume
     * the login, so the user must tap the login button again.
     */
    private void showPrivacyDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The three text links inside the inflated layout call the same helpers as the links on
        // the screen, so each page opens on top of the dialog.
        View           layout   = inflater.inflate(R.layout.dialog_privacy_choose, null);

        TextView tvAgreement = layout.findViewById(R.id.tvAgreement);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAgreement();
            }
        });

        TextView tvPrivacy = layout.findViewById(R.id.tvPrivacy);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacy();
            }
        });

        TextView tvPrivacyChildren = layout.findViewById(R.id.tvPrivacyChildren);
        tvPrivacyChildren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyChildren();
            }
        });

        new AlertDialog.Builder(this).setView(layout).setTitle(R.string.user_agreement_privacy_title)
                .setPositiveButton(getString(R.string.user_agreement_privacy_agree), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();

                        cbConfirm.setChecked(true);
                    }
                } )

                //设置取消按钮
                .setNegativeButton(getResources().getString(R.string.user_agreement_privacy_reject), new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        cbConfirm.setChecked(false);
                    }
                }).create().show();
    }

    //********************************私有方法*****************************//

    /**
     * 页面元素初始化
     */
    private void init(){
        //画面参数初始化
        username   = iBraceletplusHelper.getRunningData("username","");


        //登录进度Dialog初始化
        dl             = new DialogLoading(this);

        //登录
        bLogin.setOnClickListener(new View.OnClickListener() {
            // Order matters: consent check, then read and validate both boxes, then record
            // consent, and only then start the worker, because loginRunnable reads username and
            // password when it runs.
            @Override
            public void onClick(View view) {
                 boolean bConfirm = cbConfirm.isChecked();
                if (bNeedConfirm && !bConfirm) {
                    showNeedPrivacyConfirm();
                    return;
                }

                //获取输入的账号和密码
                EditText  etNickName  = findViewById(R.id.etName);
                etNickName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                EditText  etPassword  = findViewById(R.id.etPassword);
                username              = etNickName.getText().toString();
                password              = etPassword.getText().toString();

                //确认输入
                if (username == null || username.trim().equals("")) {
                    etNickName.setError(getResources().getString(R.string.app_login_username_missed));
                    return;
                }
                if (password == null || password.trim().equals("")) {
                    etPassword.setError(getResources().getString(R.string.app_login_password_len_invalid, 6, 16));
                    return;
                }
                // Consent is recorded before the request, so it stays set even if the login then
                // fails.
                iBraceletplusHelper.addRunningData("bPrivacyConfirm", String.valueOf(true));

                //开启一个子线程，进行网络操作，等待服务器回应
                new Thread(loginRunnable).start();

                // 弹出登录等待的等待框
                if ( dl != null) {
                    dl.show();
                }
            }
        });

    }

    /**
     * 登录后台
     * @return String   登录请求
     */
    private String login(String UserName,  // 用户名
                         String Password   // 密码
    ) {
        // Returns the reply body text for any HTTP response, whatever its status, and "" if
        // building, sending or reading throws; handleMessage turns "" into the generic error.
        String   result      = "";
        String   url         = "";
        JSONObject header_rpc  = null;
        JSONObject body_rpc    = null;

        //サーバー
        url             = "https://api.wristband-cloud.example:8081/ronaldo-member";
        HttpPost httppost   = new HttpPost(url);

        header_rpc      = new JSONObject();

        try {
            // The request is one JSON object holding action_cmd, a seq_id taken from the current
            // time in milliseconds and the API version, with the credentials and device details
            // nested under body.
            header_rpc.put("action_cmd", "login");
            header_rpc.put("seq_id", String.valueOf(System.currentTimeMillis()));
            header_rpc.put("version", SysUtil.getApiVersion());

            body_rpc = new JSONObject();
            body_rpc.put("username", URLEncoder.encode(UserName,"utf-8"));
            body_rpc.put("pwd", SysUtil.calcPasswordMd5(Password));
            body_rpc.put("vid", SysUtil.getVID());
            body_rpc.put("phone_id", SysUtil.getPhoneId(this));
            body_rpc.put("phone_name", SysUtil.getPhoneName());
            body_rpc.put("phone_os", SysUtil.getPhoneOS(this));
            body_rpc.put("app_version", SysUtil.getAppVersion(this));
            body_rpc.put("nation", SysUtil.getNationName(this));
            header_rpc.put("body", body_rpc);

            Log.i(TAG, "login url " + url);

            StringEntity myentity    = new StringEntity(header_rpc.toString());
            httppost.setEntity(myentity);

            //使用DefaultHttpClient发送请求
            HttpClient          httpclient        = new DefaultHttpClient();
            // Each call builds a new client, and the body is read as text whatever the status
            // code, so a non-JSON error page also reaches the Handler and ends in the generic 499
            // message.
            HttpResponse        httpResponse      = httpclient.execute(httppost);

            String httpRtnStr = EntityUtils.toString(httpResponse.getEntity());

            return httpRtnStr;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private   String      nickName        = "";
    private   String      userIcon        = "";
    private   int         gender          = 1;
    private   Runnable    login3Runnable = new Runnable() {
        @Override
        public void run() {
            //从网络获取数据
            String returnData = login3(username, password, nickName, userIcon);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // 往Bundle中存放数据
            bundle.putString("result", returnData);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };
    private void showUser(String info) {
    }
    /**
     *  三方登录
     */
    @OnClick(R.id.ivQq)
    public void OnClickivQq()
    {

    }

    /**
     *  三方登录
     */
    @OnClick(R.id.ivWechat)
    public void OnClickivWechat() 
    {

    }
    /**
     * 登录后台
     * @return String   登录请求
     */
    private String login3(String strID,
                          String strScr,
                          String strNickName,
                          String strUserIcon) {
        String   result      = "";
        String   url         = "";
        JSONObject header_rpc  = null;
        JSONObject body_rpc    = null;

        //サーバー
        url             = "https://api.wristband-cloud.example:8081/ronaldo-member";
        HttpPost httppost   = new HttpPost(url);

        header_rpc      = new JSONObject();

        try {
            header_rpc.put("action_cmd", "register_login");
            header_rpc.put("seq_id", String.valueOf(System.currentTimeMillis()));
            header_rpc.put("version", SysUtil.getApiVersion());

            body_rpc = new JSONObject();
            body_rpc.put("username", URLEncoder.encode(strID,"utf-8"));
            body_rpc.put("pwd", "123456");
            body_rpc.put("nickname", URLEncoder.encode(strNickName, "utf-8"));
            body_rpc.put("headimg", strUserIcon);
            body_rpc.put("vid", SysUtil.getVID());
            body_rpc.put("phone_id", SysUtil.getPhoneId(this));
            body_rpc.put("phone_name", SysUtil.getPhoneName());
            body_rpc.put("phone_os", SysUtil.getPhoneOS(this));
            body_rpc.put("app_version", SysUtil.getAppVersion(this));
            body_rpc.put("nation", SysUtil.getNationName(this));
            body_rpc.put("source", strScr);
            header_rpc.put("body", body_rpc);
            StringEntity myentity    = new StringEntity(header_rpc.toString());
            Log.i(TAG, "url " + url);

            httppost.setEntity(myentity);

            //使用DefaultHttpClient发送请求
            HttpClient          httpclient        = new DefaultHttpClient();
            HttpResponse        httpResponse      = httpclient.execute(httppost);

            String httpRtnStr = EntityUtils.toString(httpResponse.getEntity());

            return httpRtnStr;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
