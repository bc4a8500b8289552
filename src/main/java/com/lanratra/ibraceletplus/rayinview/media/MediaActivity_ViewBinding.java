/*
 * Connects MediaActivity's annotated fields and click handlers to views found under a root view,
 * and removes all of them again in unbind. Each lookup goes through ButterKnife's required-view
 * helpers, which throw if an id is missing or has the wrong type. The four clickable cards are
 * also kept in fields of this class, so unbind can remove their listeners. The constructor is
 * meant to run once and unbind to run once; a second unbind throws.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class MediaActivity_ViewBinding implements Unbinder {
    private MediaActivity target;

    private View cvSyncedFileInfoView;
    private View cvDayView;
    private View cvWeekView;
    private View cvMonthView;

    public MediaActivity_ViewBinding(MediaActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public MediaActivity_ViewBinding(final MediaActivity target, View source) {
        this.target = target;

        View view;
        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        target.ivSyncImage = Utils.findRequiredViewAsType(source, R.id.ivSyncImage, "field 'ivSyncImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cvSyncedFileInfo, "field 'cvSyncedFileInfo' and method 'OnClickcvSyncedFileInfo'");
        target.cvSyncedFileInfo = Utils.castView(view, R.id.cvSyncedFileInfo, "field 'cvSyncedFileInfo'", CardView.class);
        // Kept so that unbind can clear this view's listener after the target's field has been
        // nulled.
        cvSyncedFileInfoView = view;
        // DebouncingOnClickListener drops a click that arrives too soon after another, so rapid
        // taps trigger the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickcvSyncedFileInfo();
            }
        });
        target.tvNewFileCount = Utils.findRequiredViewAsType(source, R.id.tvNewFileCount, "field 'tvNewFileCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cvDay, "field 'cvDay' and method 'OnClickCvDay'");
        target.cvDay = Utils.castView(view, R.id.cvDay, "field 'cvDay'", CardView.class);
        cvDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvDay(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvWeek, "field 'cvWeek' and method 'OnClickCvWeek'");
        target.cvWeek = Utils.castView(view, R.id.cvWeek, "field 'cvWeek'", CardView.class);
        cvWeekView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvWeek(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvMonth, "field 'cvMonth' and method 'OnClickCvMonth'");
        target.cvMonth = Utils.castView(view, R.id.cvMonth, "field 'cvMonth'", CardView.class);
        cvMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvMonth(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MediaActivity target = this.target;
        // The target is cleared first, so the check fails on any second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBackgroundTitleBar = null;
        target.ivSyncImage = null;
        target.cvSyncedFileInfo = null;
        target.tvNewFileCount = null;
        target.cvDay = null;
        target.cvWeek = null;
        target.cvMonth = null;

        // Removing the listeners releases the anonymous classes that hold a reference to the
        // activity.
        cvSyncedFileInfoView.setOnClickListener(null);
        cvSyncedFileInfoView = null;
        cvDayView.setOnClickListener(null);
        cvDayView = null;
        cvWeekView.setOnClickListener(null);
        cvWeekView = null;
        cvMonthView.setOnClickListener(null);
        cvMonthView = null;
    }
}
