/*
 * Gates first entry on consent. When bPrivacyConfirm is already true, onCreate forwards at once
 * without showing a layout. Otherwise it shows the policy screen, whose confirm button records
 * consent and opens LoginActivity. The text links open the same HtmlContentActivity pages as the
 * login screen.
 */
package com.lanratra.ibraceletplus.rayinview.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.main.DupMainActivity;
import com.lanratra.ibraceletplus.rayinview.theme.dup.HtmlContentActivity;

public class PolicyActivity extends BaseActivity {

    @BindView(R.id.llBackgroundTitleBar)     LinearLayout llBackgroundTitleBar;

    /**
     * 隐私政策界面初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // the way in: consent given → the main screen when logged in or skipped, else the login screen
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("bPrivacyConfirm", "false"))) {
            // Worked cases: after Skip, bFirst is "false", so in is true even with no Token; with
            // consent but no login and no skip, Token is "" and bFirst is absent, so it defaults
            // to "true", making in false and opening the login screen.
            boolean in = !iBraceletplusHelper.getRunningData("Token", "").equals("")
                    || !Boolean.parseBoolean(iBraceletplusHelper.getRunningData("bFirst", "true"));
            startActivity(new Intent(this, in ? DupMainActivity.class : LoginActivity.class));
            // finish plus return skips setContentView and binding, so this screen never appears
            // once consent is stored.
            finish();
            return;
        }

        setContentView(R.layout.activity_policy);  //注册关联

        ButterKnife.bind(this);  //绑定注解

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

    }

    /**
     *  OK卡
     */
    @OnClick(R.id.btConfirm)
    void btConfirmOnClick(final View view) {
        // Stores consent before leaving, so the next launch takes the forwarding branch in
        // onCreate; finishing keeps Back from returning here.
        iBraceletplusHelper.addRunningData("bPrivacyConfirm", String.valueOf(true));

        Intent intent    = new Intent(PolicyActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     *  Exit卡
     */
    @OnClick(R.id.btExit)
    void btExitOnClick(final View view) {
        // Only closes this screen and stores nothing, so the policy is shown again on the next
        // launch.
        finish();
    }

    /**
     * ユーザ_agreement
     */
    @OnClick(R.id.tvAgreement)
    void tvAgreementOnClick(final View view) {
        showAgreement();
    }

    /**
     * Each of the three helpers opens HtmlContentActivity with a different title_name:
     * user_agreement, user_privacy or user_privacy_children.
     */
    private void showAgreement() {
        Intent intentM = new Intent(getActivity(), HtmlContentActivity.class);
        Bundle bundleM = new Bundle();
        bundleM.putString("title_name", "user_agreement");
        intentM.putExtras(bundleM);
        startActivity(intentM);
    }
    /**
     * ユーザPrivacy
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
     * 兒童用户Privacy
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

    //********************************私有方法*****************************//

    /**
     * 页面元素初始化
     */
    private void init(){
    }

}
