/*
 * Slides the bubble to the left screen edge. Each tick moves startX left by step and pushes it to
 * the window manager. On finish, x is set to 0 and the position is saved as "bubble-x" and
 * "bubble-y".
 */
package com.zalrorio.multitaskingpro;

import android.os.CountDownTimer;

final class BubbleSlideLeftTimer extends CountDownTimer {

	private Bubble bubble;
	private final int step;

	BubbleSlideLeftTimer(Bubble bubble, final long millisInFuture, final long countDownInterval, final int step) {
		// The run lasts 600 ms with a tick about every 6 ms.
		super(600, 6);
		this.bubble = bubble;
		this.step = step;
	}

	@Override
	public void onFinish() {
		bubble.layoutParams.x = 0;
		bubble.windowManager.updateViewLayout(bubble.bubbleView, bubble.layoutParams);
		bubble.prefs.edit().putInt("bubble-x", bubble.layoutParams.x).putInt("bubble-y", bubble.layoutParams.y).commit();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// With startX 10 and step 8, the ticks give 2, then -6, then 0.
		if (bubble.startX > 0) {
			bubble.startX -= step;
		} else {
			bubble.startX = 0;
		}
		bubble.layoutParams.x = bubble.startX;
		try {
			bubble.windowManager.updateViewLayout(bubble.bubbleView, bubble.layoutParams);
		} catch (final Exception e) {}
	}

}
