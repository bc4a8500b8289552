/*
 * Tests the media grid and the viewer against Store, a ContentProvider that mediaStore() registers
 * under MediaStore.AUTHORITY before each test, alongside granting the three READ_MEDIA
 * permissions. open() lays out the grid, taps one position and returns the intent that tap
 * started. These checks cover the URIs the grid opens for images and video, the empty grid when
 * permission is denied, and how the viewer shows a photo, plays a video, and closes for a URI of
 * another authority.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import static com.lanratra.ibraceletplus.rayinview.Wearable.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanratra.ibraceletplus.rayinview.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Id 7 matches the _ID every Store query returns, so this is the URI the grid builds for the
     * image item.
     */
    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");

    /** The phone's media store (Robolectric has none): one item of each kind, id 7, added now. */
    public static class Store extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME};
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns._ID: row[i] = 7; break;
                    // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, following
                    // MediaStore's units.
                    case MediaStore.MediaColumns.DATE_TAKEN: row[i] = System.currentTimeMillis(); break;
                    case MediaStore.MediaColumns.DATE_ADDED: row[i] = System.currentTimeMillis() / 1000; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = uri.getPathSegments().get(1) + "7"; break;
                    case MediaStore.MediaColumns.DATA: row[i] = getContext().getFilesDir().getPath(); break; // a path that exists
                    default: row[i] = 0;
                }
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            String kind = uri.getPathSegments().get(1);
            return kind.equals("images") ? "image/jpeg" : kind.equals("video") ? "video/mp4" : "audio/mpeg";
        }

        /**
         * Writes change nothing: insert returns null and delete and update report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void mediaStore() {
        // Registered before each test so the activity's MediaStore queries reach Store.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
    }

    /**
     * RecyclerView creates no view holders until measured and laid out, so without the 1080×1920
     * pass findViewHolderForAdapterPosition would return null. The result is the next started
     * intent, or null if the click started nothing.
     */
    private static Intent open(MediaActivity a, int position) {
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theGridListsThePhonesMediaByKindAndOpensTheTappedItem() {
        MediaActivity a = Robolectric.buildActivity(MediaActivity.class).setup().get();
        Intent photo = open(a, 1);
        assertEquals(MediaViewerActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(PHOTO, photo.getData());

        // After the cvWeek card is clicked, the same position opens the video URI, so the grid's
        // content depends on the selected card.
        click(a, R.id.cvWeek);
        assertEquals(Uri.parse("content://media/external/video/media/7"), open(a, 1).getData());
    }

    @Test
    public void withoutTheMediaPermissionTheKindCardsShowNothing() {
        // All three media permissions are denied, overriding the grant from mediaStore().
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        MediaActivity a = Robolectric.buildActivity(MediaActivity.class).setup().get();
        click(a, R.id.cvWeek);
        // With no permission the grid is given no adapter at all, not an empty one.
        assertNull(((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void theViewerShowsTheImageWithItsName() {
        MediaViewerActivity a = Robolectric.buildActivity(MediaViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, PHOTO)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_view).getVisibility());
        // "images7" traces to Store: segment 1 of the photo URI is "images", followed by id 7.
        assertEquals("images7", ((TextView) a.findViewById(R.id.tvMediaName)).getText().toString());
    }

    @Test
    public void aVideoPlaysOnceAndAnUnknownItemClosesTheViewer() {
        MediaViewerActivity video = Robolectric.buildActivity(MediaViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/video/media/7"))).setup().get();
        VideoView view = video.findViewById(R.id.video_view);
        assertTrue(view.isPlaying());
        // Completion is triggered by hand through the shadow's listener, with a null player, and
        // the viewer finishes.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());

        // The authority "other" is not registered to Store, so the viewer gets nothing it can show
        // and finishes during setup.
        MediaViewerActivity unknown = Robolectric.buildActivity(MediaViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://other/7"))).setup().get();
        assertTrue(unknown.isFinishing());
        // Drains work still posted on the main looper by the two viewers.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
