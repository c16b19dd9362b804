package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * The controller's pause button: toggles playback and keeps the controls shown for 3 s.
 */
final class PauseClickListener implements View.OnClickListener {

	private VideoControllerView controller;

	PauseClickListener(VideoControllerView controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.doPauseResume();
		controller.showWithTimeout(3000);
	}
}
