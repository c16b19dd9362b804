/*
 * Runs a floating calendar window that shows a CalendarPickerView spanning from now to two years
 * ahead, with the current date set and a theme taken from preferences. onStartCommand reads the
 * window geometry from the private "option" preferences and the display options from the default
 * preferences, and it must run first because prefs is assigned only there. The window menu offers
 * position and size savers built around the window found by p(id).
 */
package com.zalrorio.multitaskingpro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class CalendarPopup extends StandOutWindow {
	
	//animation, pinch, etc
	private boolean keepInsideScreen = true;
	/**
	 * Set from the "doubletap" option in onStartCommand, where 2 turns this on.
	 */
	private boolean doubleTapClose = false;
	private boolean doubleTapHide = false;
	private int resize = 1;
	private boolean focusOnTouch = false;
	/**
	 * The initial 3 matches neither branch until onStartCommand replaces it.
	 */
	private int focusable = 3;
	
	/**
	 * Holds width, height, x and y in that order. onStartCommand fills it and a(int id) passes it
	 * on; until then all four are 0.
	 */
	private int [] dimensions = new int[4];
	
	private boolean animation = true;
	private boolean pinch = false;
	
	/**
	 * Default preferences, assigned only in onStartCommand and read by the layout, theme and
	 * bubble-size methods.
	 */
	private SharedPreferences prefs;
	/**
	 * Private "option" file that holds the saved calendar geometry.
	 */
	private SharedPreferences pref;
	SharedPreferences.Editor edit;
	
	private String saveposition;
	private String savesize;
	
	/**
	 * Picker found in the inflated layout, then given its range, mode, date and theme in a(int,
	 * FrameLayout).
	 */
	private CalendarPickerView calendar;
	
	@Override
	public String a() { return "Calendar"; }

	@Override
	public wei.mark.standout.r a(int id) {
		// Passes width, height, x and y from dimensions, plus two fixed 160 values.
		return new wei.mark.standout.r(this, id, dimensions[0], dimensions[1], dimensions[2], dimensions[3], 160, 160);
	}

	@Override
	public void a(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the calendar layout is added into frame.
		View calendarview = inflater.inflate(R.layout.calendar, frame, true);
		
		// These labels feed the menu in e(id), so they are null if e(id) runs before this method.
		savesize = getResources().getString(R.string.savesize);
		saveposition = getResources().getString(R.string.savelocation);
		
		// rangeEnd is two years ahead. Adding 0 months leaves rangeStart at the current time, so
		// the range runs from now to two years on.
		Calendar rangeEnd = Calendar.getInstance();
		rangeEnd.add(Calendar.YEAR, 2);
		Calendar rangeStart = Calendar.getInstance();
		rangeStart.add(Calendar.MONTH, 0);
		
		calendar = (CalendarPickerView) calendarview.findViewById(R.id.calendar_view);
		calendar.a(rangeStart.getTime(), rangeEnd.getTime()).a(com.squareup.timessquare.f.SINGLE).a(new Date());
		// Uses the same theme number as e(), default 2. A non-numeric value throws
		// NumberFormatException.
		calendar.settheme(Integer.parseInt(prefs.getString("themes", "2")));
		
		p(id); 
	}
	
	@Override
	public boolean a(int id, Window window){
		// Stops this service by class, then returns the superclass result for the window.
		stopService(new Intent(getBaseContext(), CalendarPopup.class));
		return super.a(id, window);
	}
	
	@Override
	public int b() { return R.drawable.compass; }

	@Override
	public int b(int id) {
		// Flag l is added only when pinch is on. Flag j is added for keepInsideScreen, and flag i when
		// focusable is 1.
		int flags;
		// Example: pinch on, keepInsideScreen off and focusable 2 give a | f | g | l.
		if(pinch){
			flags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g
					| wei.mark.standout.a.a_2.l;
		} else {
			flags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g;
		}
		
		if(keepInsideScreen){
			flags = flags | wei.mark.standout.a.a_2.j;
		}
		
		if(focusable == 1){
			flags = flags | wei.mark.standout.a.a_2.i;
		}
		
		return flags;
	}

	@Override
	public Intent c(int id) {
		return StandOutWindow.c(this, getClass(), id);
	}
	
	@Override
	public Animation c() { 
		// With animation off, null is returned in place of animation2.
		if(animation){
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		} else {
			return null;
		}
	}

	@Override
	public int d() { return R.drawable.calendarbubble; }
	
	@Override
	public Animation d(int id) { 
		if(animation){
			if(o(id)){
				return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			} else {
				return AnimationUtils.loadAnimation(this, R.drawable.animation1);
			}
		} else {
			return null;
		}
	}

	@Override
	public int e() {
		return Integer.parseInt(prefs.getString("themes", "2"));
	}
	
	@Override
	public List<wei.mark.standout.p> e(int id) {
		List<wei.mark.standout.p> items = new ArrayList<wei.mark.standout.p>();
		// The window looked up by p(id) is shared by both saver runnables.
		Window window = this.p(id);
		
		items.add(new wei.mark.standout.p(this, R.drawable.relocate,
				saveposition, new CalendarPositionSaver(this, window)));
		
		items.add(new wei.mark.standout.p(this, R.drawable.resize,
				savesize, new CalendarSizeSaver(this, window)));
	
		return items;
	}

	@Override
	public int f() { 
		// Bubble size from the default preferences, 40 when unset.
		return prefs.getInt("bubblesize", 40);
	}

	@Override
	public boolean g() {
		return doubleTapHide;
	}

	@Override
	public String h() {
		return "Calendar";
	}

	@Override
	public boolean i() {
		return doubleTapClose;
	}

	@Override
	public boolean j() {
		return focusOnTouch;
	}

	@Override
	public int k() {
		return resize;
	}
	
	@Override
	public int l() { return R.drawable.calendaricon; }

	@Override
	public int m() { 
		return R.drawable.calendarnotif;
	}

	@Override
	public String n() { return h() + " Hidden"; }

	@Override
	public String o() { return "Click to restore: " + h(); }

	@Override
	public Animation p() { 
		if(animation){
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		} else {
			return null;
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		pref = getSharedPreferences("option", Context.MODE_PRIVATE);
		edit = pref.edit();
		
		// Each value uses the calendar's own key first, then the shared "default-" key. Width and
		// height fall back to 200 after that.
		dimensions[0] = pref.getInt("calendar-width", pref.getInt("default-width", 200));
		dimensions[1] = pref.getInt("calendar-height", pref.getInt("default-height", 200));
		dimensions[2] = pref.getInt("calendar-x", pref.getInt("default-x", -2147483647));
		dimensions[3] = pref.getInt("calendar-y", pref.getInt("default-y", -2147483647));
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		animation = prefs.getBoolean("animation", true);
		pinch = prefs.getBoolean("pinch", false);
		// The key "autside" is read as it stands and defaults to false.
		keepInsideScreen = prefs.getBoolean("autside", false);
		int doubleTap = Integer.parseInt(prefs.getString("doubletap", "3"));
		doubleTapClose = doubleTapHide = false;
		
		// doubleTap 2 sets doubleTapClose and 1 sets doubleTapHide. Both are reset first, so a changed setting takes over.
		if(doubleTap == 2){
			doubleTapClose = true;
		} else if(doubleTap == 1){
			doubleTapHide = true;
		}
		
		// Stored as strings and parsed, so a non-numeric value throws NumberFormatException.
		resize = Integer.parseInt(prefs.getString("resizetype", "1"));
		focusable = Integer.parseInt(prefs.getString("focusable", "1"));
		
		// focusable 2 sets focusOnTouch, and 1 adds flag i in b(id).
		focusOnTouch = false;
		if(focusable == 2){
			focusOnTouch = true;
		}
		
		// All option fields are set before the superclass handles the intent.
		return super.onStartCommand(intent, flags, startId);
    }
}
