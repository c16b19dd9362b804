package com.zalrorio.multitaskingpro;

import android.view.View;

final class MinesCellLongClickListener implements View.OnLongClickListener {
	private Mines mines;
	private int column;
	private int row;

	public MinesCellLongClickListener(Mines mines, int rowPos, int columnPos) {
		this.mines = mines;
		row = rowPos;
		column = columnPos;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Revealed cells can't be flagged. Returning false for them lets the long press go on to
		// other handlers.
		if (!mines.revealed[row][column]) {
			if (mines.flagged[row][column]) {
				mines.cellViews[row][column].setImageResource(mines.getCellImage(-1));
				mines.flagged[row][column] = false;
			} else {
				mines.cellViews[row][column].setImageResource(R.drawable.flag);
				mines.flagged[row][column] = true;
			}
			// The victory check runs after each flag change too, not only after taps.
			if (mines.checkVictory()) {
				mines.showVictoryDialog(true);
			}
			return true;
		}
		return false;
	}
}
