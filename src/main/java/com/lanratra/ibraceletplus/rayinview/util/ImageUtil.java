/*
 * Captures an activity's window into a bitmap and writes a bitmap to a file, choosing the image
 * format from the file's extension.
 */
package com.lanratra.ibraceletplus.rayinview.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** The activity's whole window as drawn now. */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // ARGB_8888 uses four bytes per pixel, so a 1080x2400 window takes about 10 MB. The view
        // must already be laid out, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap to fileName: JPEG for a .jpg name, PNG otherwise. */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        Bitmap.CompressFormat format = fileName.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            // Quality 90 matters only for JPEG, since PNG is lossless. A file that can't be opened
            // is logged and is not rethrown.
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Log.w("ImageUtil", "saveBitmap " + fileName + ": " + e);
        }
    }
}
