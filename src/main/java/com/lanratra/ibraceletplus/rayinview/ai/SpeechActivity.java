package com.lanratra.ibraceletplus.rayinview.ai;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.R;

import java.io.IOException;

/**
 * An AI screen on WebSocketManager with a speak button (tvSpeak): the microphone streams while a
 * speech session runs, and the button shows whether one does.
 */
abstract class SpeechActivity extends BaseActivity implements MessageListener {

    static final String AI_SOCKET_URL = "wss://ai.appserver.example:8082/ai";

    @BindView(R.id.llBackgroundTitleBar)
    LinearLayout llBackgroundTitleBar;
    // ChatActivity's binding sets it; TranslationActivity finds it.
    TextView tvSpeak;

    final AudioCapture capture = new AudioCapture();
    WebSocketManager wsm;

    /** Lays the title bar under the status bar and starts hearing from the socket; call from onCreate. */
    void listen() {
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, llBackgroundTitleBar);
        wsm = WebSocketManager.getInstance(this);
        wsm.addMessageListener(this);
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

    /** Stops a running session (then stop), or runs start once the microphone is allowed. */
    void toggleSpeech(Runnable stop, Runnable start) {
        if (capture.isRunning()) {
            capture.stop();
            stop.run();
            updateSpeak();
        } else {
            AudioCapture.whenAllowed(this, start);
        }
    }

    private void updateSpeak() {
        tvSpeak.setText(capture.isRunning() ? R.string.ai_speak_stop : R.string.ai_speak);
    }

    @Override
    public void onConnectionStatusChanged(boolean connected) {
        if (!connected) onSpeechStopped();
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
