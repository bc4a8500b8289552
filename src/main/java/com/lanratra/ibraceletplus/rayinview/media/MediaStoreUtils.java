/*
 * Asks the system media scanner to index one file path so that it appears in MediaStore.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaStoreUtils {

    public static void scanFile(Context context, String filePath) {
        // Passing null for MIME types lets the scanner infer the type itself. The callback only
        // logs the path and URI, and the URI is null when the scan fails.
        MediaScannerConnection.scanFile(
                context,
                new String[]{filePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("MediaStoreUtils", "Scanned " + path + " -> uri=" + uri);
                    }
                });
    }
}
