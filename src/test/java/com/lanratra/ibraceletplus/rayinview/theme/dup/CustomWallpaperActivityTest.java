/*
 * Follows a custom wallpaper from its layout choices to the file handed to the wallpaper upload
 * screen. The test stores a 4 x 2 watch size for the screen's macid and picks the time position,
 * lower content and font colour from list dialogs. It then starts the picture chooser and answers
 * it with an 8 x 4 red PNG. Finally it checks the extras of the OtaWallpaperActivity intent and
 * the bytes of the wallpaper.bin file that intent names.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.ota.OtaWallpaperActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomWallpaperActivityTest {

    /**
     * Clicks an entry of the newest list dialog, passing the index as both position and id.
     */
    private static void pick(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    @Test
    public void thePickedPictureBecomesWallpaperBinForOtaWallpaperWithTheChosenLayout() throws Exception {
        IBraceletplusSQLiteHelper.init(RuntimeEnvironment.getApplication());
        IBraceletplusSQLiteHelper h = IBraceletplusSQLiteHelper.getInstance();
        CustomWallpaperActivity activity = Robolectric.buildActivity(CustomWallpaperActivity.class).setup().get();
        // The watch size keys carry the screen's macid as a suffix.
        h.addRunningData("WALLPAPER_WATCH_WIDTH-" + activity.macid, "4");
        h.addRunningData("WALLPAPER_WATCH_HEIGHT-" + activity.macid, "2");

        activity.tvTimePos.performClick();
        // Each pick follows the click that opens its dialog; index 1 here comes back as the
        // timePos extra.
        pick(1);
        activity.tvTimeBottom.performClick();
        pick(3);
        activity.tvFontColor.performClick();
        pick(2);
        activity.btUpdate.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's debounced clicks
        // The chooser is started for a result, so it is read from the for-result queue.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, chooser.getAction());

        File picture = new File(activity.getCacheDir(), "picture.png");
        Bitmap source = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the file Uri as the chooser's result leads to the conversion and to the start
        // of the upload screen.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent ota = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtaWallpaperActivity.class.getName(), ota.getComponent().getClassName());
        assertEquals(1, ota.getIntExtra("timePos", -1));
        // Nothing was picked for the upper content, so it arrives as 0.
        assertEquals(0, ota.getIntExtra("timeAboveContent", -1));
        assertEquals(3, ota.getIntExtra("timeBelowContent", -1));
        // Entry 2 of the colour dialog yields Color.RED.
        assertEquals(Color.RED, ota.getIntExtra("fontColor", 0));
        assertTrue(new File(ota.getStringExtra("newFilename")).exists());
        // OtaWallpaperActivity uploads firmware/wallpaper.bin: 4 x 2 red RGB565 pixels
        File bin = new File(ota.getStringExtra("filename"));
        assertEquals("wallpaper.bin", bin.getName());
        byte[] red = new byte[16];
        // 4 x 2 = 8 pixels at 2 bytes each gives 16 bytes; RGB565 red is 0xF800, written high byte
        // first as F8 then 00 for every pixel.
        for (int i = 0; i < 16; i += 2) red[i] = (byte) 0xF8;
        assertArrayEquals(red, Files.readAllBytes(bin.toPath()));
    }
}
