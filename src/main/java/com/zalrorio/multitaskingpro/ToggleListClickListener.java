/*
 * Each click flips the popup's media controller between shown and hidden, using isShown to decide
 * which way.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class ToggleListClickListener implements View.OnClickListener {

	private YoutubePopup popup;

	ToggleListClickListener(YoutubePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View view) {
		if (popup.controller.isShown()) {
			popup.controller.hide();
		} else if (!popup.controller.isShown()) {
			popup.controller.show();
		}
	}

}
