package com.zalrorio.multitaskingpro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Runs the same file-name filter as the search button, but only when the keyboard's Done action
 * fires.
 */
final class MusicSearchEditorListener implements TextView.OnEditorActionListener {

	private final BaseAdapter adapter;
	private MusicPopup popup;

	MusicSearchEditorListener(MusicPopup popup, BaseAdapter adapter) {
		this.popup = popup;
		this.adapter = adapter;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Masking with IME_MASK_ACTION keeps only the action bits, so flag bits in actionId don't
		// stop the Done match.
		switch (actionId & EditorInfo.IME_MASK_ACTION) {
		case EditorInfo.IME_ACTION_DONE:
			popup.playlist = new ArrayList<String>();
			for (int index = 0; index < popup.audioPaths.size(); index++) {
				if (popup.audioPaths
						.get(index)
						.toString()
						.substring(
								popup.audioPaths.get(index).lastIndexOf("/") + 1)
						.toLowerCase()
						.contains(popup.searchEdit.getText().toString().toLowerCase())) {
					popup.playlist.add(popup.audioPaths.get(index));
				}
			}
			adapter.notifyDataSetChanged();

			break;
		default:
			return false;
		}
		// Both branches return false, so the TextView's own handling of the action still runs
		// after filtering.
		return false;
	}
}
