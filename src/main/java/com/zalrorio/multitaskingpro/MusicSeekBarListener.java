package com.zalrorio.multitaskingpro;

import android.widget.SeekBar;

final class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private MusicPopup popup;

	MusicSeekBarListener(MusicPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// userSeeking is 1 only while the user drags, so progress set from code never seeks.
		if (popup.userSeeking == 1) {

			// Progress is a percentage: 40 on a 200000 ms track seeks to 80000 ms.
			popup.mediaPlayer.seekTo(popup.mediaPlayer.getDuration() * progress / 100);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		popup.userSeeking = 1;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		popup.userSeeking = 0;
	}
}
