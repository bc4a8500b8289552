/*
 * Finds a readable file name for a content URI by trying three sources in turn. First it reads the
 * URI's own OpenableColumns display name. For MediaStore URIs it then queries the image, video or
 * audio table chosen by MIME type. As a last resort it takes the final segment of the URI path.
 * Query exceptions are printed and become null, so the next source is tried.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

public class MediaUtils {

    public static String getMediaDisplayName(Context context, Uri mediaUri) {

        // 1. 优先通过 OpenableColumns 获取文件名（适用于多数情况）
        String displayName = getDisplayNameFromOpenableColumns(context, mediaUri);
        if (displayName != null) {
            return displayName;
        }

        // 2. 如果是 MediaStore 提供的 URI，可以通过 MediaStore 查询
        if (isMediaStoreUri(mediaUri)) {
            // The id must be numeric, because the Long.parseLong calls below are not inside any
            // try.
            String mediaId = getMediaStoreId(context, mediaUri);
            if (mediaId != null) {
                String mimeType = context.getContentResolver().getType(mediaUri);
                if (mimeType != null) {
                    if (mimeType.startsWith("image/")) {
                        // When one of the three MIME branches matches, its result is returned as
                        // is, even if it is null. The path-based fallback is only reached when no
                        // branch is taken.
                        return getImageDisplayName(context, Long.parseLong(mediaId));
                    } else if (mimeType.startsWith("video/")) {
                        return getVideoDisplayName(context, Long.parseLong(mediaId));
                    } else if (mimeType.startsWith("audio/")) {
                        return getAudioDisplayName(context, Long.parseLong(mediaId));
                    }
                }
            }
        }

        // 3. 如果通过 URI 获取失败，尝试从 URI 路径获取文件名
        return getFileNameFromUri(mediaUri);
    }

    // 1. 使用 OpenableColumns 获取文件名
    private static String getDisplayNameFromOpenableColumns(Context context, Uri mediaUri) {
        ContentResolver resolver = context.getContentResolver();
        // A null projection requests every column. If the provider has no DISPLAY_NAME column, the
        // index is -1 and null is returned.
        try (Cursor cursor = resolver.query(mediaUri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex != -1) {
                    return cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 2. 判断是否是 MediaStore 的 URI
    private static boolean isMediaStoreUri(Uri mediaUri) {
        // True only when the authority equals MediaStore.AUTHORITY; a null authority is rejected
        // before the comparison.
        return mediaUri.getAuthority() != null && (mediaUri.getAuthority().equals(MediaStore.AUTHORITY) || mediaUri.getAuthority().equals(MediaStore.AUTHORITY));
    }

    // 3. 获取 MediaStore 的媒体 ID（通过 DocumentsContract 或其他方式）
    private static String getMediaStoreId(Context context, Uri mediaUri) {
        // 如果是 DocumentsContract，获取 Media ID
        if (DocumentsContract.isDocumentUri(context, mediaUri)) {
            // A document id such as "image:42" yields "42", the part after the first colon.
            return DocumentsContract.getDocumentId(mediaUri).split(":")[1];
        }
        // 否则直接取 URI 的最后一段作为 ID
        return mediaUri.getLastPathSegment();
    }

    // 4. 获取 MediaStore 图片文件名
    private static String getImageDisplayName(Context context, long mediaId) {
        return getMediaDisplayName(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId, MediaStore.Images.Media.DISPLAY_NAME);
    }

    // 5. 获取 MediaStore 视频文件名
    private static String getVideoDisplayName(Context context, long mediaId) {
        return getMediaDisplayName(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId, MediaStore.Video.Media.DISPLAY_NAME);
    }

    // 6. 获取 MediaStore 音频文件名
    private static String getAudioDisplayName(Context context, long mediaId) {
        return getMediaDisplayName(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaId, MediaStore.Audio.Media.DISPLAY_NAME);
    }

    // 通用的获取 MediaStore 媒体文件名的方法
    private static String getMediaDisplayName(Context context, Uri mediaUri, long mediaId, String displayNameColumn) {
        ContentResolver resolver = context.getContentResolver();
        // Appends the id to the collection URI, so images with id 42 becomes the images content
        // URI ending in /42.
        Uri contentUri = ContentUris.withAppendedId(mediaUri, mediaId);
        try (Cursor cursor = resolver.query(contentUri, new String[]{displayNameColumn}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(displayNameColumn);
                if (nameIndex != -1) {
                    return cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 7. 如果以上步骤都失败，尝试从 URI 获取文件名
    private static String getFileNameFromUri(Uri mediaUri) {
        String path = mediaUri.getPath();
        if (path != null) {
            int lastSlashIndex = path.lastIndexOf('/');
            // A path such as /storage/emulated/0/DCIM/a.jpg yields a.jpg; a path with no slash is
            // returned whole.
            return (lastSlashIndex != -1) ? path.substring(lastSlashIndex + 1) : path;
        }
        // A URI with no path gets a fixed placeholder name instead of null.
        return "未命名文件";
    }
}
