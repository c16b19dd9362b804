/*
 * Saves the window width and full height under "music-width" and "music-height" and commits them.
 * No padding is subtracted here.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class MusicSizeSaver implements Runnable {

	private final Window window;
	private MusicPopup popup;

	MusicSizeSaver(MusicPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public final void run() {
		popup.prefsEditor.putInt("music-width", window.getWidth());
		popup.prefsEditor.putInt("music-height", window.getHeight());
		popup.prefsEditor.commit();
	}
}
