package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * Toggles playback. A playing track is paused. Otherwise the selected track is started, sought to
 * the saved playbackPosition, and that position is cleared so a later start begins at 0.
 */
final class MusicPlayPauseListener implements View.OnClickListener {

	private MusicPopup popup;

	MusicPlayPauseListener(MusicPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.mediaPlayer.isPlaying()) {
			popup.pausePlayback();
		} else {
			popup.playTrack(popup.selectedIndex);
			popup.mediaPlayer.seekTo(popup.playbackPosition);
			popup.playbackPosition = 0;
		}
	}
}
