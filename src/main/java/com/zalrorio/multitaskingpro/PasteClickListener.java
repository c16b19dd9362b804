/*
 * Fills the translator's static input field with the first clipboard item's text, read through the
 * window's context; an empty clipboard leaves the field unchanged.
 */
package com.zalrorio.multitaskingpro;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * Pastes the clipboard's text into the input field.
 */
final class PasteClickListener implements Runnable {

	private TranslatePopup popup;

	PasteClickListener(TranslatePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		ClipboardManager clipboard = (ClipboardManager) popup.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.hasPrimaryClip()) {
			// coerceToText also renders non-text items as text.
			TranslatePopup.inputText.setText(clipboard.getPrimaryClip().getItemAt(0).coerceToText(popup));
		}
	}

}
