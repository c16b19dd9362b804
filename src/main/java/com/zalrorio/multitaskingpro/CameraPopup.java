/*
 * Runs a floating camera window as a StandOutWindow service. onStartCommand reads saved geometry
 * from the private "option" file and behaviour settings from the default preferences, then hands
 * off to the superclass. The frame-setup override inflates the layout, opens the camera, hands it
 * to the CameraPreview child and wires the capture button and picture callbacks. The touch
 * override keeps the static touchState that CameraPreview reads before reconfiguring the preview.
 * prefs is assigned only in onStartCommand, so the frame setup, f() and e() rely on it having run
 * first.
 */
package com.zalrorio.multitaskingpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

@SuppressWarnings("deprecation")
public class CameraPopup extends StandOutWindow {
	public static final String TAG = CameraPopup.class.getSimpleName();
	Camera camera;
	/**
	 * bitmapCallback is built in the constructor; the other three callbacks are rebuilt each time
	 * a frame is set up.
	 */
	Camera.PictureCallback rawPictureCallback, pictureCallback, bitmapCallback;
	Camera.ShutterCallback shutterCallback;
	CameraPreview cameraPreview;
	File saveDir, photosDir;
	String saveLabel;
	private String resizeLabel, relocateLabel, rotateLabel;
	int rotationState = 0;
	/**
	 * Static, so it is shared by every instance and read by CameraPreview. It is 2 while a finger
	 * is down on a window whose camera is open, and 1 otherwise; the preview is only reconfigured
	 * when it is 1.
	 */
	public static int touchState = 1;
	
	private FrameLayout previewLayout;
	private SharedPreferences prefs;
	private boolean pinchEnabled = false, keepInsideScreen;
	private boolean animationEnabled = true, doubleTapHide = false , doubleTapClose = false, focusOnTouch = false;
	private int focusableMode = 3, resizeType = 1;
	/**
	 * Holds width, height, x and y in that order, the first four values handed to the r built by
	 * a(int id).
	 */
	private int[] bounds = new int[4];
	
	private SharedPreferences optionPrefs;
	SharedPreferences.Editor optionEditor;
	ImageView previewImage;
    public CameraPopup(){
        bitmapCallback = new CameraBitmapCallback(this);
    }
	/**
	 * Any exception from Camera.open is swallowed here, so callers get null instead and must check
	 * for it, as the close handler does.
	 */
	private static Camera openCamera() {
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		optionPrefs = this.getSharedPreferences("option", Context.MODE_PRIVATE); 
		optionEditor = optionPrefs.edit();
		
		// Each key falls back to its "default-" key, then to a constant. For example, with no
		// "camera-width" but "default-width" set to 300, the width is 300; with neither key stored
		// it is 200.
		bounds[0] = optionPrefs.getInt("camera-width", optionPrefs.getInt("default-width", 200));
        bounds[1] = optionPrefs.getInt("camera-height", optionPrefs.getInt("default-height", 200));
        bounds[2] = optionPrefs.getInt("camera-x", optionPrefs.getInt("default-x", Integer.MIN_VALUE + 1));        
        bounds[3] = optionPrefs.getInt("camera-y", optionPrefs.getInt("default-y", Integer.MIN_VALUE + 1));
        
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animationEnabled = prefs.getBoolean("animation", true);
		pinchEnabled = prefs.getBoolean("pinch", false);
		// parseInt throws NumberFormatException on a non-numeric stored string. Value 2 sets
		// doubleTapClose and 1 sets doubleTapHide. Any other value sets neither: both are
		// reset first, so a changed setting takes over.
		int doubleTap =  Integer.parseInt(prefs.getString("doubletap", "3"));
		doubleTapClose = doubleTapHide = false;
		if(doubleTap == 2){
			doubleTapClose = true;
		}
		else if(doubleTap == 1){
			doubleTapHide = true;
		}
		
		// These parse the same way as doubletap, so a non-numeric stored string throws here.
		resizeType =  Integer.parseInt(prefs.getString("resizetype", "1"));
        focusableMode = Integer.parseInt(prefs.getString("focusable", "1"));
        keepInsideScreen = prefs.getBoolean("autside", false);
        // Reset first so a changed setting takes over. Mode 2 turns on focus-on-touch, mode 1
        // instead adds a flag in b(int id), and any other mode does neither.
        focusOnTouch = false;
        if(focusableMode == 2){
        	focusOnTouch = true;
        }
        return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
    public String a() {
        return "Camera";
    }

	@Override
	public int d() {
        return R.drawable.camerabubble;
    }

	@Override
    public String n() {
        return "Camera" + " Hidden";
    }

    @Override
    public int b() {
        return R.drawable.cameraicon;
    }

    @Override
    public String o() {
        return "Click to restore: " + "Camera";
    }

    @SuppressLint("NewApi")
	@Override
    public void a(int id, FrameLayout frame) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.camerashow, frame, true);
    	resizeLabel = getResources().getString(R.string.savesize);
    	relocateLabel = getResources().getString(R.string.savelocation);
    	saveLabel = getResources().getString(R.string.saveme);
    	rotateLabel = getResources().getString(R.string.rotateme);
    	
