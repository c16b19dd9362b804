package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a dial turned by -bearing with a tick every 15 degrees. The left orb's half-disc tilts
 * with roll, and the right orb's filled segment grows with pitch.
 */
public class CompassView extends View {

    private Paint backgroundPaint, ringPaint, labelPaint, textBoldPaint, markerPaint; 
    private int textHeight, reserved = 0;
    /**
     * All three are degrees as pushed from CompassPopup.
     */
    private float bearing,pitch=0,roll=0; 
    private String northLabel,eastLabel,southLabel,westLabel;

    public CompassView(Context context) {
        super(context);
        initPaints();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = measure(widthMeasureSpec);
        int measureHeight = measure(heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
	}
	private static int measure(int measureSpec) {
		int result = 0;
		// Decode the measurement specifications.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// UNSPECIFIED gets 200. Both AT_MOST and EXACTLY take the full spec size, so wrap_content
		// fills the parent.
		if (specMode == MeasureSpec.UNSPECIFIED) {
			// Return a default size of 200 if no bounds are specified.
			result = 200;
		} else {
			// As you want to fill the available space
			// always return the full available bounds.
			result = specSize;
		}
		return result;
	}
    private void initPaints() { 
 
        setFocusable(true);  
     
        Resources r = this. getResources(); 
 
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        backgroundPaint.setColor(r .getColor(R.color. background_color));
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        ringPaint.setColor(r .getColor(R.color. text_color));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        labelPaint.setTextAlign(Paint.Align.LEFT); 
        labelPaint.setColor(r .getColor(R.color. text_color)); 
        // Localized strings for compass directions
        northLabel = r .getString(R.string. cardinal_north); 
        eastLabel = r .getString(R.string. cardinal_east); 
        southLabel = r .getString(R.string. cardinal_south); 
        westLabel = r .getString(R.string. cardinal_west);
        textBoldPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        textBoldPaint.setColor(r .getColor(R.color. text_color));
        textBoldPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // textHeight is the measured width of "yY", used as the vertical label offset.
        textHeight = (int) textBoldPaint.measureText("yY"); 

        // lines 
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        markerPaint.setColor(r .getColor(R.color. marker_color));
    } 
    
    @Override
    protected void onDraw(Canvas canvas) { 
        // Get the width and height of the view
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        
        // Half the smaller side is the dial radius. A 300x200 view gives cx 150, cy 100, rad 100,
        // min 200.
        final int min = Math.min(width,height);
        final int rad = Math.min(cx,cy);

        // draw the background
        canvas.drawCircle(cx,cy,rad,backgroundPaint);
        
        // Draw the rotating part of the compass
        canvas.save();
        // Rotate the dial in the direction opposite to the bearing.
        canvas.rotate(-bearing, cx, cy);
        
        // Half the width of "W" is used to roughly centre the cardinal
        // labels on the tick-marks.
        final float digitWidth = textBoldPaint.measureText("W") / 2;
        // The dial is turned by -bearing, so with bearing 90 north is drawn at the left. lx
        // centres cardinal labels on half a "W".
        final int lx = cx - (int) digitWidth;
        // top of ring
        int ly = cy - rad + textHeight; 
        
        // Draw texts and tick-marks around ring.
        for (int i = 0; i < 24; i ++) {
            // Draw a marker.
            canvas.drawLine(cx, cy - rad, cx, cy - rad + 10, markerPaint); 
            // Each label is drawn after translating by textHeight, so its baseline sits at the
            // ring top plus 2 * textHeight.
            canvas.save();  
            // Shift down by the text height before drawing the label.
            canvas.translate(0, textHeight);
            // Cardinal labels every 90 degrees, numeric labels every 45 degrees.
            if (i % 6 == 0) { 
                String dirn = ""; 
                switch (i) { 
                case 0: 
                    dirn = northLabel; 
                    break; 
                case 6: 
                    dirn = eastLabel; 
                    break; 
                case 12: 
                    dirn = southLabel; 
                    break; 
                case 18: 
                    dirn = westLabel; 
                    break; 
                } 
                canvas.drawText(dirn, lx, ly, textBoldPaint);
            } else if (i % 3 == 0) { 
                // i is 3, 9, 15 or 21 here, giving "45", "135", "225" and "315". Each is centred
                // on its own width rather than on lx.
                String angle = String.valueOf(i*15); 
                final float angleWidth = textBoldPaint.measureText(angle); 
                final int x = (int) (cx - angleWidth /2);
                final int y = cy - rad + textHeight;
                canvas.drawText(angle, x, y, textBoldPaint);
            } 
            canvas.restore(); 
            // 24 steps of 15 degrees make a full turn. Rotations accumulate across iterations, and
            // the outer restore below undoes them together with -bearing.
            canvas.rotate(15, cx, cy);
        } 
        // Restore the canvas rotation
        canvas.restore(); 
    	
    	//Circle's Rectangle - Left
    	RectF leftOrb = new RectF();
    	// Both orbs have radius min/7, centred at width/3 and 2*width/3. For 300x200, min/7 is 28,
    	// so the left box spans 72..128 on both axes.
    	leftOrb.left = width/3 - min/7;
    	leftOrb.right =  width/3 + min/7;
    	leftOrb.top = height/2 - min/7;
    	leftOrb.bottom = height/2 + min/7;
    	
    	markerPaint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(leftOrb, markerPaint);
        markerPaint.setStyle(Paint.Style.FILL);
    	// Create the orb itself - Left
    	canvas.save();
    	// Rotate the canvas about the centre of the orb using roll factor
    	canvas.rotate(roll,width/3,height/2);
    	// Sweeping 0 to 180 fills the bottom half; rotating about the orb centre tilts that half
    	// by roll.
    	canvas.drawArc(leftOrb, 0, 180, false, markerPaint);
        canvas.restore();
    	
    	//Circle's Rectangle - Right 
    	RectF rightOrb = new RectF();
    	rightOrb.left = width*2/3 - min/7;
    	rightOrb.right =  width*2/3 + min/7;
    	rightOrb.top = height/2 - min/7;
    	rightOrb.bottom = height/2 + min/7;
    	markerPaint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(rightOrb, markerPaint);
        // The start is -pitch/2 and the sweep is 180 + pitch. Pitch 0 fills the bottom half, pitch
        // 30 starts at -15 and sweeps 210, and pitch -180 sweeps 0.
        markerPaint.setStyle(Paint.Style.FILL);
    	// Right orb filled according to pitch
		canvas.drawArc(rightOrb, -pitch/2, 180+pitch, false, markerPaint);
		markerPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBearing(float _bearing) { 
    	bearing = _bearing; 
    } 
    
    public void setPitch(float _pitch)
    {
		pitch = _pitch;
    }
    public void setRoll(float _roll)
    {
		roll = _roll;
    }
}
