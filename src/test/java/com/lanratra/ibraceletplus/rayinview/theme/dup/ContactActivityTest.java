/*
 * Exercises the watch contact list. Three contacts are inserted, the screen is built, and a drag
 * and a delete button are driven through real touch events and clicks. After each step the test
 * reads the stored contacts back in query order through names and compares them with the expected
 * order.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lanratra.ibraceletplus.rayinview.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.dslv.DragSortListView;
import com.sxr.sdk.ble.keepfit.aidl.ContactInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /**
     * Joins the contact names in query order with single spaces and trims the trailing space.
     */
    private static String names(IBraceletplusSQLiteHelper h) {
        StringBuilder sb = new StringBuilder();
        for (ContactInfoItem item : h.queryContactInfos()) sb.append(item.getContactName()).append(' ');
        return sb.toString().trim();
    }

    private static float mid(DragSortListView list, int row) {
        // Vertical centre of a visible row, in the list's own coordinates.
        return (list.getChildAt(row).getTop() + list.getChildAt(row).getBottom()) / 2f;
    }

    @Test
    public void dragReordersAndDeleteRemovesTheWatchContacts() {
        IBraceletplusSQLiteHelper h = IBraceletplusSQLiteHelper.getInstance();
        h.insertContactInfo(new ContactInfoItem(0, "111", "Ann"));
        h.insertContactInfo(new ContactInfoItem(1, "222", "Ben"));
        h.insertContactInfo(new ContactInfoItem(2, "333", "Cat"));
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        DragSortListView list = activity.findViewById(R.id.lvContact);
        // Idling lets queued layout and adapter work finish before the rows are read.
        ShadowLooper.idleMainLooper();

        // long press on the first row, drag and release over the third
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 4f, to = mid(list, 2);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, mid(list, 0), 0));
        // Waiting twice the long-press timeout lets the long press fire and start the drag before
        // the move arrives.
        ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        // All three events share downTime t, so they form one gesture; the move and the release
        // both land on the third row's centre.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
        ShadowLooper.idleMainLooper();
        // Moving Ann from first place to last shifts Ben and Cat up one place each.
        assertEquals("Ben Cat Ann", names(h));

        // the first row's delete button
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Cat Ann", names(h));
        assertEquals(0, h.queryContactInfos().get(0).getContactId()); // saved anew for the watch, in the drag's second
        // The adapter also drops the deleted row, leaving two rows.
        assertEquals(2, list.getAdapter().getCount());
    }
}
