/*
 * Shows one help page chosen by the title_name extra, either as a mipmap image in svImage or as a
 * bundled HTML page in the WebView inside svHtml. onCreate reads the extra, inflates the layout
 * and binds the views, then init works out the device model from the device nickname and the
 * language from the default locale. The topic, model and language together select the page and the
 * title. HTML pages are used only for the gs380 model, the gs300 model gets images, and some
 * topics have no gs300 image at all. Both the back key and the on-screen back icon close the
 * activity.
 */
package com.lanratra.ibraceletplus.rayinview.introduction;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

import java.util.Locale;

public class ImageContentActivity extends BaseActivity {

    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.ivContent)
    ImageView ivContent;
    @BindView(R.id.wbHelp)
    WebView wbHelp;
    @BindView(R.id.svImage)
    ScrollView svImage;
    @BindView(R.id.svHtml)
    ScrollView svHtml;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private String title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read before init runs, because init picks the page from title_name.
        title_name = this.getIntent().getExtras().getString("title_name");
        setContentView(R.layout.activity_image_content);
        // Binding has to follow setContentView, because the bound fields are looked up in the
        // inflated layout and init uses them straight away.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through backAction, the same path as the on-screen back icon.
        backAction();
    }

    private void init() {
        Activity mActivity = getActivity();
        // Makes the status bar translucent with alpha 0, passing llBackgroundTitleBar as the view
        // to offset.
        StatusBarUtil.setTranslucentForImageView(mActivity, 0, llBackgroundTitleBar);

        // Stays 0 in every HTML branch and whenever no topic or image matches; whatever value it
        // ends with is handed to ivContent at the end of init.
        int idRes = 0;
        WebSettings webSettings = wbHelp.getSettings();

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        ImageView ivBack = this.findViewById(R.id.ivBack);
        // The back icon is looked up directly rather than bound, and the null check lets a layout
        // without it still work.
        if (ivBack != null) {
            /**
             * 图片上的返回监听事件
             */
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAction();
                }
            });
        }

        // The first four characters of the device nickname identify the model
        String mac = "0038";
        // Defaults to the gs300 prefix and only uses a nickname of exactly 12 characters; for
        // example, a 12-character nickname starting with 0039 gives "0039", while an 11- or
        // 13-character one keeps "0038".
        if (bleDeviceItem != null && bleDeviceItem.getNickname().length() == 12) {
            mac = bleDeviceItem.getNickname().substring(0, 4);
        }
        String device_type = "gs300";
        // Only the prefix 0039 selects gs380; any other prefix leaves the gs300 default.
        if (mac.equalsIgnoreCase("0039")) {
            device_type = "gs380";
        } else if (mac.equalsIgnoreCase("0038")) {
            device_type = "gs300";
        } else if (mac.equalsIgnoreCase("0038")) {
            device_type = "gs300";
        }


        // Only the language code zh, in any letter case, selects the Chinese assets; every other
        // language, for example fr, falls back to English.
        String type = Locale.getDefault().getLanguage();  //获取当前系统语言版本号

        // A null or unknown title_name matches none of the branches, so the title keeps its layout
        // text and ivContent gets id 0.
        if ("ble_introduction".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.music_instruction_ble);

            if (!"zh".equalsIgnoreCase(type)) {
                // For gs380 the image scroll view is hidden and the HTML one shown before the page
                // loads; for gs300 only the image id is set and the layout's default visibility
                // stays.
                if (device_type.equalsIgnoreCase("gs380")) {
                    //en
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/en/ble_gs380_en.html");
                } else {
                    idRes = R.mipmap.ble_en_gs300;
                }
            } else {
                if (device_type.equalsIgnoreCase("gs380")) {
                    //zh
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/zh/ble_gs380_cn.html");
                } else {
                    idRes = R.mipmap.ble_cn_gs300;
                }
            }
            tvTitle.setText(R.string.music_instruction_ble);


        } else if ("charging_introduction".equalsIgnoreCase(title_name)) {

            if (!"zh".equalsIgnoreCase(type)) {
                if (device_type.equalsIgnoreCase("gs380")) {
                    //en
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/en/charging_gs380_en.html");
                } else {
                    idRes = R.mipmap.charging_en_gs300;
                }
            } else {
                if (device_type.equalsIgnoreCase("gs380")) {
                    //zh
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/zh/charging_gs380_cn.html");
                } else {
                    idRes = R.mipmap.charging_cn_gs300;
                }
            }
            tvTitle.setText(R.string.music_instruction_charge);

        } else if ("permission_introduction".equalsIgnoreCase(title_name)) {

            // The permission page does not depend on the device model, only on the language.
            if (!"zh".equalsIgnoreCase(type))
                idRes = R.mipmap.permission_en;
            else
                idRes = R.mipmap.permission_cn;
            tvTitle.setText(R.string.account_permission);

        } else if ("manual".equalsIgnoreCase(title_name)) {

            if (!"zh".equalsIgnoreCase(type)) {
                if (device_type.equalsIgnoreCase("gs380")) {
                    //en
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/en/manual_gs380_en.html");
                } else {
                    idRes = R.mipmap.manual_en_gs300;
                }
            } else {
                if (device_type.equalsIgnoreCase("gs380")) {
                    //zh
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/zh/manual_gs380_cn.html");
                } else {
                    idRes = R.mipmap.manual_cn_gs300;
                }
            }
            tvTitle.setText(R.string.music_instruction_menu);


        } else if ("sync_image".equalsIgnoreCase(title_name)) {

            // This topic has no gs300 image, so for gs300 only the title changes and idRes stays
            // 0.
            if (!"zh".equalsIgnoreCase(type)) {
                if (device_type.equalsIgnoreCase("gs380")) {
                    //en
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/en/sync_gs380_en.html");
                }
            } else {
                if (device_type.equalsIgnoreCase("gs380")) {
                    //zh
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/zh/sync_gs380_cn.html");
                }
            }
            tvTitle.setText(R.string.music_instruction_sync_image);


        } else if ("conflict".equalsIgnoreCase(title_name)) {

            // As with sync_image, only gs380 gets a page here, and gs300 keeps idRes at 0.
            if (!"zh".equalsIgnoreCase(type)) {
                if (device_type.equalsIgnoreCase("gs380")) {
                    //en
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/en/usage_conflict_gs380_en.html");
                }
            } else {
                if (device_type.equalsIgnoreCase("gs380")) {
                    //zh
                    svImage.setVisibility(View.GONE);
                    svHtml.setVisibility(View.VISIBLE);
                    wbHelp.loadUrl("file:///android_asset/web/zh/usage_conflict_gs380_cn.html");
                }
            }
            tvTitle.setText(R.string.music_instruction_usage_conflict);


        }


        // Runs once after the branches, so an HTML branch also passes idRes 0 to the hidden image
        // view.
        ivContent.setImageResource(idRes);

    }


    /**
     * Closes the activity; both the back key and ivBack end here.
     */
    private void backAction() {
        this.finish();
    }
}
