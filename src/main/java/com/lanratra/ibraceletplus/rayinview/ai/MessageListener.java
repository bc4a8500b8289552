package com.lanratra.ibraceletplus.rayinview.ai;

/**
 * What WebSocketManager reports to the screens. It calls these on the socket's thread.
 */
public interface MessageListener {
    void onConnectionStatusChanged(boolean connected);

    void onTextMessageReceived(String text);

    void onBinaryMessageReceived(byte[] data);

    void onSpeechStarted();

    void onSpeechStopped();

    void onConfigSeted();

    /**
     * A translation passes the recognised text and its translation; a chat transcription passes
     * its status ("recognizing" or "recognized") and the text.
     */
    void onRecognitionReceived(String srcText, String tranText, String startTimerId, int messageId);

    void onChatMessageReceived(String id, String role, String content, String status, String contentType);
}
