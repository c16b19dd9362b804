package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

/** A basic Camera preview class */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	
    private static final String TAG = CameraPreview.class.getSimpleName();
	private SurfaceHolder holder;
	private Context context;
    private Camera camera;
    
    public CameraPreview(Context context) {
        super(context);
    }
    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    // Picks the widest 4:3 size up to 1280 pixels wide, or the first size if none fits.
    private static Camera.Size chooseSize(List<Camera.Size> sizes) {
        Camera.Size biggest = null;
        
        for (Camera.Size size : sizes) {
            // The aspect test uses integer division, so near matches pass. 1280x960 gives 320 ==
            // 320, and 1283x962 also gives 320 == 320.
            boolean rightAspect = size.width/4 == size.height/3;
            // A size must be strictly wider than the current pick. With equal widths the earlier
            // entry wins.
            boolean badSize = (biggest != null) && (size.width <= biggest.width);
            boolean tooBig = size.width > 1280;
            
            if (rightAspect && !badSize&& !tooBig) {
                biggest = size;
            }
        }
        
        // If no 4:3 size fits, the first listed size is used. An empty list throws here, and the
        // try in surfaceChanged catches it.
        if (biggest == null) {
            biggest = sizes.get(0);
        }

        return biggest;
    }
    /**
     * _camera may be null. Surface callbacks only start after addCallback below, so context and
     * camera are set before surfaceChanged can use them.
     */
    public void setCameraPreview(Context _context, Camera _camera)
    {
    	context = _context;
    	camera = _camera;
    	requestLayout();
    	// Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        // deprecated setting
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    // If your preview can change or rotate, take care of those events here.
    // Make sure to stop the preview before resizing or reformatting it.
     
    if (this.holder.getSurface() == null){
    	// preview surface does not exist
    	return;
    }
     
    // stop preview before making changes
    try {
        camera.stopPreview();
    } catch (Exception e){
    	// ignore: tried to stop a non-existent preview
    	e.printStackTrace();
    }
     
    // While a touch is in progress on the popup (touchState 2), this block is skipped.
    if(CameraPopup.touchState == 1)
    {
    	// set preview size and make any resize, rotate or
    	// reformatting changes here
    	try {
	    		Camera.CameraInfo info = new Camera.CameraInfo();
	    		// Info is read for camera id 0.
	    		Camera.getCameraInfo(0, info);

	    		int degrees = 0;
	    		int result;
	    		int rotation = ((WindowManager) context
	                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
	                    .getRotation();
	    		switch (rotation) {
	    		    case Surface.ROTATION_0: degrees = 0; break;
	    		    case Surface.ROTATION_90: degrees = 90; break;
	    		    case Surface.ROTATION_180: degrees = 180; break;
	    		    case Surface.ROTATION_270: degrees = 270; break;
	    		    default :
	    		    	degrees = 0;
	    		}
	    		// Adding 360 keeps the value non-negative before %. Sensor orientation 90 with
	    		// display ROTATION_90 gives 0, and with ROTATION_0 it gives 90.
	    		result = (info.orientation - degrees + 360) % 360;
	    		camera.setDisplayOrientation(result);
	    		
	    		Camera.Parameters params = camera.getParameters();
	    		params.setJpegQuality(50);
	    		params.setPictureFormat(PixelFormat.JPEG);
	    		// The JPEG rotation is fixed at 90 whatever the display rotation.
	    		params.setRotation(90);
	
	    		Camera.Size previewSize = chooseSize(params.getSupportedPreviewSizes());
	            Camera.Size pictureSize = chooseSize(params.getSupportedPictureSizes());
	            
	            params.setPreviewSize(previewSize.width, previewSize.height);
	            params.setPictureSize(pictureSize.width, pictureSize.height);        
	    		requestLayout();
	    		camera.setParameters(params);
	    	// start preview with new settings
	    	camera.setPreviewDisplay(this.holder);
	        camera.startPreview();
    	} catch (Exception e){
    		// Any failure above releases the camera and clears only this view's reference. Later
    		// stopPreview calls on the null reference throw and are caught.
    		e.printStackTrace();
    		Log.d(TAG, "Error setting camera preview" + e.getMessage());
    		if (camera != null) {
    			camera.release();
                camera = null; 
    		}
    	}
    }
    }
 
    public void surfaceCreated(SurfaceHolder holder) {
    // Not calling startPreview or onPreviewFrame
    }
    
    /**
     * The preview is stopped here, not released.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    	if (camera != null){
            try{
                    camera.stopPreview();
            }catch (Exception e){
                    e.printStackTrace();
            }
   }
    }
}
