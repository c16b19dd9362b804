package com.zalrorio.multitaskingpro;

import android.os.AsyncTask;

/**
 * The background step does nothing. onPostExecute runs on the UI thread and starts searchTask
 * on a new thread.
 */
final class ThreadStartTask extends AsyncTask {
	
	private YoutubePopup popup;
	
	private ThreadStartTask(YoutubePopup popup) {
		this.popup = popup;
	}

	// Package-private entry point used by YoutubePopup.
	ThreadStartTask(YoutubePopup popup, byte unused) {
		this(popup);
	}

	@Override
	protected Object doInBackground(final Object... arg0) {
		return null;
	}

	@Override
	protected void onPostExecute(final Object result) {
		new Thread(null, popup.searchTask, "MagentoBackground").start();
	}
}
