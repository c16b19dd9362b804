/*
 * Saves the currency window's position: run() writes window.c().x and .y under currency-x and
 * currency-y through the popup's preferencesEditor and commits them synchronously.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class CurrencyPositionSaver implements Runnable {
	
	private final Window window;
	private CurrencyConverterPopup popup;
	
	CurrencyPositionSaver(CurrencyConverterPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}
	
	@Override
	public final void run() {
		popup.preferencesEditor.putInt("currency-x", window.c().x);
		popup.preferencesEditor.putInt("currency-y", window.c().y);
		popup.preferencesEditor.commit();
	}
	    
}
