/*
 * Saves the x and y of window.c() under "music-x" and "music-y" and commits both in one write.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class MusicPositionSaver implements Runnable {

	private final Window window;
	private MusicPopup popup;

	MusicPositionSaver(MusicPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public final void run() {
		popup.prefsEditor.putInt("music-x", window.c().x);
		popup.prefsEditor.putInt("music-y", window.c().y);
		popup.prefsEditor.commit();
	}
}
