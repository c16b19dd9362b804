/*
 * Rebuilds popup.playlist from audioPaths, keeping the paths whose file name after the last "/"
 * contains the search text, case-insensitively. For example, "rock" keeps "/music/Rock_Song.mp3",
 * and empty text keeps every path.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

final class MusicSearchClickListener implements View.OnClickListener {

	private final BaseAdapter adapter;
	private MusicPopup popup;

	MusicSearchClickListener(MusicPopup popup, BaseAdapter adapter) {
		this.popup = popup;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		popup.playlist = new ArrayList<String>();
		for (int index = 0; index < popup.audioPaths.size(); index++) {
			if (popup.audioPaths.get(index)
					.toString()
					.substring(
							popup.audioPaths.get(index).lastIndexOf("/") + 1)
					.toLowerCase()
					.contains(popup.searchEdit.getText().toString().toLowerCase())) {
				popup.playlist.add(popup.audioPaths.get(index));
			}
		}
		// The adapter reads popup.playlist on each call, so after this notification it shows the
		// new list.
		adapter.notifyDataSetChanged();
	}
}
