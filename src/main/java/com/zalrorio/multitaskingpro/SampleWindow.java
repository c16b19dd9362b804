/*
 * Shows its own width, height, x and y in four text views and refreshes them in three touch
 * callbacks before passing each event to super. The window's size comes from the "default-width"
 * and "default-height" keys of the "option" preferences, and onStartCommand reads these, plus
 * "autside", before super runs. The Set button's listener receives this service and the window id.
 * applyDefaults reloads the saved size for windows opened afterwards.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

/**
 * A window sized from the saved default width and height that shows its
 * current size and position.
 */
public class SampleWindow extends StandOutWindow {
	
	

	SharedPreferences.Editor prefsEditor;
	private SharedPreferences optionPrefs;
	
	private TextView widthText;
	private TextView heightText;
	private TextView xText;
	private TextView yText;
	private  Button setButton;

	/**
	 * Width and height, read in onStartCommand and applyDefaults and used by a(int).
	 */
	private int[] defaultSize = new int[2];
	private SharedPreferences defaultPrefs;
	
	private boolean keepInsideScreen;
	
	@Override
	public String a() {
		return "Default Window";
	}

	@Override
	public int m() {
		return android.R.drawable.ic_menu_info_details;
	}
	
	@Override
	public r a(int id) {
		// Passes Integer.MIN_VALUE for both coordinates instead of a saved position, and 190
		// rather than the 160 used by Puzzle and Reversi.
		return new wei.mark.standout.r(SampleWindow.this, id,
			defaultSize[0], defaultSize[1], Integer.MIN_VALUE, Integer.MIN_VALUE, 190, 190);
	}

	/**
	 * Recomputed on each b(int) call, so it reflects the current keepInsideScreen.
	 */
	private int windowFlags;

	@Override
	public void a(final int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater)
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.windowsample, frame, true);
		widthText = (TextView) view.findViewById(R.id.width);
		heightText = (TextView) view.findViewById(R.id.height);
		xText = (TextView) view.findViewById(R.id.x);
		yText = (TextView) view.findViewById(R.id.y);

		setButton = (Button) view.findViewById(R.id.set);

		// The listener is given this service and the window id.
		setButton.setOnClickListener(new SampleDefaultsClickListener(this, id));
	}

	@Override
	public boolean a(int id, Window window, View view, MotionEvent event) {
		// The same four labels are refreshed here and in b and c, each time before super handles
		// the event.
		widthText.setText("Width: " + window.getWidth());
		heightText.setText("Height: " + window.getHeight());
		xText.setText("X: " + window.c().x);
		yText.setText("Y: " + window.c().y);
		
		return super.a(id, window, view, event);
	}
	
	@Override
	public int b() {
		return R.drawable.compass;
	}
	
	@Override
	public int b(int id) {
		// Rebuilt on every call. keepInsideScreen stays false until onStartCommand has read "autside".
		windowFlags = wei.mark.standout.a.a_2.a|wei.mark.standout.a.a_2.f|wei.mark.standout.a.a_2.l; 
		 if(keepInsideScreen)
			windowFlags |= wei.mark.standout.a.a_2.j;
		return windowFlags;
	}
	
	@Override
	public void b(int id, Window window, View view, MotionEvent event) {
		widthText.setText("Width: " + window.getWidth());
		heightText.setText("Height: " + window.getHeight());
		xText.setText("X: " + window.c().x);
		yText.setText("Y: " + window.c().y);
		super.b(id, window, view, event);
	}
	
	@Override
	public Intent c(int notificationId) {
		return StandOutWindow.c(this, getClass(), notificationId);
	}
	
	@Override
	public void c(int id, Window window, View view, MotionEvent event) {
		widthText.setText("Width: " + window.getWidth());
		heightText.setText("Height: " + window.getHeight());
		xText.setText("X: " + window.c().x);
		yText.setText("Y: " + window.c().y);
		super.c(id, window, view, event);
	}

	@Override
	public String h() {
		return "Default Window";
	}

	
	@Override
	public String n() {
		return String.format("%s Hidden", "Default Window");
	}

	@Override
	public String o() {
		return String.format("Click to restore: %s", "Default Window");
	}
	
	// Reads the saved defaults again, so the windows opened from now on take them.
	void applyDefaults() {
		// Uses the same keys and fallback of 200 as onStartCommand. keepInsideScreen is not reread
		// here.
		defaultSize[0] = optionPrefs.getInt("default-width", 200);
		defaultSize[1] = optionPrefs.getInt("default-height", 200);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		

		// The private "option" file shared with Puzzle and Reversi for the default-width and
		// default-height keys.
		optionPrefs = getSharedPreferences("option",MODE_PRIVATE);
		prefsEditor = optionPrefs.edit();
		defaultSize[0] = optionPrefs.getInt("default-width", 200);
		defaultSize[1] = optionPrefs.getInt("default-height", 200);
		
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences( getBaseContext() );
		 // If "autside" was never saved, this is false, and b(int) adds no extra flag.
		 keepInsideScreen = defaultPrefs.getBoolean("autside", false);
		 
		// super runs after defaultSize and keepInsideScreen are set.
		return super.onStartCommand(intent, flags, startId);
	}
}
