/*
 * Lists the videos in external storage through MediaStore and keeps only the rows whose file path
 * still exists on disk. Their content URIs are grouped into ImageGroup objects keyed by the day
 * each row was added, formatted as yyyy-MM-dd in the default locale. Every row is logged through
 * SysUtil; rows whose file is missing are logged as invalid and left out. The groups are returned
 * newest date first.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.lanratra.ibraceletplus.rayinview.util.SysUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoLoader {
    /**
     * 加载手机里所有的视频，按日期分组后按日期降序排列（即最新的日期放在第一个位置）
     */
    public static List<ImageGroup> loadImages(Context context) {
        Map<String, List<Uri>> map = new HashMap<>();
        Uri mediaUri;
        // From API 29 the collection URI comes from getContentUri for the external volume; older
        // releases use the fixed EXTERNAL_CONTENT_URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mediaUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        String[] projections = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};

        // Rows arrive by DATE_TAKEN, newest first; because lists are only appended to, each day's
        // URIs keep this cursor order.
        Cursor cursor = context.getContentResolver().query(mediaUri, projections, null, null, MediaStore.MediaColumns.DATE_TAKEN + " DESC");
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
                int dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
                // Unlike getColumnIndexOrThrow, getColumnIndex returns -1 for a missing column
                // instead of throwing.
                int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                int displayNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                int pathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    long size = cursor.getLong(sizeColumn);
                    String displayName = cursor.getString(displayNameColumn);
                    // DATE_ADDED is in seconds and Date expects milliseconds, so 1000 seconds
                    // becomes 1000000 ms.
                    long timestamp = cursor.getLong(dateAddedColumn) * 1000;
                    String date = formatDate(new Date(timestamp), "yyyy-MM-dd");
                    Uri uri = ContentUris.withAppendedId(mediaUri, id);

                    String path = cursor.getString(pathColumn);
                    // Rows whose file is gone from disk are only logged, so they never get a
                    // group.
                    File file = new File(path);
                    if (!file.exists()) {
                        //file maybe deleted
                        SysUtil.saveLog(context, "Invalid uri id = " + id + " ， displayName = " + displayName
                                + " ， path = " + path + " , video uri = " + uri.toString() + " ， videoSize = " + size + " ， timestamp = " + timestamp + " ， date = "
                                + date);
                    } else {
                        SysUtil.saveLog(context, "load id = " + id + " ， displayName = " + displayName + " ， path = " + path + " , video uri = "
                                + uri.toString() + " ， videoSize = " + size + " ， timestamp = " + timestamp + " ， date = " + date);
                        // The first video seen for a date creates that date's list, and later
                        // videos from the same day are appended to it.
                        List<Uri> list = map.get(date); // 按日期获取对应的视频列表
                        if (list == null) {
                            list = new ArrayList<>();
                            map.put(date, list);
                        }
                        list.add(uri);
                    }

                }
            } finally {
                // Closing in finally releases the cursor even when a column lookup throws.
                cursor.close();
            }
        }
        //将map装换成list并排序(根据日期排序，时间降序)：
        List<ImageGroup> imageGroups = new ArrayList<>();

        for (Map.Entry<String, List<Uri>> entry : map.entrySet()) {
            //取出每个key和value
            imageGroups.add(new ImageGroup(entry.getKey(), entry.getValue()));
        }

        //降序排序：
        Collections.sort(imageGroups, (o1, o2) -> o2.getDate().compareTo(o1.getDate()));

        return imageGroups;
    }

    private static String formatDate(Date date, String pattern) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

}
