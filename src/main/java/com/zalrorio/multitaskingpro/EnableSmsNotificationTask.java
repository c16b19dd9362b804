/*
 * Counterpart of the disable task: stores true under "shownotifsms" and commits straight away.
 */
package com.zalrorio.multitaskingpro;

final class EnableSmsNotificationTask implements Runnable {
	
	private SmsPopup popup;
		
	EnableSmsNotificationTask(SmsPopup popup) {
		this.popup = popup;
	}

	
	public final void run() {
		popup.prefsEditor.putBoolean("shownotifsms", true).commit();
	}
}
