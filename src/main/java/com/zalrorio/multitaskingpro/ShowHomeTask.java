package com.zalrorio.multitaskingpro;

/**
 * Brings the conversation list back to the front and sets mode 1, as the back key does.
 */
final class ShowHomeTask implements Runnable {

	private SmsPopup popup;

	ShowHomeTask(SmsPopup popup) {
		this.popup = popup;
	}

	public final void run() {
		popup.conversationList.bringToFront();
		popup.rootLayout.invalidate();
		popup.mode = 1;
	}
}
