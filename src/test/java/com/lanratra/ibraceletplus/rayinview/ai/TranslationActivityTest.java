package com.lanratra.ibraceletplus.rayinview.ai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TranslationActivityTest {

    @Test
    public void speechStartsInThePickedLanguagesAndEachSentenceShowsItsTranslation() throws Exception {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper.getInstance().addRunningData("P_USER_AI_CHAT_SRC", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LocalAiSocket socket = new LocalAiSocket();
        socket.connect(WebSocketManager.getInstance(RuntimeEnvironment.getApplication()));

        ActivityController<TranslationActivity> controller = Robolectric.buildActivity(TranslationActivity.class).setup();
        TranslationActivity a = controller.get();
        a.ivExchange.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.ai_lang_en_GB), a.tvSource.getText().toString());
        a.findViewById(R.id.tvSpeak).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject start = socket.next("startSpeech");
        assertEquals("en-GB", start.getString("sourceLanguage"));
        assertEquals("zh-CN", start.getString("targetLanguage"));

        a.onRecognitionReceived("Good", "好", "100", 1);
        a.onRecognitionReceived("Good morning", "早上好", "100", 1);
        a.onRecognitionReceived("Thanks", "谢谢", "100", 2);
        LinearLayout rows = a.findViewById(R.id.llResult);
        assertEquals(2, rows.getChildCount());
        assertEquals("Good morning\n早上好", ((TextView) rows.getChildAt(0)).getText().toString());
        controller.destroy();
    }
}
