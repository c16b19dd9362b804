/*
 * Calls StandOutWindow.a for the WebPopup class with popup.z() as its third argument, then saves
 * this window's position shifted by 20 on each axis under web-x and web-y.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * Opens another web popup and stores a position offset from this window
 * 
 */
final class WebPopupOffsetRunnable implements Runnable {
	
	private final Window win;
	private WebPopup popup;
	
	WebPopupOffsetRunnable(WebPopup context, final Window window) {
		this.popup = context;
		this.win = window;
	}
	
	@Override
	public final void run() {
		StandOutWindow.a(popup.getApplicationContext(),
				new WebPopup().getClass(), popup.z());
		// E.g. a window at x 100, y 50 is stored as 120 and 70.
		popup.editor.putInt("web-x", win.c().x + 20);
		popup.editor.putInt("web-y", win.c().y + 20);
		popup.editor.commit();
	}
}
