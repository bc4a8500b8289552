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

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * AI chat over WebSocketManager: typed or spoken words go out with the whole conversation
 * (sendAiChat), and the replies (chatMessage) are shown as they come.
 */
public class ChatActivity extends BaseActivity implements MessageListener {

    static final String AI_SOCKET_URL = "ws://ai.appserver.example:8082/ai";

    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    @BindView(R.id.svMessages)
    ScrollView svMessages;
    @BindView(R.id.llMessages)
    LinearLayout llMessages;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.tvSpeak)
    TextView tvSpeak;

    private final List<ChatMessage> messages = new ArrayList<>();
    private final AudioCapture capture = new AudioCapture();
    private WebSocketManager wsm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
        wsm = WebSocketManager.getInstance(this);
        wsm.addMessageListener(this);
        if (wsm.isConnected()) {
            sendConfig();
        } else {
            open(wsm, uid, macid);
        }
    }

    static void open(WebSocketManager wsm, String uid, String deviceId) {
        try {
            wsm.connect(AI_SOCKET_URL, uid, deviceId);
        } catch (IOException e) {
            wsm.saveLog("connect failed " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        capture.stop();
        wsm.removeMessageListener(this);
        wsm.disconnect();
        super.onDestroy();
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
        if (capture.isRunning()) {
            capture.stop();
            wsm.sendStopSpeechAiChat();
            updateSpeak();
        } else {
            AudioCapture.whenAllowed(this, () -> wsm.sendStartSpeechAiChat());
        }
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

    private void updateSpeak() {
        tvSpeak.setText(capture.isRunning() ? R.string.ai_speak_stop : R.string.ai_speak);
    }

    @Override
    public void onConnectionStatusChanged(boolean connected) {
        runOnUiThread(() -> {
            if (connected) {
                sendConfig();
            } else {
                capture.stop();
                updateSpeak();
            }
        });
    }

    @Override
    public void onSpeechStarted() {
        runOnUiThread(() -> {
            capture.start(wsm);
            updateSpeak();
        });
    }

    @Override
    public void onSpeechStopped() {
        runOnUiThread(() -> {
            capture.stop();
            updateSpeak();
        });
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

    @Override
    public void onTextMessageReceived(String text) {
    }

    @Override
    public void onBinaryMessageReceived(byte[] data) {
    }

    @Override
    public void onConfigSeted() {
    }
}
