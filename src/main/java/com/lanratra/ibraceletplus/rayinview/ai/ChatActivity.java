package com.lanratra.ibraceletplus.rayinview.ai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * AI chat over WebSocketManager: typed or spoken words go out with the whole conversation
 * (sendAiChat), and the replies (chatMessage) are shown as they come.
 */
public class ChatActivity extends SpeechActivity {

    @BindView(R.id.svMessages)
    ScrollView svMessages;
    @BindView(R.id.llMessages)
    LinearLayout llMessages;
    @BindView(R.id.etInput)
    EditText etInput;

    private final List<ChatMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        listen();
        if (wsm.isConnected()) {
            sendConfig();
        } else {
            open(wsm, uid, macid);
        }
    }

    private void sendConfig() {
        wsm.sendConfig(iBraceletplusHelper.getRunningData("P_USER_AI_CHAT_SRC_STRING", "zh-CN"),
                CommonAttributes.P_USER_AI_CHAT_AI_MODEL_QWEN);
    }

    @OnClick(R.id.btSend)
    void OnClickBtSend(View v) {
        send(etInput.getText().toString());
    }

    @OnClick(R.id.tvSpeak)
    void OnClickTvSpeak(View v) {
        toggleSpeech(() -> wsm.sendStopSpeechAiChat(), () -> wsm.sendStartSpeechAiChat());
    }

    private void send(String text) {
        if (TextUtils.isEmpty(text)) return;
        messages.add(new ChatMessage(null, ChatMessage.MessageType.RECOGNITION, text));
        etInput.setText("");
        showMessages();
        wsm.sendAiChat(messages);
    }

    private void showMessages() {
        llMessages.removeAllViews();
        for (ChatMessage m : messages) {
            TextView tv = new TextView(this);
            tv.setPadding(24, 12, 24, 12);
            tv.setGravity(m.getType() == ChatMessage.MessageType.RECOGNITION ? Gravity.END : Gravity.START);
            tv.setText(m.getRecognition());
            llMessages.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        svMessages.post(() -> svMessages.fullScroll(View.FOCUS_DOWN));
    }

    @Override
    public void onConnectionStatusChanged(boolean connected) {
        if (connected) {
            runOnUiThread(this::sendConfig);
        } else {
            super.onConnectionStatusChanged(false);
        }
    }

    /**
     * The words heard so far fill the input; once recognised they are sent as typed ones are.
     */
    @Override
    public void onRecognitionReceived(String status, String text, String startTimerId, int messageId) {
        runOnUiThread(() -> {
            if (CommonAttributes.P_USER_AI_CHAT_RECOGNITION_STATE_RECOGNIZED.equals(status)) {
                send(text);
            } else if (CommonAttributes.P_USER_AI_CHAT_RECOGNITION_STATE_RECOGNIZING.equals(status)) {
                etInput.setText(text);
            }
        });
    }

    @Override
    public void onChatMessageReceived(String id, String role, String content, String status, String contentType) {
        runOnUiThread(() -> {
            ChatMessage reply = null;
            for (ChatMessage m : messages) {
                if (id.equals(m.getId())) reply = m;
            }
            if (reply == null) {
                messages.add(new ChatMessage(id, ChatMessage.MessageType.CHAT, content));
            } else {
                reply.setRecognition(content);
            }
            showMessages();
        });
    }
}
