/*
 * Starts an easy game: difficulty 1 and minesLeft 10, then clears the grid layout and rebuilds it.
 */
package com.zalrorio.multitaskingpro;

final class MinesEasyStarter implements Runnable {
	private Mines mines;

	MinesEasyStarter(Mines mines) {
		this.mines = mines;
	}

	@Override
	public final void run() {
		mines.difficulty = 1;
		mines.minesLeft = 10;
		mines.gridLayout.removeAllViews();
		mines.buildGrid();
	}
}
