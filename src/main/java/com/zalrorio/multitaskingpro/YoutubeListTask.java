/*
 * Copies the search results in popup.videoEntries into the result adapter. The background step
 * does nothing, so the work runs on the UI thread in onPostExecute.
 */
package com.zalrorio.multitaskingpro;

import android.os.AsyncTask;

public final class YoutubeListTask extends AsyncTask {

	public YoutubeListTask(YoutubePopup popup) {
		this.popup = popup;
	}

	private YoutubePopup popup;

	@Override
	protected Object doInBackground(final Object... arg0) {
		return null;
	}

	@Override
	protected void onPostExecute(final Object result) {
		// Entries are appended, so rows already in the adapter stay. A null or empty list adds
		// nothing, but the adapter is still notified.
		if (popup.videoEntries != null && popup.videoEntries.size() > 0) {
			popup.resultAdapter.notifyDataSetChanged();
			for (int i = 0; i < popup.videoEntries.size(); i++) {
				popup.resultAdapter.add(popup.videoEntries.get(i));
			}
		}
		popup.resultAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPreExecute() {}

}
