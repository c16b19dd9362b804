/*
 * Runs the SMS popup's compose action when the keyboard reports the Done action; other actions do
 * nothing.
 */
package com.zalrorio.multitaskingpro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SmsEditorActionListener implements TextView.OnEditorActionListener {

	
	private SmsPopup popup;
		
	SmsEditorActionListener(SmsPopup popup) {
		this.popup = popup;
	}
	
	
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {		
		// Masking keeps only the action bits, so Done still matches when flag bits are set.
		// Returning false leaves the event unconsumed, so default handling also runs.
		switch (actionId & EditorInfo.IME_MASK_ACTION) {
		case EditorInfo.IME_ACTION_DONE:			
			popup.onComposeAction();
			break;
		}
		return false;
	}

}
