/*
 * Draws three filled pie wedges around the view centre, each on its own concentric bound: the full
 * radius, then insets of one and two outer widths. setProgress stores the wedge angles and calls
 * start on a one-second animator, whose listener interpolates two sweeps and posts a redraw each
 * frame. onDraw reads mProgressNext, mProgress3 and mProgress4 directly, so the wedges appear at
 * new angles at once. initAttrs must run before initPaint, which reads the colours and widths it
 * fills.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;

public class SleepPieView extends View {
	private String TAG = "SleepPieView";

	private Paint mRingPaint;

	private Paint mProgressPaint;
	private Paint mOuterRingPaint1;
	private Paint mOuterRingPaint2;
	private Paint mOuterRingPaint3;


	private float mRadius;
	private int mRingColor;

	private int mOuterRingColor1;
	private int mOuterRingColor2;
	private int mOuterRingColor3;

	private float mStrokeWidth;
	private float mOuterStrokeWidth;

	private ValueAnimator progressAnimator;
	private float mProgressPre = 0;
	private float mProgressNext = 0;
	private float mProgressTemp = 0;
	private float mProgressPre2 = 0;
	/**
	 * Start and sweep of the middle-sized wedge, in degrees; mProgress3 is also the sweep of the
	 * largest wedge.
	 */
	private float mProgress3 = 0;
	private float mProgress4 = 0;
	private float mProgressNext2 = 0;
	private float mProgressTemp2 = 0;
	private int mStart = 0;

	private String mCount = "";

	private Context context;

	private int padding = 1;

	public SleepPieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initPaint();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.SleepPieView, 0, 0);
		this.context = context;

		// Indices into the SleepPieView styleable; any absent attribute defaults to white, a 96 dp
		// radius, an 8 dp ring stroke or an 18 dp outer width.
		mRadius = typedArray.getDimension(6,
				ViewUtil.dp2px(context, 96));

		mRingColor = typedArray.getColor(8,
				0xffffffff);

		mStrokeWidth = typedArray.getDimension(
				9,
				ViewUtil.dp2px(context, 8));

		mOuterRingColor1 = typedArray.getColor(
				2, 0xffffffff);

		mOuterRingColor2 = typedArray.getColor(
				3, 0xffffffff);

		mOuterRingColor3 = typedArray.getColor(
				4, 0xffffffff);

		mOuterStrokeWidth = typedArray.getDimension(
				5,
				ViewUtil.dp2px(context, 18));
		typedArray.recycle();

		// Converts the 1 dp default into pixels.
		padding = ViewUtil.dp2px(context, padding);

		progressAnimator = ValueAnimator.ofFloat(0, 1);
		progressAnimator.setDuration(1000);

		progressAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float fraction = Float.parseFloat(animation
								.getAnimatedValue().toString());
						// Same linear interpolation as the gauge: Pre 0, Next 120 and fraction
						// 0.25 give 30.
						mProgressTemp = mProgressPre
								+ (mProgressNext - mProgressPre) * fraction;
						mProgressTemp2 = mProgressPre2
								+ (mProgressNext2 - mProgressPre2) * fraction;
						SleepPieView.this.postInvalidate();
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
		mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
		mRingPaint.setStrokeCap(Paint.Cap.ROUND);
		mRingPaint.setShadowLayer(8, 0, 0, 0xffffffff);


		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);

		mProgressPaint.setColor(mOuterRingColor1);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(mOuterStrokeWidth);


		mOuterRingPaint1 = new Paint();
		mOuterRingPaint1.setAntiAlias(true);
		mOuterRingPaint1.setColor(mOuterRingColor1);
		// With FILL style, stroke width does not affect these wedges, so each is a solid sector.
		mOuterRingPaint1.setStyle(Paint.Style.FILL);
		mOuterRingPaint1.setStrokeWidth(mOuterStrokeWidth);

		mOuterRingPaint2 = new Paint();
		mOuterRingPaint2.setAntiAlias(true);
		mOuterRingPaint2.setColor(mOuterRingColor2);
		mOuterRingPaint2.setStyle(Paint.Style.FILL);
		mOuterRingPaint2.setStrokeWidth(mOuterStrokeWidth);

		mOuterRingPaint3 = new Paint();
		mOuterRingPaint3.setAntiAlias(true);
		mOuterRingPaint3.setColor(mOuterRingColor3);
		mOuterRingPaint3.setStyle(Paint.Style.FILL);
		mOuterRingPaint3.setStrokeWidth(mOuterStrokeWidth);
	}


	/**
	 * Start is measured from 12 o'clock and sweeps run clockwise; start 0 with sweep 90 covers 12
	 * to 3 o'clock.
	 */
	private void drawArcPoint(Canvas canvas, float radius, float start,
							  float sweep, Paint paint) {
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;

		RectF rect = new RectF();
		rect.left = cx - radius;
		rect.top = cy - radius;
		rect.right = cx + radius;
		rect.bottom = cy + radius;
		canvas.drawArc(rect, -90f + start, sweep, false, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;

		// With the defaults of 96 and 18 dp, the three bounds have radii 96, 78 and 60 dp.
		RectF outerRect = new RectF();
		outerRect.left = cx - mRadius ;
		outerRect.top = cy - mRadius ;
		outerRect.right = cx + mRadius ;
		outerRect.bottom = cy + mRadius ;

		RectF outerRect1 = new RectF();
		outerRect1.left = cx - mRadius + mOuterStrokeWidth;
		outerRect1.top = cy - mRadius + mOuterStrokeWidth;
		outerRect1.right = cx + mRadius - mOuterStrokeWidth;
		outerRect1.bottom = cy + mRadius - mOuterStrokeWidth;

		RectF outerRect2 = new RectF();
		outerRect2.left = cx - mRadius + mOuterStrokeWidth *2;
		outerRect2.top = cy - mRadius + mOuterStrokeWidth *2;
		outerRect2.right = cx + mRadius - mOuterStrokeWidth *2;
		outerRect2.bottom = cy + mRadius - mOuterStrokeWidth *2;

		// Canvas angles count clockwise from 3 o'clock, so this wedge ends at 3 o'clock; a
		// progress of 90 covers 12 to 3 o'clock.
		canvas.drawArc(outerRect1, 0f- mProgressNext, mProgressNext, true, mOuterRingPaint1);

		// Begins where the largest wedge ends: with progress3 60 and progress4 120 it covers 60 to
		// 180 degrees.
		canvas.drawArc(outerRect2, 0f  + mProgress3, mProgress4, true, mOuterRingPaint2);

		// Drawn last on the largest bound, so it covers the inner wedges wherever their angles
		// overlap, which for non-negative values happens only when the three sweeps total more
		// than 360.
		canvas.drawArc(outerRect, 0f, mProgress3, true, mOuterRingPaint3);
	}

	public void setBackground(String steps, String subtitle, String subtitle2, String subtitle3
			) {
		// The first sweep restarts from the value drawn now.
		this.mProgressPre = this.mProgressTemp;
		this.mCount = steps;

		progressAnimator.start();
	}


	/**
	 * progress and progress2 become the animator's targets; progress3 and progress4 are drawn as
	 * given.
	 */
	public void setProgress(int start, float progress, float progress2, float progress3, float progress4) {
		this.mStart = start;
		this.mProgressNext = progress;
		this.mProgressNext2 = progress2;

		this.mProgress3 = progress3;
		this.mProgress4 = progress4;
		progressAnimator.start();
	}


}
