/*
 * Saves the x and y of w.c() under "flappy-x" and "flappy-y" and commits them at once.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class FlappyPositionSaver implements Runnable {

	private Flappy flappy;

	private final Window w;

	FlappyPositionSaver(Flappy flappy, Window w) {
		this.flappy = flappy;
		this.w = w;
	}

	@Override
	public void run() {
		flappy.prefsEditor.putInt("flappy-x", w.c().x);
		flappy.prefsEditor.putInt("flappy-y", w.c().y);
		flappy.prefsEditor.commit();
	}
}
