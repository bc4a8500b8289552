/*
 * Shows a titled web page selected by the title_name extra: the user manual from a remote server,
 * or the privacy policy, children's privacy policy or user agreement from bundled assets. init
 * sets up the status bar, back handling and WebView settings, then picks the title and URL and
 * loads it. Back, whether from the system button or the back icon, first steps back through the
 * WebView history and closes the screen only when no earlier page remains.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

import java.util.Locale;

public class HtmlContentActivity extends BaseActivity {
    @BindView(R.id.ivBefore)
    ImageView ivBefore;
    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.wbHelp)
    WebView wbHelp;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private String title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set. If title_name matches none of the four names, the title
        // is left unset and the URL stays empty.
        title_name = getIntent().getExtras().getString("title_name");
        setContentView(R.layout.activity_html_content);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    private void init() {
        // Makes the status bar translucent with alpha 0 and uses the title bar as the view to
        // offset below it.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);

        // The back icon is looked up directly rather than bound, and it is wired up only when the
        // layout contains it.
        final ImageView ivHtmlContentBack = findViewById(R.id.ivBack);
        if (ivHtmlContentBack != null) {
            ivHtmlContentBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAction();
                }
            });
        }

        wbHelp.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
                return true;
            }
        });
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);   // 调试版本允许远程调试 WebView
        WebSettings webSettings = wbHelp.getSettings();
        webSettings.setJavaScriptEnabled(true);             // 是否启用javascript的使用
        webSettings.setSupportZoom(true);                   // 支持缩放
        webSettings.setBuiltInZoomControls(true);           // 启用内置缩放机制
        webSettings.setDisplayZoomControls(false);          // 隐藏缩放按钮
        webSettings.setUseWideViewPort(true);               // 启用宽视口
        webSettings.setLoadWithOverviewMode(true);          // 宽度不够进行缩放，基本可看到网页完整的内容

        String url ="";
        // Lowercase language code of the default locale, such as "zh" or "en".
        String language = Locale.getDefault().getLanguage();
        if ("user_manual".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_manual);

            // The manual path combines a device part and the language. When the bound device's
            // nickname is exactly 12 characters, its first 8 are used; otherwise the device part
            // is "ring". For example, nickname ABCD12345678 with language de gives the segment
            // an_ABCD1234_de1.
            url = String.format("https://download.vendor.example:8181/docs/rayinview/an_%s_%s1",
                    bleDeviceItem != null && bleDeviceItem.getNickname().length() == 12 ? bleDeviceItem.getNickname().substring(0, 8): "ring" , language);
        } else if ("user_privacy".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_privacy);
            // Only "zh" is kept as is, and every other language is mapped to the "en" asset
            // folder.
            if (!"zh".equalsIgnoreCase(language)) {
                language="en";
            }
            url = String.format("file:///android_asset/web/%s/privacy.html", language);
        } else if ("user_privacy_children".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_privacy_children);
            if (!"zh".equalsIgnoreCase(language)) {
                language="en";
            }
            url = String.format("file:///android_asset/web/%s/privacy_children.html", language);
        } else if ("user_agreement".equalsIgnoreCase(title_name)) {
            tvTitle.setText(R.string.user_agreement);
            if (!"zh".equalsIgnoreCase(language)) {
                language="en";
            }
            url = String.format("file:///android_asset/web/%s/agreement.html", language);
        }

        WebSettings settings = wbHelp.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true); // 启用宽视口
        settings.setLoadWithOverviewMode(true); // 内容缩放至屏幕宽度

        wbHelp.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 让长链接自动换行，避免超出屏幕
                String js = "const style = document.createElement('style');" +
                        "style.textContent = `a { overflow-wrap: anywhere; word-wrap: break-word; max-width: 100%; }`;" +
                        "document.head.append(style);";
                // The script returns nothing that is needed, so no result callback is passed.
                view.evaluateJavascript(js,null);
            }
        });
        wbHelp.loadUrl(url);
    }

    private void backAction() {
        // Shared by the system back button and the back icon. Stepping back through history takes
        // priority over closing the screen.
        if (wbHelp.canGoBack()) {
            wbHelp.goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.ivBefore)
    public void onIvBeforeClicked() {
        // Unlike backAction, this only moves back in history and never closes the screen.
        wbHelp.goBack();
    }
}
