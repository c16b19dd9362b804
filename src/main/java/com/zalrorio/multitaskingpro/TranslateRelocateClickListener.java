package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Saves the translator window's current position under translate-x and translate-y. commit writes
 * synchronously.
 */
final class TranslateRelocateClickListener implements Runnable {
	
	private final Window window;
	private TranslatePopup popup;
	
	TranslateRelocateClickListener(TranslatePopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}
	
	@Override
	public final void run() {
		popup.editor.putInt("translate-x", window.c().x);
		popup.editor.putInt("translate-y", window.c().y);
		popup.editor.commit();
	}
	    
}
