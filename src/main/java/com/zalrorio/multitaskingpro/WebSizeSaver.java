/*
 * Stores the given window's width and height under web-width and web-height in the popup's editor
 * and commits both together.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Saves the size of the popup window to preferences
 */
final class WebSizeSaver implements Runnable {
	
	private final Window win;
	private WebPopup popup;
	
	WebSizeSaver(WebPopup context, Window newWindow) {
		popup = context;
		win = newWindow;
	}
	
	@Override
	public final void run() {
		popup.editor.putInt("web-width", win.getWidth());
		popup.editor.putInt("web-height", win.getHeight());
		popup.editor.commit();
	}
}
