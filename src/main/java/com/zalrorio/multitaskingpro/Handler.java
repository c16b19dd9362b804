package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.ui.Window;

/**
 * The handle at the screen's edge that opens the sidebar. Its width is "mhandler" dp, its height
 * "height" px, and it stands at the right for position "1", else at the left.
 */
public class Handler extends StandOutWindow {
	private int width, height, side;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		int position = Integer.parseInt(defaultPrefs.getString("position", "2"));
		float scale = getResources().getDisplayMetrics().density;
		width = (int) ((defaultPrefs.getInt("mhandler", 10) * scale) + 0.5f);
		height = defaultPrefs.getInt("height", -1);
		side = position == 1 ? Integer.MAX_VALUE : 0;
		// The sidebar opens on the handle's side.
		getSharedPreferences("option", MODE_PRIVATE).edit().putInt("side", position == 1 ? 1 : 2).commit();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public final String a() {
		return "Handler";
	}

	@Override
	public final wei.mark.standout.r a(int id) {
		return new wei.mark.standout.r(this, id, width, height, side, Integer.MIN_VALUE);
	}

	@Override
	public final void a(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.handler, frame, true);
		// The hand hint shows until the sidebar has been opened once.
		if (getSharedPreferences("option", MODE_PRIVATE).getBoolean("firstoption", true)) {
			StandOutWindow.a(this, Animations.class, 0);
		}
	}

	@Override
	public final int b(int id) {
		return super.b(id) | a_2.m | a_2.j;
	}

	@Override
	public final boolean a(int id, Window window, View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			StandOutWindow.a(this, SideBar.class);
			StandOutWindow.a(this, SideBar.class, new Random().nextInt());
			y();
		}
		return true;
	}

}
