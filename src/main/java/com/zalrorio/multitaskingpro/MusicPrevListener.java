package com.zalrorio.multitaskingpro;

import android.view.View;

final class MusicPrevListener implements View.OnClickListener {
	private MusicPopup popup;

	MusicPrevListener(MusicPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		// Index 0 wraps to the last index; a negative index is left unchanged. The track restarts
		// from position 0.
		if (popup.selectedIndex == 0) {
			popup.selectedIndex = popup.playlist.size() - 1;
		} else if (popup.selectedIndex > 0) {
			popup.selectedIndex--;
		}
		popup.playbackPosition = 0;
		popup.playTrack(popup.selectedIndex);
	}
}
