package com.zalrorio.multitaskingpro;

import android.view.View;

final class MusicShowRunnable implements Runnable {

	private MusicPopup popup;

	MusicShowRunnable(MusicPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		// The track list and search bar come back into view.
		popup.trackList.setVisibility(View.VISIBLE);
		popup.searchLayout.setVisibility(View.VISIBLE);
	}
}
