/*
 * Saves the window width and its height minus mines.padding, then commits. For example, a height
 * of 500 with a padding of 40 is stored as 460.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class MinesSizeSaver implements Runnable {

	private final Window window;
	private Mines mines;

	MinesSizeSaver(Mines mines, Window window) {
		this.mines = mines;
		this.window = window;
	}

	@Override
	public final void run() {
		mines.prefsEditor.putInt("mines-width", window.getWidth());
		mines.prefsEditor.putInt("mines-height", window.getHeight() - mines.padding);
		mines.prefsEditor.commit();
	}
}
