/*
 * When run, saves the calculator window's current width and height in pixels as "calculator-width"
 * and "calculator-height" through the popup's editor, with a synchronous commit.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class SaveCalculatorSizeRunnable implements Runnable {

	private CalculatorPopup popup;
	private final Window window;

	SaveCalculatorSizeRunnable(CalculatorPopup popup, final Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public void run() {
		popup.edit.putInt("calculator-width", window.getWidth());
		popup.edit.putInt("calculator-height", window.getHeight());
		popup.edit.commit();
	}

}
