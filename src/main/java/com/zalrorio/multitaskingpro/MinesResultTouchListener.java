/*
 * Any touch dismisses the result popup, rebuilds the grid and resets popupShown to 0,
 * unconditionally. It returns true, consuming the touch.
 */
package com.zalrorio.multitaskingpro;

import android.view.MotionEvent;
import android.view.View;

final class MinesResultTouchListener implements View.OnTouchListener {
	private Mines mines;

	MinesResultTouchListener(Mines mines) {
		this.mines = mines;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		mines.resultPopup.dismiss();
		mines.gridLayout.removeAllViews();
		mines.buildGrid();
		mines.popupShown = 0;
		return true;
	}
}
