/*
 * Draws an ECG-style background grid: a thin line at every cell, a heavier line every 5 cells, and
 * a darker color on every 25th vertical line. The number of cells across the width comes from the
 * sampling rate, offsetBS and DEFAULT_RECT, and setRate changes the rate and redraws. Grid colors
 * come from the EcgGrid styleable, with light grays as defaults.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.rayinview.R;

public class EcgGrid extends View {

	private String TAG = this.getClass().getSimpleName();
	
	// 小方格颜色
	private int mSGridColor = Color.parseColor("#ffccdd");
	// 中方格颜色
	private int mGridColor = Color.parseColor("#d4616e");
	// 大方格颜色
	private int mRGridColor = Color.parseColor("#990000");	
	public Paint mPaint;
	
	public float SAMPLINGRATE_256 = 256;
	public int offsetBS = 1;
	public int DEFAULT_RECT = 25;
	
	public EcgGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EcgGrid, 0, 0);
		mSGridColor = typedArray.getColor(2, 0xFFF5F5F5);
		mGridColor = typedArray.getColor(1, 0xFFE9E9E9);
		mRGridColor = typedArray.getColor(0, 0xFFE9E9E9);
		typedArray.recycle();
	}
	
	// 画背景方格
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawRect(canvas);
	}
 
	public void setRate(float rate){
		SAMPLINGRATE_256 = rate;
		postInvalidate();
	}
 
	private void drawRect(Canvas canvas)
	{
		// With width 512, rate 256 and offset 1 there are 512/256*25 = 50 cells, each 10.24 pixels
		// wide; the cell width works out to rate/(offset*25) pixels.
		float maxX = (float)getWidth()/(SAMPLINGRATE_256/offsetBS)*DEFAULT_RECT;	// 总格数
		// Cells are square, so the row count is the height divided by the cell width.
		float maxY = (float)getHeight()/((float)getWidth()/maxX);
		float xItem = getWidth()/maxX;	// 格宽度
		float yItem = xItem;
		
		// The <= draws a closing line at the right edge when the cell count is whole.
		for (int i = 0; i <= maxX; i ++) 
		{	// 画垂直线
			mPaint.setColor(mSGridColor); //col_1
			// Color and width are reset on each pass because the heavier lines change the shared
			// paint.
			mPaint.setStrokeWidth(1);
			canvas.drawLine(i * xItem, 0, i * xItem, getHeight(), mPaint);
			if(i%5 == 0){ // 画小方格
				mPaint.setColor(mGridColor); //col_2
				mPaint.setStrokeWidth((float) 1.5);
				// Only vertical lines get the darkest color; the horizontal loop has no 25-cell
				// step.
				if(i%25 == 0){ // 设置大方格，25小格子一个大格子，画大方格
					mPaint.setColor(mRGridColor);//col_3
				}
				canvas.drawLine(i * xItem, 0, i * xItem, getHeight(), mPaint);
			}
		}
		for(int j = 0; j <= maxY; j++) 
		{	// 画水平线
			mPaint.setColor(mSGridColor); //col_1
			mPaint.setStrokeWidth(1);
			canvas.drawLine(0, j * yItem, getWidth(), j * yItem, mPaint);
			if(j%5 == 0){ // 画小方格
				mPaint.setColor(mGridColor); //col_2
				mPaint.setStrokeWidth((float) 1.5);
				canvas.drawLine(0, j * yItem, getWidth(), j * yItem, mPaint);
			}
		}
	}
}
