/*
 * Reads x and y from the window's c() value and writes them through the calculator popup's shared
 * editor. The commit is synchronous, so both keys are stored by the time run returns.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Saves the calculator window position as "calculator-x" and "calculator-y".
 */
final class SaveCalculatorPositionRunnable implements Runnable {

	private CalculatorPopup popup;
	private final Window window;

	SaveCalculatorPositionRunnable(CalculatorPopup popup, final Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public void run() {
		popup.edit.putInt("calculator-x", window.c().x);
		popup.edit.putInt("calculator-y", window.c().y);
		popup.edit.commit();
	}

}
