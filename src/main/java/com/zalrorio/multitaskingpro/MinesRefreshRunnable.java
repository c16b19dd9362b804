/*
 * Sets gridSize to the window's current width, then clears the grid layout and rebuilds it at that
 * size.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class MinesRefreshRunnable implements Runnable {

	private final Window window;
	private Mines mines;

	MinesRefreshRunnable(Mines mines, Window window) {
		this.mines = mines;
		this.window = window;
	}

	@Override
	public final void run() {
		mines.gridSize = window.getWidth();
		mines.gridLayout.removeAllViews();
		mines.buildGrid();
	}
}
