package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Saves the position of the popup window to preferences
 */
final class WebPositionSaver implements Runnable {
	private final Window win;
	private WebPopup popup;
	
	WebPositionSaver(WebPopup context, Window newWindow) {
		popup = context;
		win = newWindow;
	}
	
	/**
	 * Reads the position when run, so it stores wherever the window is at that moment.
	 */
	@Override
	public final void run() {
		popup.editor.putInt("web-x", win.c().x);
		popup.editor.putInt("web-y", win.c().y);
		popup.editor.commit();
	}
}
