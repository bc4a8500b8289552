/*
 * Reads every image on external storage from MediaStore and returns the content URIs grouped by
 * the local calendar day they were taken, newest day first. Each row uses DATE_TAKEN in
 * milliseconds, or DATE_ADDED in seconds scaled to milliseconds when DATE_TAKEN is 0. The
 * resulting "yyyy-MM-dd" key collects URIs in a map whose entries become ImageGroup objects sorted
 * by key. A null cursor yields an empty list.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageLoader {
    public static List<ImageGroup> loadImages(Context context) {
        Map<String, List<Uri>> imageMap = new HashMap<>();
        Uri queryUri;
        // From Android Q onward VOLUME_EXTERNAL covers all external volumes, and earlier versions
        // query the primary external URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED
        };
        // Rows are sorted by added time while grouping uses the taken day, so within a day the
        // URIs follow added order, not capture order.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

        Cursor cursor = context.getContentResolver().query(queryUri, projection, null, null, sortOrder);
        if (cursor != null) {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                long dateTaken = cursor.getLong(dateTakenColumn);

                // A DATE_TAKEN of 0 falls back to DATE_ADDED, which is in seconds, so
                // 1,700,000,000 becomes 1,700,000,000,000 milliseconds.
                if (dateTaken == 0) {
                    dateTaken = cursor.getLong(dateAddedColumn) * 1000; // 转换为毫秒
                }

                // The day is formatted in the device's default time zone, so a photo near midnight
                // may land on a different day on a device set to another zone.
                String date = formatDate(new Date(dateTaken), "yyyy-MM-dd");
                Uri contentUri = ContentUris.withAppendedId(queryUri, id);
                // Logging only; the grouping key is the day string computed above.
                Log.d("ImageLoader", "loadImages date2: " + formatDate(new Date(dateTaken), "yyyy-MM-dd hh:mm:ss") + ", uri: " + contentUri.toString());
                List<Uri> uris = imageMap.get(date);

                if (uris == null) {
                    uris = new ArrayList<>();
                    imageMap.put(date, uris);
                }
                uris.add(contentUri);
            }
            cursor.close();
        }

        List<ImageGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<Uri>> entry : imageMap.entrySet()) {
            groups.add(new ImageGroup(entry.getKey(), entry.getValue()));
        }

        // HashMap order is unspecified, so groups are sorted here; comparing the fixed-width,
        // zero-padded day strings in reverse puts the newest day first.
        Collections.sort(groups, (o1, o2) -> o2.getDate().compareTo(o1.getDate()));

        return groups;
    }
    /**
     * A new SimpleDateFormat is created on each call, so the two formats used in the loop never
     * share a formatter.
     */
    private static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }
}
