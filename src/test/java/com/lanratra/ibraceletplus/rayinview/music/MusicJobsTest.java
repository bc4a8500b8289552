/*
 * Tests the equalizer, function-setting and instruction screens by clicking their views through
 * Wearable.click and confirming dialogs with Wearable.ok. Each test then checks the commands
 * recorded in Wearable.calls, the SharedPreferences the screens write, or the database rows.
 * Wearable.synced() runs before each test, and the tests that talk to the wearable call
 * Wearable.start(true) first.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import static com.lanratra.ibraceletplus.rayinview.Wearable.click;
import static com.lanratra.ibraceletplus.rayinview.Wearable.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.Wearable;
import com.lanratra.ibraceletplus.rayinview.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.rayinview.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.rayinview.introduction.ImageContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {
    /**
     * The singleton helper is shared with the screens, so rows inserted here are the ones they
     * read and delete.
     */
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void noSyncRunsOn() throws Exception {
        Wearable.synced();
    }

    @Test
    public void aPresetIsSetOnTheWearableAndShownFromItsAnswer() throws Exception {
        Wearable.start(true);
        EQActivity a = Robolectric.buildActivity(EQActivity.class).setup().get();
        click(a, R.id.ivRock);

        assertEquals(a.getString(R.string.music_setting_eq_rock), a.tvCurrentEqMode.getText().toString());
        // The preset choice is stored under last_eq_mode as 2, so it survives the screen.
        assertEquals(2, a.sharedPreferences.getInt("last_eq_mode", 0));
    }

    @Test
    public void aCustomCurveIsSavedAndSetOnTheWearable() throws Exception {
        Wearable.start(true);
        EQActivity eq = Robolectric.buildActivity(EQActivity.class).setup().get();
        click(eq, R.id.ivCustom);
        // Clicking the custom card starts the setting screen, which is built from that same intent
        // so it gets its extras.
        Intent next = shadowOf(eq).getNextStartedActivity();
        EQSettingActivity s = Robolectric.buildActivity(EQSettingActivity.class, next).setup().get();
        // Dragging the third bar to y 0, the bar's top edge, is what produces 100 in the third
        // slot of the command and in eqs2 below.
        drag(s.band3, 0);
        s.etName.setText("Mine");
        click(s, R.id.btConfirm);

        assertTrue(Wearable.calls.contains("setEqInfo2[255, 0, 10, [0, 0, 100, 0, 0, 0, 0, 0, 0, 0]]"));
        assertEquals(100, s.sharedPreferences.getInt("eqs2", 0));
        assertEquals("Mine", eq.tvCurrentEqMode.getText().toString());
    }

    /**
     * Only DOWN at the bar's centre and a MOVE to (centre x, toY) are dispatched, both with the
     * same event time; no UP follows.
     */
    private static void drag(EqualizerBarView bar, float toY) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, toY, 0));
    }

    @Test
    public void factoryResetResetsTheWearableAndWipesItsData() throws Exception {
        Wearable.start(true);
        // A step value is stored first so its removal by the reset can be checked.
        db.addRunningData("P_TEMP_STEP" + Wearable.mac, "1234");
        FunctionSettingActivity a = Robolectric.buildActivity(FunctionSettingActivity.class).setup().get();
        SportHistoryItem synced = new SportHistoryItem();
        synced.setType(1);
        // The row is inserted with the screen's member id, so the later query with a.mid finds it
        // if the reset leaves it.
        synced.setTimestamp(1000); // a time no sync writes
        db.insertSportHistory(Wearable.mac, a.mid, synced, false, false);
        click(a, R.id.tvResetFactory);
        // The reset runs only after the confirmation dialog is accepted.
        ok();

        assertTrue(Wearable.calls.contains("setDeviceMode[2]"));
        assertEquals("", db.getRunningData("P_TEMP_STEP" + Wearable.mac, ""));
        // The range 1000..1000 matches only the inserted row.
        assertTrue(db.querySportHistory(Wearable.mac, a.mid, 1, 1000, 1000).isEmpty());
    }

    @Test
    public void offlineSpeechIsTurnedOnOnlyAfterConfirmingAndStaysAsLastSet() throws Exception {
        Wearable.start(true);
        FunctionSettingActivity a = Robolectric.buildActivity(FunctionSettingActivity.class).setup().get();
        a.sOfflineSpeechRecognition.setChecked(true);
        // Checking the switch alone sends nothing; the command goes out only after ok() accepts
        // the dialog.
        assertFalse(Wearable.calls.contains("setOfflineSpeechRecognitionState[true]"));
        ok();
        assertTrue(Wearable.calls.contains("setOfflineSpeechRecognitionState[true]"));

        a.sOfflineSpeechRecognition.setChecked(false);
        // Turning it off sends at once, with no dialog to confirm.
        assertTrue(Wearable.calls.contains("setOfflineSpeechRecognitionState[false]"));
        // initParam sends the stored state on each connect
        assertEquals("false", db.getRunningData("P_USER_OFFLINE_SPEECH_RECOGONITION", ""));
    }

    @Test
    public void theInstructionsOpenTheWearablesManual() {
        // With no stored device, the manual shown is the one the assertion names.
        db.deleteDeviceInfoData();
        InstructionActivity a = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        click(a, R.id.tvInstructionMenu);
        Activity page = Robolectric.buildActivity(ImageContentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ImageView content = page.findViewById(R.id.ivContent);
        // The drawable's resource id tells which manual image was loaded.
        assertEquals(R.mipmap.manual_en_gs300, shadowOf(content.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aGs380HasTwoMoreInstructionPagesInBundledHtml() throws Exception {
        // A stored device with this nickname makes the screen show the conflict entry, which is
        // hidden in the other test.
        BleDeviceItem gs380 = new BleDeviceItem();
        gs380.setBleDeviceAddress("C0:FF:EE:00:03:80");
        gs380.setNickname("0039ABCD0100");
        db.insertDeviceInfo(gs380);
        InstructionActivity a = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.rlConflict.getVisibility());
        click(a, R.id.tvInstructionConflict);
        Activity page = Robolectric.buildActivity(ImageContentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();

        String url = shadowOf((WebView) page.findViewById(R.id.wbHelp)).getLastLoadedUrl();
        assertEquals("file:///android_asset/web/en/usage_conflict_gs380_en.html", url);
        // Opening the asset throws if the page is not bundled, so this proves the loaded URL
        // points at a real file.
        page.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }
}
