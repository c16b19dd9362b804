package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Saves the calculator window position as "calculator-x" and "calculator-y". The field named
 * editor is the CalculatorPopup.
 */
final class SaveCalculatorPositionRunnable implements Runnable {

	private CalculatorPopup editor;
	private final Window window;

	SaveCalculatorPositionRunnable(CalculatorPopup editor, final Window window) {
		this.editor = editor;
		this.window = window;
	}

	@Override
	public void run() {
		editor.edit.putInt("calculator-x", window.c().x);
		editor.edit.putInt("calculator-y", window.c().y);
		editor.edit.commit();
	}

}
