/*
 * Draws a battery indicator: a background bitmap stretched over the whole view, a filled bar whose
 * width follows an animated percentage, and a centered charging bitmap when the charging flag is
 * set. The public setters store new targets and restart one shared one-second 0-to-1
 * ValueAnimator. Its update listener moves mProgressTemp from mProgressPre toward mProgressNext
 * and requests a redraw, and onDraw reads only that animated value. Colors, radius and stroke
 * width come from the ProgressView styleable, and all paints and bitmaps are built once in the
 * constructor.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;

import java.util.HashMap;

public class BatteryView extends View {

	private String TAG = "BatteryView";
	
	private Paint mRingBgPaint, mRingPaint, mProgressPaint, mTitleTextPaint, mDataTextPaint, mDescTextPaint;
	private float mTxtHeight, mTxtHeight2;

	private float mRadius;

	private int mRingBgColor, mRingColor, mTitleColor, mDataTextColor, mDescTextColor;
	// the progress stroke width
	private float mStrokeWidth;

	// current progress
	private int mProgress = 0;
	// previous progress (start progress)
	// next progress (end progress)
	// middle progress
	private float mProgressPre = 0, mProgressNext = 0, mProgressTemp = 0;
	/**
	 * Second progress pair, interpolated by the animator in step with the first pair; its target
	 * comes from the third argument of setProgress.
	 */
	private float mProgressPre2 = 0, mProgressNext2 = 0, mProgressTemp2 = 0;

	// animation
	private ValueAnimator va;

	/**
	 * Holds the first argument of setProgress.
	 */
	private int mStart = 0;

	private String mCount = "", mTitle = "", mSubTitle = "", mSubTitle2 = "";
	
	/**
	 * Replaced whole by setProgressTop and setProgressBottom, which keep the caller's map
	 * reference.
	 */
	private HashMap<Float, Float> mSleep= new HashMap<Float, Float>(), mDeep = new HashMap<Float, Float>();
	private Context context;
	/**
	 * Starts as 1 and is converted to pixels in initAttrs before initPaint uses it to widen the
	 * fill paint's stroke by twice this amount.
	 */
	private int padding = 1;
	private boolean bCharging = false, bBorder = false;
	private Bitmap bmpBackground, bmpCharging;
	/*
	 * constructor
	 */
	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initPaint();

	}

	/**
	 * initial the attributes
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		// Attributes are read by numeric index, so each index must match the declared order of the
		// ProgressView styleable; index 4 supplies the radius, with a default of 96 dp.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);
		this.context = context;

		mRadius = typedArray.getDimension(4, ViewUtil.dp2px(context, 96));
		mRingBgColor = typedArray.getColor(5, Color.WHITE);
		mRingColor = typedArray.getColor(6, Color.WHITE);
		mStrokeWidth = typedArray.getDimension(7, ViewUtil.dp2px(context, 8));
		mTitleColor = typedArray.getColor(8, Color.WHITE);
		mDataTextColor = typedArray.getColor(0, Color.WHITE);
		mDescTextColor = typedArray.getColor(1, Color.WHITE);
		typedArray.recycle();
		padding = (int)ViewUtil.dp2px(context, padding);
		va = ValueAnimator.ofFloat(0, 1f);
		va.setDuration(1000);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {// call back
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// The animated value is a float from 0 to 1, read back through its string
						// form.
						Float value = Float.parseFloat(animation.getAnimatedValue().toString());
						// Linear interpolation: with pre 20, next 80 and value 0.5, the bar shows
						// 50.
						mProgressTemp = mProgressPre + (mProgressNext - mProgressPre) * value;
						mProgressTemp2 = mProgressPre2 + (mProgressNext2 - mProgressPre2) * value;
						postInvalidate();

						// Once the truncated value reaches the truncated target, the start point
						// is snapped to the target so the next run begins there; 79.4 against a
						// target of 79.9 already counts as reached.
						if ((int) mProgressTemp == (int) mProgressNext)
							mProgressPre = mProgressNext;
						if ((int) mProgressTemp2 == (int) mProgressNext2)
							mProgressPre2 = mProgressNext2;
					}
				});

	}

	private void initPaint() {
		// Both bitmaps are decoded once here, and onDraw uses them on every frame without checking
		// them.
		bmpBackground = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_battery_bg);
		bmpCharging = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_battery_charging);
		// background
		mRingBgPaint = new Paint();
		mRingBgPaint.setAntiAlias(true);// (抗锯齿) 能够对提高canvas画图质量
		mRingBgPaint.setColor(mRingBgColor);
		mRingBgPaint.setStyle(Paint.Style.STROKE);
		// Called after setColor, so it replaces the color's own alpha with 50 out of 255.
		mRingBgPaint.setAlpha(50);
		// battery level fill
		mRingPaint = new Paint();
		mRingPaint.setAntiAlias(true);// (抗锯齿) 能够对提高canvas画图质量
		mRingPaint.setColor(mRingColor);
		mRingPaint.setStyle(Paint.Style.FILL);
		mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
		mRingPaint.setStrokeCap(Paint.Cap.ROUND);
		mRingPaint.setShadowLayer(8, 0, 0, Color.WHITE);
		// progress
		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);// (抗锯齿) 能够对提高canvas画图质量
		mProgressPaint.setColor(context.getResources().getColor(R.color.blue_deep));
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(mStrokeWidth);

		// title
		mTitleTextPaint = new Paint();
		mTitleTextPaint.setAntiAlias(true);
		mTitleTextPaint.setStyle(Paint.Style.STROKE);
		mTitleTextPaint.setColor(mTitleColor);
		// Text sizes scale with the radius: title 1/6, data 1/3, description 1/7; a 96 dp radius
		// gives 32 dp data text.
		mTitleTextPaint.setTextSize(mRadius / 6);
		mTitleTextPaint.setTextAlign(Paint.Align.CENTER);
		mTitleTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1));
		// data and sub data
		mDataTextPaint = new Paint();
		mDataTextPaint.setAntiAlias(true);
		mDataTextPaint.setStyle(Paint.Style.FILL);
		mDataTextPaint.setColor(mDataTextColor);
		mDataTextPaint.setTextSize(mRadius / 3);
		mDataTextPaint.setTextAlign(Paint.Align.CENTER);
		mDescTextPaint = new Paint();
		mDescTextPaint.setAntiAlias(true);
		mDescTextPaint.setStyle(Paint.Style.FILL);
		mDescTextPaint.setColor(mDescTextColor);
		mDescTextPaint.setTextSize(mRadius / 7);
		mDescTextPaint.setTextAlign(Paint.Align.CENTER);
		mDescTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1));
		// measure text height
		Paint.FontMetrics fm = mDataTextPaint.getFontMetrics();
		// Line height is the font's ascent-to-descent span, rounded up to whole pixels.
		mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

		Paint.FontMetrics fm2 = mDescTextPaint.getFontMetrics();
		mTxtHeight2 = (int) Math.ceil(fm2.descent - fm2.ascent);

	}

	// fills the battery body up to the given percentage of its width
	private void drawRect(Canvas canvas, float precent, Paint paint){
		RectF rectF1 = new RectF(); 
		rectF1.left = 0 +4;  
		rectF1.top = 0 + 5;  
		// precent runs from 0 to 100 across the width less 8 pixels: on a 108-pixel view, 50 gives
		// a right edge at 50; left is fixed at 4 and top and bottom are inset by 5.
		rectF1.right = (getWidth()-8) * precent/100; 
		rectF1.bottom = getHeight() - 5; 
		canvas.drawRect(rectF1,paint);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// center of the view
		int viewWidth = getWidth() / 2;
		int viewHeight = getHeight() / 2;

		// The whole background bitmap is scaled into the full view bounds.
		Rect src = new Rect(0, 0, bmpBackground.getWidth(), bmpBackground.getHeight());
		Rect dst = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bmpBackground, src, dst, null);

		// The bar is drawn only when both the animated value and the target are positive, so a
		// target of 0 leaves the body empty even while the animation runs.
		if(mProgressTemp > 0 && mProgressNext > 0)
		{
			drawRect(canvas, mProgressTemp, mRingPaint);
			// The fill color becomes green after the first bar is drawn, so every later frame uses
			// green rather than the attribute color.
			mRingPaint.setColor(Color.GREEN);
		}

		// charging icon centered in the view
		if(bCharging)
		{
			// The icon is centered at its native size: on a 200-pixel-wide view a 40-pixel icon
			// spans 80 to 120.
			int left = (getWidth()-bmpCharging.getWidth())/2;
			int top = (getHeight()-bmpCharging.getHeight())/2;
			int right = (getWidth()+bmpCharging.getWidth())/2;
			int bottom = (getHeight()+bmpCharging.getHeight())/2;
			
			Rect src2 = new Rect(0, 0, bmpCharging.getWidth(), bmpCharging.getHeight());
			Rect dst2 = new Rect(left, top, right, bottom);
	        canvas.drawBitmap(bmpCharging, src2, dst2, null);
		}
	}

	public void setBackground(String data, String desc, String sub, String desc2){
		// Takes the current animated value as the new start, so the restarted animation continues
		// from what is on screen.
		mProgressPre = mProgressTemp;
		this.mCount = data;
		this.mTitle = desc;
		this.mSubTitle = sub;
		this.mSubTitle2 = desc2;
		// Restarts the shared animator from 0; every setter except setCharging does the same.
		va.start();
	}
	public void setButton(String sub, boolean isClick) {
		this.mSubTitle2 = sub;
		this.bBorder = isClick;
		va.start();
	}

	/**
	 * sub is truncated into mProgress but kept as a float target; the animation starts from
	 * mProgressPre, which changes only when a run snaps to its target or when setBackground is
	 * called.
	 */
	public void setProgress(int data, float sub, float sub2){
		mStart = data;
		mProgress = (int)sub;
		mProgressNext = sub;
		mProgressNext2 = sub2;
		va.start();
	}
	public void setProgressTop(HashMap<Float, Float>sub){
		mDeep = sub;
		va.start();
	}
	public void setProgressBottom(HashMap<Float, Float>sub){
		mSleep = sub;
		va.start();
	}
	public void setCharging(boolean b){
		// Does not invalidate, so the icon change shows on the next redraw, for example one
		// triggered by the animator.
		bCharging = b;
	}
}
