/*
 * Reads every audio entry on external storage from MediaStore and returns the content URIs grouped
 * by the local calendar day they were added, newest day first. Each row's DATE_ADDED is turned
 * into a "yyyy-MM-dd" key in a map of URI lists, and the map entries become ImageGroup objects
 * sorted by that key. A null cursor yields an empty list.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AudioLoader {
    public static List<ImageGroup> loadImages(Context context) {
        Map<String, List<Uri>> audioMap = new HashMap<>();
        Uri queryUri;
        // From Android Q onward VOLUME_EXTERNAL covers all external volumes, and earlier versions
        // query the primary external URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_ADDED
        };
        // Rows arrive newest first and are appended in that order, so each day's list is also
        // newest first.
        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        Cursor cursor = context.getContentResolver().query(queryUri, projection, null, null, sortOrder);
        if (cursor != null) {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                // DATE_ADDED is in seconds, and Date needs milliseconds, so 1,700,000,000 becomes
                // 1,700,000,000,000.
                long dateTaken = cursor.getLong(dateAddedColumn) * 1000; // 转换为毫秒

                // The day is formatted in the device's default time zone, so the same file can
                // fall on different days on differently set devices.
                String date = formatDate(new Date(dateTaken), "yyyy-MM-dd");
                // Each row's id is appended to the queried collection URI to give a content URI
                // for that single entry.
                Uri contentUri = ContentUris.withAppendedId(queryUri, id);
                List<Uri> uris = audioMap.get(date);

                if (uris == null) {
                    uris = new ArrayList<>();
                    audioMap.put(date, uris);
                }
                uris.add(contentUri);
            }
            cursor.close();
        }

        List<ImageGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<Uri>> entry : audioMap.entrySet()) {
            groups.add(new ImageGroup(entry.getKey(), entry.getValue()));
        }

        // HashMap order is unspecified, so groups are sorted here; comparing the fixed-width,
        // zero-padded day strings in reverse puts the newest day first.
        Collections.sort(groups, (o1, o2) -> o2.getDate().compareTo(o1.getDate()));

        return groups;
    }
    /**
     * A new SimpleDateFormat is created on each call, so no formatter instance is shared between
     * calls.
     */
    private static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }
}
