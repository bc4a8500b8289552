/*
 * Menu screen for the AI features. It makes the title bar sit under a translucent status bar, and
 * each of its four cards opens one screen with a plain Intent that carries no extras: chat,
 * translation, notes or AI settings.
 */
package com.lanratra.ibraceletplus.rayinview.ai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

public class AIAssistanceActivity extends BaseActivity {


    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init because init reads llBackgroundTitleBar, which must
        // already point at a view in this layout.
        setContentView(R.layout.activity_aiassistance);
        init();
    }


    private void init() {
        // Alpha 0 leaves the status bar fully see-through, and llBackgroundTitleBar is the view
        // the library moves down clear of it.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
    }


    @OnClick(R.id.cvSpeech)
    void OnClickCvSpeech(View v) {
        startActivity(new Intent(getActivity(), ChatActivity.class));
    }

    @OnClick(R.id.cvTranslate)
    void OnClickCvTranslate(View v) {
        startActivity(new Intent(getActivity(), TranslationActivity.class));
    }

    @OnClick(R.id.cvNote)
    void OnClickCvNote(View v) {
        startActivity(new Intent(getActivity(), NoteManageActivity.class));
    }

    @OnClick(R.id.cvAISettings)
    void OnClickCvAISettings(View v) {
        startActivity(new Intent(getActivity(), AiSettingActivity.class));
    }


}
