/*
 * Keeps a bubble image floating in an overlay window, placed at saved coordinates and sized from
 * the "bubblesize" preference in dp. onCreate reads the screen size, builds the overlay
 * parameters, adds the view and attaches BubbleTouchListener, while gestures go through
 * BubbleGestureListener. snapToSide hands a slide toward the closer horizontal edge to
 * BubbleSlideLeftTimer or BubbleSlideRightTimer and stores the chosen side as "side" in the
 * "option" preferences. runBubbleSizer reapplies the size and then snaps, and onDestroy takes the
 * view off the screen.
 */
package com.zalrorio.multitaskingpro;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;

public class Bubble extends Service {

	ImageView bubbleView;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	/**
	 * The x position when a slide begins; it is set before the timer starts, because the step size
	 * is derived from it.
	 */
	int startX;
	SharedPreferences prefs;
	/**
	 * Filled once in onCreate; snapToSide compares the bubble against its x value.
	 */
	Point screenSize = new Point();
	SharedPreferences screenPrefs;
	GestureDetector gestureDetector;
	

	// Animate the bubble to the nearest screen edge and remember that side
	static void snapToSide(Bubble bubble) {
		int width = bubble.bubbleView.getWidth();
		// A bubble already flush at x 0 or at the right edge (screen width minus bubble width) is
		// not moved.
		if (bubble.layoutParams.x != 0
				&& bubble.layoutParams.x != bubble.screenSize.x - width) {
			// Example: on a 1080-wide screen, a bubble 120 wide at x 300 has its centre at 360,
			// which is at most 540. It goes left with side 2 and a step of 300 / 6 = 50.
			if (bubble.layoutParams.x + width / 2 <= bubble.screenSize.x / 2) {
				bubble.startX = bubble.layoutParams.x;
				bubble.prefs.edit().putInt("side", 2).commit();
				int step = bubble.startX / 6;
				new BubbleSlideLeftTimer(bubble, 600L, 6L, step).start();
			} else {
				int x = bubble.layoutParams.x;
				if (width / 2 + x > bubble.screenSize.x / 2) {
					bubble.prefs.edit().putInt("side", 1).commit();
					bubble.startX = bubble.layoutParams.x;
					// Example: at x 700 the remaining distance is 1080 - 120 - 700 = 260, so the
					// step is 260 / 6 = 43 by integer division.
					int step = (bubble.screenSize.x
							- bubble.bubbleView.getWidth() - bubble.startX) / 6;
					new BubbleSlideRightTimer(bubble, 600L, 6L, step).start();
				}
			}
		}
	}

	// Gives the bubble its set size again and slides it to the nearer edge.
	void runBubbleSizer() {
		// Converts dp to px with rounding: 45 dp at density 2.0 gives 90.5, which truncates to 90.
		layoutParams.width = layoutParams.height = (int) (screenPrefs.getInt("bubblesize", 45) * getResources().getDisplayMetrics().density + 0.5f);
		windowManager.updateViewLayout(bubbleView, layoutParams);
		// The edge test in snapToSide depends on the bubble width, so the new size can leave the
		// bubble off an edge until it is snapped.
		snapToSide(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so binding yields no interface.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("option", MODE_PRIVATE);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		// Get screen width and height
		screenPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Older releases lack Display.getSize, so width and height are read separately there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			windowManager.getDefaultDisplay().getSize(screenSize);
		} else {
			int width = windowManager.getDefaultDisplay().getWidth();
			int height = windowManager.getDefaultDisplay().getHeight();
			screenSize.set(width, height);
		}

		// Detect gestures on the bubble
		gestureDetector = new GestureDetector(this, new BubbleGestureListener(
				this));

		// Convert dip to px (will depend on screen density)
		int bubblesize = (int) (screenPrefs.getInt("bubblesize", 45) * getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
		
		
    
    
		// Add bubble at specified position
		bubbleView = new ImageView(this);
		bubbleView.setImageResource(R.drawable.bubble);
		bubbleView.setLayoutParams(new LayoutParams(bubblesize, bubblesize));
		// FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, and TRANSLUCENT allows the
		// image's transparent areas.
		layoutParams = new WindowManager.LayoutParams(bubblesize, bubblesize,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// Top-left gravity makes x and y offsets from the screen's top-left corner, which is what
		// lets snapToSide treat x 0 as the left edge.
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// The saved position is read from "bubble-x" and "bubble-y", defaulting to (0, 100).
		layoutParams.x = prefs.getInt("bubble-x", 0);
		layoutParams.y = prefs.getInt("bubble-y", 100);



		// Add bubble
		try {
			// If adding the view fails, the error is swallowed and the touch listener below is
			// still attached.
			windowManager.addView(bubbleView, layoutParams);

		} catch (Exception e) {

		}

		// Add listener
		bubbleView.setOnTouchListener(new BubbleTouchListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A failure to remove the view is ignored as well.
		if (bubbleView != null)
			try {
				windowManager.removeView(bubbleView);
			} catch (Exception e) {
			}
	}

}
