/*
 * Saves the currency window's size: run() writes the window's current width and height under
 * currency-width and currency-height through the popup's preferencesEditor and commits them
 * synchronously.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class CurrencySizeSaver implements Runnable {
	
	private final Window window;
	private CurrencyConverterPopup popup;
	
	CurrencySizeSaver(CurrencyConverterPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}
	
	@Override
	public final void run() {
		popup.preferencesEditor.putInt("currency-width", window.getWidth());
		popup.preferencesEditor.putInt("currency-height", window.getHeight());
		popup.preferencesEditor.commit();
	}
	
}
