/*
 * Saves the x and y of window.c() under "mines-x" and "mines-y" in the Mines preferences editor
 * and commits both in one write.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class MinesPositionSaver implements Runnable {

	private final Window window;
	private Mines mines;

	MinesPositionSaver(Mines mines, Window window) {
		this.mines = mines;
		this.window = window;
	}

	@Override
	public final void run() {
		mines.prefsEditor.putInt("mines-x", window.c().x);
		mines.prefsEditor.putInt("mines-y", window.c().y);
		mines.prefsEditor.commit();
	}
}
