/*
 * Starts a hard game: difficulty 3 and minesLeft 20, then clears the grid layout and rebuilds it.
 */
package com.zalrorio.multitaskingpro;

final class MinesHardStarter implements Runnable {

	private Mines mines;

	MinesHardStarter(Mines mines) {
		this.mines = mines;
	}

	@Override
	public final void run() {
		mines.difficulty = 3;
		mines.minesLeft = 20;
		mines.gridLayout.removeAllViews();
		mines.buildGrid();
	}
}
