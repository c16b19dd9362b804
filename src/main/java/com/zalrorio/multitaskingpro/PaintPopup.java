/*
 * Runs a floating drawing window on top of the StandOutWindow base class. onStartCommand reads
 * window bounds and behaviour options from two preference stores before delegating to the base
 * class. The overridden callbacks then return those values as flags, sizes, icons and animations.
 * The content is a PaintView canvas with a Point view, a colour picker and a stroke-size bar,
 * whose listeners are separate helper classes given this popup. The menu built in e(int) and the
 * back-key handler share the title field, which decides whether the drawing actions are offered.
 * saveDrawing writes the canvas to a JPEG, stores a toast message in preferences and passes
 * ToastPopup to StandOutWindow.a.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.ui.Window;

public class PaintPopup extends StandOutWindow{
	
	RelativeLayout paintLayout;
	PaintView paintView;
	String title;
	int penColor;
	int eraserIcon;
	String eraserLabel;
	private SeekBar sizeBar;
	ColorPicker colorPicker;
	SharedPreferences.Editor prefsEditor;
	String eraserMenuLabel;
	String penLabel;
	String backLabel;
	String settingsLabel;
	Point pointView;
	String imageName;
	
	private SharedPreferences prefs;
	private SharedPreferences optionPrefs;
	private boolean keepInsideScreen;
	private boolean doubleTapHide = false;
	private int resizeType = 1;
	private boolean doubleTapClose = false;
	private boolean focusableOnTouch = false;
	private int focusableMode = 3;
	private boolean pinchEnabled = false;
	private String saveLocationText;
	private String saveSizeText;
	protected float strokeWidth = 6f;
	private int[] bounds = new int[4];
	private boolean animationEnabled = true;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The "option" store holds window geometry and toast data; prefsEditor is kept so
		// saveDrawing can write to the same store.
		optionPrefs = this.getSharedPreferences("option", Context.MODE_PRIVATE);
		prefsEditor = optionPrefs.edit();
		// Each bound tries the paint-specific key first, then the shared default key, then a fixed
		// value; e.g. with no "paint-width" but a "default-width" of 300, bounds[0] is 300, and
		// with neither key it is 200.
		bounds[0] = optionPrefs.getInt("paint-width", optionPrefs.getInt("default-width", 200));
		bounds[1] = optionPrefs.getInt("paint-height", optionPrefs.getInt("default-height", 200));
		bounds[2] = optionPrefs.getInt("paint-x", optionPrefs.getInt("default-x", -2147483647));
		bounds[3] = optionPrefs.getInt("paint-y", optionPrefs.getInt("default-y", -2147483647));
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animationEnabled = prefs.getBoolean("animation", true);
        pinchEnabled = prefs.getBoolean("pinch", false);
        keepInsideScreen = prefs.getBoolean("autside", false);
        // The preference is stored as a string. A non-numeric value makes parseInt throw. "2"
        // enables double-tap close and "1" enables double-tap hide; any other value leaves both
        // false.
        int touchMode = Integer.parseInt(prefs.getString("doubletap", "3"));
        // Both flags are reset first, so a later start command with a changed preference does not
        // keep an old setting.
        doubleTapClose = doubleTapHide = false;
        if (touchMode == 2){
        	doubleTapClose = true;
        } else if (touchMode == 1){
        	doubleTapHide = true;
        }
        // resizeType is returned unchanged by k(). focusableMode is also read by b(int), where
        // mode 1 adds a flag, while mode 2 instead turns on focusableOnTouch.
        resizeType = Integer.parseInt(prefs.getString("resizetype", "1"));
        focusableMode = Integer.parseInt(prefs.getString("focusable", "1"));
        focusableOnTouch = false;
        if (focusableMode == 2){
        	focusableOnTouch = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }
	
	@Override
	public final String a() {
		return "Paint";
	}
	
	@Override
	public final wei.mark.standout.r a(int id) {
		// Size and position come from bounds as read in onStartCommand. Before that runs, all
		// four entries are 0.
		return new wei.mark.standout.r(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
	}

	@Override
	public final void a(final int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Date dNow = new Date();
	    SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
	    Random generator = new Random() ;
	    // title starts equal to the same string that e(int) loads as settingsLabel, so the first
	    // menu includes the drawing actions.
	    title = getResources().getString(R.string.action_settings);
	    // The name is the date in yyyy-MM-dd form plus a random number from 0 to 9999; saveDrawing
	    // replaces it with the name it is given.
	    imageName = "Image_"+ft.format(dNow)+"_"+generator.nextInt(10000);
		 paintView = new PaintView(this);
		 pointView = new Point(this);
		 View layout = inflater.inflate(R.layout.drawspaint, frame, true);
		 saveSizeText = getResources().getString(R.string.savesize);
		 saveLocationText = getResources().getString(R.string.savelocation);
		 penColor = Color.BLACK;
		 eraserLabel = getResources().getString(R.string.eraser);
		 eraserIcon = R.drawable.erasers;
		 // The views found in the inflated layout replace the instances created above, so later
		 // calls act on the views shown in the frame.
		 pointView = (Point)layout.findViewById(R.id.coolos);
		 paintView = (PaintView)layout.findViewById(R.id.paints);
		 // Starts in pen mode, with no transfer mode on the stroke paint.
		 paintView.setDrawing(true);
		 paintLayout = (RelativeLayout)layout.findViewById(R.id.real);
		 colorPicker = (ColorPicker)layout.findViewById(R.id.picker);
		 SVBar svBar = (SVBar) layout.findViewById(R.id.svbar);
		 colorPicker.addSVBar(svBar);
		 // The picker's old centre shows the canvas colour, black after PaintView's initPaint.
		 colorPicker.setOldCenterColor(paintView.getColor());
		 sizeBar = (SeekBar)layout.findViewById(R.id.seekBar1);
		 sizeBar.setOnSeekBarChangeListener(new PaintSizeChangeListener(this));
		 colorPicker.setOnColorChangedListener(new PaintColorListener(this));
}
	
	/**
	 * An existing file of the same name is overwritten by the stream. A failure to create the file
	 * is only logged. A failure to open the stream or a null drawing cache ends the method before
	 * any toast data is stored.
	 */
	public final void saveDrawing(String name){
		// Enabling the cache here lets getDrawingCache below return a bitmap of the view's
		// content.
		paintView.setDrawingCacheEnabled(true);
		paintView.invalidate();
        String root = Environment.getExternalStorageDirectory().toString();
        File imageFile = new File(root, "Multitasking/Drawings/"+name+".jpg");
        // The result of mkdirs is not checked, so a failure to create the folders shows up when
        // the stream is opened.
        imageFile.getParentFile().mkdirs();

        try {
            imageFile.createNewFile();
           
        } catch (Exception e) {
            Log.e("draw_save", e.toString());
        }
        OutputStream outFile = null;
        try {
            outFile = new FileOutputStream(imageFile);
            
        } catch (Exception e) {
            Log.e("draw_save1", e.toString());
            return;
        }
        if (paintView.getDrawingCache() == null){
        	Log.e("lal","tis null");
        	// The stream is already open, so it is closed before returning; an error from close is
        	// ignored.
        	try { outFile.close(); } catch (IOException e) { }
        	return;
        }
        paintView.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 85, outFile);
        try {
            outFile.flush();
            outFile.close();

        } catch (IOException e) {
            Log.e("draw_save1", e.toString());
        }
        // The helper is given the file only after the stream is flushed and closed.
        new MediaScanHelper(this,this,imageFile);
        imageName = name;
		prefsEditor.putString("Toast", getResources().getString(R.string.saveme)+" Multitasking/Drawings/"+imageName);
		prefsEditor.putInt("ToastColor", Color.GREEN);
		// commit writes synchronously, so the toast text and colour are stored before the next
		// line runs.
		prefsEditor.commit();
        // A fresh random int is passed as the id on each save.
        StandOutWindow.a(getApplicationContext(),ToastPopup.class, new Random().nextInt());
    }
	
	@Override
	public final int b() {
		return R.drawable.exit;
	}

	@Override
	public final int b(int id) {
		// Builds a bit mask by OR-ing constants from a_2. Three of them are always set; pinch adds
		// a_2.l, keepInsideScreen adds a_2.j and focusableMode 1 adds a_2.i. For example, with
		// pinch off, keepInsideScreen on and focusableMode 1, the result is a|f|g|j|i.
		int flag;
		if (pinchEnabled){
			flag = a_2.a|a_2.f|a_2.g|a_2.l;
		} else {
			flag = a_2.a|a_2.f|a_2.g;
		}
		if(keepInsideScreen){
			flag = flag|a_2.j;
		}
		if (focusableMode == 1){
			flag = flag|a_2.i;
		}
		return flag;
	}

	@Override
	public final Intent c(int id) {
		return StandOutWindow.c(this, this.getClass(), id);
	}

	@Override
	public final int d() {
		return R.drawable.paintbubble;
	}
	
	@Override
	public final int e() {
		// The theme number is stored as a string with default "2"; this reads prefs, which
		// onStartCommand assigns.
		return Integer.parseInt(this.prefs.getString("themes", "2"));
	}
	
	@Override
	public final List<p> e(int id) {
		// Labels are reloaded from resources on each call, and this is where settingsLabel used by
		// the back-key handler gets its value.
		settingsLabel = getResources().getString(R.string.action_settings);
		backLabel = getResources().getString(R.string.back);
		eraserMenuLabel = getResources().getString(R.string.eraser);
		penLabel = getResources().getString(R.string.pen);
		List<p> items = new ArrayList<wei.mark.standout.p>();
		// The window is looked up once and shared by the position and size savers.
		Window window = this.p(id); 
		// The first item is labelled with the current title.
		items.add(new p(this, R.drawable.setingss, title, new PaintToggleRunnable(this)));
		// drawing actions are only offered while the settings panel is closed
		if(title.equals(settingsLabel)){
		items.add(new p(this, R.drawable.save, getResources().getString(R.string.saveall), new PaintSaveRunnable(this)));
		items.add(new p(this, R.drawable.clears, getResources().getString(R.string.clear), new PaintClearRunnable(this)));
		items.add(new p(this, eraserIcon, eraserLabel, new EraserToggleRunnable(this)));
		}
		// The two saver items are added whatever the title is.
		items.add(new p(this, R.drawable.relocate, saveLocationText, new PaintPositionSaver(this, window)));
		items.add(new p(this, R.drawable.resize, saveSizeText, new PaintSizeSaver(this, window)));
		return items;
	}
	
	
	@Override
	public final int f() {
		return this.prefs.getInt("bubblesize", 40);
	}

	@Override
	public final boolean g() {
		return doubleTapHide;
	}

	@Override
	public final String h() {
		return "Paint";
	}

	@Override
	public final boolean i() {
		return doubleTapClose;
	}

	@Override
	public final boolean j() {
		return focusableOnTouch;
	}

	@Override
	public final int k() {
		return resizeType;
	}

	@Override
	public final int l() {
		return R.drawable.painticon;
	}

	@Override
	public final int m() {
		return R.drawable.paintnotif;
	}

	@Override
	public final String n() {
		return "Paint"+" Hidden";
	}

	@Override
	public final String o() {
		return "Click to restore: "+"Paint";
	}
	
	@Override
	public final boolean a(int id, Window window, KeyEvent event) {
		// Only key release is handled here; key presses fall through to the base class.
		if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
        		if (paintLayout.getVisibility() == View.VISIBLE){
        			paintLayout.setVisibility(View.GONE);
			        // Restoring title to the settings label makes the next menu include the
			        // drawing actions again.
			        title = settingsLabel;
        			// The picker's old centre is reset to the pen colour held in this popup.
        			colorPicker.setOldCenterColor(penColor);
        		}
        		// The back key is consumed on release even when the panel is already hidden.
        		return true;
            }
		}
		return super.a(id, window, event);
	}
	
	@Override
	public final Animation p() {
		// Each animation getter returns null when the "animation" preference is false.
		if (animationEnabled){
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		} else {
			return null;
		}
	}
	
	@Override
	public final Animation d(int id) {
		if (animationEnabled){
			// o(id) selects between the platform slide-in animation and the animation1 resource.
			if (o(id)){
				return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			} else {
				return AnimationUtils.loadAnimation(this, R.drawable.animation1);
			}
		} else {
			return null;
		}
	}

	@Override
	public final Animation c() {
		if (animationEnabled){
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		} else {
			return null;
		}
	}
	
	@Override
	public final boolean a(int id, Window window) {
		// The service is asked to stop before the base method runs, and that method's result is
		// returned unchanged.
		Intent intent = new Intent(getBaseContext(), PaintPopup.class);
		this.stopService(intent);
		return super.a(id, window);
	}

}
