/*
 * Stops the popup's video and shows the search panel, loading bar and status text again. It then
 * calls n and then m with the popup's window id.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class ResetPlaybackRunnable implements Runnable {

	private YoutubePopup popup;

	ResetPlaybackRunnable(YoutubePopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.videoView.stopPlayback();
		popup.searchPanel.setVisibility(View.VISIBLE);
		popup.progressBar.setVisibility(View.VISIBLE);
		popup.statusText.setVisibility(View.VISIBLE);
		popup.n(popup.windowId);
		popup.m(popup.windowId);
	}
}
