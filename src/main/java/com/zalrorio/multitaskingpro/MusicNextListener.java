package com.zalrorio.multitaskingpro;

import android.view.View;

final class MusicNextListener implements View.OnClickListener {

	private MusicPopup popup;

	MusicNextListener(MusicPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		// The last index wraps to 0, and a larger index is left unchanged. Playback
		// restarts from position 0.
		if (popup.selectedIndex == popup.playlist.size() - 1) {
			popup.selectedIndex = 0;
		} else if (popup.selectedIndex < popup.playlist.size()) {
			popup.selectedIndex++;
		}
		popup.playbackPosition = 0;
		popup.playTrack(popup.selectedIndex);
	}
}
