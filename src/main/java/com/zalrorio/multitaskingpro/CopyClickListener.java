/*
 * Puts the text of TranslatePopup's static translation view on the clipboard as plain text
 * labelled "translation", using the popup only as the Context that gives the clipboard service.
 */
package com.zalrorio.multitaskingpro;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies the translation to the clipboard.
 */
final class CopyClickListener implements Runnable {

	private TranslatePopup popup;

	CopyClickListener(TranslatePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		((ClipboardManager) popup.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("translation", TranslatePopup.translationView.getText()));
	}

}
