package com.zalrorio.multitaskingpro;

import android.view.View;

/** Shows the list of text files again, to open another. */
final class OpenTextClickListener implements Runnable {

	private TextViewPopup popup;

	OpenTextClickListener(TextViewPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.listView.setVisibility(View.VISIBLE);
	}
}
