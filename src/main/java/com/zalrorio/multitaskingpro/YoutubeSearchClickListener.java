/*
 * A click on the search button starts the popup's YouTube search, the same call
 * SearchEditorListener makes.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class YoutubeSearchClickListener implements View.OnClickListener {

	private YoutubePopup popup;

	YoutubeSearchClickListener(YoutubePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		popup.startSearch();
	}

}
