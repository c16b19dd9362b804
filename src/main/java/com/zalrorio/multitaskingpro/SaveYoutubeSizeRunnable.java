/*
 * Saves the YouTube window's width and height as "youtube-width" and "youtube-height" and commits
 * them. Only then does it call the window's a().
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class SaveYoutubeSizeRunnable implements Runnable {

	private YoutubePopup popup;
	private final Window window;

	SaveYoutubeSizeRunnable(YoutubePopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public void run() {
		popup.editor.putInt("youtube-width", window.getWidth());
		popup.editor.putInt("youtube-height", window.getHeight());
		popup.editor.commit();
		window.a();
	}

}
