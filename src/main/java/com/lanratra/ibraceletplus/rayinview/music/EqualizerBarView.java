/*
 * Vertical bipolar slider for one equalizer band, holding an integer from -100 to 100 with 0 at
 * the bar's vertical centre. Colours and an optional thumb image come from XML attributes in the
 * constructor, init builds the paints and the thumb bitmap, onSizeChanged derives the bar and
 * thumb geometry from the view size, and onDraw and onTouchEvent both map values to and from
 * positions using that geometry. A drag that begins on the thumb updates the value, redraws and
 * notifies the listener. setValue updates the value silently.
 */
package com.lanratra.ibraceletplus.rayinview.music;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanratra.ibraceletplus.rayinview.R;

public class EqualizerBarView extends View {
    private Paint bgPaint, fillPaint, textPaint;
    private Bitmap thumbBitmap;
    private Rect thumbSrcRect, thumbDstRect;
    private RectF barRect;
    /**
     * Always kept within MIN_VALUE..MAX_VALUE by the clamping in setValue and onTouchEvent.
     */
    private int currentValue = 0;
    private float barWidth;
    private float thumbRadius;
    /**
     * Pixels left empty above and below the track.
     */
    private float padding = 20;

    private static final int MAX_VALUE = 100;
    private static final int MIN_VALUE = -100;

    // 颜色配置（可在 XML 中定义）
    private int positiveStartColor = Color.parseColor("#4CAF50"); // 正值起点颜色
    private int positiveEndColor = Color.parseColor("#8BC34A");    // 正值终点颜色
    private int negativeStartColor = Color.parseColor("#FF9800"); // 负值起点颜色
    private int negativeEndColor = Color.parseColor("#FFC107");    // 负值终点颜色
    private int thumbResId = -1;

    public interface OnValueChangeListener {
        void onValueChanged(int value);
    }

    private OnValueChangeListener listener;

