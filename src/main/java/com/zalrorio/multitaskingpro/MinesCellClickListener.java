package com.zalrorio.multitaskingpro;

import android.view.View;

final class MinesCellClickListener implements View.OnClickListener {
	private Mines mines;
	private int column;
	private int row;

	public MinesCellClickListener(Mines mines, int rowPos, int columnPos) {
		this.mines = mines;
		row = rowPos;
		column = columnPos;
	}

	@Override
	public final void onClick(View v) {
		if (!mines.hasMine[row][column]) {
			mines.cellViews[row][column].setImageResource(mines
					.getCellImage(mines.neighborCounts[row][column]));
			// Cells with no neighbouring mines are handed to revealCell. Numbered cells are marked
			// revealed here.
			if (mines.neighborCounts[row][column] == 0) {
				mines.revealCell(row, column);
			} else {
				mines.revealed[row][column] = true;
			}
			// Opening a cell clears its flag, so a flagged cell can still be opened by a tap.
			mines.flagged[row][column] = false;
			if (mines.checkVictory()) {
				mines.showVictoryDialog(true);
			}
		} else {
			// A mine shows getCellImage(10) and ends the game as lost.
			mines.cellViews[row][column].setImageResource(mines.getCellImage(10));
			mines.showVictoryDialog(false);
		}
	}
}
