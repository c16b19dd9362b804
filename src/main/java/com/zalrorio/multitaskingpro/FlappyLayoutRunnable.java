/*
 * Stores the window's width, and its height less 30, in the static fields j.a and j.b, then stops
 * the game thread and restarts the game.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class FlappyLayoutRunnable implements Runnable {

	private Flappy flappy;

	private final Window w;

	FlappyLayoutRunnable(Flappy flappy, Window w) {
		this.flappy = flappy;
		this.w = w;
	}

	@Override
	public void run() {
		com.google.android.gms.internal.j.b = w.getHeight() - 30;
		com.google.android.gms.internal.j.a = w.getWidth();
		flappy.stopGameThread();
		flappy.restartGame();
	}
}