    public EqualizerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 读取 XML 中的 thumb 属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EqualizerBarView);
        // -1 marks "no thumb resource", which selects the drawn circle in init.
        thumbResId = a.getResourceId(R.styleable.EqualizerBarView_thumb, -1);

        // 从 XML 读取颜色（默认使用成员变量的颜色）
        positiveStartColor = a.getColor(R.styleable.EqualizerBarView_positiveStartColor, positiveStartColor);
        positiveEndColor = a.getColor(R.styleable.EqualizerBarView_positiveEndColor, positiveEndColor);
        negativeStartColor = a.getColor(R.styleable.EqualizerBarView_negativeStartColor, negativeStartColor);
        negativeEndColor = a.getColor(R.styleable.EqualizerBarView_negativeEndColor, negativeEndColor);
        a.recycle();

        init();
    }

    private void init() {
        // 初始化画笔
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#444444")); // 背景灰色
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        // 创建 thumb 图片
        if(thumbResId != -1) {
            // The decoded bitmap's own size sets thumbSrcRect below, so any image size works; it
            // is scaled to thumbDstRect when drawn.
            thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbResId);
        } else {
            // 如果没有提供资源，使用默认的圆形thumb
            thumbBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(thumbBitmap);
            Paint p = new Paint();
            p.setColor(Color.parseColor("#FF4081"));
            p.setStyle(Paint.Style.FILL);
            p.setAntiAlias(true);
            c.drawCircle(50, 50, 50, p);
        }

        // thumbDstRect only gets its size in onSizeChanged and its position in onDraw.
        thumbSrcRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        thumbDstRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Worked example for w=100, h=240: barWidth 40, thumbRadius 30, barRect spans x 30..70 and
        // y 20..220, and the thumb is drawn 120 px square.
        barWidth = w * 0.4f;
        thumbRadius = w * 0.6f / 2;

        // 计算进度条矩形
        barRect = new RectF(
                w / 2f - barWidth / 2,
                padding,
                w / 2f + barWidth / 2,
                h - padding
        );

        // 设置thumb大小（可根据需要调整）
        int thumbSize = (int) (thumbRadius * 4);
        thumbDstRect.set(0, 0, thumbSize, thumbSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        canvas.drawRoundRect(barRect, barWidth/2, barWidth/2, bgPaint);

        float centerY = barRect.centerY();
        // For h=240, the track height is 200 and centerY is 120; value 50 gives fillHeight 50 and
        // thumbY 70, and value -100 gives thumbY 220, the bottom of the track.
        float fillHeight = Math.abs(currentValue) / (float)MAX_VALUE * (barRect.height() / 2);
        float thumbY = centerY - (currentValue / (float)MAX_VALUE * (barRect.height() / 2));

        // 绘制填充区域（根据正负值区分颜色）
        if (currentValue != 0) {
            RectF fillRect = new RectF();
            LinearGradient gradient;

            // Both gradients put the start colour at the centre and the end colour at the tip,
            // whichever way the fill extends.
            if (currentValue > 0) {
                // 正值：从中心点向上填充
                fillRect.set(barRect.left, centerY - fillHeight, barRect.right, centerY);
                // 正值渐变方向：从顶部到中心点
                gradient = new LinearGradient(
                        barRect.centerX(), centerY - fillHeight,
                        barRect.centerX(), centerY,
                        new int[]{positiveEndColor, positiveStartColor},
                        null,
                        Shader.TileMode.CLAMP
                );
            } else {
                // 负值：从中心点向下填充
                fillRect.set(barRect.left, centerY, barRect.right, centerY + fillHeight);
                // 负值渐变方向：从中心点到底部
                gradient = new LinearGradient(
                        barRect.centerX(), centerY,
                        barRect.centerX(), centerY + fillHeight,
                        new int[]{negativeStartColor, negativeEndColor},
                        null,
                        Shader.TileMode.CLAMP
                );
            }

            fillPaint.setShader(gradient);
            canvas.drawRoundRect(fillRect, barWidth / 2, barWidth / 2, fillPaint);
            // The shader is cleared so the shared paint does not carry a gradient sized for this
            // value into the next frame.
            fillPaint.setShader(null);
        }


        // 绘制thumb图片
        int centerX = (int) barRect.centerX();
        // Centres the fixed-size thumb on the track's x centre and at the value's y position; it
        // may extend past the view bounds.
        thumbDstRect.offsetTo(
                centerX - thumbDstRect.width()/2,
                (int)thumbY - thumbDstRect.height()/2
        );
        canvas.drawBitmap(thumbBitmap, thumbSrcRect, thumbDstRect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchY = event.getY();
        // Relies on barRect from onSizeChanged, so touches are only meaningful after the view has
        // been laid out.
        float centerY = barRect.centerY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 只有点击 thumb 区域才处理
                if (!isPointInThumb(event.getX(), event.getY())) {
                    // Returning false on a down outside the thumb means this view receives none of
                    // the gesture's later events, so only drags that start on the thumb move the
                    // value.
                    return false;
                }
            // No break above, so an accepted ACTION_DOWN falls through and sets the value from the
            // touch point straight away.
            case MotionEvent.ACTION_MOVE:
                // Inverse of the drawing formula: with centerY 120 and track height 200, touchY 70
                // gives 50, and touchY 0 gives 120, clamped to 100; the int cast truncates toward
                // zero.
                int newValue = (int)((centerY - touchY) / (barRect.height() / 2) * MAX_VALUE);
                newValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, newValue));
                // The listener fires only on a real change, so repeated move events at the same
                // value do not repeat callbacks.
                if (newValue != currentValue) {
                    currentValue = newValue;
                    invalidate();
                    if (listener != null) {
                        listener.onValueChanged(currentValue);
                    }
                }
                return true;
        }
        // Reached for up, cancel and other actions, which leave the value unchanged.
        return super.onTouchEvent(event);
    }

    private boolean isPointInThumb(float x, float y) {
        // 将 thumb 区域向外扩展 20%（总共扩展 40%）
        int paddingX = (int)(thumbDstRect.width() * 0.2f);
        int paddingY = (int)(thumbDstRect.height() * 0.2f);

        // Hit area grows by 20% of the thumb size on every side; a 120 px thumb adds 24 px per
        // side, giving a 168 px square.
        Rect expandedRect = new Rect(
                thumbDstRect.left - paddingX,
                thumbDstRect.top - paddingY,
                thumbDstRect.right + paddingX,
                thumbDstRect.bottom + paddingY
        );

        return expandedRect.contains((int)x, (int)y);
    }

    // Getters and Setters
    public int getValue() {
        return currentValue;
    }

    public void setValue(int value) {
        // Out-of-range input is clamped, e.g. 150 becomes 100, and no listener is called from
        // here.
        this.currentValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the thumb pixels when the view leaves the window; the isRecycled check prevents a
        // second recycle.
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
    }

    /**
     * 设置正值渐变颜色（从中心点向上）
     * @param startColor 中心点颜色
     * @param endColor 顶部颜色
     */
    public void setPositiveColors(int startColor, int endColor) {
        // Takes effect on the next onDraw, and only for positive values; start is the centre
        // colour, end the top.
        this.positiveStartColor = startColor;
        this.positiveEndColor = endColor;
        invalidate();
    }

    /**
     * 设置负值渐变颜色（从中心点向下）
     * @param startColor 中心点颜色
     * @param endColor 底部颜色
     */
    public void setNegativeColors(int startColor, int endColor) {
        this.negativeStartColor = startColor;
        this.negativeEndColor = endColor;
        invalidate();
    }
}
