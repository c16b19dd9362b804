package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Saves the translator window's current size under translate-width and translate-height. commit
 * writes synchronously.
 */
final class TranslateResizeClickListener implements Runnable {
	
	private final Window window;
	private TranslatePopup popup;
	
	TranslateResizeClickListener(TranslatePopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}
	
	@Override
	public final void run() {
		popup.editor.putInt("translate-width", window.getWidth());
		popup.editor.putInt("translate-height", window.getHeight());
		popup.editor.commit();
	}
	
}
