/*
 * Draws a round gauge centred in the view: a faint circle, a faint outer ring, two overlaid
 * progress arcs that begin at an angle offset, up to three centred text lines with an optional
 * rounded border, and extra arc segments supplied as maps of angles. initAttrs reads the
 * attributes and builds the animator, then initPaint turns those values into paints, so that order
 * must hold. Each setter stores new values and calls start on a one-second animator. Its listener
 * interpolates the two drawn sweeps and posts a redraw, and onDraw paints from those interpolated
 * values.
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

import java.util.HashMap;

public class ProgressView extends View {
	private String TAG = "ProgressView";

	private Paint mRingBgPaint;
	private Paint mRingPaint;
	private Paint mTitleTextPaint;

	private Paint mDataTextPaint;
	private Paint mProgressPaint;
	private Paint mDescTextPaint;
	private Paint mOuterRingPaint;

	private float mRadius;
	private int mRingBgColor;
	private int mRingColor;
	private int mTitleColor;

	private int mDataTextColor;
	private int mDescTextColor;
	private int mOuterRingColor;

	private float mStrokeWidth;
	private float mOuterStrokeWidth;

	/**
	 * Runs from 0 to 1 over 1000 ms, and every public setter calls start on it.
	 */
	private ValueAnimator progressAnimator;
	/**
	 * Each arc keeps a from value (Pre), a target (Next) and the value drawn this frame (Temp),
	 * all sweeps in degrees.
	 */
	private float mProgressPre = 0;
	private float mProgressNext = 0;
	private float mProgressTemp = 0;
	private float mProgressPre2 = 0;
	private float mProgressNext2 = 0;
	private float mProgressTemp2 = 0;
	/**
	 * Offset in degrees added to the start angle of every arc, including the map segments.
	 */
	private int mStart = 0;
	private float mTxtHeight, mTxtHeight2, mTxtWidth;
	private String mCount = "";
	private String mTitle = "";
	private String mSubTitle = "";
	private String mSubTitle2 = "";
	private Context context;
	/**
	 * Keys are start positions and values are sweeps, in degrees; onDraw walks the key sets, so
	 * segments are drawn in HashMap order.
	 */
	private HashMap<Float, Float> mSleep = new HashMap<>();
	private HashMap<Float, Float> mDeep = new HashMap<>();
	/**
	 * A count of dp here; initAttrs replaces it with the matching number of pixels.
	 */
	private int padding = 1;
	private boolean bBorder = false;

	/**
	 * initAttrs must run first, because initPaint reads the colours, radius and widths it fills
	 * and uses the context field it stores.
	 */
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initPaint();
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.ProgressView, 0, 0);
		this.context = context;

		// Indices into the ProgressView styleable; any absent attribute falls back to white, a 96
		// dp radius, an 8 dp ring stroke or a 9 dp outer stroke.
		mRadius = typedArray.getDimension(4,
				ViewUtil.dp2px(context, 96));

		mRingBgColor = typedArray.getColor(
				5, 0xffffffff);
		mRingColor = typedArray.getColor(6,
				0xffffffff);

		mStrokeWidth = typedArray.getDimension(
				7,
				ViewUtil.dp2px(context, 8));

		mOuterRingColor = typedArray.getColor(
				2, 0xffffffff);

		mOuterStrokeWidth = typedArray.getDimension(
				3,
				ViewUtil.dp2px(context, 9));

		mTitleColor = typedArray.getColor(8,
				0xffffffff);
		mDataTextColor = typedArray.getColor(
				0, 0xffffffff);
		mDescTextColor = typedArray.getColor(
				1, 0xffffffff);
		typedArray.recycle();

		padding = ViewUtil.dp2px(context, padding);

		progressAnimator = ValueAnimator.ofFloat(0, 1);
		progressAnimator.setDuration(1000);

		progressAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float fraction = Float.parseFloat(animation
								.getAnimatedValue().toString());
						// Linear interpolation: with Pre 90, Next 180 and fraction 0.5 the drawn
						// sweep is 135.
						mProgressTemp = mProgressPre
								+ (mProgressNext - mProgressPre) * fraction;
						mProgressTemp2 = mProgressPre2
								+ (mProgressNext2 - mProgressPre2) * fraction;
						ProgressView.this.postInvalidate();
						// Once the whole-degree part of the drawn value reaches the target, the
						// target becomes the new start, so a later setProgress animates from
						// there.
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

		mRingBgPaint = new Paint();
		mRingBgPaint.setAntiAlias(true);
		mRingBgPaint.setColor(mRingBgColor);
		mRingBgPaint.setStyle(Paint.Style.STROKE);
		mRingBgPaint.setAlpha(50);

		mRingPaint = new Paint();
		mRingPaint.setAntiAlias(true);
		mRingPaint.setColor(mRingColor);
		mRingPaint.setStyle(Paint.Style.STROKE);
		// The ring arcs are 1 dp of padding wider on each side than the progress paint's stroke.
		mRingPaint.setStrokeWidth(mStrokeWidth + padding * 2);
		mRingPaint.setStrokeCap(Paint.Cap.ROUND);
		mRingPaint.setShadowLayer(8, 0, 0, 0xffffffff);


		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);

		mProgressPaint.setColor(context.getResources().getColor(R.color.blue_deep));
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(mStrokeWidth);

		mOuterRingPaint = new Paint();
		mOuterRingPaint.setAntiAlias(true);
		mOuterRingPaint.setColor(mOuterRingColor);
		mOuterRingPaint.setStyle(Paint.Style.STROKE);
		mOuterRingPaint.setStrokeWidth(mOuterStrokeWidth);
		mOuterRingPaint.setAlpha(50);

		mTitleTextPaint = new Paint();
		mTitleTextPaint.setAntiAlias(true);
		mTitleTextPaint.setStyle(Paint.Style.STROKE);
		mTitleTextPaint.setColor(mTitleColor);
		// Text sizes scale with the radius: value text at a half, the border paint at a sixth,
		// subtitles at a seventh.
		mTitleTextPaint.setTextSize(mRadius / 6);
		mTitleTextPaint.setTextAlign(Paint.Align.CENTER);
		mTitleTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1));

		mDataTextPaint = new Paint();
		mDataTextPaint.setAntiAlias(true);
		mDataTextPaint.setStyle(Paint.Style.FILL);
		mDataTextPaint.setColor(mDataTextColor);
		mDataTextPaint.setTextSize(mRadius / 2);
		mDataTextPaint.setTextAlign(Paint.Align.CENTER);

		mDescTextPaint = new Paint();
		mDescTextPaint.setAntiAlias(true);
		mDescTextPaint.setStyle(Paint.Style.FILL);
		mDescTextPaint.setColor(mDescTextColor);
		mDescTextPaint.setTextSize(mRadius / 7);
		mDescTextPaint.setTextAlign(Paint.Align.CENTER);
		mDescTextPaint.setStrokeWidth(ViewUtil.dp2px(context, 1));

		// Line heights are whole pixels, rounded up; onDraw places every text line by multiples of
		// mTxtHeight.
		Paint.FontMetrics fm = mDataTextPaint.getFontMetrics();
		mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
		Paint.FontMetrics fm2 = mDescTextPaint.getFontMetrics();
		mTxtHeight2 = (int) Math.ceil(fm2.descent - fm2.ascent);
	}


	/**
	 * The start angle is measured from 12 o'clock, because the canvas counts 0 degrees at 3
	 * o'clock, and positive sweeps run clockwise; start 0 with sweep 90 spans 12 to 3 o'clock.
	 */
	private void drawArcPoint(Canvas canvas, float radius, float start,
							  float sweep, Paint paint) {
		// Integer halving: a width of 301 gives a centre of 150.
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

		// This paint has no stroke width set, so it draws a thin outline at alpha 50 just outside
		// the radius.
		canvas.drawCircle(cx, cy, mRadius + padding, mRingBgPaint);

		RectF outerRect = new RectF();
		// Centres the outer stroke so its inner edge meets the arc band's outer edge; with
		// defaults 96, 8 and 9 dp, the arc band spans 96 to 104 dp and the outer band 104 to 113
		// dp.
		float outertradius = mRadius + mStrokeWidth + mOuterStrokeWidth / 2;

		outerRect.left = cx - outertradius;
		outerRect.top = cy - outertradius;
		outerRect.right = cx + outertradius;
		outerRect.bottom = cy + outertradius;
		canvas.drawArc(outerRect, -90f, 360f, false, mOuterRingPaint);

		// Text, border and map segments are drawn only while the interpolated sweep is
		// non-negative; the two arcs also need a non-negative target.
		if (mProgressTemp >= 0) {
			// Mid-line of the arc band, so a stroke of mStrokeWidth fills mRadius to mRadius +
			// mStrokeWidth.
			float tradius = mRadius + mStrokeWidth / 2;
			if (mProgressNext >= 0) {

				drawArcPoint(canvas, tradius, mStart, mProgressTemp, mRingPaint);
				// The second arc reuses mRingPaint with another colour. The colour is then set
				// back to the ring colour for the next frame's first arc.
				mRingPaint.setColor(Color.parseColor("#e4b2f0"));
				// Starts at the same angle as the first arc and is drawn over it.
				drawArcPoint(canvas, tradius, mStart, mProgressTemp2, mRingPaint);
				mRingPaint.setColor(mRingColor);
			}


			mTxtWidth = mDataTextPaint.measureText(mCount, 0, mCount.length());
			// Baselines sit below centre in mTxtHeight units: 0.35 for the value, 0.75 and 1.25
			// for the two subtitles.
			canvas.drawText(mCount, cx, cy + (float) mTxtHeight * 0.35f,
					mDataTextPaint);

			mTxtWidth = mDescTextPaint.measureText(mSubTitle, 0, mSubTitle.length());
			canvas.drawText(mSubTitle, cx, cy + (float) mTxtHeight * 3 / 4,
					mDescTextPaint);

			mTxtWidth = mDescTextPaint.measureText(mSubTitle2, 0, mSubTitle2.length());
			canvas.drawText(mSubTitle2, cx, cy + (float) mTxtHeight * 5 / 4,
					mDescTextPaint);

			if (bBorder) {
				Paint.FontMetrics fm = mTitleTextPaint.getFontMetrics();
				float height = (int) Math.ceil(fm.descent - fm.ascent);

				// mTxtWidth now holds the width of mSubTitle2, so the border spans twice that
				// width around the centre, with title-font height, centred 7/6 mTxtHeight below
				// cy.
				RectF rectf = new RectF(cx - mTxtWidth, cy + mTxtHeight * 7 / 6
						- height / 2, cx + mTxtWidth, cy + mTxtHeight * 7 / 6
						+ height * 1 / 2);
				canvas.drawRoundRect(rectf, mTxtHeight / 2, mTxtHeight / 2,
						mTitleTextPaint);
			}

			for (float sleeppos : mSleep.keySet()) {
				mRingPaint.setStrokeCap(Paint.Cap.BUTT);// Paint.Cap.BUTT有角的 ,ROUND圆润的
				// The -90 here plus the one in drawArcPoint put key 0 at 9 o'clock when mStart is
				// 0; key 90 with value 30 spans 12 to 1 o'clock.
				drawArcPoint(canvas, tradius, mStart - 90 + sleeppos,
						mSleep.get(sleeppos), mRingPaint);
				mRingPaint.setStrokeCap(Paint.Cap.ROUND);

			}
			for (float deeppos : mDeep.keySet()) {
				// Deep segments use the narrower progress paint, which keeps the default butt cap.
				drawArcPoint(canvas, tradius, mStart - 90 + deeppos,
						mDeep.get(deeppos), mProgressPaint);
			}
		}


	}

	public void setBackground(String steps, String subtitle, String subtitle2, String subtitle3
			) {
		// The first sweep restarts from what is drawn now; the second keeps its stored start.
		this.mProgressPre = this.mProgressTemp;
		this.mCount = steps;
		this.mTitle = subtitle;
		this.mSubTitle = subtitle2;
		this.mSubTitle2 = subtitle3;

		progressAnimator.start();
	}

	public void setButton(String title, boolean border) {

		// Replaces the third text line, whose width also sizes the border.
		this.mSubTitle2 = title;
		this.bBorder = border;
		progressAnimator.start();
	}

	/**
	 * Pre values are left as they are, so the animation starts from whatever the listener last
	 * stored.
	 */
	public void setProgress(int start, float progress, float progress2) {
		this.mStart = start;
		this.mProgressNext = progress;
		this.mProgressNext2 = progress2;
		progressAnimator.start();
	}

	public void setProgressTop(HashMap<Float, Float> deep) {
		// The caller's map itself is kept, so later edits to it show on the next redraw.
		this.mDeep = deep;
		progressAnimator.start();
	}

	public void setProgressBottom(HashMap<Float, Float> sleep) {
		this.mSleep = sleep;
		progressAnimator.start();
	}
}
