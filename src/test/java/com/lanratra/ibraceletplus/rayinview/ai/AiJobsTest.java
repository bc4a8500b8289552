package com.lanratra.ibraceletplus.rayinview.ai;

import static com.lanratra.ibraceletplus.rayinview.Wearable.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AiJobsTest {
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void noSyncRunsOn() throws Exception {
        Wearable.synced();
    }

    @Test
    public void theHubOpensEachAiScreen() {
        AIAssistanceActivity a = Robolectric.buildActivity(AIAssistanceActivity.class).setup().get();
        int[] cards = {R.id.cvSpeech, R.id.cvTranslate, R.id.cvNote, R.id.cvAISettings};
        Class<?>[] screens = {ChatActivity.class, TranslationActivity.class, NoteManageActivity.class, AiSettingActivity.class};
        for (int i = 0; i < cards.length; i++) {
            click(a, cards[i]);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aiChatAndItsLanguageAreSetOnTheWearableAndKept() throws Exception {
        Wearable.start(true);
        db.addRunningData("P_CUR_DEVICE_SYSTEM_STATE", "0");
        AiSettingActivity a = Robolectric.buildActivity(AiSettingActivity.class).setup().get();
        click(a, R.id.sEnable);
        a.mrlSource.getChildAt(0).performClick(); // the ripple layout hands its listener to its child
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Wearable.calls.contains("setAiChatState[true]"));
        assertTrue(Wearable.calls.contains("setAILang[de-DE]"));
        assertEquals("de-DE", db.getRunningData("P_USER_AI_CHAT_SRC_STRING", ""));
        AiSettingActivity again = Robolectric.buildActivity(AiSettingActivity.class).setup().get();
        assertTrue(again.sEnable.isChecked());
        assertEquals(a.getString(R.string.ai_lang_de_DE), again.tvSource.getText().toString());
    }

    @Test
    public void aiChatIsRefusedWhileTheWearableIsBusy() throws Exception {
        Wearable.start(true);
        db.addRunningData("P_CUR_DEVICE_SYSTEM_STATE", "8");
        AiSettingActivity a = Robolectric.buildActivity(AiSettingActivity.class).setup().get();
        click(a, R.id.sEnable);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Wearable.calls.contains("setAiChatState[true]"));
        assertEquals("8", db.getRunningData("P_CUR_DEVICE_SYSTEM_STATE", ""));
    }
}
