package com.zalrorio.multitaskingpro;

final class MusicShowRunnable implements Runnable {

	private MusicPopup popup;

	MusicShowRunnable(MusicPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		// 0 is View.VISIBLE, so the track list and search bar come back into view.
		popup.trackList.setVisibility(0);
		popup.searchLayout.setVisibility(0);
	}
}
