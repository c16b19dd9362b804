/*
 * Shows an inflated layout in a floating StandOutWindow pinned to the left or right screen edge,
 * and resizes it when size requests arrive. onStartCommand reads the "position" preference into
 * side before the framework asks a(id) for the starting size. Request code 0 sets the width from a
 * dp value and reuses the stored height. Request code 5 saves a new height and reuses the
 * "mhandler" width. The closed flag, shared between the inflate, close and request handlers, drops
 * requests after close.
 */
package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.ui.Window;

public class MeasureHandler extends StandOutWindow {
	private int position;
	private int closed=0;
	private int side;
	@Override
	public final String a() {
		return "Compass";
	}
	@Override
	public final wei.mark.standout.r a(int id) {
		// Starts 10 wide and -1 high at x = side, so side must already be set by onStartCommand.
		return new wei.mark.standout.r(this, id, 10, -1,
				side,Integer.MIN_VALUE);
	}
	@Override
	public final void a(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
		if(requestCode == 0){
			int widthDp = data.getInt("nr");
			// Size requests apply only while closed is 0. a(id, window) sets it to 1, and only
			// inflating the view again sets it back to 0.
			if(closed==0){
				SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				// The height is -1 until a request with code 5 has stored one.
				int height=prefs.getInt("height", -1);
				 float scale = getApplicationContext().getResources().getDisplayMetrics().density;
				 // Converts dp to pixels with rounding: 100 dp at density 1.5 gives (150 + 0.5)
				 // cast to 150.
				 int width = (int) ((widthDp * scale) + 0.5f);
				a(id,new wei.mark.standout.r(this, id, width, height,side,Integer.MIN_VALUE),1);
			}
		}
		else if(requestCode==5){
		int height = data.getInt("nr2");
		if(closed==0){
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// Falls back to 10 dp when no width is stored.
			int widthDp = prefs.getInt("mhandler",10);		
			 float scale = getApplicationContext().getResources().getDisplayMetrics().density;
			 int width = (int) ((widthDp * scale) + 0.5f);
			 // Saving the height lets a later request with code 0 keep it. commit writes
			 // synchronously before the resize.
			 prefs.edit().putInt("height", height).commit();
			a(id,new wei.mark.standout.r(this, id, width, height,side,Integer.MIN_VALUE),1);
			}
		}
	}
	@Override
	public final void a(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mhandler, frame, true);
		closed=0;
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.tween);
		view.startAnimation(animation);
		
	}	
	@Override
	public final int b() {
		return R.drawable.bel;
	}
	@Override
	public final int b(int id) {
		// Adds two flags to whatever the parent returns.
		return super.b(id) | a_2.m | a_2.j;
	}
	@Override
	public final boolean a(int id, Window window){
		// Set before the parent closes the window, so size requests that arrive afterwards are
		// ignored.
		closed=1;
		return super.a(id, window);
	}
	@Override
	public final Animation d(int id) {
		return null;
	}
	@Override
	public final int m() {
        return android.R.drawable.ic_menu_info_details;

	}
	@Override
	public final String n() {
        return "Compass" + " Hidden";
	}
	@Override
	public final String o() {
		return "Click to restore: " + "Compass";
	}
	@Override
	public final Intent c(int id) {
		return StandOutWindow.c(this, getClass(), id);
	}
	@Override
	public final String h() {
		return "Compass";
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 SharedPreferences prefs = PreferenceManager
				 .getDefaultSharedPreferences(getBaseContext());
		 // parseInt throws on a non-numeric stored value. Position "1" gives side
		 // Integer.MAX_VALUE, the right edge, and anything else gives 0, the left edge. a(id) reads
		 // it later.
		 position = Integer.parseInt(prefs.getString("position", "1"));
		 if(position==1)
			 this.side = Integer.MAX_VALUE;
		 else this.side=0;
		return super.onStartCommand(intent, flags, startId);
	}
}
