package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the x and y of w.c() under "flappy-x" and "flappy-y".
 */
final class FlappyPositionSaver implements Runnable {

	private Flappy f;

	private final Window w;

	FlappyPositionSaver(Flappy tmp, Window w) {
		this.f = tmp;
		this.w = w;
	}

	@Override
	public void run() {
		f.prefsEditor.putInt("flappy-x", w.c().x);
		f.prefsEditor.putInt("flappy-y", w.c().y);
		f.prefsEditor.commit();
	}
}
