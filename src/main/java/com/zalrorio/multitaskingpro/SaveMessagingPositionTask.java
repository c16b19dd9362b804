/*
 * Saves the messaging window's current x and y under "messaging-x" and "messaging-y", reading both
 * from the object that window.c() returns.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class SaveMessagingPositionTask implements Runnable {
	
	private SmsPopup popup;
	private final Window window;
	
	SaveMessagingPositionTask(SmsPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}
		
	public final void run() {
		popup.prefsEditor.putInt("messaging-x",window.c().x);
		popup.prefsEditor.putInt("messaging-y",window.c().y);
		// A single commit after both puts writes the two coordinates together.
		popup.prefsEditor.commit();
	}
}
