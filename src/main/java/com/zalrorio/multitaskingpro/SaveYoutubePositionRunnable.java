/*
 * Saves the YouTube window position, read from the window's c() value, as "youtube-x" and
 * "youtube-y" through the popup's editor with a synchronous commit.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class SaveYoutubePositionRunnable implements Runnable {

	private YoutubePopup popup;
	private final Window window;

	SaveYoutubePositionRunnable(YoutubePopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public void run() {
		popup.editor.putInt("youtube-x", window.c().x);
		popup.editor.putInt("youtube-y", window.c().y);
		popup.editor.commit();
	}

}
