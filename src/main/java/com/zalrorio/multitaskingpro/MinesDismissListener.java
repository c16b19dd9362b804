/*
 * When popupShown is 1, any touch rebuilds the grid, dismisses the result popup and resets the
 * marker. It returns false, so the touch still reaches other handlers.
 */
package com.zalrorio.multitaskingpro;

import android.view.MotionEvent;
import android.view.View;

final class MinesDismissListener implements View.OnTouchListener {
	private Mines mines;

	MinesDismissListener(Mines mines) {
		this.mines = mines;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (mines.popupShown == 1) {
			mines.gridLayout.removeAllViews();
			mines.buildGrid();
			mines.resultPopup.dismiss();
			mines.popupShown = 0;
		}
		return false;
	}
}
