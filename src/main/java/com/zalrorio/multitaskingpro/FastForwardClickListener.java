package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * The controller's fast-forward button: seeks 15 s ahead.
 */
final class FastForwardClickListener implements View.OnClickListener {

	private final VideoControllerView controller;

	FastForwardClickListener(VideoControllerView controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.mPlayer == null) {
			return;
		}
		controller.mPlayer.seekTo(controller.mPlayer.getCurrentPosition() + 15000);
		controller.updateProgress();
		controller.showWithTimeout(3000);
	}
}
