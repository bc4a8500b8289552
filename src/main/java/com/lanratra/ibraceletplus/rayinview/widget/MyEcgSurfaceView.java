/*
 * Plots queued ECG samples as a sweeping trace. setData queues values, and a thread started by
 * startThread posts an invalidate about every 20 ms while samples are waiting. Each onDraw
 * consumes up to speed samples, writes them into alPath at the cursor, overwriting the previous
 * sweep, then draws the trace and a vertical cursor line. The cursor wraps to 0 once it reaches
 * the view width in sample steps. Sample values are used directly as pixel y.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

public class MyEcgSurfaceView extends View implements Runnable{

	private String TAG = this.getClass().getSimpleName();
	
	/**
	 * Volatile so that the loop thread sees the false set by stopThread and leaves its loop.
	 */
	private volatile boolean isDrawing;	
	private int current = 0;
	public Deque<Double> ECGdatadeque =  new ArrayDeque<>();
	/**
	 * offset is the x distance in pixels between samples; speed is the number of samples consumed
	 * per frame.
	 */
	public float offset = 1;//调整曲线的宽度
	public int speed = 5;//控制曲线的移动速度
	public String name = "";
	private Paint mPaint01;
	private Paint mPaint;
	private Context context;
	public OnLoadingListener onLoadingListener;
	private ArrayList<Float> alPath = new ArrayList<>();
	
	public MyEcgSurfaceView(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public MyEcgSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}
	
	public void startThread(){
		// Starting does nothing while already running; otherwise the cursor, queue and stored
		// trace are reset before the loop thread begins.
		if (!isDrawing) {
			isDrawing = true;
			current = 0;
			ECGdatadeque.clear();
			alPath.clear();
			new Thread(this).start();
		}
	}
	
	public void stopThread(){
		isDrawing = false;
	}
	
	private void init(AttributeSet attrs) {
		setKeepScreenOn(true);
		
		mPaint01 = new Paint();
		mPaint01.setAntiAlias(true);
		mPaint01.setStyle(Paint.Style.STROKE);
		
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyEcgSurfaceView, 0, 0);
		
		// Styled attributes are read by index: 0 for the trace colour, 1 for the cursor colour, 2
		// for the trace width, each with a built-in default.
		mPaint01.setColor(ta.getColor(0, 0xfff38340));//曲线的颜色
		mPaint01.setStrokeWidth(ta.getDimension(2, ViewUtil.dp2px(context, (float) 1.5)));//曲线宽度
		
		mPaint = new Paint();		
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(ta.getColor(1, 0xff51dca9));			//竖线的颜色
		mPaint.setStrokeWidth(ViewUtil.dp2px(context, 0.5f));	//竖线宽度
		ta.recycle();
 
	}

	@Override
	public void run() {
		while(isDrawing){
		    long start = System.currentTimeMillis();
		    if(!ECGdatadeque.isEmpty()){//有数据才绘制
		       this.postInvalidate();
		    }
		    long end = System.currentTimeMillis();
		    try {
		         // Pads each iteration to 20 ms, so at most about 50 invalidations are posted per
		         // second; with speed 5, that allows up to about 250 samples per second.
		         if (end - start < 20) {
		            Thread.sleep(20 - (end - start));
		         }
		    } catch (InterruptedException e) {
		    	e.printStackTrace();
		    }
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Path mPath = new Path();
		int speed = this.speed;
		// Near the end of the data, fewer than speed samples may remain, so only those are taken.
		if (ECGdatadeque.size() < this.speed){//可能最后只有少于speed的数量
			speed = ECGdatadeque.size();
		}
				
		for (int i = 0; i < speed; i++) {
			float f = (float) ECGdatadeque.poll().doubleValue();
			
			// Slots from the earlier sweep are overwritten in place; alPath only grows during the
			// first sweep.
			if (alPath.size() > current+i){
				alPath.set(current+i, f);
			}
			else {
				alPath.add(f);
			}
			
			if (onLoadingListener != null) {
				onLoadingListener.onLoading(current+i, f, ECGdatadeque.size());
			}
		}
		
		current = current + speed;
		
		for (int i = 0; i < alPath.size(); i++) {
			float f = alPath.get(i);
			// The path is broken at the cursor so that the fresh sweep is not joined to the older
			// samples ahead of it.
			if (i == 0 || i==current){
				mPath.moveTo(i*offset, f);
			}
			else {
				mPath.lineTo(i*offset, f);
			}
		}
		
		canvas.drawPath(mPath, mPaint01);	
		// The cursor x is current*offset, matching the samples at i*offset.
		canvas.drawLine(current*offset, 0, current*offset, getHeight(), mPaint);			
		
		// With width 1080 and offset 1, the cursor wraps once current reaches 1080. Because it
		// advances by speed, it may pass the width by a few samples first.
		if (current >= getWidth()/offset) {
			current = 0;
		}
	}
	
	public void setData(double data) {
		ECGdatadeque.add(data);
	}
	
	public interface OnLoadingListener{
        public void onLoading(int i, double f, int t);
    }
	
    public void setOnLoadingListener(OnLoadingListener onLoadingListener){
        this.onLoadingListener = onLoadingListener;
    }
    
}
