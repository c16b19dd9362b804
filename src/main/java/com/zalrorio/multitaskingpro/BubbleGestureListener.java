/*
 * Handles taps on the floating bubble. A single tap resizes the bubble window to the saved size,
 * then calls StandOutWindow.a with SideBar twice, the second time with a random int. Every other
 * gesture does nothing and returns false.
 */
package com.zalrorio.multitaskingpro;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public final class BubbleGestureListener implements GestureDetector.OnGestureListener {

	private Bubble bubble;

	public BubbleGestureListener(Bubble bubble) {
		this.bubble = bubble;
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(final MotionEvent e) {}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(final MotionEvent event) {
		// Converts the "bubblesize" preference (in dp, default 45) to pixels, rounding to the
		// nearest pixel; e.g. density 2.0 gives 2.0*45+0.5 = 90.5, which casts to 90.
		final int size = (int) (bubble.getApplicationContext().getResources().getDisplayMetrics().density
				* bubble.screenPrefs.getInt("bubblesize", 45) + 0.5f);
		bubble.layoutParams.width = size;
		bubble.layoutParams.height = size;
		// A failed layout update is swallowed, so the StandOutWindow calls below still run.
		try {
			bubble.windowManager.updateViewLayout(bubble.bubbleView, bubble.layoutParams);
		} catch (final Exception e) {}
		StandOutWindow.a(bubble.getApplicationContext(), SideBar.class);
		StandOutWindow.a(bubble.getApplicationContext(), SideBar.class, new Random().nextInt());
		return false;
	}

}
