package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * The controller's rew button: seeks 5 s back and keeps the controls shown for 3 s.
 */
final class RewindClickListener implements View.OnClickListener {

	private VideoControllerView controller;

	RewindClickListener(VideoControllerView controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (controller.mPlayer == null) {
			return;
		}
		controller.mPlayer.seekTo(controller.mPlayer.getCurrentPosition() - 5000);
		controller.updateProgress();
		controller.showWithTimeout(3000);
	}
}
