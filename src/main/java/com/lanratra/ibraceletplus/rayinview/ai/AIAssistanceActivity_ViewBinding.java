/*
 * Does the work ButterKnife's generated binders do for AIAssistanceActivity. The constructor finds
 * the title bar and four cards in the source view and stores the title bar in the activity. It
 * gives each card a debouncing click listener that calls the matching OnClick method. Each card
 * view is held in a field only so that unbind can detach its listener later.
 */
package com.lanratra.ibraceletplus.rayinview.ai;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.rayinview.R;

public class AIAssistanceActivity_ViewBinding implements Unbinder {
    private AIAssistanceActivity target;

    private View view7f090113;
    private View view7f090118;
    private View view7f090111;
    private View view7f090100;

    public AIAssistanceActivity_ViewBinding(AIAssistanceActivity target) {
        // Binds against the window's decor view, so it must run after the content view is set, or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public AIAssistanceActivity_ViewBinding(final AIAssistanceActivity target, View source) {
        this.target = target;

        View view;
        target.llBackgroundTitleBar = Utils.findRequiredViewAsType(source, R.id.llBackgroundTitleBar, "field 'llBackgroundTitleBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cvSpeech, "method 'OnClickCvSpeech'");
        view7f090113 = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled on the main thread, so a double tap starts the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvSpeech(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvTranslate, "method 'OnClickCvTranslate'");
        view7f090118 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvTranslate(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvNote, "method 'OnClickCvNote'");
        view7f090111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvNote(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cvAISettings, "method 'OnClickCvAISettings'");
        view7f090100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCvAISettings(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AIAssistanceActivity target = this.target;
        // A second unbind fails at once rather than acting on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBackgroundTitleBar = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        view7f090113.setOnClickListener(null);
        view7f090113 = null;
        view7f090118.setOnClickListener(null);
        view7f090118 = null;
        view7f090111.setOnClickListener(null);
        view7f090111 = null;
        view7f090100.setOnClickListener(null);
        view7f090100 = null;
    }
}
