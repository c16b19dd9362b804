/*
 * Runs when a video plays to its end, unless the load task was cancelled. The search panel,
 * loading bar and status text are shown again, then n and m are called with the popup's window id.
 * These are the same steps ResetPlaybackRunnable takes after stopping playback.
 */
package com.zalrorio.multitaskingpro;

import android.media.MediaPlayer;
import android.view.View;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	private VideoLoadTask task;

	VideoCompletionListener(VideoLoadTask task) {
		this.task = task;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		if (!task.isCancelled()) {
			task.popup.searchPanel.setVisibility(View.VISIBLE);
			task.popup.progressBar.setVisibility(View.VISIBLE);
			task.popup.statusText.setVisibility(View.VISIBLE);
			task.popup.n(task.popup.windowId);
			task.popup.m(task.popup.windowId);
		}
	}

}
