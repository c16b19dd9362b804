/*
 * A tap on a row hides the track list and search bar and selects that position. It sets
 * playbackPosition to 0 so the track starts from the beginning, then plays it.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.AdapterView;

final class MusicItemClickListener implements AdapterView.OnItemClickListener {

	private MusicPopup popup;

	MusicItemClickListener(MusicPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView<?> l, View v, int position, long id) {
		popup.trackList.setVisibility(View.GONE);
		popup.searchLayout.setVisibility(View.GONE);
		popup.selectedIndex = position;
		popup.playbackPosition = 0;
		popup.playTrack(position);
	}
}
