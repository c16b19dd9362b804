/*
 * Long-press handler that runs the SMS popup's compose action and returns false, so the press is
 * not reported as consumed.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class SmsLongClickListener implements View.OnLongClickListener {
	
	private SmsPopup popup;
		
	SmsLongClickListener(SmsPopup popup) {
		this.popup = popup;
	}
	
	
	public final boolean onLongClick(View v) {
		popup.onComposeAction();
		return false;
	}
}
