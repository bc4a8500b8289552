package com.lanratra.ibraceletplus.rayinview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: a round thumb dragged along a track. Letting go at the right end unlocks;
 * anywhere else the thumb springs back. The listener hears the outcome of each slide.
 */
public class SlideUnlockView extends View {

    public interface OnUnLockListener {
        void setUnLocked(boolean isUnLocked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnUnLockListener onUnLockListener;
    private float thumbX;

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnLockListener(OnUnLockListener listener) {
        onUnLockListener = listener;
    }

    /** Puts the thumb back at the start. */
    public void reset() {
        thumbX = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(thumbX + radius, radius, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float end = getWidth() - getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                return Math.abs(event.getX() - thumbX - getHeight() / 2f) <= getHeight() / 2f;
            case MotionEvent.ACTION_MOVE:
                thumbX = Math.max(0, Math.min(end, event.getX() - getHeight() / 2f));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean unlocked = thumbX >= end;
                if (!unlocked) reset();
                if (onUnLockListener != null) onUnLockListener.setUnLocked(unlocked);
                return true;
        }
        return false;
    }
}
