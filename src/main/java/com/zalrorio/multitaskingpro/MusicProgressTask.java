/*
 * Refreshes the music popup once per run. doInBackground only returns a constant, so all the work
 * happens in onPostExecute on the UI thread: it updates the seek bar and elapsed time and moves to
 * the next track when the shown elapsed time matches the total.
 */
package com.zalrorio.multitaskingpro;

import android.os.AsyncTask;

final class MusicProgressTask extends AsyncTask {

	private MusicPopup popup;

	private MusicProgressTask(MusicPopup popup) {
		this.popup = popup;
	}

	// Entry point for callers that pass an extra byte marker.
	MusicProgressTask(MusicPopup popup, byte ignored) {
		this(popup);
	}

	@Override
	protected final Object doInBackground(Object... data) {

		return "Finish !";
	}

	@Override
	protected final void onProgressUpdate(Object... data) {

	}

	@Override
	protected final void onPostExecute(Object data) {
		int minutes;
		int seconds;

		// Progress is a whole percentage, e.g. 45000 ms of 180000 ms gives 25.
		popup.seekBar.setProgress(popup.mediaPlayer.getCurrentPosition() * 100
				/ popup.mediaPlayer.getDuration());
		seconds = popup.mediaPlayer.getCurrentPosition() / 1000;
		if (seconds < 3600) {
			minutes = seconds / 60;
			seconds = seconds % 60;
		} else {
			int rem = seconds % 3600;
			minutes = rem / 60;
			seconds = rem % 60;
		}
		// When the elapsed time reaches the total time, move on to the next track.
		if (!popup.currentTimeView.getText().toString().equals("00:00")
				&& popup.currentTimeView.getText().toString().equals(popup.totalTimeView.getText().toString())) {
			// The check reads the text from the previous run, before the new time is set below.
			// The last index wraps to 0, so with 5 tracks index 4 goes to 0 and index 2 goes to 3.
			if (popup.selectedIndex == popup.playlist.size() - 1) {
				popup.selectedIndex = 0;
			} else if (popup.selectedIndex < popup.playlist.size()) {
				popup.selectedIndex++;
			}
			popup.playbackPosition = 0;
			popup.playTrack(popup.selectedIndex);
		}
		popup.currentTimeView.setText(String.format("%02d:%02d", minutes, seconds));
	}
}
