/*
 * Runnable that only calls the SMS popup's refresh method when run.
 */
package com.zalrorio.multitaskingpro;

final class SmsRefreshTask implements Runnable {
		
	private SmsPopup popup;
	
	SmsRefreshTask(SmsPopup popup) {
		this.popup = popup;
	}
	
	
	public final void run() {
		popup.refresh();
	}
}
