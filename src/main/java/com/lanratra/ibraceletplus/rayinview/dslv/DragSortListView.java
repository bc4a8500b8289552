package com.lanratra.ibraceletplus.rayinview.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows are reordered by a long press on a row, a drag and a release over the
 * target row; the release reports drop(from, to) and the listener moves the data.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private boolean dragEnabled;
    private int dragFrom = INVALID_POSITION;
    private View dragView;
    private float downY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!dragEnabled) return false;
                dragFrom = position;
                dragView = view;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Moves the checked states along with a dropped row; nothing to move without a choice mode. */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        if (checked == null) return;
        boolean moved = checked.get(from);
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            setItemChecked(i, checked.get(i + step));
        }
        setItemChecked(to, moved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (dragFrom == INVALID_POSITION) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationY(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = dragFrom;
                dragFrom = INVALID_POSITION;
                dragView.setAlpha(1f);
                dragView.setTranslationY(0);
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) dropListener.drop(from, rowAt(ev.getY()));
                break;
        }
        return true;
    }

    /** The row under y; above the rows the first, below them the last one shown. */
    private int rowAt(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            if (y < getChildAt(i).getBottom()) return getFirstVisiblePosition() + i;
        }
        return getLastVisiblePosition();
    }
}
