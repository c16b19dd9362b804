/*
 * Runs a floating compass window as a StandOutWindow service. onStartCommand reads the compass
 * geometry, which falls back to the shared default keys, and the behaviour settings, then hands
 * off to the superclass. The frame-setup override inflates the layout, registers one listener on
 * the accelerometer and the magnetometer, and draws the dial facing north. computeOrientation
 * turns the two stored reading arrays into degrees, and showOrientation pushes a result to the
 * view. Both are static, package-visible and take the popup as an argument. The first touch
 * enlarges the window once, and closing unregisters the listener and stops the service.
 */
package com.zalrorio.multitaskingpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class CompassPopup extends StandOutWindow {
	private SharedPreferences prefs, optionPrefs;
	private String resizeLabel, relocateLabel;
    private CompassView compassView;
	private SensorManager sensorManager;
	private boolean pinchEnabled = false, keepInsideScreen;
    /**
     * The latest three-axis readings, starting at zero, which computeOrientation reads.
     */
    float[] accelerometerValues = new float[3];
    float[] magnetometerValues = new float[3];
    private boolean animationEnabled = true, doubleTapHide = false , doubleTapClose = false, focusOnTouch = false;
    SharedPreferences.Editor optionEditor;
	private int[] bounds = new int[4];
    /**
     * setupStage stays 0 until the first touch, then 1 for good; resizeType and focusableMode are
     * overwritten in onStartCommand.
     */
    private int resizeType = 1, setupStage = 0, focusableMode = 3;

	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	optionPrefs = this.getSharedPreferences("option", Context.MODE_PRIVATE); 
    	optionEditor = optionPrefs.edit();
    	
        // Uses the "compass-" keys first, then the "default-" keys, then a constant. With nothing
        // stored, the window is 200 by 200.
        bounds[0] = optionPrefs.getInt("compass-width", optionPrefs.getInt("default-width", 200));
        bounds[1] = optionPrefs.getInt("compass-height", optionPrefs.getInt("default-height", 200));
        bounds[2] = optionPrefs.getInt("compass-x", optionPrefs.getInt("default-x", Integer.MIN_VALUE + 1));        
        bounds[3] = optionPrefs.getInt("compass-y", optionPrefs.getInt("default-y", Integer.MIN_VALUE + 1));

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	animationEnabled = prefs.getBoolean("animation", true);
    	pinchEnabled = prefs.getBoolean("pinch", false);
        keepInsideScreen = prefs.getBoolean("autside", false);
    	// Value 2 enables close on double tap and 1 enables hide. Both are reset first, and a
    	// non-numeric string throws NumberFormatException.
    	int doubleTap =  Integer.parseInt(prefs.getString("doubletap", "3"));
    	doubleTapClose = doubleTapHide = false;
    	if(doubleTap == 2){
    		doubleTapClose = true;
    	}
    	else if(doubleTap == 1){
    		doubleTapHide = true;
    	}
    	
    	resizeType =  Integer.parseInt(prefs.getString("resizetype", "1"));
    	// Mode 2 sets focusOnTouch, and mode 1 adds flag i in b(int id). Other values do neither.
    	focusableMode = Integer.parseInt(prefs.getString("focusable", "1"));
    	focusOnTouch = false;
    	if(focusableMode == 2){
        	focusOnTouch = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }
	
	@Override
    public String a() {
        return "Compass";
    }

	@Override
	public int d() {
        return R.drawable.compassbubble;
    }

	@Override
    public String n() {
        return "Compass" + " Hidden";
    }

    @Override
    public int b() {
        return R.drawable.compassnotif;
    }

    @Override
    public String o() {
        return "Click to restore: " + "Compass";
    }

    @Override
	public int l() {
		return R.drawable.compass;
	}
    
    @SuppressLint("NewApi")
	@Override
    public void a(int id, FrameLayout frame) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.compass, frame, true);
    	resizeLabel = getResources().getString(R.string.savesize);
    	relocateLabel = getResources().getString(R.string.savelocation);
    	
    	// May be null if the layout has no such view; applyOrientation checks for that.
    	compassView = (CompassView) view.findViewById(R.id.compassView);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors share one listener at SENSOR_DELAY_UI rate. Closing the window unregisters
        // it.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_UI);
      //Initialize with north
        float[] v = new float[3];
        v[0] = 0; v[1] = 0; v[2] = 0;
        applyOrientation(v);
    }
    
    @Override
    public wei.mark.standout.r a(int id) {
        return new wei.mark.standout.r(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
    }
    
    // Pushes bearing, pitch and roll to the compass view.
    private void applyOrientation(float[] values) {
        // Roll is negated before it reaches the view. invalidate asks for a redraw so the new
        // angles show.
        if (compassView != null) {
            compassView.setBearing(values[0]);
            compassView.setPitch(values[1]);
            compassView.setRoll(-values[2]);
            compassView.invalidate();
        }
    }

    static void showOrientation(CompassPopup popup, float[] values) {
        popup.applyOrientation(values);
    }

    // Converts the latest accelerometer and magnetometer readings to bearing, pitch and roll in degrees.
    static float[] computeOrientation(CompassPopup popup) {
        float[] values = new float[3];
        float[] rotationMatrix = new float[9];
        float[] remappedMatrix = new float[9];
        // A null inclination matrix is passed because only the rotation is needed. Remapping with
        // AXIS_X and AXIS_Z reads the orientation as if the device were held upright.
        SensorManager.getRotationMatrix(rotationMatrix, null, popup.accelerometerValues, popup.magnetometerValues);
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, values);
        // getOrientation gives azimuth, pitch and roll in radians; each is converted here, so pi/2
        // becomes 90.
        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);
        return values;
    }

    /**
     * Built during construction with this popup, so it exists before onStartCommand or the frame
     * setup run.
     */
    private final SensorEventListener sensorListener = new CompassSensorListener(this);
    @Override
    public Animation c() {
        // With animations disabled, c(), p() and d(int id) all return null.
        if(this.animationEnabled)
            return AnimationUtils.loadAnimation(CompassPopup.this, R.drawable.animation2);
        else
            return null;
    }
    @Override
    public Animation p() {
        if(this.animationEnabled)
            return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        else
            return null;
     }
    @Override
    public android.view.animation.Animation d(int id) {
        if(this.animationEnabled) {
            // When o(id) is true the window slides in from the left; otherwise animation1 is used.
            if(o(id)){
                return AnimationUtils.loadAnimation(CompassPopup.this, android.R.anim.slide_in_left);
            }
            return AnimationUtils.loadAnimation(CompassPopup.this, R.drawable.animation1);
        }
        else
            {
                return null;
            }
    }
    @Override
    public int f(){
        // The bubble size is stored as an int and defaults to 40.
        return prefs.getInt("bubblesize",40);
    }
    @Override
    public int k() {
        return resizeType;
    }
    @Override
    public Intent c(int id) {
        return StandOutWindow.c(this, getClass(), id);
    }
    @Override
    public List<wei.mark.standout.p> e(int id)     {
        // Only relocate and resize entries, in that order, each given the Window for this id.
        List<wei.mark.standout.p> items = new ArrayList<wei.mark.standout.p>();
        final Window window = p(id);
        items.add(new wei.mark.standout.p(this, R.drawable.relocate, relocateLabel, new CompassPositionSaver(this, window)));
        items.add(new wei.mark.standout.p(this, R.drawable.resize, resizeLabel, new CompassSizeSaver(this, window)));
        return items;
    }

    @Override
    public boolean j() {
        return focusOnTouch;
    }

    @Override
    public int b(int id) {
    	int flags = 0;
    	if(pinchEnabled)
    	{
    		// Flag k is in both branches, so it is always set. For example, pinch on with the
    		// other options off gives a | f | g | l | k.
    		flags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g
    				| wei.mark.standout.a.a_2.l | wei.mark.standout.a.a_2.k;
    	}
    	else
    	{
    		flags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g
    				| wei.mark.standout.a.a_2.k;
    	}
    	if(keepInsideScreen)
    	{
    		flags |= wei.mark.standout.a.a_2.j;
    	}
    	if(focusableMode == 1)
    	{
    		flags |= wei.mark.standout.a.a_2.i;
    	}
       return flags;
    }

    @Override
    public String h() {
        return "Compass";
    }

    @Override
    public int m() {
        return R.drawable.compassnotif;
    }

    @Override
    public boolean i() {
        return doubleTapClose;
    }

    @Override
    public boolean g() {
        return this.doubleTapHide;
    }

    @Override
    public void b(int id, Window window, View view, MotionEvent event) {
        // On the first touch, grow the window by 30 pixels in height once.
        if(setupStage == 0)
        {
            // Builds new bounds from the window's current size and position with 30 added to the
            // height, so 200 by 200 becomes 200 by 230, and a minimum of 190 by 190. Setting the
            // stage to 1 afterwards makes later touches skip this.
            a(id, new wei.mark.standout.r(this, id, window.c().width, window.c().height + 30, window.c().x, window.c().y, 190, 190), 2);
            setupStage = 1;
        }
    	super.b(id, window, view, event);
    }

    @Override
    public boolean a(int id, Window window) {
        // The sensors are let go and the service is stopped before the superclass handling runs.
        sensorManager.unregisterListener(sensorListener);
        // The service is stopped before the superclass closes the window.
        stopService(new Intent(getBaseContext(),CompassPopup.class));
        return super.a(id, window);
    }
}
