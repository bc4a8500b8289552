package com.lanratra.ibraceletplus.rayinview.ai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;

import org.json.JSONArray;
import standin.server.StandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void typedAndSpokenWordsGoOutWithTheRepliesAsTheConversation() throws Exception {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper.getInstance().addRunningData("P_USER_AI_CHAT_SRC_STRING", "fr-FR");
        LocalAiSocket socket = new LocalAiSocket();
        socket.connect(WebSocketManager.getInstance(RuntimeEnvironment.getApplication()));

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        ChatActivity a = controller.get();
        assertEquals("fr-FR", socket.next("config").getString("sourceLanguage"));

        a.etInput.setText("hello");
        a.findViewById(R.id.btSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray sent = socket.next("chat").getJSONObject("data").getJSONArray("messages");
        assertEquals("[{\"role\":\"user\",\"content\":\"hello\"}]", sent.toString());

        // a reply grows under one id, as the socket resends it
        a.onChatMessageReceived("7", "assistant", "Hi", "streaming", "text");
        a.onChatMessageReceived("7", "assistant", "Hi there", "done", "text");
        assertEquals(2, a.llMessages.getChildCount());
        assertEquals("Hi there", ((TextView) a.llMessages.getChildAt(1)).getText().toString());

        a.onRecognitionReceived("recognizing", "how are", "1", 1);
        assertEquals("how are", a.etInput.getText().toString());
        a.onRecognitionReceived("recognized", "how are you", "1", 1);
        sent = socket.next("chat").getJSONObject("data").getJSONArray("messages");
        assertEquals("[{\"role\":\"user\",\"content\":\"hello\"},{\"role\":\"assistant\",\"content\":\"Hi there\"},"
                + "{\"role\":\"user\",\"content\":\"how are you\"}]", sent.toString());
        assertEquals("", a.etInput.getText().toString());
        controller.destroy();
    }

    @Test
    public void aTypedMessageIsAnsweredOverTheAiSocket() throws Exception {
        StandIn.start();
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
        WebSocketManager wsm = WebSocketManager.getInstance(a);
        for (int i = 0; i < 100 && !wsm.isConnected(); i++) Thread.sleep(50);
        a.etInput.setText("hello");
        a.findViewById(R.id.btSend).performClick();
        for (int i = 0; i < 100 && a.llMessages.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("hello", ((TextView) a.llMessages.getChildAt(1)).getText().toString());
    }
}
