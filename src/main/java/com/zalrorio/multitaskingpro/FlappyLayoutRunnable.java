package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class FlappyLayoutRunnable implements Runnable {

	private Flappy f;

	private final Window w;

	FlappyLayoutRunnable(Flappy tmp, Window w) {
		this.f = tmp;
		this.w = w;
	}

	@Override
	public void run() {
		// Both values are written before the restart, with height reduced by 30.
		com.google.android.gms.internal.j.b = w.getHeight() - 30;
		com.google.android.gms.internal.j.a = w.getWidth();
		f.stopGameThread();
		f.restartGame();
	}
}
