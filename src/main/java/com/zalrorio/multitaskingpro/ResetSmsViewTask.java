/*
 * Resets the SMS popup: brings sendMeBar to the front, redraws the root layout, sets mode 3 and
 * empties the recipient and compose inputs.
 */
package com.zalrorio.multitaskingpro;

final class ResetSmsViewTask implements Runnable {
		private SmsPopup popup;
		
		ResetSmsViewTask(SmsPopup popup) {
			this.popup = popup;
		}
		
		
		public final void run() {
			popup.sendMeBar.bringToFront();
			popup.rootLayout.invalidate();
			popup.mode = 3;
			popup.recipientInput.setText("");
			popup.composeInput.setText("");
		}
	}
