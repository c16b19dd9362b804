package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the window's current width, and its height less iconMargin (which a(int) adds back),
 * under "flappy-width" and "flappy-height".
 */
final class FlappySizeSaver implements Runnable {

	private Flappy f;

	private final Window w;

	FlappySizeSaver(Flappy tmp, Window w) {
		this.f = tmp;
		this.w = w;
	}

	@Override
	public void run() {
		f.prefsEditor.putInt("flappy-width", w.getWidth());
		f.prefsEditor.putInt("flappy-height", w.getHeight() - f.iconMargin);
		f.prefsEditor.commit();
	}
}
