package com.zalrorio.multitaskingpro;

import android.widget.SeekBar;

/**
 * The controller's seek bar, on the 0-1000 scale of updateProgress. While the user drags, the
 * controls stay shown and the progress updates (message 2) stop; the player seeks as the thumb
 * moves.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private VideoControllerView controller;

	SeekBarListener(VideoControllerView controller) {
		this.controller = controller;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		controller.showWithTimeout(3600000);
		controller.isDragging = true;
		controller.handler.removeMessages(2);
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (controller.mPlayer == null || !fromUser) {
			return;
		}
		// The long multiply keeps long videos from overflowing.
		int newPosition = (int) (controller.mPlayer.getDuration() * (long) progress / 1000L);
		controller.mPlayer.seekTo(newPosition);
		if (controller.currentTimeText != null) {
			controller.currentTimeText.setText(controller.stringForTime(newPosition));
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		controller.isDragging = false;
		controller.updateProgress();
		controller.updatePausePlay();
		controller.showWithTimeout(3000);
		controller.handler.sendEmptyMessage(2);
	}
}
