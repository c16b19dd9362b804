/*
 * Toggles the flag on an unrevealed cell on long press, swapping between getCellImage(-1) and the
 * flag drawable, then checks for victory. It returns true to consume the press. On a revealed cell
 * it returns false and changes nothing.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class MinesCellLongClickListener implements View.OnLongClickListener {
	private Mines mines;
	private int y;
	private int x;

	public MinesCellLongClickListener(Mines mines, int x, int y) {
		this.mines = mines;
		this.x = x;
		this.y = y;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (!mines.revealed[x][y]) {
			if (mines.flagged[x][y]) {
				mines.cellViews[x][y].setImageResource(mines.getCellImage(-1));
				mines.flagged[x][y] = false;
			} else {
				mines.cellViews[x][y].setImageResource(R.drawable.flag);
				mines.flagged[x][y] = true;
			}
			if (mines.checkVictory()) {
				mines.showVictoryDialog(true);
			}
			return true;
		}
		return false;
	}
}