    	// May be null; the null camera is still passed to setCameraPreview below.
    	camera = openCamera();
    	previewImage = (ImageView) view.findViewById(R.id.preview_image);
    	// If the preview lookup, cast or setup throws, the camera just opened is released and the
    	// field cleared, so the close handler's null check then skips it.
    	try{
    	previewLayout = ((FrameLayout) view.findViewById(R.id.camera_preview));
    	cameraPreview = (CameraPreview) previewLayout.getChildAt(0);
    	cameraPreview.setCameraPreview(this, camera);
    	}
    	catch(Exception e){
    		if(camera != null){
    			camera.release();
    			camera = null;
    		}
    	}
    	
    	ImageView imageView = (ImageView) view.findViewById(R.id.cam);
		// Theme 2, which is also the fallback, swaps in the second capture icon and adds 14 pixels
		// of bottom padding.
		if(Integer.parseInt(prefs.getString("themes", "2")) == 2)
		{
			imageView.setImageResource(R.drawable.cam2); 
			imageView.setPadding(0,0,0,14);
		}
		
		imageView.setOnClickListener(new CameraCaptureClickListener(this));
        rawPictureCallback = new RawPictureCallback(this);
        shutterCallback = new ShutterLogCallback(this);
        pictureCallback = new JpegSaveCallback(this);
    }
    @Override
    public int f() {
        return prefs.getInt("bubblesize", 40);
    }
    @Override
    public Animation c() {
        if(animationEnabled)
        return AnimationUtils.loadAnimation(CameraPopup.this, R.drawable.animation2);
        else
        return null;
    }
    @Override
    public Animation p() {
    	if(animationEnabled)
        return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
    	else
    	return null;
    }
    @Override
    public android.view.animation.Animation d(int id) {
    	if(animationEnabled){
        if(o(id)){
        	return AnimationUtils.loadAnimation(CameraPopup.this, android.R.anim.slide_in_left);
        }
        return AnimationUtils.loadAnimation(CameraPopup.this, R.drawable.animation1);
    	}
        else
        {
            return null;
        }
    }
    @Override
    public void b(int id, Window window, View view, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP change the state; moves and other actions leave it as it
        // is. The superclass gets every event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	if (CameraPopup.this.camera != null) {
        		touchState = 2;
            }
        }
        else
		{
			if (event.getAction() == MotionEvent.ACTION_UP) {
		        	touchState = 1;
			}
		}
		super.b(id, window, view, event);		
    }
    
    @Override
    public Intent c(int id) {
        return StandOutWindow.c(this, getClass(), id);
    }
    
    @Override
    public List<wei.mark.standout.p> e(int id) {
        // Three entries in fixed order: rotate, relocate, resize. The relocate and resize actions
        // receive the Window looked up for this id.
        List<wei.mark.standout.p> items = new ArrayList<wei.mark.standout.p>();

        final Window window = p(id);
        items.add(new wei.mark.standout.p(this, R.drawable.rotate, rotateLabel, new PreviewOrientationRotator(this)));
        items.add(new wei.mark.standout.p(this, R.drawable.relocate, relocateLabel, new CameraPositionSaver(this, window)));
        items.add(new wei.mark.standout.p(this, R.drawable.resize, resizeLabel, new CameraSizeSaver(this, window)));
        return items;
    }
    
    @Override
    public wei.mark.standout.r a(int id) {
        return new wei.mark.standout.r(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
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
    		// The base is a | f | g, with l added when pinch is on. For example, pinch off,
    		// keepInsideScreen on and focusable mode 1 give a | f | g | j | i.
    		flags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g
    				| wei.mark.standout.a.a_2.l;
    	}
    	else
    	{
    		flags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g;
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
        return "Camera";
    }

    @Override
    public int e() {
        // Parsed afresh on every call, so a non-numeric stored theme throws here too.
        return Integer.parseInt(prefs.getString("themes", "2"));
    }

    @Override
    public int l() {
        return R.drawable.cameraicon;
    }

    @Override
    public int m() {
        return R.drawable.cameranotif;
    }

    @Override
    public boolean i() {
        return doubleTapClose;
    }

    @Override
    public boolean g() {
        return doubleTapHide;
    }

    @Override
    public boolean a(int id, Window window) {
        // The preview is stopped before the camera is released. Without an open camera neither
        // step runs, but the service is still stopped.
        if(camera != null) {
            camera.stopPreview();
            camera.release();
        }
        stopService(new Intent(getBaseContext(),CameraPopup.class));
        return super.a(id, window);
    }

    @Override
    public int k() {
        return resizeType;
    }
}
