/*
 * Keeps one shared WebSocket connection to a speech, translation and AI-chat server, and fans the
 * server's replies out to registered MessageListeners. connect opens the socket asynchronously
 * with uid and deviceId headers. The socket library's callbacks then set the connection flags,
 * start a 5-second ping heartbeat, and route messages. Outgoing commands are JSON text frames.
 * Audio chunks queued by bufferAudioData are sent by a single-thread scheduler, one chunk per 500
 * ms tick, each framed with a timestamp and a length. Incoming text goes to listeners raw and is
 * also parsed by its "type" field into specific callbacks. Connect errors start delayed retries
 * with exponential backoff.
 */
package com.lanratra.ibraceletplus.rayinview.ai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketManager extends WebSocketAdapter {
    public String TAG  = getClass().getSimpleName();
    private WebSocket ws;
    private ScheduledExecutorService scheduler;
    /**
     * Copy-on-write lets the listener loops, which run on socket callback threads, iterate while
     * other threads add or remove listeners.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Context context;
    /**
     * Unbounded queue: bufferAudioData offers chunks without blocking, and AudioSenderTask takes
     * at most one per tick.
     */
    private final LinkedBlockingQueue<byte[]> audioBuffer = new LinkedBlockingQueue<>();
    private volatile boolean isConnected = false;
    /**
     * Counts retries since the last successful onConnected. Only scheduleReconnect increments it,
     * and only onConnected resets it.
     */
    private int reconnectAttempts = 0;
    private static final int MAX_RECONNECT_ATTEMPTS = 5;
    /**
     * connect stores these three values so scheduleReconnect can retry with the same parameters.
     */
    private String serverUrl = "";
    private String serverUid = "";
    private String serverDeviceId = "";
    private ScheduledExecutorService heartbeatScheduler;

    public ConnectionState getConnectionState() {
        return state;
    }

    /**
     * Unlike isConnected, this checks the state field rather than the boolean flag. Both are set
     * together in onConnected and cleared together in cleanUpResources.
     */
    public boolean isAlive() {
        return ws != null
                && ws.isOpen()
                && state == ConnectionState.CONNECTED;
    }

    public enum ConnectionState {
        CONNECTING, CONNECTED, DISCONNECTED, RECONNECTING
    }

    /**
     * Volatile because callbacks and the scheduler threads read and write it. The shown code
     * assigns only CONNECTED and DISCONNECTED.
     */
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;

    /**
     * Gives up after five consecutive failed attempts; a successful connection resets the count.
     * Each retry runs on the main thread, and a connect
     * call that throws schedules the next attempt itself.
     */
    private void scheduleReconnect() {
        if (reconnectAttempts < 5) {
            reconnectAttempts++;
            // The counter is incremented before the delay is computed, so retries wait 2000, 4000,
            // 8000 and 16000 ms, and the fifth waits 30000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    connect(serverUrl, serverUid, serverDeviceId);
                } catch (IOException e) {
                    scheduleReconnect();
                }
            }, calculateReconnectDelay());
        }
    }

    private long calculateReconnectDelay() {
        long baseDelay = 1000; // 1秒基础延迟
        long maxDelay = 30000; // 最大延迟30秒
        // Example: with 5 attempts, 1000 × 2^5 = 32000 ms, which is capped to 30000 ms.
        double delay = baseDelay * Math.pow(2, reconnectAttempts);
        return (long) Math.min(delay, maxDelay);
    }

    private void startAudioSending() {
        // Shuts down any running sender first, so only one AudioSenderTask ever drains the queue.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }

        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Each tick sends at most one chunk. Chunks produced faster than two per second therefore
        // pile up in audioBuffer.
        scheduler.scheduleAtFixedRate(
                new AudioSenderTask(),
                0,
                500,
                TimeUnit.MILLISECONDS
        );
    }

    // 单例获取
    private static WebSocketManager instance;
    private static final long HEARTBEAT_INTERVAL = 5000;

    /**
     * Lazy singleton guarded by the class lock. The context passed on later calls is ignored.
     */
    public static synchronized WebSocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebSocketManager(context);
        }
        return instance;
    }

    private WebSocketManager(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public boolean isConnected() {
        // Requires an open socket and the flag set by onConnected. A socket that is open but has
        // not yet reported onConnected counts as not connected.
        return ws != null && ws.isOpen() && isConnected;
    }

    /**
     * Does nothing when no socket exists. The finally block resets local state even if the
     * library's disconnect throws.
     */
    public void disconnect() {
        if (ws != null) {
            try {
                saveLog("disconnect...");
                ws.disconnect(1000, "User requested disconnect");
            } finally {
                cleanUpResources();
            }
        }
    }

    /**
     * Epoch seconds as a string. sendStartSpeech and sendConfig set it, the stop commands send it
     * back, and recognition callbacks hand it to listeners.
     */
    private String startTimerId;

    /**
     * Leaves the heartbeat untouched; onDisconnected stops it separately. Nulling ws makes later
     * send calls hit their catch blocks.
     */
    private void cleanUpResources() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        audioBuffer.clear();
        isConnected = false;
        state = ConnectionState.DISCONNECTED;
        ws = null;
    }

    /**
     * Returns right away. The outcome arrives later through onConnected or onConnectError. An
     * IOException here comes from creating the socket, before any connection attempt.
     */
    public void connect(String url, String uid, String deviceId) throws IOException {
        this.serverUrl = url;
        this.serverUid = uid;
        this.serverDeviceId = deviceId;
        ws = new WebSocketFactory()
                .createSocket(url)
                .addListener(this)
                .addHeader("uid", uid)
                .addHeader("deviceId", deviceId)
                .connectAsynchronously();

    }

    /**
     * Starts the sender lazily. Audio therefore resumes automatically after stopAudioSending or
     * cleanUpResources has shut the scheduler down.
     */
    public void bufferAudioData(byte[] data) {
        audioBuffer.offer(data);
        if (scheduler == null || scheduler.isShutdown()) {
            startAudioSending();
        }
    }

    // 消息监听器接口
    public void addMessageListener(MessageListener listener) {
        saveLog("WebSocket addMessageListener");
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        saveLog("WebSocket removeMessageListener");
        listeners.remove(listener);
    }

    /**
     * Carries both raw binary frames and the decoded payload of "audio" protocol messages, so
     * listeners get audio through a single callback.
     */
    private void handleBinaryMessage(byte[] data) {
        for (MessageListener listener : listeners) {
            listener.onBinaryMessageReceived(data);
        }
    }

    // WebSocket回调
    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        saveLog("WebSocket连接成功");
        // The heartbeat's first tick comes only after HEARTBEAT_INTERVAL, by which time
        // isConnected has been set.
        startHeartbeat();
        isConnected = true;
        state = ConnectionState.CONNECTED;
        // Resetting here gives a later connect failure the full run of five retries, starting
        // again at 2000 ms.
        reconnectAttempts = 0;
        for (MessageListener listener : listeners) {
            listener.onConnectionStatusChanged(true);
        }
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                               WebSocketFrame clientCloseFrame, boolean closedByServer) {
        saveLog("WebSocket连接断开");

        stopHeartbeat();
        isConnected = false;
        // Stops the audio sender, drops queued audio and nulls ws. No reconnect is scheduled on
        // this path; only onConnectError triggers retries.
        cleanUpResources();
        for (MessageListener listener : listeners) {
            listener.onConnectionStatusChanged(false);
        }
    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException cause) {
        saveLog("连接错误: " + cause.getMessage());
        scheduleReconnect();
    }

    @Override
    public void onTextMessage(WebSocket websocket, String text) {
        saveLog("onTextMessage: " + text);
        handleTextMessage(text);
    }

    // 音频发送任务
    private class AudioSenderTask implements Runnable {
        @Override
        public void run() {
            try {
                // Waits up to 100 ms, so an idle tick ends without sending. A chunk polled while
                // the socket is closed is dropped.
                byte[] data = audioBuffer.poll(100, TimeUnit.MILLISECONDS);
                if (data != null && ws != null && ws.isOpen()) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    // The frame is an 8-byte big-endian millisecond timestamp, a 4-byte length,
                    // then the data. For example, a 320-byte chunk becomes a 332-byte frame.
                    dos.writeLong(System.currentTimeMillis());
                    dos.writeInt(data.length);
                    dos.write(data);
                    ws.sendBinary(baos.toByteArray());
                }
            } catch (InterruptedException e) {
                saveLog("发送任务被中断" + e.getMessage());
            } catch (Exception e) {
                saveLog("音频发送失败" + e.getMessage());
            }
        }
    }


    @Override
    public void onBinaryMessage(WebSocket websocket, byte[] binary) {
        handleBinaryMessage(binary);
    }

    // 心跳实现
    private void startHeartbeat() {
        // Stops any existing heartbeat first, so repeated onConnected calls never leave two ping
        // executors running.
        stopHeartbeat();

        heartbeatScheduler = Executors.newSingleThreadScheduledExecutor();
        heartbeatScheduler.scheduleWithFixedDelay(() -> {
            if (isConnected()) {
                sendHeartbeat();
            }
        }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void sendHeartbeat() {
        try {
            JSONObject json = new JSONObject();
            json.put("command", "ping");
            // The timestamp is in seconds, unlike the milliseconds in audio frames.
            json.put("timestamp", System.currentTimeMillis() / 1000);

            saveLog("AudioSend heartbeat" + json.toString());
            ws.sendText(json.toString()); // 异步发送
        } catch (Exception e) {
            saveLog("心跳发送失败" + e.getMessage());
            stopHeartbeat(); // 发送失败时停止心跳
        }
    }

    public void sendStartSpeech(String srcText, String tarText) {
        try {
            JSONObject json = new JSONObject();
            json.put("command", "startSpeech");
            json.put("sourceLanguage", srcText);
            json.put("targetLanguage", tarText);
            json.put("translationMode", 2);
            json.put("silenceTimeout", 800);
            // A new id is made for each start. Two starts within the same second share an id.
            startTimerId = System.currentTimeMillis() / 1000 + "";
            json.put("startTimeId", startTimerId);
            saveLog("AudioSend startSpeech" + json.toString());
            // With ws null, this throws a NullPointerException that the catch block logs, and the
            // heartbeat is then stopped.
            ws.sendText(json.toString()); // 异步发送
        } catch (Exception e) {
            saveLog("开始录音发送失败" + e.getMessage());
            stopHeartbeat(); // 发送失败时停止心跳
        }
    }

    //停止发送音频
    public void sendStopSpeech() {
        try {
            JSONObject json = new JSONObject();
            json.put("command", "stopSpeech");
            // Reuses the id of the latest sendStartSpeech or sendConfig call, so the server can
            // match the stop with its start.
            json.put("startTimeId", startTimerId);
            saveLog("AudioSend stopSpeech" + json.toString());
            ws.sendText(json.toString()); // 异步发送
        } catch (Exception e) {
            saveLog("停止录音发送失败" + e.getMessage());
            stopHeartbeat(); // 发送失败时停止心跳
        }
    }

    private void stopHeartbeat() {
        if (heartbeatScheduler != null && !heartbeatScheduler.isShutdown()) {
            heartbeatScheduler.shutdownNow(); // 强制终止所有任务
            try {
                // 等待最多1秒确保资源释放
                if (!heartbeatScheduler.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                    saveLog("心跳任务未正常终止");
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the calling thread still sees the interruption.
                Thread.currentThread().interrupt();
            }
            heartbeatScheduler = null;
        }
    }

    public void sendConfig(String srcText, String aiModel) {
        try {
            JSONObject json = new JSONObject();
            json.put("command", "config");
            json.put("sourceLanguage", srcText);
            json.put("aiModel", aiModel);
            json.put("silenceTimeout", 800);
            // Refreshes startTimerId without putting it in the message. Later stop commands carry
            // this new id.
            startTimerId = System.currentTimeMillis() / 1000 + "";
            saveLog("sendConfig" + json.toString());
            ws.sendText(json.toString()); // 异步发送
        } catch (Exception e) {
            saveLog("开始配置Ai聊天失败" + e.getMessage());
            stopHeartbeat(); // 发送失败时停止心跳
        }
    }

    //开始发送Ai聊天音频
    public void sendStartSpeechAiChat() {
        // The AI-chat start and stop commands carry no startTimeId, unlike the translation ones.
        try {
            JSONObject json = new JSONObject();
            json.put("command", "startSpeech");
            saveLog("sendStartSpeechAiChat" + json.toString());
            ws.sendText(json.toString()); // 异步发送
        } catch (Exception e) {
            saveLog("开始Ai聊天发送失败" + e.getMessage());
            stopHeartbeat(); // 发送失败时停止心跳
        }
    }

    //停止发送Ai聊天音频
    public void sendStopSpeechAiChat() {
        try {
            JSONObject json = new JSONObject();
            json.put("command", "stopSpeech");
            saveLog("sendStopSpeechAiChat" + json.toString());
            ws.sendText(json.toString()); // 异步发送
        } catch (Exception e) {
            saveLog("停止Ai聊天发送失败" + e.getMessage());
            stopHeartbeat(); // 发送失败时停止心跳
        }
    }

    public void sendAiChat(List<ChatMessage> chatMessages) {
        try {
            JSONObject json = new JSONObject();
            json.put("command", "chat");
            JSONObject json1 = new JSONObject();

            json1.put("messages", getMessages(chatMessages));
            json1.put("enableSearch", false);
            // Sent shape: {"command":"chat","data":{"messages":[...],"enableSearch":false}}.
            json.putOpt("data", json1);
            saveLog("sendAiChat" + json.toString());
            ws.sendText(json.toString()); // 异步发送
        } catch (Exception e) {
            saveLog("开始Ai聊天识别内容发送失败" + e.getMessage());
            stopHeartbeat(); // 发送失败时停止心跳
        }
    }

    private static JSONArray getMessages(List<ChatMessage> chatMessages) throws JSONException {
        JSONArray messages = new JSONArray();
        for (int i = 0; i < chatMessages.size(); i++) {
            JSONObject json2 = new JSONObject();
            ChatMessage chatMessage = chatMessages.get(i);
            // RECOGNITION messages map to "user", and every other type maps to "assistant". List
            // order is kept, and an empty list gives an empty array.
            if (chatMessage.getType() == ChatMessage.MessageType.RECOGNITION) {
                json2.put("role", "user");
            } else {
                json2.put("role", "assistant");
            }
            json2.put("content", chatMessage.getRecognition());
            messages.put(json2);
        }
        return messages;
    }

    // 协议消息处理

    private void handleProtocolMessage(String message) {
        try {
            saveLog("response message: " + message);
            JSONObject json = new JSONObject(message);
            // A reply with an "error" key is only logged and is not routed. A reply lacking "type"
            // throws a JSONException, which is logged below.
            if (json.has("error")) {
                saveLog("response error: " + json.getString("error"));
                return;
            }
            String cmdType = json.getString("type");
            switch (cmdType) {
                case "pong":
                    //心跳返回
                    break;

                case "speechStarted":
                    for (MessageListener listener : listeners) {
                        listener.onSpeechStarted();
                    }
                    break;

                case "transcribe":
                    //识别内容
                    messageId = json.optInt("messageId");
                    // The presence of targetText alone decides between translation and chat
                    // routing. The chat route passes status as the first text and text as the
                    // second.
                    if (json.has("targetText")) {
                        handleTranslationResult(json.optString("text"), json.optString("targetText"));
                    } else {
                        handleChatResult(json.optString("status"), json.optString("text"));
                    }
                    break;

                case "chatMessage": {
                    //Ai聊天内容
                    if (json.has("status")) {
                        // Only the presence of status is checked here. handleChatMessage drops the
                        // message if any of its five fields is empty.
                        handleChatMessage(json.optString("id"), json.optString("role"), json.optString("content"), json.optString("status"), json.optString("contentType"));
                    }
                    break;
                }
                case "audio": {
                    //音频
                    messageId = json.optInt("messageId")+1;
                    JSONArray audioData = json.getJSONArray("audioData");
                    // jsonArrayToBytes throws a RuntimeException, which is not caught by the
                    // JSONException handler below and propagates out of this method.
                    byte[] byteArray = jsonArrayToBytes(audioData);
                    handleBinaryMessage(byteArray);
                    break;
                }
                case "speechStopped":
                    //识别停止
                    for (MessageListener listener : listeners) {
                        listener.onSpeechStopped();
                    }
                    break;
                case "configSet":
                    for (MessageListener listener : listeners) {
                        listener.onConfigSeted();
                    }
                    break;

                default:
                    saveLog("未知协议类型: " + cmdType);
            }

        } catch (JSONException e) {
            saveLog("协议解析错误" + e.getMessage());
        }
    }

    /**
     * Converts each element value to one byte. For example, [1,2] becomes the 2 bytes 1 and 2.
     */
    public byte[] jsonArrayToBytes(JSONArray jsonArray) {
        try {
            byte[] bytes = new byte[jsonArray.length()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) jsonArray.getInt(i);
            }
            return bytes;
        } catch (Exception e) {
            throw new RuntimeException("JSON转换失败", e);
        }
    }

    /**
     * Listeners get every raw message, including pongs and error replies, before it is parsed.
     */
    private void handleTextMessage(String text) {
        for (MessageListener listener : listeners) {
            listener.onTextMessageReceived(text);
        }
        handleProtocolMessage(text);
    }

    private void handleTranslationResult(String srcText, String tranText) {
        for (MessageListener listener : listeners) {
            // The check repeats for each listener, but its outcome is the same for all of them:
            // when either text is empty, no listener is called.
            if (!TextUtils.isEmpty(srcText)&&!TextUtils.isEmpty(tranText)) {
                listener.onRecognitionReceived(srcText, tranText, startTimerId, messageId);
            }
        }
    }

    /**
     * Shared by the transcribe and audio branches, and passed with each recognition result.
     */
    private int messageId = 1;

    private void handleChatResult(String srcText, String tranText) {
        for (MessageListener listener : listeners) {
            if (!TextUtils.isEmpty(srcText)&&!TextUtils.isEmpty(tranText)) {
                listener.onRecognitionReceived(srcText, tranText, startTimerId, messageId);
            }
        }
    }

    //Ai聊天内容
    private void handleChatMessage(String id, String role, String content, String status, String contentType) {
        for (MessageListener listener : listeners) {
            if (!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(role)&&!TextUtils.isEmpty(content)&&!TextUtils.isEmpty(status)&&!TextUtils.isEmpty(contentType)) {
                listener.onChatMessageReceived(id, role, content, status, contentType);
            }
        }
    }

    // 停止发送
    public void stopAudioSending() {
        // Sends stopSpeech only while the socket is open. It then halts the sender and discards
        // chunks not yet sent. The next bufferAudioData call restarts sending.
        sendStopCommand();
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        cleanUpAudioBuffer();
    }

    private void sendStopCommand() {
        // Unlike sendStopSpeech, this checks that the socket is open first and catches only
        // JSONException.
        if (ws != null && ws.isOpen()) {
            JSONObject stopCmd = new JSONObject();
            try {
                stopCmd.put("command", "stopSpeech");
                stopCmd.put("startTimeId", startTimerId);
                saveLog("AudioSend stopSpeech" + stopCmd.toString());
                ws.sendText(stopCmd.toString());
            } catch (JSONException e) {
                saveLog("停止命令发送失败" + e.getMessage());
            }
        }
    }

    private void cleanUpAudioBuffer() {
        audioBuffer.clear();
    }

    // 工具方法
    private String getDeviceId() {
        // Reads the platform's ANDROID_ID setting through the application context's content
        // resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Sends the bytes as they are, with no timestamp or length header, and bypasses the queue and
     * scheduler.
     */
    public void sendAudioData(byte[] bytes) {
        if (!isConnected()) {
            saveLog("连接未建立，无法发送音频");
            return;
        }
        ws.sendBinary(bytes);
    }


    public void saveLog(String msg) {
        // Output goes to logcat at debug level under TAG.
        Log.d(TAG, msg);
    }
}
