package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * The controller's ffwd button: seeks 15 s forward and keeps the controls shown for 3 s.
 */
final class FastForwardClickListener implements View.OnClickListener {

	private VideoControllerView controller;

	FastForwardClickListener(VideoControllerView controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (controller.mPlayer == null) {
			return;
		}
		controller.mPlayer.seekTo(controller.mPlayer.getCurrentPosition() + 15000);
		controller.updateProgress();
		controller.showWithTimeout(3000);
	}
}
