/*
 * Adds an e-card through the screen's add dialog and closes the screen. It then checks that the
 * card was stored and that the change broadcast went out.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.sxr.sdk.ble.keepfit.aidl.ECardInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ECardSimpleActivityTest {

    // FragmentSetting sends queryECardInfos() to the device on rayinviewACTION_NOTIFY_ECARD_CHANGED.
    @Test
    public void anAddedCardIsStoredAndAnnouncedWhenTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so the screen can be taken through pause, stop and destroy after
        // the dialog.
        ActivityController<ECardSimpleActivity> controller = Robolectric.buildActivity(ECardSimpleActivity.class).setup();

        controller.get().findViewById(R.id.ivAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("Tom 13800000000");
        // Confirming stores the dialog's text as the card content.
        dialog.findViewById(R.id.btn_ok).performClick();
        // The change broadcast is expected when the screen closes, so the lifecycle runs all the
        // way to destroy before the checks.
        controller.pause().stop().destroy();

        ArrayList<ECardInfoItem> cards = IBraceletplusSQLiteHelper.getInstance().queryECardInfos();
        // The new card is taken to be the last one the query returns.
        assertEquals("Tom 13800000000", cards.get(cards.size() - 1).getContent());
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Every broadcast sent so far is scanned, so the action counts wherever it falls in
            // the list.
            sent |= "rayinviewACTION_NOTIFY_ECARD_CHANGED".equals(intent.getAction());
        }
        assertTrue(sent);
    }
}
