/*
 * Starts a medium game: difficulty 2 and minesLeft 15, then clears the grid layout and rebuilds
 * it.
 */
package com.zalrorio.multitaskingpro;

final class MinesMediumStarter implements Runnable {
	private Mines mines;

	MinesMediumStarter(Mines mines) {
		this.mines = mines;
	}

	@Override
	public final void run() {
		mines.difficulty = 2;
		mines.minesLeft = 15;
		mines.gridLayout.removeAllViews();
		mines.buildGrid();
	}
}
