package com.zalrorio.multitaskingpro;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

//Listen for touches on the bubble
final class BubbleTouchListener implements OnTouchListener {
	private int startX;
	private int startY;
	private float startRawX;
	private float startRawY;
	private Bubble bubble;
	
	BubbleTouchListener(Bubble bubble) {
		this.bubble = bubble;
	}
	/**
	 * Every event goes to the gesture detector first. DOWN, MOVE and UP are then consumed here,
	 * and other actions return false.
	 */
	@SuppressLint("NewApi")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Send the event to the gesture detector
		bubble.gestureDetector.onTouchEvent(event);

		// Interpret the event
		switch (event.getAction()) {
		// Display.getSize needs API 11. Older releases read the width and height separately.
		case MotionEvent.ACTION_DOWN:
			// Get the size of the screen
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				bubble.windowManager.getDefaultDisplay().getSize(
						bubble.screenSize);
			} else {
				final int width = bubble.windowManager
						.getDefaultDisplay().getWidth();
				final int height = bubble.windowManager
						.getDefaultDisplay().getHeight();
				bubble.screenSize.set(width, height);
			}

			// Store the original position of the bubble
			startX = bubble.layoutParams.x;
			startY = bubble.layoutParams.y;

			// Store the original position of the touch
			startRawX = event.getRawX();
			startRawY = event.getRawY();
			return true;
		case MotionEvent.ACTION_UP:
			bubble.runBubbleSizer();
			return true;
		// Moves by the total delta since the press, not per event, so rounding does not add up.
		// Start x 100 and raw x 50 to 80 give x 130.
		case MotionEvent.ACTION_MOVE:
			// Move the bubble to the new position
			bubble.layoutParams.x = startX
					+ (int) (event.getRawX() - startRawX);
			bubble.layoutParams.y = startY
					+ (int) (event.getRawY() - startRawY);

			// Update the position of the bubble
			bubble.windowManager.updateViewLayout(
					bubble.bubbleView, bubble.layoutParams);
			return true;
		}

		return false;
	}
}
