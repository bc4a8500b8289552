package com.lanratra.ibraceletplus.rayinview.ai;

/**
 * One chat turn: the user's words (RECOGNITION) or a reply (CHAT), which the server may resend
 * under the same id as it grows.
 */
public class ChatMessage {

    public enum MessageType {
        RECOGNITION, CHAT
    }

    private final String id;
    private final MessageType type;
    private String recognition;

    public ChatMessage(String id, MessageType type, String recognition) {
        this.id = id;
        this.type = type;
        this.recognition = recognition;
    }

    public String getId() {
        return id;
    }

    public MessageType getType() {
        return type;
    }

    public String getRecognition() {
        return recognition;
    }

    public void setRecognition(String recognition) {
        this.recognition = recognition;
    }
}
