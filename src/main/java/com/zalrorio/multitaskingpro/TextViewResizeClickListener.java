package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the window's current width and height under "textview-width" and "textview-height".
 */
final class TextViewResizeClickListener implements Runnable {

	private TextViewPopup popup;
	private final Window window;

	TextViewResizeClickListener(TextViewPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public void run() {
		popup.editor.putInt("textview-width", window.getWidth());
		popup.editor.putInt("textview-height", window.getHeight());
		popup.editor.commit();
	}
}
