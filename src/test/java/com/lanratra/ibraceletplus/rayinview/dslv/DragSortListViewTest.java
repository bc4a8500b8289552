package com.lanratra.ibraceletplus.rayinview.dslv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DragSortListViewTest {
    private final ArrayList<String> rows = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
    private DragSortListView list;
    private ArrayAdapter<String> adapter;

    private void show(boolean dragEnabled) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new DragSortListView(activity, null);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setItemChecked(0, true);
        // as ContactActivity and SmsRspSimpleActivity handle a drop
        list.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                String item = adapter.getItem(from);
                adapter.remove(item);
                adapter.insert(item, to);
                list.moveCheckState(from, to);
            }
        });
        list.setDragEnabled(dragEnabled);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
    }

    /** Long press on the first row, drag and release over the third. */
    private void dragFirstRowToThird() {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, from = mid(0), to = mid(2);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), java.util.concurrent.TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, to, 0));
        ShadowLooper.idleMainLooper();
    }

    private float mid(int row) {
        return (list.getChildAt(row).getTop() + list.getChildAt(row).getBottom()) / 2f;
    }

    @Test
    public void dragMovesRowAndItsCheckState() {
        show(true);
        dragFirstRowToThird();
        assertEquals(Arrays.asList("B", "C", "A", "D"), rows);
        assertEquals(1, list.getCheckedItemCount());
        assertEquals(true, list.isItemChecked(2));
        assertEquals(1f, list.getChildAt(0).getAlpha(), 0f);
    }

    @Test
    public void noDragWhileDisabled() {
        show(false);
        dragFirstRowToThird();
        assertEquals(Arrays.asList("A", "B", "C", "D"), rows);
    }
}
