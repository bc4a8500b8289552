/*
 * Draws a scrolling heart-rate chart: value labels and dashed grid lines on the left, two time
 * labels along the bottom, and a polyline of up to 120 queued values scaled between MinHeart and
 * MaxHeart. setHeartValue widens that range, then either appends the value and runs
 * HistogramAnimation, which grows the last segment toward the new point, or, when the queue is
 * full, runs AnimationTranslate, which slides the whole line left by one step. When the slide
 * ends, its listener drops the oldest point, appends the stored addHeart and starts the growth
 * animation. onDraw reads the animation state from shared fields: aniheart, ani_coordinate_X,
 * translateDistance and doTranslate.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.DateUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class HeartPolylineView extends View {

	private Paint paint;// 绘制坐标轴的画笔
	private Paint paintLine;// 绘制线条的画笔
	private Paint dotPaint;// 虚线
	private Paint paintText;
	private int pWidth;// 控件宽度

	private int padding = 40;// 边距
	private int pointPadding = 30;// 点与点之间的间隔，根据控件宽度分配
	private int mTextWidth;
	private Queue<Float> heart = new LinkedList<Float>(); // 曲线的点
	private Queue<Float> aniheart = new LinkedList<Float>(); // 曲线的点

	private float ani_coordinate_X = 0; // 动画的实时x坐标
	private float translateDistance = 0;// 滚动距离，像素点

	private int Phight;// 控件高度
	/**
	 * 1000 and -1000 act as "no range yet" markers: setHeartValue replaces them on the first
	 * value, and onDraw draws per-unit grid lines only after both have been replaced.
	 */
	private float MaxHeart = 1000;// 心跳最大值
	private float MinHeart = -1000;// 心跳最小值

	private HistogramAnimation animation;// 新数据点的动画
	private AnimationTranslate animationTranslate;// 背景滚动动画
	private float addHeart = 0;// 新数据的值
	private boolean doTranslate = false;// 是否进行滚动动画
	private float heartTranslatePoll = 0;// 被移除点的y坐标，用于滚动动画

	private int maxPointPerScreen = 120;// 一屏最多显示的点数
	private Resources res;

	private String TAG = this.getClass().getSimpleName();

	public HeartPolylineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	private void init() {
		animation = new HistogramAnimation();
		// The growth animation runs 800 ms and the slide runs 500 ms; a full-queue update
		// therefore takes 1300 ms before the new point is fully drawn.
		animation.setDuration(800);

		animationTranslate = new AnimationTranslate();
		animationTranslate.setDuration(500);
		animationTranslate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The queue is normally full here, but resetData may have emptied it meanwhile.
				// The y of the oldest point is taken before it is removed.
				if (!heart.isEmpty()) {
					// The value is mapped to 0..1 inside the range and flipped for screen y. With
					// Min 70, Max 80, value 75 and height 480, this gives 0.5, and y = 0.5*400 +
					// 40 = 240.
					float drawHight = (Float.valueOf(heart.toArray()[0].toString()) - MinHeart) / (MaxHeart - MinHeart);// 归一化高度
					heartTranslatePoll = (int) ((1 - drawHight) * (Phight - padding * 2) + padding);
				}

				doTranslate = false;
				// Polling before offering keeps the queue at its limit of 120; the growth
				// animation then animates the newly appended last point.
				heart.poll();// 移除最早的点，新值放到尾部
				heart.offer(addHeart);
				startAnimation(HeartPolylineView.this.animation);
			}
		});

		res = this.getResources();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(3);
		paint.setColor(res.getColor(R.color.home_temp_text));

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setStrokeWidth(3);
		dotPaint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
		dotPaint.setColor(res.getColor(R.color.home_temp_grid));

		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setStyle(Paint.Style.FILL);
		paintText.setTextSize(35);
		paintText.setColor(res.getColor(R.color.home_temp_text));
		paintText.setStrokeWidth(2);

		paintLine = new Paint();
		paintLine.setAntiAlias(true);
		paintLine.setColor(res.getColor(R.color.home_temp_line));
		paintLine.setStrokeWidth(5);
		paintLine.setStyle(Paint.Style.STROKE);

		// Reserves a left column for the value labels, sized as the width of three glyphs measured
		// with paint, not paintText.
		mTextWidth = getTextWidth(this.paint, "000");

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Size is read on every draw, so the layout follows any resize without a separate
		// callback.
		Phight = this.getHeight();
		pWidth = this.getWidth();

		// One pixel spacing per point. Width 1080, padding 40, mTextWidth 60 gives (1080 - 100 -
		// 60) / 120 = 7, with integer division.
		pointPadding = (pWidth - padding * 5 / 2 - mTextWidth) / maxPointPerScreen;
		Log.d(TAG, String.format("onDraw -----------------------------------------------------------"));
		// Horizontal base line at the bottom padding, starting right of the label column.
		canvas.drawLine(padding * 3 / 2 + mTextWidth, Phight - padding, pWidth - padding, Phight - padding, paint);
		canvas.drawText("" + (int) MinHeart, padding, Phight - padding, paintText);

		if (MaxHeart < 1000 && MinHeart > -1000) {
			// With Max 80 and Min 70, heightDiffer is 10. Lines i = 1..9 are drawn at i*(H-80)/10
			// + 40 and labelled Max - i; with H 480, i = 1 lands at y 80 with label 79.
			int heightDiffer = (int) (MaxHeart - MinHeart);
			for (int i = 1; i < heightDiffer; i++) {
				int drawHight = i * (Phight - padding * 2) / heightDiffer + padding;
				canvas.drawLine(padding * 3 / 2 + mTextWidth, drawHight, pWidth - padding, drawHight,
						dotPaint);
				canvas.drawText("" + (int) (MaxHeart - i), padding, drawHight, paintText);
			}
		}
		canvas.drawLine(padding * 3 / 2 + mTextWidth, padding, pWidth - padding, padding, dotPaint);
		canvas.drawText("" + (int) MaxHeart, padding, padding, paintText);
		
		long curTime = (new Date().getTime())/1000;
		// curSec is the seconds part of the current time. The first label marks the start of this
		// minute, curSec steps left of the 120-step right end. With curSec 20 and pointPadding 7,
		// it is drawn at 40 + 100*7 = 740.
		int curSec = (int)(curTime%60);
		int oriPosX = padding + (maxPointPerScreen-curSec)*pointPadding;
		int oriPosY = Phight - (int)(padding*0.25);
		canvas.drawText(DateUtil.getDateHM(new Date((curTime-curSec)*1000)), oriPosX, oriPosY, paintText);

		// The previous minute's label sits 60 steps further left; with the same numbers that is 40
		// + 40*7 = 320, and it goes off the left side once curSec passes 60 - 0.
		int oriPosX2 = padding + (maxPointPerScreen-curSec-60)*pointPadding;
		canvas.drawText(DateUtil.getDateHM(new Date((curTime-curSec-60)*1000)), oriPosX2, oriPosY, paintText);
		if (heart.size() > 0) {

			// The start x is chosen so that the last point lands near the right end. With a full
			// queue, the first point sits one step past padding*2 + mTextWidth; with 10 points, it
			// starts 110 steps further right.
			int lastPointX = padding * 2 + mTextWidth + (maxPointPerScreen - heart.size()) * pointPadding;
			int pointX, pointY;

			Path path = new Path();
			int preX = padding * 3 / 2 + mTextWidth;
			int preY = Phight - padding;

			Object[] temp = heart.toArray();

			if (doTranslate) {
				for (int i = 0; i < heart.size(); i++) {
					if (i == 0) {
						// Only the first point subtracts translateDistance, but every later x is
						// chained from it, so the whole line shifts left by that amount.
						pointX = (int) (lastPointX + pointPadding - translateDistance);
					} else {
						pointX = lastPointX + pointPadding;
					}
					lastPointX = pointX;

					float drawHight = (Float.valueOf(temp[i].toString()) - MinHeart) / (MaxHeart - MinHeart);// 归一化高度
					pointY = (int) ((1 - drawHight) * (Phight - padding * 2) + padding);

					if (i < 1) {
						path.moveTo(pointX, pointY);						
					} else {
						// Each segment is a quadratic to the current point, with its control point
						// at the midpoint of the previous and current points.
						path.quadTo((preX + pointX) / 2f, (preY + pointY) / 2f, pointX, pointY);
					}

					preX = pointX;
					preY = pointY;

				}
				canvas.drawPath(path, paintLine);
			} else {

				// Outside scrolling the newest point is added after the loop from aniheart.
				for (int i = 0; i < heart.size() - 1; i++) {
					pointX = lastPointX + pointPadding;

					lastPointX = pointX;
					float drawHight = (Float
							.valueOf(temp[i].toString()) - MinHeart)
							/ (MaxHeart - MinHeart);// 归一化高度
					pointY = (int) ((1 - drawHight) * (Phight - padding * 2) + padding);

					if (i < 1) {
						path.moveTo(pointX, pointY);						
					} else {
						path.quadTo((preX + pointX) / 2f, (preY + pointY) / 2f, pointX, pointY);
					}

					preX = pointX;
					preY = pointY;

				}

				// Until the growth animation has produced a frame, aniheart is empty and no line
				// is drawn at all, only axes and labels.
				if (aniheart.size() == 0)
					return;

				pointX = (int) (lastPointX + ani_coordinate_X);
				float aniHight = (aniheart.peek() - MinHeart) / (MaxHeart - MinHeart);// 归一化高度
				pointY = (int) ((1 - aniHight) * (Phight - padding * 2) + padding);
				// With a single point, the loop drew nothing, so the path starts at lastPointX and
				// runs as a horizontal segment out to the animated x.
				if (heart.size() < 2) {
					path.moveTo(lastPointX, pointY);
					path.lineTo(pointX, pointY);
				} else {
					path.quadTo((preX + pointX) / 2f, (preY + pointY) / 2f, pointX, pointY);
				}

				canvas.drawPath(path, paintLine);
			}
		}

	}

	/**
	 * 设置心跳的最大值
	 * 
	 * @param Max
	 *            心跳的最快值
	 */
	public void setHeartParameter(int Max) {
		// Once set away from 1000, MaxHeart is only raised by later setHeartValue calls, never
		// lowered.
		MaxHeart = Max;
	}

	/*
	 * 重置数据
	 */
	public void resetData() {
		MaxHeart = 1000;
		MinHeart = -1000;
		heart.clear();
	}

	/**
	 * 添加新的的心跳值
	 * 
	 * @param Max
	 *            要添加的心跳值
	 */
	public void setHeartValue(float Max) {

		// Values outside -327..327 are ignored entirely: no range change, no point and no
		// animation.
		if (Max > 327 || Max < -327) {
			return;
		}

		// The range grows with a one-unit margin, truncating first. A first value of 72.6 gives
		// Max 73 and Min 71; a later 80.2 raises Max to 81.
		if (MaxHeart == 1000 || Max > MaxHeart) {
			MaxHeart = (int) Max + 1;
		}
		if (MinHeart == -1000 || Max < MinHeart) {
			MinHeart = (int) Max - 1;
		}
		// Kept for the slide listener, which appends it only after the slide animation ends.
		addHeart = Max;

		if (Max > MaxHeart) {
			Max = MaxHeart;
		}
		// At 120 points, the value is not queued here; the slide listener adds it after polling
		// the oldest.
		if (heart.size() == maxPointPerScreen) {
			// 满屏时先滚动，动画结束后再移除旧点并加入新值
			startAnimation(animationTranslate);
		} else {
			heart.offer(Max);
			startAnimation(animation);
		}

	}

	/**
	 * Sums each glyph's width rounded up, so the result is never below the true width; null or
	 * empty text gives 0.
	 */
	private int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
	}

	/**
	 * 新数据点的动画
	 */
	private class HistogramAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {

			super.applyTransformation(interpolatedTime, t);
			if (heart.size() < 1)
				return;

			Object[] temp = heart.toArray();
			float PolylineBase;
			// The new segment grows from the previous value, or from 0 when only one point exists.
			if (heart.size() == 1)
				PolylineBase = 0;
			else
				PolylineBase = Float.valueOf(temp[heart.size() - 2].toString());

			float PolylineTop = Float.valueOf(temp[heart.size() - 1].toString());

			if (interpolatedTime < 1) {
				aniheart.clear();
				// Both branches give the same linear interpolation from base to top. Base 70, top
				// 80 at t 0.5 gives 75; base 80, top 70 gives 75 as well.
				if (PolylineTop > PolylineBase) {
					aniheart.offer(PolylineBase + (PolylineTop - PolylineBase) * interpolatedTime);
				} else {
					aniheart.offer(PolylineBase - (PolylineBase - PolylineTop) * interpolatedTime);
				}
				// The newest point's x offset grows from 0 to one step, in step with its value.
				ani_coordinate_X = pointPadding * interpolatedTime;
			} else {
				aniheart.clear();
				aniheart.offer(PolylineTop * 1);
				ani_coordinate_X = pointPadding * 1;
			}
			invalidate();
		}
	}

	/**
	 * 背景滚动动画
	 */
	private class AnimationTranslate extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// The slide flag is set only for frames with t below 1; the listener's onAnimationEnd
			// clears it, so onDraw returns to the growth layout.
			if (interpolatedTime < 1) {
				doTranslate = true;
				translateDistance = pointPadding * interpolatedTime;
				invalidate();
			}

		}

	}

}
