package com.lanratra.ibraceletplus.rayinview.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

public class ViewUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getScreen(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** The app's typeface. The app ships no font of its own, so this is the system default. */
    public static Typeface getTypeface(Activity activity) {
        return Typeface.DEFAULT;
    }

    /** Spins the view (the sync icon) until stopAnim. */
    public static void startRotate(ImageView view) {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    public static void stopAnim(ImageView view) {
        view.clearAnimation();
    }

    /** A send to the wearable failed: the sync icon stops and the user is told. */
    public static void syncFailed(ImageView view) {
        stopAnim(view);
        Toast.makeText(view.getContext(), R.string.media_tips_sync_failed, Toast.LENGTH_SHORT).show();
    }

    /** The hour:minute picker of a time row: shows the pick in tv as HH:mm, then hands it to then. */
    public static void pickTime(Context context, TextView tv, int hour, int minute, DialogPicker.OnConfirmListener then) {
        DialogPicker dialog = new DialogPicker(context);
        dialog.setOnConfirmListener((h, m, unused) -> {
            tv.setText(String.format("%1$02d:%2$02d", h, m));
            then.getPicker(h, m, unused);
        });
        dialog.showDecimal(0, 23, hour, context.getString(R.string.time_hour),
                0, 59, minute, context.getString(R.string.time_minute));
    }
}
