/*
 * Runnable that stores false under "shownotifsms" through the SMS popup's shared editor and
 * commits at once.
 */
package com.zalrorio.multitaskingpro;

final class DisableSmsNotificationTask implements Runnable {
	
	private SmsPopup popup;
		
	DisableSmsNotificationTask(SmsPopup popup) {
		this.popup = popup;
	}

	public final void run() {
		popup.prefsEditor.putBoolean("shownotifsms", false).commit();
	}
}
