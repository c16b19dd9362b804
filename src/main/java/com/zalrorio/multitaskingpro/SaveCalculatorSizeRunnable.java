package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Saves the calculator window's current width and height under "calculator-width" and
 * "calculator-height", committed at once.
 */
final class SaveCalculatorSizeRunnable implements Runnable {

	private CalculatorPopup editor;
	private final Window window;

	SaveCalculatorSizeRunnable(CalculatorPopup editor, final Window window) {
		this.editor = editor;
		this.window = window;
	}

	@Override
	public void run() {
		editor.edit.putInt("calculator-width", window.getWidth());
		editor.edit.putInt("calculator-height", window.getHeight());
		editor.edit.commit();
	}

}
