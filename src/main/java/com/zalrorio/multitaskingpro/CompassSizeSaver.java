/*
 * Saves the compass window's size: run() writes the window's current width and height under
 * compass-width and compass-height through the popup's optionEditor and commits them
 * synchronously.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class CompassSizeSaver implements Runnable {
	
	private final Window window;
	private CompassPopup popup;
	
	CompassSizeSaver(CompassPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public final void run() {
		popup.optionEditor.putInt("compass-width", window.getWidth());
		popup.optionEditor.putInt("compass-height", window.getHeight());
		popup.optionEditor.commit();
	}
}
