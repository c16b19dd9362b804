/*
 * Plays the tapped search result. The row position indexes popup.videoEntries for the video id,
 * and the search panel is hidden. playUrl runs only if checkNetwork passes; otherwise the panel
 * stays hidden.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.AdapterView;

final class VideoItemClickListener2 implements AdapterView.OnItemClickListener {

	private YoutubePopup popup;

	VideoItemClickListener2(YoutubePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(final AdapterView<?> av, final View v, final int position, final long id) {
		// The position must be valid in videoEntries, so the adapter rows and that list must stay
		// in the same order.
		final String selectedVideoId = popup.videoEntries.get(position).getId().toString();
		popup.searchPanel.setVisibility(View.GONE);
		if (popup.checkNetwork()) {
			popup.playUrl(selectedVideoId);
		}
	}

}
