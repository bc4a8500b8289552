// Stand-in for jaeger's StatusBarUtil: a see-through status bar over the content, with the given view padded below it.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class StatusBarUtil {
    // Each view's own top padding, so a repeated call does not pad twice.
    private static final Map<View, Integer> PADDED = new WeakHashMap<>();

    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView == null) return;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        Integer top = PADDED.get(needOffsetView);
        if (top == null) PADDED.put(needOffsetView, top = needOffsetView.getPaddingTop());
        needOffsetView.setPadding(needOffsetView.getPaddingLeft(), top + height,
                needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
    }
}
