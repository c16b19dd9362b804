/*
 * Stores the messaging window's width and height under "messaging-width" and "messaging-height",
 * commits them, then calls window.a().
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class SaveMessagingSizeTask implements Runnable {
	
	private SmsPopup popup;
	private final Window window;
		
	SaveMessagingSizeTask(SmsPopup popup, Window window) {
		this.popup = popup;
		this.window =window;
	}
	
	public final void run() {
		popup.prefsEditor.putInt("messaging-width",window.getWidth());
		popup.prefsEditor.putInt("messaging-height",window.getHeight());
		popup.prefsEditor.commit();
		// This runs only after the commit, so the stored size is read before this call.
		window.a();
	}
}
