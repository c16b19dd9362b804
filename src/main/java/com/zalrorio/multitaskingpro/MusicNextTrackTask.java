/*
 * Does no background work: doInBackground returns null, and onPostExecute then calls playTrack(0)
 * on the UI thread, so the first playlist entry plays whatever selectedIndex holds.
 */
package com.zalrorio.multitaskingpro;

import android.os.AsyncTask;

final class MusicNextTrackTask extends AsyncTask {

	private MusicPopup popup;

	private MusicNextTrackTask(MusicPopup popup) {
		this.popup = popup;
	}

	// Entry point for callers that pass an extra byte marker.
	MusicNextTrackTask(MusicPopup popup, byte ignored) {
		this(popup);
	}

	@Override
	protected final Object doInBackground(Object... data) {

		return null;
	}

	@Override
	protected final void onProgressUpdate(Object... data) {
	}

	@Override
	protected final void onPostExecute(Object data) {
		popup.playTrack(0);
	}

	@Override
	protected final void onPreExecute() {

	}
}
