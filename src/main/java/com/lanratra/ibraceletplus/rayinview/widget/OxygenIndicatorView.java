/*
 * Draws one indicator bitmap along the bottom edge, placed horizontally by mProgress, taken as
 * 0–100 percent of the width left over beside the bitmap. setProgress only stores the truncated
 * value; the bitmap moves at the next redraw. A one-second ValueAnimator interpolates two value
 * pairs, mProgressPre to mProgressNext and its second copy, posting a redraw on every frame.
 * setBackground starts that animator from the last interpolated value.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;

public class OxygenIndicatorView extends View {

    private Bitmap bmpBackground;
    private int bmpWidth;
    private int bmpHeight;
    private int padding = 1;                   //内边距
    private int mProgress = 0;
    private ValueAnimator va;
    private float mProgressPre = 0, mProgressNext = 0, mProgressTemp = 0;
    private float mProgressPre2 = 0, mProgressNext2 = 0, mProgressTemp2 = 0;
    private Context context;
    private String TAG = "OxygenIndicatorView";

    public OxygenIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs){
        // The styled attributes are obtained and recycled immediately, without any of them being
        // read.
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.OxygenIndicationView, 0, 0).recycle();

        this.context = context;
        // Converts the 1 dp default to pixels for this display.
        padding = ViewUtil.dp2px(context, padding);

        va = ValueAnimator.ofFloat(0, 1);   //设置动画从0到1
        va.setDuration(1000);               //设置动画时间为1s
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //每次得到一个gradient值
                float ratio = Float.parseFloat(animation.getAnimatedValue().toString());
                //计算出上次进度和本回进度的差值
                mProgressTemp = mProgressPre + ratio * (mProgressNext - mProgressPre);
                mProgressTemp2 = mProgressPre2 + ratio * (mProgressNext2 - mProgressPre2);
                //重绘
                postInvalidate();
                //如果计算出的整数部分等于New进度的整数部分
                if ((int) mProgressTemp == (int) mProgressNext) {
                    //也就是说动画到了尽头，同时也就是最后一次绘制
                    mProgressPre = mProgressNext;//更新上次进度
                }
                if ((int) mProgressTemp2 == (int) mProgressNext2) {
                    //也就是说动画到了尽头，同时也就是最后一次绘制
                    mProgressPre2 = mProgressNext2;//更新上次进度
                }
            }
        });
    }

    private void initPaint() {
        // Decoded once; its pixel size drives the placement in onDraw.
        bmpBackground = BitmapFactory.decodeResource(getResources(), R.mipmap.blood_fatigue_ind);
        bmpWidth = bmpBackground.getWidth();
        bmpHeight = bmpBackground.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //按进度在底部水平放置指示图
        final int width = getWidth();
        final int height = getHeight();
        // With width 500, bitmap width 40 and progress 25, this is 460*25/100 = 115, so progress
        // 100 puts the bitmap flush right.
        int progress = (width - bmpWidth) * mProgress / 100;
        Rect bmpRectS = new Rect(0, 0, bmpWidth, bmpHeight);
        // The bitmap is drawn at its own size, with its bottom on the view's bottom edge.
        Rect bmpRectD = new Rect(progress, height-bmpHeight, progress+bmpWidth, height);
        canvas.drawBitmap(bmpBackground, bmpRectS, bmpRectD, null);

    }

    public void setBackground(String startHour, String startMinute, String endHour, String endMinute){
        // The next animation starts from wherever the last one left its interpolated value.
        mProgressPre = mProgressTemp;

        va.start();
    }

    public void setProgress(float progress){
        mProgress = (int)progress;
    }

}
