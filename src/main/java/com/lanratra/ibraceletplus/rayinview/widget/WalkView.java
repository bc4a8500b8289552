/*
 * Draws three concentric upper half-rings, each a background track with a foreground arc whose
 * sweep in degrees is half a progress value, so a value of 360 fills the half-ring. The
 * constructor reads colours and sizes from XML attributes, builds a one-second 0→1 animator, then
 * builds the paints. setProgress stores new targets and restarts the animator. Each animation
 * frame moves the first two rings from their previous values toward their targets and redraws. The
 * third ring uses its value directly, without animation.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;

public class WalkView extends View {
    private String TAG = "WalkView";

    /**
     * Radius of the outermost ring's path; the inner rings are derived from it in onDraw.
     */
    private float mRadius;
    private int mRingColor;
    private float mStrokeWidth;

    private int mOuterRingColor1;
    private int mOuterRingColor1Bg;

    private int mOuterRingColor2;
    private int mOuterRingColor2Bg;

    private int mOuterRingColor3;
    private int mOuterRingColor3Bg;

    /**
     * Stroke width shared by all six outer-ring paints and used to space the rings apart.
     */
    private float mOuterStrokeWidth;

    private Paint mProgressPaint;
    private Paint mRingPaint;

    private Paint mOuterRingPaint1;
    private Paint mOuterRingPaint1Bg;

    private Paint mOuterRingPaint2;
    private Paint mOuterRingPaint2Bg;

    private Paint mOuterRingPaint3;
    private Paint mOuterRingPaint3Bg;

    /**
     * Animation state for ring 1: Pre is the start value, Next the target and Temp the value drawn
     * this frame. Ring 2 uses the same scheme with the fields suffixed 2.
     */
    private float mProgressPre = 0;
    private float mProgressNext = 0;
    private float mProgressTemp = 0;
    private float mTimeProgress = 0;

    private float mProgressPre2 = 0;
    private float mProgressNext2 = 0;
    private float mProgressTemp2 = 0;
    private int mStart = 0;

    /**
     * 步数
     */
    private String mCount = "";

    private Context context;
    private ValueAnimator valueAnimator;

    /**
     * Holds 1 (dp) until initAttrs replaces it with the pixel equivalent.
     */
    private int padding = 1;

    public WalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WalkView, 0, 0);
        this.context = context;

        mRadius = typedArray.getDimension(9, ViewUtil.dp2px(context, 96));
        mRingColor = typedArray.getColor(11, Color.WHITE);
        mStrokeWidth = typedArray.getDimension(12, ViewUtil.dp2px(context, 8));

        mOuterRingColor1 = typedArray.getColor(2, Color.WHITE);
        mOuterRingColor1Bg = typedArray.getColor(3, Color.WHITE);

        mOuterRingColor2 = typedArray.getColor(4, Color.WHITE);
        mOuterRingColor2Bg = typedArray.getColor(5, Color.WHITE);

        mOuterRingColor3 = typedArray.getColor(6, Color.WHITE);
        mOuterRingColor3Bg = typedArray.getColor(7, Color.WHITE);

        mOuterStrokeWidth = typedArray.getDimension(8, ViewUtil.dp2px(context, 18));
        typedArray.recycle();
        // Converts the 1 dp padding to pixels; initPaint later widens mRingPaint's stroke by this
        // amount on each side.
        padding = ViewUtil.dp2px(context, padding);

        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a fraction from 0 to 1.
                float parseFloat = Float.parseFloat(animation.getAnimatedValue().toString());
                // Linear interpolation, for example Pre 100, Next 300 and fraction 0.5 give Temp
                // 200, which onDraw shows as a 100 degree sweep.
                mProgressTemp = mProgressPre + (parseFloat * (mProgressNext - mProgressPre));
                mProgressTemp2 = mProgressPre2 + (parseFloat * (mProgressNext2 - mProgressPre2));
                postInvalidate();
                // Once the whole-number part reaches the target, the target becomes the new start,
                // so a later animation begins from it.
                if ((int) mProgressTemp == (int) mProgressNext) {
                    mProgressPre = mProgressNext;
                }

                if ((int) mProgressTemp2 == (int) mProgressNext2) {
                    mProgressPre2 = mProgressNext2;
                }
            }
        });
    }

    private void initPaint() {
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // The stroke is the configured width plus one padding on each side.
        mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setShadowLayer(8, 0, 0, Color.WHITE);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mOuterRingColor1);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint1 = new Paint();
        mOuterRingPaint1.setAntiAlias(true);
        mOuterRingPaint1.setColor(mOuterRingColor1);
        mOuterRingPaint1.setStyle(Paint.Style.STROKE);
        mOuterRingPaint1.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint1Bg = new Paint();
        mOuterRingPaint1Bg.setAntiAlias(true);
        mOuterRingPaint1Bg.setColor(mOuterRingColor1Bg);
        mOuterRingPaint1Bg.setStyle(Paint.Style.STROKE);
        mOuterRingPaint1Bg.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint2 = new Paint();
        mOuterRingPaint2.setAntiAlias(true);
        mOuterRingPaint2.setColor(mOuterRingColor2);
        mOuterRingPaint2.setStyle(Paint.Style.STROKE);
        mOuterRingPaint2.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint2Bg = new Paint();
        mOuterRingPaint2Bg.setAntiAlias(true);
        mOuterRingPaint2Bg.setColor(mOuterRingColor2Bg);
        mOuterRingPaint2Bg.setStyle(Paint.Style.STROKE);
        mOuterRingPaint2Bg.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint3 = new Paint();
        mOuterRingPaint3.setAntiAlias(true);
        mOuterRingPaint3.setColor(mOuterRingColor3);
        mOuterRingPaint3.setStyle(Paint.Style.STROKE);
        mOuterRingPaint3.setStrokeWidth(mOuterStrokeWidth);

        mOuterRingPaint3Bg = new Paint();
        mOuterRingPaint3Bg.setAntiAlias(true);
        mOuterRingPaint3Bg.setColor(mOuterRingColor3Bg);
        mOuterRingPaint3Bg.setStyle(Paint.Style.STROKE);
        mOuterRingPaint3Bg.setStrokeWidth(mOuterStrokeWidth);
    }

    /**
     * Draws an arc of radius cirle around the view centre. The -90 offset makes angleStart count
     * clockwise from 12 o'clock.
     */
    private void drawArcPoint(Canvas canvas, float cirle, float angleStart, float angleSection, Paint paint) {
        // getWidth() / 2 is integer division, so an odd width places the centre on the lower whole
        // pixel.
        float center_x = getWidth() / 2;
        float center_y = getHeight() / 2;
        RectF rectF = new RectF();
        rectF.left = center_x - cirle;
        rectF.top = center_y - cirle;
        rectF.right = center_x + cirle;
        rectF.bottom = center_y + cirle;
        canvas.drawArc(rectF, -90 + angleStart, angleSection, false, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float x = getWidth() / 2;
        // The centre sits 100 px above the bottom edge, so the upper half-rings rise from near the
        // bottom of the view.
        float y = getHeight() - 100;

        RectF rectFAll = new RectF();
        rectFAll.left = x - mRadius;
        rectFAll.top = y - mRadius;
        rectFAll.right = x + mRadius;
        rectFAll.bottom = y + mRadius;

        // Starting at -180 (9 o'clock) and sweeping 180 degrees clockwise covers the top half of
        // the circle.
        canvas.drawArc(rectFAll, -180, 180, false, mOuterRingPaint1Bg);

        float arc1 = 5;

        RectF rectFAll2 = new RectF();
        // Insetting by arc1 plus one stroke width places ring 2's stroke 5 px inside ring 1's,
        // because each stroke extends half its width on both sides of its path.
        rectFAll2.left = x - mRadius + arc1 + mOuterStrokeWidth;
        rectFAll2.top = y - mRadius + arc1 + mOuterStrokeWidth;
        rectFAll2.right = x + mRadius - arc1 - mOuterStrokeWidth;
        rectFAll2.bottom = y + mRadius - arc1 - mOuterStrokeWidth;

        canvas.drawArc(rectFAll2, -180, 180, false, mOuterRingPaint2Bg);

        // the third ring is inset by twice the step of the second one
        float arc = (arc1 + mOuterStrokeWidth) * 2;

        RectF rectFAll3 = new RectF();
        rectFAll3.left = x - mRadius + arc;
        rectFAll3.top = y - mRadius + arc;
        rectFAll3.right = x + mRadius - arc;
        rectFAll3.bottom = y + mRadius - arc;

        canvas.drawArc(rectFAll3, -180, 180, false, mOuterRingPaint3Bg);

        // A negative drawn or target value for ring 1 skips all three foreground arcs, including
        // ring 3's. The background tracks still show.
        if (mProgressTemp >= 0 && mProgressNext >= 0) {

            canvas.drawArc(rectFAll, -180, mProgressTemp / 2, false, mOuterRingPaint1);

            canvas.drawArc(rectFAll2, -180, mProgressTemp2 / 2, false, mOuterRingPaint2);

            // Ring 3 uses mTimeProgress directly, so it jumps to a new value without animating.
            canvas.drawArc(rectFAll3, -180, mTimeProgress / 2, false, mOuterRingPaint3);
        }

    }

    public void setBackground(String startValue, String sleepTime, String light, String distance) {
        // Takes the currently drawn ring 1 value as the start of the restarted animation.
        mProgressPre = mProgressTemp;
        this.mCount = startValue;
        valueAnimator.start();
    }

    public void setProgress(int startValue, float sleepTime, float light, float distance) {
        this.mStart = startValue;

        this.mProgressNext = sleepTime;
        this.mProgressNext2 = light;

        this.mTimeProgress = distance;
        // Cancelling first and then capturing the drawn values as start points means a new target
        // animates on from what is on screen, rather than jumping back to an older start.
        valueAnimator.cancel();
        mProgressPre = mProgressTemp;
        mProgressPre2 = mProgressTemp2;
        valueAnimator.start();
    }
}
