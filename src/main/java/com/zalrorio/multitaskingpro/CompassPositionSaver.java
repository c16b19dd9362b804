/*
 * Saves the compass window's position: run() writes window.c().x and .y under compass-x and
 * compass-y through the popup's optionEditor and commits them synchronously.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class CompassPositionSaver implements Runnable {
	
	private final Window window;
	private CompassPopup popup;
	
	CompassPositionSaver(CompassPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}
	
	@Override
	public final void run() {
		popup.optionEditor.putInt("compass-x", window.c().x);
		popup.optionEditor.putInt("compass-y", window.c().y);
		popup.optionEditor.commit();
	}
	
}
