/*
 * Handles a tap on cell (x, y) of the Mines grid. A cell without a mine shows its neighbour-count
 * image: a count of 0 goes through revealCell, and any other count is marked revealed here. The
 * flag is then cleared and victory is checked. A mine cell shows getCellImage(10) and calls
 * showVictoryDialog(false).
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class MinesCellClickListener implements View.OnClickListener {
	private Mines mines;
	private int y;
	private int x;

	public MinesCellClickListener(Mines mines, int x, int y) {
		this.mines = mines;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void onClick(View v) {
		if (!mines.hasMine[x][y]) {
			mines.cellViews[x][y].setImageResource(mines
					.getCellImage(mines.neighborCounts[x][y]));
			if (mines.neighborCounts[x][y] == 0) {
				mines.revealCell(x, y);
			} else {
				mines.revealed[x][y] = true;
			}
			mines.flagged[x][y] = false;
			if (mines.checkVictory()) {
				mines.showVictoryDialog(true);
			}
		} else {
			mines.cellViews[x][y].setImageResource(mines.getCellImage(10));
			mines.showVictoryDialog(false);
		}
	}
}
