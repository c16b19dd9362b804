package com.zalrorio.multitaskingpro;

import android.widget.SeekBar;

/**
 * The controller's seek bar, on a 0-1000 scale. While the user drags, the controls stay shown and
 * the progress updates stop; each move seeks and shows the new time.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final VideoControllerView controller;

	SeekBarListener(VideoControllerView controller) {
		this.controller = controller;
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		controller.showWithTimeout(3600000);
		controller.isDragging = true;
		controller.handler.removeMessages(2);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (controller.mPlayer == null || !fromUser) {
			return;
		}
		long newPosition = (controller.mPlayer.getDuration() * (long) progress) / 1000L;
		controller.mPlayer.seekTo((int) newPosition);
		if (controller.currentTimeText != null) {
			controller.currentTimeText.setText(controller.stringForTime((int) newPosition));
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		controller.isDragging = false;
		controller.updateProgress();
		controller.updatePausePlay();
		controller.showWithTimeout(3000);
		controller.handler.sendEmptyMessage(2);
	}
}
