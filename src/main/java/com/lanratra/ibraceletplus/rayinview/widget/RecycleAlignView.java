/*
 * Wraps each added scroll listener. When scrolling stops, the wrapper smooth-scrolls the list
 * toward a column boundary chosen from the last visible item's offset, and updates the public
 * fields middle, size and bScrolled before the caller's listener receives the state change.
 * clickPosition moves three items past a tapped position in its direction and records that
 * position as middle. The idle handler casts the layout manager to LinearLayoutManager, so that
 * type is required.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;

/**
 * RecyclerView that aligns its items to 7 columns when scrolling stops.
 */

public class RecycleAlignView extends RecyclerView {
    public RecycleAlignView(Context context) {
        super(context);
    }

    public RecycleAlignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleAlignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Position treated as the centre; set on each idle and by clickPosition, which compares taps
     * against it.
     */
    public int middle = 0;
    public int size = 0;
    /**
     * Cleared on every idle and set again only when the last item sits flush or less than 7 px of
     * its column shows.
     */
    public boolean bScrolled = true;
    @Override
    public void addOnScrollListener(final RecyclerView.OnScrollListener listener) {
        // Each call adds a new wrapper; the caller's listener is called for every state, after any
        // alignment work.
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    bScrolled = false;
                    LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                    // find last item which has appeared in this page.
                    int lastPosition = manager.findLastVisibleItemPosition();

                    // Example: size 20 with last visible 15 leaves 4 items after it, so size
                    // becomes 23.
                    if (size - (lastPosition + 1) < 7) {
                        // keep at least 7 items after the last visible one.
                        size = size + 7 - (size - (lastPosition + 1));
                    }

                    View lastView = manager.findViewByPosition(lastPosition);

                    // the negetive number of offset x value of the last item.
                    int offx = lastView.getLeft() * (-1);

                    // width of one of the 7 columns.
                    int dividedWidth = ViewUtil.getScreen(getContext()).widthPixels / 7;

                    int center = manager.findLastVisibleItemPosition();

                    int ntoday = manager.findFirstVisibleItemPosition();

                    // Example: a 1080 px screen gives 154 px columns and a threshold of 77; with
                    // first 10 and last 16, keeping position 16 sets middle to 14, while scrolling
                    // back to 9 sets it to 13.
                    if(offx < (dividedWidth/2)){

                        smoothScrollToPosition(center);
                        middle = (int) ((center - ntoday) / 2) + ntoday + 1;
                    } else {
                        int centerNext = (center - 7);

                        smoothScrollToPosition(centerNext);
                        middle = (int) ((center - ntoday) / 2) + ntoday;
                    }

                    // the visible part of the last item's column.
                    int remainder = dividedWidth - offx;

                    if(offx == 0 || remainder < 7) bScrolled = true;
                }
                listener.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * With middle 14, tapping 17 scrolls toward 20, tapping 11 toward 8, and tapping 14 does not
     * scroll; middle always becomes the tapped position.
     */
    public void clickPosition(int position) {
        if(position > middle) {
            smoothScrollToPosition(position + 3);
        } else if(position < middle) {

            smoothScrollToPosition(position - 3);
        }
        middle = position;
    }

}
