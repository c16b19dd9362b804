/*
 * Draws one filled circle centred in the view, whose colour and size follow setColor and setMare.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Point extends View  {
	
	private Paint paint;
	private int color = Color.BLACK;
	private float radius = 12;

	Point(Context mContext) {
	    super(mContext);
	    initPaint();
	}

	public Point(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public Point(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint(){
		this.setDrawingCacheEnabled(true);
		this.paint = new Paint();
		paint.setAntiAlias(true);
	    paint.setDither(true);
	    paint.setColor(this.color);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(color);
		// height/2 uses integer division and is then scaled by radius/50; height 100 with radius
		// 12 gives 50*12/50 = 12, and a radius of 50 reaches the half-height.
		float rad = canvas.getHeight()/2*radius/50;
		canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, rad, paint);
		// Invalidating inside onDraw schedules another draw each frame, so changes from setColor
		// and setMare show without their own invalidate.
		invalidate();
	}
	
	public void setColor(int color){
		this.color = color;
	}
	
	public void setMare(float mare){
		this.radius = mare;
	}

}
