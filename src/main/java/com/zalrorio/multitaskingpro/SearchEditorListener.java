/*
 * Starts the popup's YouTube search on any editor action from the search box, whatever the action
 * id. It returns true, so the action counts as handled.
 */
package com.zalrorio.multitaskingpro;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorListener implements TextView.OnEditorActionListener {

	private YoutubePopup popup;

	SearchEditorListener(YoutubePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		popup.startSearch();
		return true;
	}

}
