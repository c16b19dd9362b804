/*
 * Copies the compose and recipient inputs into the popup and tries to send. On success it returns
 * to the conversation list with mode 1.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class SmsSendClickListener implements View.OnClickListener {
	
	private SmsPopup popup;
		
	SmsSendClickListener(SmsPopup popup) {
		this.popup = popup;
	}
	
	
	public final void onClick(View v) {
		popup.messageBody = popup.composeInput.getText().toString();
		popup.recipients = popup.recipientInput.getText().toString();
		// When sendToRecipients returns false, the view and mode stay unchanged, and the inputs
		// keep their text.
		if(popup.sendToRecipients()){
		popup.conversationList.bringToFront();
		popup.rootLayout.invalidate();
		popup.mode = 1;
		
		}
	}
}
