package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the window's current width, and its height less iconMargin (which a(int) adds back),
 * under "flappy-width" and "flappy-height".
 */
final class FlappySizeSaver implements Runnable {

	private Flappy flappy;

	private final Window w;

	FlappySizeSaver(Flappy flappy, Window w) {
		this.flappy = flappy;
		this.w = w;
	}

	@Override
	public void run() {
		flappy.prefsEditor.putInt("flappy-width", w.getWidth());
		flappy.prefsEditor.putInt("flappy-height", w.getHeight() - flappy.iconMargin);
		flappy.prefsEditor.commit();
	}
}
