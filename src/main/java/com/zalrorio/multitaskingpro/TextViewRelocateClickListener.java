package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the x and y of window.c() under "textview-x" and "textview-y".
 */
final class TextViewRelocateClickListener implements Runnable {

	private TextViewPopup popup;
	private final Window window;

	TextViewRelocateClickListener(TextViewPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public void run() {
		popup.editor.putInt("textview-x", window.c().x);
		popup.editor.putInt("textview-y", window.c().y);
		popup.editor.commit();
	}
}
