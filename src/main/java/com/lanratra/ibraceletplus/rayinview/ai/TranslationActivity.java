package com.lanratra.ibraceletplus.rayinview.ai;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

import java.util.HashMap;
import java.util.Map;

/**
 * Speech translation over WebSocketManager: the picked source and target languages start a speech
 * session (sendStartSpeech), the microphone streams while it runs, and each transcription is shown
 * with its translation, updated in place while the same sentence is refined.
 */
public class TranslationActivity extends SpeechActivity {

    /**
     * Same codes and order as AiSettingActivity's, matching the ai_lang_names array.
     */
    private static final String[] LANG_TYPES = {"zh-CN", "en-GB", "de-DE", "es-ES", "fr-FR", "it-IT",
            "ja-JP", "ko-KR", "pt-PT", "ru-RU", "sv-SE"};

    @BindView(R.id.ivExchange)
    ImageView ivExchange;
    @BindView(R.id.llSource)
    LinearLayout llSource;
    @BindView(R.id.tvSource)
    TextView tvSource;
    @BindView(R.id.llTarget)
    LinearLayout llTarget;
    @BindView(R.id.tvTarget)
    TextView tvTarget;

    // Not in the standing binding.
    private LinearLayout llResult;

    private String[] langNames;
    private int srcIndex, tarIndex;
    private final Map<String, TextView> rows = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        tvSpeak = findViewById(R.id.tvSpeak);
        llResult = findViewById(R.id.llResult);
        tvSpeak.setOnClickListener(v -> OnClickTvSpeak());
        llSource.setOnClickListener(v -> pickLanguage(true));
        llTarget.setOnClickListener(v -> pickLanguage(false));

        langNames = getResources().getStringArray(R.array.ai_lang_names);
        srcIndex = Integer.valueOf(iBraceletplusHelper.getRunningData("P_USER_AI_CHAT_SRC", "0"));
        tarIndex = srcIndex == 1 ? 0 : 1;
        showLanguages();

        listen();
        if (!wsm.isConnected()) open(wsm, uid, macid);
    }

    @OnClick(R.id.ivExchange)
    void OnClickIvExchange(View v) {
        int i = srcIndex;
        srcIndex = tarIndex;
        tarIndex = i;
        showLanguages();
    }

    private void pickLanguage(final boolean source) {
        DialogPicker dialogPicker = new DialogPicker(getActivity());
        dialogPicker.showList(langNames);
        dialogPicker.setOnConfirmListener((index, p2, p3) -> {
            if (source) {
                srcIndex = index;
            } else {
                tarIndex = index;
            }
            showLanguages();
        });
    }

    private void showLanguages() {
        tvSource.setText(langNames[srcIndex]);
        tvTarget.setText(langNames[tarIndex]);
    }

    private void OnClickTvSpeak() {
        toggleSpeech(() -> wsm.sendStopSpeech(), () -> wsm.sendStartSpeech(LANG_TYPES[srcIndex], LANG_TYPES[tarIndex]));
    }

    /**
     * A sentence is known by its session (startTimerId) and messageId; a later result for it
     * replaces the earlier one.
     */
    @Override
    public void onRecognitionReceived(String srcText, String tranText, String startTimerId, int messageId) {
        runOnUiThread(() -> {
            String key = startTimerId + "/" + messageId;
            TextView row = rows.get(key);
            if (row == null) {
                row = new TextView(this);
                row.setPadding(24, 12, 24, 12);
                rows.put(key, row);
                llResult.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            row.setText(srcText + "\n" + tranText);
        });
    }

    @Override
    public void onChatMessageReceived(String id, String role, String content, String status, String contentType) {
    }
}
