/*
 * Hands every tap straight to the SMS popup's onComposeAction, whichever view was clicked.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class SmsClickListener implements View.OnClickListener {
		
	private SmsPopup popup;
		
	SmsClickListener(SmsPopup popup) {
		this.popup = popup;
	}
	
	
	public final void onClick(View v) {
		popup.onComposeAction();
	}
}
