/*
 * Draws freehand strokes in layers. Each frame paints white, then a background bitmap, then an
 * overlay bitmap that holds finished strokes, then the stroke in progress. Touch events build a
 * smoothed path. On release, the path is drawn into the overlay through a private canvas with the
 * current paint, so after setDrawing(false) the finished strokes clear overlay pixels instead of
 * painting them. The bitmaps and canvas exist only after onSizeChanged, so onDraw and clearCanvas
 * need the view to be laid out first.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View  {
	
	private Bitmap backgroundBitmap;
	private Bitmap overlayBitmap;
	private Path path;
	private Paint bitmapPaint;
	public Paint paint;
	private float lastX, lastY;
	private Canvas canvas;
	private int color;
	private int sizeState = 1;

	PaintView(Context context) {
	    super(context);
	    initPaint();
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public PaintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void initPaint(){
		this.setDrawingCacheEnabled(true);
		this.color = Color.BLACK;
		this.path = new Path();
		this.bitmapPaint = new Paint();
		this.paint = new Paint();
		paint.setAntiAlias(true);
	    paint.setDither(true);
	    paint.setColor(this.color);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    paint.setStrokeWidth(6f);
	}
	
	protected final int getColor(){
		return this.color;
	}
	
	/**
	 * With the CLEAR transfer mode, strokes written on release make overlay pixels transparent;
	 * the path shown while drawing uses the same paint.
	 */
	protected final void setDrawing(Boolean drawing){
		
		if (drawing){
			paint.setXfermode(null);
			drawing = true;
		} else {
		    paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		    drawing = false;
		}
	}
	
	/**
	 * Fills the overlay with white, draws the background over it and starts a new empty path.
	 */
	protected final void clearCanvas(){
		path = new Path();
		canvas.drawColor(Color.WHITE);
		if(backgroundBitmap != null){
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		}
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
		canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first size allocates both bitmaps; later sizes only rescale the overlay, so strokes
		// stretch with the view while the background keeps its first size. E.g. going from 200x200
		// to 400x300 makes the overlay 400x300, while the background stays 200x200 at the
		// top-left.
		if (sizeState == 1){
			
			this.backgroundBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
			this.overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			this.canvas = new Canvas(overlayBitmap);
			sizeState = 2;
		} else {
			overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, w,h,true);
			canvas = new Canvas(overlayBitmap);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    float x = event.getX();
	    float y = event.getY();
	 
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	path.reset();
	            path.moveTo(x, y);
	            lastX = x;
	            lastY = y;
	            // The 0.8 offset passes the threshold in drawSmoothLine, so a tap without movement
	            // still leaves a short dot.
	            drawSmoothLine(x + 0.8f, y + 0.8f);
	            invalidate();
	            break; 
	        case MotionEvent.ACTION_MOVE:            
	            drawSmoothLine(x, y);
	            invalidate();
	            break;
	        case MotionEvent.ACTION_UP:
	            path.lineTo(lastX, lastY);
	            // Writes the stroke into the overlay bitmap; resetting the path afterwards stops
	            // onDraw from drawing it a second time.
	            canvas.drawPath(path, paint);
	            path.reset();
	            invalidate();
	            break;
	    }
	    // Returning true for every event keeps the move and up events coming after the down.
	    return true;
	}
	 
	/**
	 * Adds a quadratic segment with the last point as control and the midpoint as end, e.g. last
	 * (10,10) and new (20,14) give quadTo(10,10,15,12). Moves under 0.8 on both axes are skipped
	 * without updating the last point, so small motions add up until one passes.
	 */
	private void drawSmoothLine(float x, float y) {
	    // Calculate the distance the finger travelled
	    float deltaX = Math.abs(x - lastX);
	    float deltaY = Math.abs(y - lastY);
	 
	    if (deltaX >= 0.8f || deltaY >= 0.8f) {
	        path.quadTo(lastX, lastY, (lastX + x)/2, (lastY + y)/2);
	 
	        lastX = x;
	        lastY = y;
	    }
	}
	 
	
	public void setColor(int color){
		this.paint.setColor(color);
		this.color = color;
	}

}
