/*
 * Slides the bubble to the right screen edge. Each tick moves startX right by step until it
 * reaches the right limit. On finish, the bubble is placed exactly at that limit and the position
 * is saved as "bubble-x" and "bubble-y".
 */
package com.zalrorio.multitaskingpro;

import android.os.CountDownTimer;

final class BubbleSlideRightTimer extends CountDownTimer {

	private Bubble bubble;
	private final int step;

	BubbleSlideRightTimer(Bubble bubble, final long millisInFuture, final long countDownInterval, final int step) {
		super(600, 6);
		this.bubble = bubble;
		this.step = step;
	}

	@Override
	public void onFinish() {
		// The finish places the bubble at the limit even if the ticks stopped short of it.
		bubble.layoutParams.x = bubble.screenSize.x - bubble.bubbleView.getWidth();
		try {
			bubble.windowManager.updateViewLayout(bubble.bubbleView, bubble.layoutParams);
		} catch (final Exception e) {}
		bubble.prefs.edit().putInt("bubble-x", bubble.layoutParams.x).putInt("bubble-y", bubble.layoutParams.y).commit();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The right limit is the screen width minus the bubble width; e.g. 1080 wide with a 90 px
		// bubble stops at 990, and a step past it is pulled back on the next tick.
		if (bubble.startX < bubble.screenSize.x - bubble.bubbleView.getWidth()) {
			bubble.startX += step;
		} else {
			bubble.startX = bubble.screenSize.x - bubble.bubbleView.getWidth();
		}
		bubble.layoutParams.x = bubble.startX;
		try {
			bubble.windowManager.updateViewLayout(bubble.bubbleView, bubble.layoutParams);
		} catch (final Exception e) {}
	}

}
