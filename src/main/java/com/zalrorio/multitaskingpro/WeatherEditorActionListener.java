/*
 * Submits the weather search through WeatherPopup.submitSearch when the keyboard's done action
 * fires, the same call WeatherClickListener makes for the button.
 */
package com.zalrorio.multitaskingpro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

//Get the weather when done is pressed
final class WeatherEditorActionListener implements OnEditorActionListener {
	
	private WeatherPopup popup;
	
	WeatherEditorActionListener(WeatherPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public final boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		// Masking keeps only the action bits of actionId before they are compared with DONE.
		switch (actionId & EditorInfo.IME_MASK_ACTION) {
		case EditorInfo.IME_ACTION_DONE:
			// Submit the search
			popup.submitSearch();
			break;
		}

		// Returns false even after a search, so default handling of the action still runs.
		return false;
	}
}
