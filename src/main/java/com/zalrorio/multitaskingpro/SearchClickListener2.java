package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * Search button click. It uses the same entry point as the editor listener.
 */
final class SearchClickListener2 implements View.OnClickListener {

	private YoutubePopup popup;

	SearchClickListener2(YoutubePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View v) {
		popup.startSearch();
	}

}
