package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * The controller's rewind button: seeks 5 s back.
 */
final class RewindClickListener implements View.OnClickListener {

	private final VideoControllerView controller;

	RewindClickListener(VideoControllerView controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.mPlayer == null) {
			return;
		}
		controller.mPlayer.seekTo(controller.mPlayer.getCurrentPosition() - 5000);
		controller.updateProgress();
		controller.showWithTimeout(3000);
	}
}
